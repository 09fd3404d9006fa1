package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 削除件数取得リスナー
 */
public interface OnGetDeleteCntListener {

    /**
     * 削除件数取得完了時
     *
     * @param deleteCnt deleteCnt
     * @param responseStatus レスポンスステータス
     */
    void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus responseStatus);
}
