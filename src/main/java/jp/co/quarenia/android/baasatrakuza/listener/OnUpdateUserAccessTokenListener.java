package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ユーザアクセストークン更新リスナー
 */
public interface OnUpdateUserAccessTokenListener {

    /**
     * ユーザアクセストークン更新完了時
     *
     * @param newUserAccessToken newUserAccessToken
     * @param responseStatus レスポンスステータス
     */
    void onUpdateUserAccessToken(String newUserAccessToken, RKZResponseStatus responseStatus);
}
