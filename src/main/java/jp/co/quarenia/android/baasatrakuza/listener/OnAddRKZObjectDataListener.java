package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * オブジェクトデータ登録リスナー
 */
public interface OnAddRKZObjectDataListener {

    /**
     * オブジェクトデータ登録完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onAddRKZObjectData(String statusCode, RKZResponseStatus responseStatus);
}
