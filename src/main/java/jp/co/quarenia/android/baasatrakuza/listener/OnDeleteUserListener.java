package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ユーザ削除リスナー
 * 
 *
 */
public interface OnDeleteUserListener {

    /**
     * ユーザ削除完了時
     *
     * @param responseStatus レスポンスステータス
     */
    void onDeleteUser(RKZResponseStatus responseStatus);
}
