package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * オブジェクトデータ更新リスナー
 */
public interface OnEditRKZObjectDataListener {

    /**
     * オブジェクトデータ更新完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onEditRKZObjectData(String statusCode, RKZResponseStatus responseStatus);
}
