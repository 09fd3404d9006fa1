package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * マイクーポン利用リスナー
 */
public interface OnUseMyCouponListener {

    /**
     * マイクーポン利用完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onUseMyCoupon(String statusCode, RKZResponseStatus responseStatus);
}
