package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.client.RKZWebView;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * WebView取得リスナー
 */
public interface OnGetRKZWebViewListener {

    /**
     * WebView取得完了時
     *
     * @param webView webView
     * @param responseStatus レスポンスステータス
     */
    void onGetRKZWebViewListener(RKZWebView webView, RKZResponseStatus responseStatus);
}
