package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * ユーザ情報更新リスナー
 */
public interface OnEditUserListener {

    /**
     * ユーザ情報更新完了時
     *
     * @param user user
     * @param responseStatus レスポンスステータス
     */
    void onEditUser(User user, RKZResponseStatus responseStatus);
}
