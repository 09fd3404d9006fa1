package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * プッシュデバイストークン削除リスナー
 */
public interface OnClearPushDeviceTokenListener {

    /**
     * プッシュデバイストークン削除完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onClearPushDeviceToken(String statusCode, RKZResponseStatus responseStatus);
}
