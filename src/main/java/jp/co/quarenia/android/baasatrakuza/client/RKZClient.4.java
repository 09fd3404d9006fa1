package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnExchangeCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetApplicationSettingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetContactListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZWebViewListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallyListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;
import jp.co.quarenia.android.baasatrakuza.model.Contact;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * SDK をアクセスするためのクライアントクラスです。
 */
public class RKZClient {
    /**
     * Created once when the class loads, with no explicit Looper, so it binds to the thread that
     * first loads RKZClient, and that thread must have a Looper. Every listener in this class is
     * called later through this handler, never before the public method returns.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * Passed unchanged to every connection this class starts.
     */
    private int mTimeout = -1;
    /**
     * Static and shared by all instances. It is read for the tenant id and handed to every
     * connection.
     */
    private static Context appContext;

    /**
     * ユーザ詳細編集 APIを呼び出します。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) が返されることがあります。
     * @param userDetail ユーザー詳細データ
     * @param userAccessToken アクセストークン
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnEditUserDetailListener}
     */
    public void editUserDetail(final UserDetail userDetail, final String userAccessToken,
                               final OnEditUserDetailListener listener) {
        // With a null listener the call does nothing at all: no request is sent and nothing is
        // posted.
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checks run in this order and stop at the first failure: initialization, then the
                // detail itself, then token, object id and code. The null check on userDetail has
                // to come before any getter on it.
                if (isInitialized()) {
                    if (userDetail == null) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                "9020", "ユーザー詳細情報がありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                "9020", "ユーザアクセストークンがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getObjectId())) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                "9020", "オブジェクトIDがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getCode())) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                "9020", "コードがありません。"));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    // These calls change the caller's UserDetail attributes in place before they
                    // are turned into parameters.
                    userDetail.removeFixationItemsFromAttributes();
                    userDetail.removeUnnecessaryItemsFromAttributes();

                    // Attribute parameters go in first, so the fixed keys put afterwards replace
                    // any entry with the same key.
                    params.putAll(RKZClient.this.getAttributesParams(userDetail.getAttributes(), true));
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);
                    params.put("contents[code]", userDetail.getCode());

                    // Optional fields are sent only when set. Leaving them null keeps them out of
                    // the request.
                    if (userDetail.getObjectSortNo() != null) {
                        params.put("contents[free_columns][object_sort_no]", userDetail.getObjectSortNo());
                    }
                    if (userDetail.getVisibility() != null) {
                        params.put("contents[free_columns][visibility]", userDetail.getVisibility().getString());
                    }
                    // Every request map in this class passes through getRemoveNullParams just
                    // before the connection is created.
                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetSingleDataConnection(appContext, "my/user_detail/edit/" + userDetail.getObjectId(),
                            params, new UserDetail(), new OnGetSingleDataListener() {
                        @Override
                        public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                            // The object id is set from the request object, so the listener gets
                            // the id that was edited.
                            UserDetail userDetail_ = (UserDetail) data;
                            userDetail_.setObjectId(userDetail.getObjectId());
                            listener.onEditUserDetail(userDetail_, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onEditUserDetail(null, new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                }
            }
        });
    }

    /**
     * ユーザー情報編集 RKZ WebView を生成します。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) が返されることがあります。
     * @param activity アクティビティ
     * @param user RKZ 会員情報
     * @param webViewClient {@link jp.co.quarenia.android.baasatrakuza.client.RKZWebViewClient}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZWebViewListener}
     */
    public void editUserRKZWebView(final Activity activity, final User user, final RKZWebViewClient webViewClient, final OnGetRKZWebViewListener listener) {
        if (listener == null) {
            return;
        }
        // Unlike the other methods, initialization is checked at call time rather than inside the
        // posted task. Both outcomes are still delivered through the handler.
        if (!isInitialized()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetRKZWebViewListener(null,
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                }
            });
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The user is checked before any getter is called on it. After that the token
                    // is checked, then the web view client.
                    if (user == null) {
                        listener.onGetRKZWebViewListener(null,
                                new RKZResponseStatus("9020", "ユーザー情報がありません。"));
                    } else {
                        if (StringUtil.isEmpty(user.getUserAccessToken())) {
                            listener.onGetRKZWebViewListener(null,
                                    new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                            return;
                        }
                        if (webViewClient == null) {
                            listener.onGetRKZWebViewListener(null,
                                    new RKZResponseStatus("9020", "RKZWebViewClientオブジェクトがありません。"));
                        } else {
                            // Status "1001" reports success. The activity is passed on without a
                            // null check.
                            listener.onGetRKZWebViewListener(new EditUserRKZWebView(activity, user, webViewClient), new RKZResponseStatus("1001", "正常終了"));
                        }
                    }
                }
            });
        }
    }

    /**
     * クーポン交換 APIを呼び出すために利用するメソッドです。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) が返されることがあります。
     * @param userAccessToken ユーザーアクセストークン
     * @param code クーポンコードを指定してください
     * @param quantity 交換枚数を指定してください (1以上)
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnExchangeCouponListener}
     */
    public void exchangeCoupon(final String userAccessToken, final String code, final Integer quantity,
                               final OnExchangeCouponListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    if (StringUtil.isEmpty(userAccessToken)) {
                        // For local failures the first argument repeats the status code: "9020"
                        // here and "9012" for initialization.
                        listener.onExchangeCoupon("9020",
                                new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(code)) {
                        listener.onExchangeCoupon("9020",
                                new RKZResponseStatus("9020", "マイクーポンコードがありません。"));
                        return;
                    }
                    // Quantity must be non-null and at least 1. It is sent as a string.
                    if (quantity == null || quantity < 1) {
                        listener.onExchangeCoupon("9020",
                                new RKZResponseStatus("9020", "交換枚数は1以上の値にしてください。"));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[coupon_cd]", code);
                    params.put("contents[user_access_token]", userAccessToken);
                    params.put("contents[quantity]", StringUtil.parseString(quantity));

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetStatusCodeConnection(appContext, "my/coupons/exchange",
                            params, new OnGetStatusCodeListener() {
                        @Override
                        public void onGetStatusCode(String code, RKZResponseStatus status) {
                            listener.onExchangeCoupon(code, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onExchangeCoupon("9012",
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                }
            }
        });
    }

    /**
     * スタンプラリーを取得するためのAPIを呼び出します。
     * エラーの場合は 9012 (初期化エラー) などが返されることがあります。
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallyListListener}
     */
    public void getAllStampRallyList(final List<RKZSearchCondition> rKZApiSearchCondition,
                                     final List<RKZSortCondition> rKZApiSortCondition,
                                     final OnGetStampRallyListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // This default is put before the search conditions, so a not_use_flg key
                    // produced from the conditions replaces it.
                    params.put("contents[search_condition][not_use_flg]", "0");
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus e) {
                        // If a condition cannot be turned into parameters, the call ends here. The
                        // thrown status goes to the listener with an empty list, and no request is
                        // sent.
                        listener.onGetStampRallyList(new ArrayList<StampRally>(), e);
                        return;
                    }
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus e) {
                        listener.onGetStampRallyList(new ArrayList<StampRally>(), e);
                        return;
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "masters/get/stamp_rally", params,
                            new StampRally(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<StampRally> stampRallies = new ArrayList<>();
                            // On failure the listener still gets a non-null, empty list, even if
                            // the connection passed entries.
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    stampRallies.add((StampRally) data);
                                }
                            }
                            listener.onGetStampRallyList(stampRallies, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetStampRallyList(new ArrayList<StampRally>(),
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                }
            }
        });
    }

    /**
     * アプリケーション設定を取得するメソッドです。固定設定されたコード 0001 を利用する。
     * エラーの場合は 9012 (初期化エラー) などが返されることがあります。
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetApplicationSettingDataListener}
     */
    public void getApplicationSettingData(final OnGetApplicationSettingDataListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // The setting record is always requested by the fixed code "0001".
                    params.put("contents[code]", "0001");
                    params.put("contents[search_condition][not_use_flg]", "0");

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetSingleDataConnection(appContext, "masters/get/application_config",
                            params, new ApplicationConfig(), new OnGetSingleDataListener() {
                        @Override
                        public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                            // A failed request yields a new empty ApplicationConfig instead of
                            // null.
                            ApplicationConfig config = new ApplicationConfig();
                            if (status.isSuccess()) {
                                config = (ApplicationConfig) data;
                                listener.onGetApplicationSettingData(config, status);
                            } else {
                                listener.onGetApplicationSettingData(config, status);
                            }
                        }
                    }, mTimeout).start();
                } else {
                    // The initialization error likewise comes with an empty ApplicationConfig,
                    // never null.
                    listener.onGetApplicationSettingData(new ApplicationConfig(),
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                }
            }
        });
    }

    /**
     * Beaconを取得するためのAPIを呼び出します。引数で検索条件とソート条件を指定することができます。
     * エラーの場合は 9012 (初期化エラー) などが返されることがあります。
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconListListener}
     */
    public void getBeaconList(final List<RKZSearchCondition> rKZApiSearchCondition,
                              final List<RKZSortCondition> rKZApiSortCondition,
                              final OnGetBeaconListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[search_condition][not_use_flg]", "0");
                    // Null condition lists are skipped here, so only the not_use_flg default and
                    // the tenant id are sent.
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconList(new ArrayList<Beacon>(), e);
                            return;
                        }
                    }
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconList(new ArrayList<Beacon>(), e);
                            return;
                        }
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "masters/get/beacon", params, new Beacon(),
                            new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<Beacon> beacons = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    beacons.add((Beacon) data);
                                }
                            }
                            listener.onGetBeaconList(beacons, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetBeaconList(new ArrayList<Beacon>(),
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                }
            }
        });
    }

    /**
     * Beacon に関連しているスポットを取得する API を呼び出す。
     * 先に Beacon 一覧を取得し、各スポットに設定します。
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconSpotListListener}
     */
    public void getBeaconSpotList(final List<RKZSearchCondition> rKZApiSearchCondition,
                                  final List<RKZSortCondition> rKZApiSortCondition,
                                  final OnGetBeaconSpotListListener listener) {
        if (listener == null) {
            return;
        }
        // This method neither checks initialization nor posts to the handler itself. getBeaconList
        // does both, so an initialization error arrives here as a failed beacon status and is
        // passed on unchanged. The beacon list is always fetched with no search or sort
        // conditions, so the caller's conditions apply only to the spot request.
        getBeaconList(null, null, new OnGetBeaconListListener() {
            @Override
            public void onGetBeaconList(List<Beacon> beaconList, RKZResponseStatus status) {
                // The spot request is made only after the beacon list has succeeded, so the two
                // requests never run at the same time.
                if (status.isSuccess()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[search_condition][not_use_flg]", "0");
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), e);
                            return;
                        }
                    }
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), e);
                            return;
                        }
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "masters/get/spot",
                            params, new BeaconSpot(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<BeaconSpot> beaconSpots = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    BeaconSpot beaconSpot = (BeaconSpot) data;
                                    // Every spot gets the same beacon list object. It holds all
                                    // beacons returned above, not only those that belong to that
                                    // spot.
                                    beaconSpot.setBeacon(beaconList);
                                    beaconSpots.add(beaconSpot);
                                }
                            }
                            listener.onGetBeaconSpotList(beaconSpots, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), status);
                }
            }
        });
    }

    /**
     * ユーザーのコンタクト一覧を取得します。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) などが返されることがあります。
     * @param userAccessToken ユーザーアクセストークン
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetContactListListener}
     */
    public void getContactList(final String userAccessToken, final List<RKZSearchCondition> rKZApiSearchCondition,
                               final List<RKZSortCondition> rKZApiSortCondition,
                               final OnGetContactListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    // Only null is rejected here. An empty token is sent as it is.
                    if (userAccessToken == null) {
                        listener.onGetContactList(new ArrayList<Contact>(), new RKZResponseStatus(
                                "9020", "ユーザアクセストークンがありません。"));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus e) {
                        listener.onGetContactList(new ArrayList<Contact>(), e);
                        return;
                    }
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus e) {
                        listener.onGetContactList(new ArrayList<Contact>(), e);
                        return;
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "my/contacts/get", params,
                            new Contact(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<Contact> contacts = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    contacts.add((Contact) data);
                                }
                            }
                            listener.onGetContactList(contacts, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetContactList(new ArrayList<Contact>(),
                            new RKZResponseStatus("9012",
                                    "RKZClient初期化エラー"));
                }
            }
        });
    }

    /**
     * Builds contact fields as request parameters. With isAttributes true the keys are nested
     * under free_columns, for example "contents[free_columns][rssi]". With false the same key
     * reads "contents[rssi]". A null contact gives an empty map.
     */
    public Map<String, Object> getContactParams(Contact contact, boolean isAttributes){
        Map<String, Object> params = new HashMap<>();
        if (contact != null) {
            String prefix = "contents";
            if (isAttributes) {
                prefix = "contents[free_columns]";
            }
            // Fields that are null are put as null values. The request methods in this class pass
            // their maps through getRemoveNullParams before sending.
            params.put(prefix + "[contact_item_no]", contact.getContactItemNo());
            params.put(prefix + "[contact_item_name]", contact.getContactItemName());
            params.put(prefix + "[entry_no]", contact.getEntryNo());
            params.put(prefix + "[status_cd]", contact.getStatusCd());
            params.put(prefix + "[place_cd]", contact.getPlaceCd());
            params.put(prefix + "[remarks]", contact.getRemarks());
            params.put(prefix + "[deposit_no]", contact.getDepositNo());
            params.put(prefix + "[beacon_id]", contact.getBeaconId());
            params.put(prefix + "[beacon_spot_cd]", contact.getBeaconSpotCd());
            // Only rssi and quantity are turned into strings. The other fields go in as their
            // getters return them.
            params.put(prefix + "[rssi]", StringUtil.parseString(contact.getRssi()));
            params.put(prefix + "[coupon_cd]", contact.getCouponCd());
            params.put(prefix + "[quantity]", StringUtil.parseString(contact.getQuantity()));
            params.put(prefix + "[stamp_rally_cd]", contact.getStampRallyCd());
            params.put(prefix + "[stamp_rally_spot_cd]", contact.getStampRallySpotCd());
        }
        return params;
    }
}
