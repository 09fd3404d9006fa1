package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;

/**
 * マイクーポン取得リスナー
 */
public interface OnGetMyCouponListener {

    /**
     * マイクーポン取得完了時
     *
     * @param myCoupon myCoupon
     * @param responseStatus レスポンスステータス
     */
    void onGetMyCoupon(MyCoupon myCoupon, RKZResponseStatus responseStatus);
}
