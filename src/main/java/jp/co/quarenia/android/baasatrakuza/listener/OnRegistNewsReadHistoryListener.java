package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ニュース既読履歴登録リスナー
 */
public interface OnRegistNewsReadHistoryListener {

    /**
     * ニュース既読履歴登録完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onRegistNewsReadHistory(String statusCode, RKZResponseStatus responseStatus);
}
