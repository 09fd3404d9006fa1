package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ビーコン検知コンタクト登録リスナー
 */
public interface OnAddDetectBeaconContactListener {

    /**
     * ビーコン検知コンタクト登録完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onAddDetectBeaconContact(String statusCode, RKZResponseStatus responseStatus);
}
