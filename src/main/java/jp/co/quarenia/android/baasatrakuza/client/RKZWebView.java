/*
 * Builds an in-app browser for a tenant page: it turns on JavaScript, installs the given client,
 * then loads the stored tenant base URL joined to the path, with the tenant ID and the user access
 * token added as query parameters.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

/**
 * テナントのページを表示するアプリ内ブラウザ
 */
public class RKZWebView extends WebView {

    /**
     * クライアントを設定し、テナントのページを読み込みます。
     * @param activity 呼び出し元のActivity
     * @param webViewClient RKZWebView用のWebViewClient
     * @param path テナントのベースURLからのパス
     * @param userAccessToken ユーザのアクセストークン
     */
    protected RKZWebView(Activity activity, RKZWebViewClient webViewClient, String path, String userAccessToken) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(webViewClient);
        Preference preference = Preference.getInstance();
        // Base URL and path are joined as plain strings, so any separator between them must come
        // from one of the two; appendQueryParameter encodes each value.
        loadUrl(Uri.parse(preference.getTenantBaseUrl(activity) + path).buildUpon()
                .appendQueryParameter("tenant_id", preference.getTenantId(activity))
                .appendQueryParameter("user_access_token", userAccessToken)
                .build().toString());
    }
}
