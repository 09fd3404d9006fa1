package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ステータスコード取得リスナー
 */
public interface OnGetStatusCodeListener {

    /**
     * ステータスコード取得完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onGetStatusCode(String statusCode, RKZResponseStatus responseStatus);
}
