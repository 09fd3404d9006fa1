/*
 * Connects a CustomWebView's page events to the app: it shows and hides the loading view, records
 * http navigations in currentUrl, and resets the page on main-frame errors. When webListener is
 * set it is cast to RkzSessionHandler, whose MainActivity syncs settings after each page, may
 * prompt about notifications, loads any pending page and decides which links to intercept.
 */
package app.web;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hanshinapplication.CustomWebView;
import com.hanshinapplication.MainActivity;
import com.hanshinapplication.R;

import u.v_2;
import u.w_2;

public final class CustomWebViewClient extends WebViewClient {
    public final CustomWebView webView;

    public CustomWebViewClient(CustomWebView customWebView) {
        this.webView = customWebView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The loading view is hidden only if loadingVisible is set, which onPageStarted does.
        if (this.webView.loadingVisible) {
            View loadingView = this.webView.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
        WebViewListener listener = this.webView.webListener;
        if (listener != null) {
            Log.d("ContentValues", "saveRKZメソッドを呼び出します");
            MainActivity mainActivity = ((RkzSessionHandler) listener).activity;
            mainActivity.syncUserSettings();
            String currentUrl = mainActivity.webView.getUrl();
            // Prompts only on the push page, and only when v_2.a on a w_2 built from the activity
            // returns false; Yes and No go to DialogClickHandler with codes 1 and 0.
            if (currentUrl != null && currentUrl.contains("/html/push.html") && !v_2.a(new w_2(mainActivity).a)) {
                new AlertDialog.Builder(mainActivity).setTitle(R.string.dialog_confirm_title).setMessage(R.string.confirm_notification_setting).setPositiveButton(R.string.button_yes, new DialogClickHandler(mainActivity, 1)).setNegativeButton(R.string.button_no, new DialogClickHandler(mainActivity, 0)).show();
            }
            // The pending page is cleared right after it is loaded; otherwise its own
            // onPageFinished would load it again in a loop.
            if (!mainActivity.pendingPage.isEmpty()) {
                mainActivity.webView.loadUrl(mainActivity.pendingPage);
                mainActivity.pendingPage = "";
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.webView.loadingVisible = true;
        View loadingView = this.webView.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        WebViewListener listener = this.webView.webListener;
        if (listener != null) {
            MainActivity mainActivity = ((RkzSessionHandler) listener).activity;
            // Clearing the tags drops the left and right actions that ToolbarUpdateRunnable
            // assigned for the previous page.
            mainActivity.backButton.setTag(null);
            mainActivity.homeButton.setTag(null);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older overload has no request to test, so it resets the page on every reported
        // error.
        this.webView.resetPage();
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        // Errors from subresources such as images or scripts are ignored; only a failed main
        // document resets the page.
        if (request.isForMainFrame()) {
            this.webView.resetPage();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // indexOf == 0 is a prefix test, so both http and https addresses update currentUrl, while
        // schemes such as tel or mailto leave it unchanged.
        if (url.indexOf("http") == 0) {
            this.webView.currentUrl = url;
        }
        WebViewListener listener = this.webView.webListener;
        if (listener != null) {
            // The handler's answer is returned as is: true stops the WebView from loading url and
            // false lets it load; with no listener every URL loads normally.
            return ((RkzSessionHandler) listener).handleUrl(url);
        }
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            this.webView.resetPage();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.indexOf("http") == 0) {
            this.webView.currentUrl = url;
        }
        WebViewListener listener = this.webView.webListener;
        if (listener != null) {
            return ((RkzSessionHandler) listener).handleUrl(url);
        }
        return false;
    }
}
