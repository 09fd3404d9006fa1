package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;

/**
 * クーポン一覧取得リスナー
 */
public interface OnGetCouponListListener {

    /**
     * クーポン一覧取得完了時
     *
     * @param couponList couponList
     * @param responseStatus レスポンスステータス
     */
    void onGetCouponList(List<Coupon> couponList, RKZResponseStatus responseStatus);
}
