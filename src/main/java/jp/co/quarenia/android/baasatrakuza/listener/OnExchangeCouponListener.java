package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * クーポン交換リスナー
 */
public interface OnExchangeCouponListener {

    /**
     * クーポン交換完了時
     *
     * @param statusCode statusCode
     * @param responseStatus レスポンスステータス
     */
    void onExchangeCoupon(String statusCode, RKZResponseStatus responseStatus);
}
