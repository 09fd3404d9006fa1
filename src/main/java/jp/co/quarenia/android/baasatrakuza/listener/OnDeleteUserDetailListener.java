package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ユーザ明細削除リスナー
 *
 */
public interface OnDeleteUserDetailListener {

    /**
     * ユーザ明細削除完了時
     *
     * @param userDetailId 明細ID
     * @param responseStatus レスポンスステータス
     */
    void onDeleteUserDetail(Integer userDetailId, RKZResponseStatus responseStatus);
}
