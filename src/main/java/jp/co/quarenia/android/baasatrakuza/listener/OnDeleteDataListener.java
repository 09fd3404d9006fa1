package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * データ削除リスナー
 */
public interface OnDeleteDataListener {

    /**
     * データ削除完了時
     *
     * @param deleteCnt deleteCnt
     * @param responseStatus レスポンスステータス
     */
    void onDeleteData(Integer deleteCnt, RKZResponseStatus responseStatus);
}
