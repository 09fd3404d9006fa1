package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;

/**
 * クーポン取得リスナー
 */
public interface OnGetCouponListener {

    /**
     * クーポン取得完了時
     *
     * @param coupon coupon
     * @param responseStatus レスポンスステータス
     */
    void onGetCoupon(Coupon coupon, RKZResponseStatus responseStatus);
}
