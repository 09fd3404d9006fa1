package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ニュース既読リスナー
 */
public interface OnReadNewsListener {

    /**
     * ニュース既読完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onReadNews(String statusCode, RKZResponseStatus responseStatus);
}
