/*
 * Turns a coupon-list API response into MyCoupon objects, one per element of contents.data, and
 * holds each one's values behind plain getters and setters. getInstanceList walks the array and
 * passes each element's JSON text to getInstance, which copies values by key. The linked Coupon is
 * not read from the response. getInstance leaves it null, and it has to be attached afterwards
 * through setCoupon(List), which matches on coupon_cd.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アクセストークン毎のクーポン情報モデル
 */
public class MyCoupon extends BaseData {
    /** 識別コード */
    private String code;
    /** クーポン */
    private Coupon coupon = null;
    /** クーポン付与日時 */
    private Calendar get_date = null;
    /** クーポン割当済み利用者アクセストークンコード */
    private String user_id = null;
    /** クーポンコード */
    private String coupon_cd = null;
    /** クーポン名称 */
    private String coupon_name;
    /** 数量 */
    private Integer quantity;
    /** クーポン利用済みフラグ */
    private Boolean used_flg;
    /** クーポン利用済み日時 */
    private Calendar use_date;

    /**
     * Empty contents (as reported by isNoData) is an error with ERROR_CODE_NATIVE, but contents
     * without data gives an empty list instead. Any JSONException while parsing is rethrown as
     * RKZResponseStatus, including one from a single element, so the whole call fails and no
     * partial list comes back.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        List<BaseData> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);

            //レスポンスの最外部は contents
            if (isNoData(jsonObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }
            JSONObject optJsonObject = jsonObject.optJSONObject("contents");

            if (isNoData(optJsonObject, "data")) {
                return list;
            }
            JSONArray jsonArray = optJsonObject.optJSONArray("data");
            int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                // optString(i) yields the element's JSON text, which getInstance parses again into
                // a fresh JSONObject. An element that is not an object fails that parse and ends
                // the loop through the catch below.
                list.add(getInstance(jsonArray.optString(i)));
            }
        } catch (JSONException e) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }
        return list;
    }

    /**
     * Keys are read with optString, so an absent key becomes an empty string rather than null.
     * code comes from contact_no, coupon_name from article_cd_name, and coupon_cd from article_cd,
     * the value setCoupon(List) later compares against. Dates, the used flag and quantity are
     * converted by CalendarUtil and StringUtil, so what a missing value turns into is decided by
     * those helpers.
     */
    private MyCoupon getInstance(String json) throws JSONException {
        MyCoupon myCoupon = new MyCoupon();
        JSONObject jsonObject = new JSONObject(json);
        myCoupon.code = jsonObject.optString("contact_no");
        myCoupon.coupon_name = jsonObject.optString("article_cd_name");
        myCoupon.get_date = CalendarUtil.getCalendar(jsonObject.optString("get_date"));
        myCoupon.use_date = CalendarUtil.getCalendar(jsonObject.optString(("use_date")));
        myCoupon.used_flg = StringUtil.parseBoolean(jsonObject.optString("used_flg"));
        myCoupon.user_id =jsonObject.optString("user_id");
        myCoupon.coupon_cd = jsonObject.optString("article_cd");
        myCoupon.quantity = StringUtil.parseInteger(jsonObject.optString("quantity"));
        return myCoupon;
    }

    public String getCode() {
        return code;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getCouponCd() {
        return coupon_cd;
    }

    public String getCouponName() {
        return coupon_name;
    }

    public Calendar getGetDate() {
        return get_date;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Calendar getUseDate() {
        return use_date;
    }

    public String getUserId() {
        return user_id;
    }

    public Boolean isUsedFlg() {
        return used_flg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setCouponCd(String coupon_cd) {
        this.coupon_cd = coupon_cd;
    }

    public void setCouponName(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setGetDate(Calendar get_date) {
        this.get_date = get_date;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setUseDate(Calendar use_date) {
        this.use_date = use_date;
    }

    public void setUsedFlg(Boolean used_flg) {
        this.used_flg = used_flg;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Couponを設定する。
     * <p/>
     * <p>Couponのリストから、codeがcoupon_cdと一致する最初のCouponを検索して設定する。</p>
     *
     * @param coupons 検索対象のCouponのリスト
     */
    public void setCoupon(List<Coupon> coupons) {
        // Stops at the first Coupon whose code equals coupon_cd, so later duplicates in the list
        // are ignored. With no match, or an empty list, the current coupon is left unchanged.
        // coupon_cd is the argument of equals, so a null coupon_cd matches nothing.
        for (Coupon coupon : coupons) {
            if (coupon.getCode().equals(coupon_cd)) {
                setCoupon(coupon);
                break;
            }
        }
    }

}
