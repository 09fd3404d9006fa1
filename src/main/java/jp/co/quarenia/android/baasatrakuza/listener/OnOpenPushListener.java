package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * プッシュ開封リスナー
 */
public interface OnOpenPushListener {

    /**
     * プッシュ開封完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onOpenPush(String statusCode, RKZResponseStatus responseStatus);
}
