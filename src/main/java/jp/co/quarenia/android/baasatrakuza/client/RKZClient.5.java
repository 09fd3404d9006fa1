package jp.co.quarenia.android.baasatrakuza.client;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDetectBeaconContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetLocaleListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZFieldDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;
import jp.co.quarenia.android.baasatrakuza.model.LocaleData;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.ObjectDataExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.RKZLocation;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZQRCodeData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * Every request method posts its work to a shared handler and reports through the listener.
 * Failures are always reported with an empty object or an empty list, never null.
 */
public class RKZClient {

    /**
     * This is shared by all instances and read by every request. Requests made before
     * initialization report 9012 instead of using it.
     */
    private static Context appContext;

    /**
     * Handler() with no arguments binds to the Looper of the thread that first loads this class.
     * That thread needs a Looper, and every posted request and most listener calls run on it.
     */
    private static final Handler HANDLER;

    static {
        // This runs once per class load, so all RKZClient instances share one handler and one
        // thread.
        HANDLER = new Handler();
    }

    /**
     * 通信タイムアウト時間.
     */
    private int mTimeout = -1;

    /**
     * クーポン取得（クーポンコード指定).
     *
     * @param code     クーポンコード
     * @param listener クーポン取得完了リスナー
     */
    public void getCoupon(final String code, final OnGetCouponListener listener) {
        // With no listener there is nobody to report to, so nothing is posted and no request is
        // made.
        if (listener == null) {
            return;
        }
        // All work, including the initialization check, is deferred to the handler thread. The
        // listener is never called before this method returns.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetCoupon(new Coupon(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // クーポンコードが指定されていない場合はエラー
                if(StringUtil.isEmpty(code)) {
                    listener.onGetCoupon(new Coupon(), new RKZResponseStatus("9020", "クーポンコードがありません。"));
                    return;
                }

                // リクエストパラメータ
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[code]", code);
                // This fixed condition is sent with every coupon lookup, including the one
                // getMyCoupon makes.
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // クーポン取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "masters/get/coupon", removeParams, new Coupon(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {
                                Coupon coupon = new Coupon();
                                // On failure the listener gets an empty Coupon, never null.
                                if (status.isSuccess()) {
                                    // The cast relies on the connection returning the type of the
                                    // prototype passed in, which here is Coupon.
                                    coupon = (Coupon) baseData;
                                }
                                listener.onGetCoupon(coupon, status);
                            }
                        }, mTimeout);
                connection.start();

            }
        });
    }

    /**
     * クーポン一覧取得.
     *
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         クーポン一覧取得完了リスナー
     */
    public void getCouponList(final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetCouponListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetCouponList(new ArrayList<Coupon>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // This fixed condition is put first. A caller condition that produces the same key
                // overwrites it through putAll below.
                params.put("contents[search_condition][not_use_flg]", "0");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                    } catch(RKZResponseStatus e) {
                        // A condition that cannot be converted is reported with the thrown status
                        // as the status, and no request is sent.
                        listener.onGetCouponList(new ArrayList<Coupon>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetCouponList(new ArrayList<Coupon>(), e);
                        return;
                    }
                }

                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // クーポン一覧取得
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "masters/get/coupon", removeParams, new Coupon(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                List<Coupon> coupons = new ArrayList<Coupon>();
                                if (status.isSuccess()) {
                                    // Each element is cast to Coupon. This relies on the
                                    // connection building elements from the Coupon prototype.
                                    for (BaseData baseData : baseDataList) {
                                        coupons.add((Coupon) baseData);
                                    }
                                }
                                listener.onGetCouponList(coupons, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * オブジェクトデータ取得（オブジェクトID、コード指定).
     *
     * @param objectName オブジェクトID
     * @param code       コード
     * @param listener   オブジェクトデータ取得完了リスナー
     */
    public void getData(final String objectName, final String code, final OnGetRKZObjectDataListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー（通知はハンドラ経由）
                if(!RKZClient.isInitialized()) {
                    // Unlike the other checks here, this error is posted once more to the handler,
                    // so the listener is called on a later message.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                        }
                    });
                    return;
                }

                // オブジェクトIDが指定されていない場合はエラー
                if(StringUtil.isEmpty(objectName)) {
                    listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                    return;
                }

                // コードが指定されていない場合はエラー
                if(StringUtil.isEmpty(code)) {
                    listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus("9020", "コードがありません。"));
                    return;
                }

                // リクエストパラメータ
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("action", "get_master");
                params.put("contents[object_name]", objectName);
                params.put("contents[code]", code);
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // オブジェクトデータ取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "masters/get/" + objectName, removeParams, new RKZObjectData(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {
                                RKZObjectData data = new RKZObjectData();
                                if (status.isSuccess()) {
                                    data = (RKZObjectData) baseData;
                                    // objectId is set from the requested name, and only on
                                    // success. A failed result keeps an empty RKZObjectData.
                                    data.setObjectId(objectName);
                                }
                                listener.onGetRKZObjectData(data, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * オブジェクトデータ取得（QRコード指定).
     *
     * @param qrCode   QRコード
     * @param listener オブジェクトデータ取得完了リスナー
     */
    public void getDataFromQRCode(final String qrCode, final OnGetRKZObjectDataListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー（通知はハンドラ経由）
                if(!RKZClient.isInitialized()) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                        }
                    });
                    return;
                }

                // QRコードが指定されていない場合はエラー
                if(StringUtil.isEmpty(qrCode)) {
                    listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus("9020", "QRコードがありません。"));
                    return;
                }

                // リクエストパラメータ
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[qr_code]", qrCode);
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // QRコード情報取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "masters/get/qrcode", removeParams, new RKZQRCodeData(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseDataResult, RKZResponseStatus status) {
                                if(status.isSuccess()) {
                                    RKZQRCodeData data = (RKZQRCodeData) baseDataResult;

                                    // オブジェクトデータ取得
                                    getData(data.object_name, data.code, listener);

                                } else {
                                    listener.onGetRKZObjectData(new RKZObjectData(), status);
                                }
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * オブジェクトデータ一覧取得（拡張用属性を指定しない）。
     *
     * @param objectName       オブジェクトID
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         オブジェクトデータ取得完了リスナー
     */
    public void getDataList(final String objectName, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetRKZObjectDataListListener listener) {
        // A default ObjectDataExtensionAttribute is passed, so no extension attributes are
        // requested.
        getDataList(objectName, searchConditions, sortConditions, new ObjectDataExtensionAttribute(), listener);
    }

    /**
     * オブジェクトデータ一覧取得（座標情報指定).
     *
     * @param objectName       オブジェクトID
     * @param location         座標情報
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         オブジェクトデータ一覧取得完了リスナー
     */
    public void getDataListWithLocation(final String objectName, final RKZLocation location, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetRKZObjectDataListListener listener) {
        // null is passed for the extension attribute argument of the fuller overload.
        getDataListWithLocation(objectName, location, null, searchConditions, sortConditions, listener);
    }

    /**
     * オブジェクトデータ一覧取得（関連オブジェクト取得）。
     *
     * @param objectName       オブジェクトID
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         オブジェクトデータ一覧取得完了リスナー
     */
    public void getDataListWithRelationObjects(final String objectName, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetRKZObjectDataListListener listener) {
        // null is passed for the argument between objectName and the conditions.
        getDataListWithRelationObjects(objectName, null, searchConditions, sortConditions, listener);
    }

    /**
     * オブジェクトデータ取得（座標情報指定).
     *
     * @param objectName オブジェクトID
     * @param code       コード
     * @param location   座標情報
     * @param listener   オブジェクトデータ取得完了リスナー
     */
    public void getDataWithLocation(String objectName, String code, RKZLocation location, OnGetRKZObjectDataListener listener) {
        // null is passed as the last argument before the listener.
        getDataWithLocation(objectName, code, location, null, listener);
    }

    /**
     * オブジェクトデータ取得（関連オブジェクト取得）。
     *
     * @param objectName オブジェクトID
     * @param code       コード
     * @param listener   オブジェクトデータ取得完了リスナー
     */
    public void getDataWithRelationObjects(String objectName, String code, OnGetRKZObjectDataListener listener) {
        // null is passed as the argument after code.
        getDataWithRelationObjects(objectName, code, null, listener);
    }

    /**
     * オブジェクトフィールド情報一覧取得（可視フィールドのみを取得）。
     *
     * @param objectName オブジェクトID
     * @param listener   オブジェクトフィールド情報一覧取得完了リスナー
     */
    public void getFieldDataList(String objectName, OnGetRKZFieldDataListListener listener) {
        // Boolean.TRUE limits the result to visible fields.
        getFieldDataList(objectName, Boolean.TRUE, listener);
    }

    /**
     * マイビーコンコンタクト取得（ビーコンコンタクト履歴）。
     *
     * @param userAccessToken  ユーザアクセストークン
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         マイビーコンコンタクト取得完了リスナー
     */
    public void getDetectBeaconContact(final String userAccessToken, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetDetectBeaconContactListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);

                // ビーコンコンタクトは固定検索条件指定
                params.put("contents[search_condition][contact_class_cd]", "0012");
                params.put("contents[search_condition][contact_method_class_cd]", "0008");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), e);
                        return;
                    }
                }

                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // マイビーコンコンタクト情報取得（ビーコンコンタクト履歴）
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "my/contacts/get", removeParams, new BeaconDetectContact(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                List<BeaconDetectContact> contacts = new ArrayList<BeaconDetectContact>();
                                // On failure the listener still gets an empty list, never null.
                                if (status.isSuccess()) {
                                    for (BaseData baseData : baseDataList) {
                                        contacts.add((BeaconDetectContact) baseData);
                                    }
                                }
                                listener.onGetDetectBeaconContact(contacts, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * ロケール情報を返却。
     *
     * @return ロケール
     */
    public Locale getLocale() {
        // This reads Preference directly on the caller's thread, with no handler post and no
        // initialization check.
        return Preference.getInstance().getLocale(appContext);
    }

    /**
     * ロケール情報取得。
     *
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         ロケール情報取得完了リスナー
     */
    public void getLocaleList(final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetLocaleListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetLocaleList(new ArrayList<LocaleData>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[search_condition][not_use_flg]", "0");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetLocaleList(new ArrayList<LocaleData>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetLocaleList(new ArrayList<LocaleData>(), e);
                        return;
                    }
                }

                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // ロケール情報取得
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "masters/get/tenant_language", removeParams, new LocaleData(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                List<LocaleData> localeDatas = new ArrayList<LocaleData>();
                                // On failure the listener still gets an empty list, never null.
                                if (status.isSuccess()) {
                                    for (BaseData baseData : baseDataList) {
                                        localeDatas.add((LocaleData) baseData);
                                    }
                                }
                                listener.onGetLocaleList(localeDatas, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * マイクーポン取得（マイクーポンコード指定).
     *
     * @param userAccessToken ユーザアクセストークンコード
     * @param code            マイクーポンコード
     * @param listener        マイクーポン取得完了リスナー
     */
    public void getMyCoupon(final String userAccessToken, final String code, final OnGetMyCouponListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // ユーザーアクセストークンが指定されていない場合はエラー
                if(StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                    return;
                }

                // マイクーポンコードが指定されていない場合はエラー
                if(StringUtil.isEmpty(code)) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus("9020", "マイクーポンコードがありません。"));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[search_condition][contact_no]", code);
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // クーポン取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "my/coupons/get", removeParams, new MyCoupon(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {
                                // This empty object is used only when the first request fails.
                                final MyCoupon coupon = new MyCoupon();
                                if (status.isSuccess()) {
                                    // res is the same object as the baseData cast on the next
                                    // line. It is filled in later and passed to the listener.
                                    final MyCoupon res = (MyCoupon) baseData;
                                    // The coupon master is fetched in a second request. This goes
                                    // through getCoupon, so an empty coupon code or an unknown
                                    // coupon fails the whole call.
                                    getCoupon(((MyCoupon) baseData).getCouponCd(), new OnGetCouponListener() {
                                        @Override
                                        public void onGetCoupon(Coupon coupon, RKZResponseStatus status) {
                                            if(status.isSuccess()) {
                                                res.setCoupon(coupon);
                                                // The reported status is a new "1001" status, not
                                                // the status from either request.
                                                listener.onGetMyCoupon(res, new RKZResponseStatus("1001", "正常終了"));
                                            } else {
                                                // If the coupon lookup fails, the listener gets an
                                                // empty MyCoupon, not the partly filled res.
                                                listener.onGetMyCoupon(new MyCoupon(), status);
                                            }
                                        }
                                    });

                                } else {
                                    listener.onGetMyCoupon(coupon, status);
                                }

                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * マイクーポン一覧取得.
     *
     * @param userAccessToken  ユーザアクセストークンコード
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         マイクーポン一覧取得完了リスナー
     */
    public void getMyCouponList(final String userAccessToken, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetMyCouponListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // ユーザーアクセストークンが指定されていない場合はエラー
                if(StringUtil.isEmpty(userAccessToken)) {
                    // An empty token fails here before any request is made. getDetectBeaconContact
                    // has no such check.
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[search_condition][not_use_flg]", "0");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件を変換
                    List<RKZSearchCondition> convertConditions = convertSearchCondition(searchConditions);

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(convertConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetMyCouponList(new ArrayList<MyCoupon>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetMyCouponList(new ArrayList<MyCoupon>(), e);
                        return;
                    }
                }

                // Null values are removed only after the caller's conditions have been merged, so
                // nulls from either source are dropped.
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // マイクーポン一覧取得
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "my/coupons/get", removeParams, new MyCoupon(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                // If the list is empty, no coupon lookup is made. The listener
                                // gets an empty list along with the original status, which may be
                                // a success.
                                if (!status.isSuccess() || baseDataList.isEmpty()) {
                                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), status);
                                    return;
                                }

                                final List<MyCoupon> resultList = new ArrayList<MyCoupon>();
                                // myCoupons is the same list object as resultList. setCoupon on
                                // each entry changes the objects that are reported at 688.
                                final List<MyCoupon> myCoupons = resultList;
                                for (BaseData baseData : baseDataList) {
                                    myCoupons.add((MyCoupon) baseData);
                                }

                                // クーポン共通情報を取得
                                List<RKZSearchCondition> searchConditions = Arrays
                                        .asList(new RKZSearchCondition("in", "code", myCouponsToUniqCouponCds(myCoupons)));
                                // getCouponList posts another runnable, so this step repeats the
                                // initialization check and adds the fixed not_use_flg condition.
                                getCouponList(searchConditions, null, new OnGetCouponListListener() {
                                    @Override
                                    public void onGetCouponList(List<Coupon> coupons, RKZResponseStatus status) {
                                        if (status.isSuccess()) {
                                            // クーポン共通情報を設定
                                            for (MyCoupon coupon : myCoupons) {
                                                // Every MyCoupon receives the whole fetched coupon
                                                // list, not a single coupon.
                                                coupon.setCoupon(coupons);
                                            }
                                            // On success the list status is replaced with a fresh
                                            // "1001" status. The status from the first request is
                                            // not forwarded.
                                            listener.onGetMyCouponList(resultList, new RKZResponseStatus("1001", "正常終了"));
                                        } else {
                                            // If the coupon lookup fails, all my-coupons already
                                            // fetched are dropped. The listener gets an empty list
                                            // with the coupon lookup's status.
                                            listener.onGetMyCouponList(new ArrayList<MyCoupon>(), status);
                                        }
                                    }
                                });
                            }
                        }, mTimeout);
                connection.start();
            }

        });
    }

}
