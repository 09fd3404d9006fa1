package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * オブジェクトデータ削除リスナー
 */
public interface OnDeleteRKZObjectDataListener {

    /**
     * オブジェクトデータ削除完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onDeleteRKZObjectData(String statusCode, RKZResponseStatus responseStatus);
}
