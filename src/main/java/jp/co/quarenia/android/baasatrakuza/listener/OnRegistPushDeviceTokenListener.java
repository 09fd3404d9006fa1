package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * プッシュデバイストークン登録リスナー
 */
public interface OnRegistPushDeviceTokenListener {

    /**
     * プッシュデバイストークン登録完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onRegistPushDeviceToken(String statusCode, RKZResponseStatus responseStatus);
}
