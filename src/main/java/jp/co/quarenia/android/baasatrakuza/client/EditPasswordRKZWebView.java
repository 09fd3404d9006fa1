/*
 * Opens the RKZ password change page at "webview/password/edit" for the given user access token,
 * through RKZWebView.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Activity;

/**
 * パスワード変更画面
 */
public class EditPasswordRKZWebView extends RKZWebView {

    public EditPasswordRKZWebView(Activity activity, String userAccessToken, RKZWebViewClient webViewClient) {
        super(activity, webViewClient, "webview/password/edit", userAccessToken);
    }
}
