package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * ユーザ情報取得リスナー
 */
public interface OnGetUserListener {

    /**
     * ユーザ情報取得完了時
     *
     * @param user user
     * @param responseStatus レスポンスステータス
     */
    void onGetUser(User user, RKZResponseStatus responseStatus);
}
