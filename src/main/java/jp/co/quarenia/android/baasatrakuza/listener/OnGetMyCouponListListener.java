package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;

/**
 * マイクーポン一覧取得リスナー
 */
public interface OnGetMyCouponListListener {

    /**
     * マイクーポン一覧取得完了時
     *
     * @param myCouponList myCouponList
     * @param responseStatus レスポンスステータス
     */
    void onGetMyCouponList(List<MyCoupon> myCouponList, RKZResponseStatus responseStatus);
}
