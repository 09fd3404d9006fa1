/*
 * Opens the RKZ user edit page at "webview/user/edit"; only the user's access token is passed on.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Activity;

import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * ユーザー情報編集画面
 */
public class EditUserRKZWebView extends RKZWebView {

    public EditUserRKZWebView(Activity activity, User user, RKZWebViewClient webViewClient) {
        super(activity, webViewClient, "webview/user/edit", user.getUserAccessToken());
    }
}
