package jp.co.quarenia.android.baasatrakuza.client;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.quarenia.android.baasatrakuza.listener.OnRKZWebViewSchemeListener;

/**
 * アプリ内ブラウザを作成する時のClient指定
 */
public class RKZWebViewClient extends WebViewClient {

    private OnRKZWebViewSchemeListener listener;

    public RKZWebViewClient(OnRKZWebViewSchemeListener listener){
        this.listener = listener;
    }

    public OnRKZWebViewSchemeListener getOnRKZWebViewSchemeListener(){
        return listener;
    }

    /**
     * コールバック処理で処理されるRKZWebViewSchemeを設定します.
     * @param listener RKZWebViewSchemeListener
     */
    public void setOnRKZWebViewRedirectListener(OnRKZWebViewSchemeListener listener){
        // Replaces the listener; with null, matching URLs are still blocked but nobody is
        // notified.
        this.listener = listener;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Passes requests through unchanged.
        return super.shouldInterceptRequest( view, url );
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        boolean redirect = false;
        if("apicall".equals(uri.getScheme())){
            if("loto".equals(uri.getHost())){
                redirect = true;
                if(listener != null) {
                    listener.onComplete();
                }
            }
        }
        // Returning true stops the WebView from loading the matched URL; every other URL gets the
        // superclass's decision.
        if(redirect){
            return redirect;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
