package com.hanshinapplication;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import app.web.ClickActionListener;
import app.web.ConfirmDialogFragment;
import app.web.WebViewListener;

/**
 * The web view of the app's pages, with a loading view over it and a dialog for pages that
 * cannot be shown; its reload button loads currentUrl again.
 */
public class CustomWebView extends WebView {
    public boolean loadingVisible;
    public View loadingView;
    public WebViewListener webListener;
    public String currentUrl;
    public ConfirmDialogFragment errorDialog;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the error dialog after the page failed to load. */
    public void resetPage() {
        showErrorDialog(R.string.error_message);
    }

    /** Shows the offline dialog when a page is asked for without a network. */
    public void showOfflinePage() {
        showErrorDialog(R.string.offline_message);
    }

    public void setVisibilityLoading(int visibility) {
        loadingVisible = visibility == View.VISIBLE;
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    private void showErrorDialog(int message) {
        if (errorDialog == null) {
            errorDialog = new ConfirmDialogFragment();
            errorDialog.title = getContext().getString(R.string.error_title);
            errorDialog.positiveText = getContext().getString(R.string.button_reload);
            errorDialog.positiveListener = new ClickActionListener(0, this);
        }
        errorDialog.message = getContext().getString(message);
        errorDialog.show(((Activity) getContext()).getFragmentManager(), "error");
    }
}
