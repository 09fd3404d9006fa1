package jp.co.quarenia.android.baasatrakuza.client;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZFieldDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallyListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallySpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnOpenPushListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReadNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistPushDeviceTokenListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnStampCompleteListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.Spot;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.model.UserDetailExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * RKZのクライアントAPIを提供するクラス。
 */
public class RKZClient {
    /**
     * 処理を投稿するためのハンドラ。
     */
    private static final Handler HANDLER = new Handler();

    /**
     * アプリケーションコンテキスト。
     */
    private static Context appContext;

    /**
     * サーバへの接続タイムアウト時間。未指定の場合、{@code -1}。
     */
    private int mTimeout = -1;

    /**
     * スポット情報リストを取得します。<br>
     * 取得条件：利用停止フラグ = 0(利用停止ではない)<br>
     *
     * @param rKZApiSearchCondition 取得データの条件
     * @param rKZApiSortCondition   取得データのソート順
     * @param onGetSpotListListener スポットリスト取得の結果通知を受ける
     */
    public void getSpotList(final List<RKZSearchCondition> rKZApiSearchCondition, final List<RKZSortCondition> rKZApiSortCondition, final OnGetSpotListListener onGetSpotListListener) {
        if (onGetSpotListListener == null) {
            return;
        }
        // The request is posted to HANDLER, so the listener is never called from inside this
        // method. The initialization check runs when the Runnable executes, not at call time.
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    Preference preference = Preference.getInstance();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[search_condition][not_use_flg]", "0");

                    //検索条件追加
                    if (rKZApiSearchCondition != null) {
                        // If a search condition cannot be turned into parameters, the listener
                        // gets an empty list and that status, and no request is sent. Sort
                        // conditions are handled the same way below.
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus rKZResponseStatus) {
                            List<Spot> spotList = new ArrayList<Spot>();
                            onGetSpotListListener.onGetSpotList(spotList, rKZResponseStatus);
                            return;
                        }
                    }

                    //ソートキー追加
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus rKZResponseStatus) {
                            List<Spot> spotList = new ArrayList<Spot>();
                            onGetSpotListListener.onGetSpotList(spotList, rKZResponseStatus);
                            return;
                        }
                    }

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetDataListConnection rKZGetDataListConnection = new RKZGetDataListConnection(appContext,
                            "masters/get/spot",
                            params,
                            new Spot(),
                            new OnGetDataListListener() {

                                @Override
                                public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus responseStatus) {
                                    // The listener always gets a list, never null. It is empty
                                    // unless the request succeeded.
                                    List<Spot> spotList = new ArrayList<Spot>();
                                    if (responseStatus.isSuccess()) {
                                        for (BaseData baseData : baseDataList) {
                                            // Each item is cast to Spot; a Spot is passed to the
                                            // connection as the data object for this request.
                                            Spot spot = (Spot) baseData;
                                            spotList.add(spot);
                                        }
                                    }
                                    onGetSpotListListener.onGetSpotList(spotList, responseStatus);
                                }
                            }, mTimeout);
                    // The connection is started from inside the posted Runnable, so the timeout
                    // used is the value of mTimeout when the Runnable runs.
                    rKZGetDataListConnection.start();

                } else {
                    //初期化エラー
                    List<Spot> spotList = new ArrayList<Spot>();
                    // Code 9012 is the status used for an uninitialized client in every method
                    // that checks initialization.
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc");
                    onGetSpotListListener.onGetSpotList(spotList, rKZResponseStatus);
                }
            }
        });
    }

    /**
     * スタンプラリーリストを取得します。<br>
     * 取得条件はスタンプラリー開始日時 <= 現在日時 <= スタンプラリー終了日時で、利用停止フラグ = 0のもの<br>
     * 未初期化の場合は何も行いません。<br>
     *
     * @param rKZApiSearchCondition 取得データの条件
     * @param rKZApiSortCondition   取得データのソート順
     * @param onGetStampRallyListListener   スタンプラリーリスト取得の結果通知を受ける
     */
    public void getStampRallyList(final List<RKZSearchCondition> rKZApiSearchCondition, final List<RKZSortCondition> rKZApiSortCondition, final OnGetStampRallyListListener onGetStampRallyListListener) {
        // Unlike the posted methods, this runs on the calling thread. A null listener, or a client
        // that is not initialized, returns without any callback.
        if (onGetStampRallyListListener != null) {
            //初期化チェック
            if (isInitialized()) {
                Preference preference = Preference.getInstance();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("action", "get_master");
                params.put("contents[object_name]", "stamp_rally");
                params.put("contents[search_condition][not_use_flg]", "0");

                ArrayList<RKZSearchCondition> searchCondition = new ArrayList<RKZSearchCondition>();
                //条件追加
                if (rKZApiSearchCondition != null) {
                    // The caller's conditions are copied into a new list, so the date conditions
                    // added below never change the caller's list.
                    searchCondition.addAll(rKZApiSearchCondition);
                }

                //現在日時に合致する日時が　スタンプラリー開始日時 <= 現在日時 <= スタンプラリー終了日時の期間内の条件を設定
                Calendar currentCalendar = (Calendar) Calendar.getInstance().clone();
                // The current time is sent as minute text from CalendarUtil, and that text is the
                // value both bounds are compared against.
                String datetime = CalendarUtil.getMinuteText(currentCalendar);
                ArrayList<String> values = new ArrayList<String>();
                values.add(datetime);
                // "less_than_include" on the start date and "greater_than_include" on the end date
                // together keep only rallies where start <= now <= end. Both conditions share the
                // single value in values, so the two bounds always use the same instant.
                RKZSearchCondition start = new RKZSearchCondition("less_than_include", "stamp_rally_start_date", values);
                searchCondition.add(start);
                RKZSearchCondition end = new RKZSearchCondition("greater_than_include", "stamp_rally_end_date", values);
                searchCondition.add(end);

                // The date conditions are passed on together with the caller's conditions and the
                // fixed parameters above.
                getAllStampRallyList(searchCondition, rKZApiSortCondition, onGetStampRallyListListener);
            }
        }
    }

    /**
     * ビーコンIDからスタンプラリースポット情報を取得します。<br>
     * 取得条件：利用停止フラグが「0」、現在日付で有効、ビーコンIDが一致するもの<br>
     *
     * @param beaconId                              ビーコンID
     * @param rKZApiSearchCondition                 取得データの条件
     * @param rKZApiSortCondition                   取得データのソート順
     * @param onGetStampRallySpotListListener       スタンプラリースポットリスト取得の結果通知を受ける
     */
    public void getStampRallySpotListByBeaconId(String beaconId, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetStampRallySpotListListener onGetStampRallySpotListListener) {
        // This method is neither posted nor checked for initialization. When the ID is empty, the
        // listener is called at once on the calling thread, so it must not be null here.
        if (StringUtil.isEmpty(beaconId)) {
            RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30d3\u30fc\u30b3\u30f3Id\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
            onGetStampRallySpotListListener.onGetStampRallySpotList(new ArrayList<>(), rKZResponseStatus);
            return;
        }

        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant_id", preference.getTenantId(appContext));
        params.put("contents[search_condition][not_use_flg]", "0");
        // With systemdate_validity_flg set to 1, the results are limited to entries valid on the
        // current date, as in the spot-ID lookup. The stamp-rally-ID lookup does not send this
        // flag.
        params.put("contents[systemdate_validity_flg]", "1");
        params.put("contents[beacon_id]", beaconId);
        // The fixed parameters are passed to getStampRallySpotList along with the caller's search
        // and sort conditions.
        getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, onGetStampRallySpotListListener);
    }

    /**
     * スポットIDからスタンプラリースポット情報を取得します。<br>
     * 取得条件：利用停止フラグが「0」、現在日付で有効、スポットIDが一致するもの<br>
     *
     * @param spotId                                スポットID
     * @param rKZApiSearchCondition                 取得データの条件
     * @param rKZApiSortCondition                   取得データのソート順
     * @param onGetStampRallySpotListListener       スタンプラリースポットリスト取得の結果通知を受ける
     */
    public void getStampRallySpotListBySpotId(String spotId, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetStampRallySpotListListener onGetStampRallySpotListListener) {
        if (StringUtil.isEmpty(spotId)) {
            RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30b9\u30dd\u30c3\u30c8ID\u304c\u3042\u308a\u307e\u305b\u3093");
            onGetStampRallySpotListListener.onGetStampRallySpotList(new ArrayList<>(), rKZResponseStatus);
            return;
        }

        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant_id", preference.getTenantId(appContext));
        params.put("contents[search_condition][not_use_flg]", "0");
        params.put("contents[systemdate_validity_flg]", "1");
        params.put("contents[spot_id]", spotId);
        getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, onGetStampRallySpotListListener);
    }

    /**
     * スタンプラリーIDからスタンプラリースポット情報を取得します。<br>
     * 取得条件：利用停止フラグが「0」、スタンプラリーIDが一致するもの<br>
     *
     * @param stampRallyId                          スタンプラリーID
     * @param rKZApiSearchCondition                 取得データの条件
     * @param rKZApiSortCondition                   取得データのソート順
     * @param onGetStampRallySpotListListener       スタンプラリースポットリスト取得の結果通知を受ける
     */
    public void getStampRallySpotListByStampRallyId(String stampRallyId, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetStampRallySpotListListener onGetStampRallySpotListListener) {
        if (StringUtil.isEmpty(stampRallyId)) {
            RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30b9\u30bf\u30f3\u30d7\u30e9\u30ea\u30fcID\u304c\u3042\u308a\u307e\u305b\u3093");
            onGetStampRallySpotListListener.onGetStampRallySpotList(new ArrayList<>(), rKZResponseStatus);
            return;
        }

        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant_id", preference.getTenantId(appContext));
        params.put("contents[search_condition][not_use_flg]", "0");
        // No validity flag is sent here, so this lookup is not limited to the current date.
        params.put("contents[stamp_rally_id]", stampRallyId);
        getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, onGetStampRallySpotListListener);
    }

    /**
     * システム日時を取得します。
     *
     * @param onGetSystemDateListener システム日時取得の結果通知を受ける
     */
    public void getSystemDate(final OnGetSystemDateListener onGetSystemDateListener) {
        if (onGetSystemDateListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    Preference preference = Preference.getInstance();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // This asks the server to return the date in this format.
                    params.put("contents[format]", "Y-m-d H:i:s");

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetCalendarConnection rKZGetCalendarConnection = new RKZGetCalendarConnection(appContext, "system_date/get/", params, null, new OnGetCalendarListener() {
                        @Override
                        public void onGetCalendar(Calendar responseValue, RKZResponseStatus responseStatus) {
                            if (responseStatus.isSuccess()) {
                                //成功終了
                                onGetSystemDateListener.onGetSystemDateListener(responseValue, responseStatus);
                            } else {
                                //エラー
                                onGetSystemDateListener.onGetSystemDateListener(null, responseStatus);
                            }
                        }
                    }, mTimeout);
                    rKZGetCalendarConnection.start();
                } else {
                    //初期化エラー
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc");
                    onGetSystemDateListener.onGetSystemDateListener(null, rKZResponseStatus);
                }
            }
        });
    }

    /**
     * ユーザ情報を取得します。
     *
     * @param userAccessToken  ユーザアクセストークン
     * @param onGetUserListener 結果通知を受ける
     */
    public void getUser(final String userAccessToken, final OnGetUserListener onGetUserListener) {
        if (onGetUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    // The token is checked only after the initialization check, so an
                    // uninitialized client reports 9012 even when the token is empty.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        //空エラー
                        RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
                        onGetUserListener.onGetUser(new User(), rKZResponseStatus);
                        return;
                    }
                    Map<String, Object> params = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // The tenant ID is sent twice, as tenant_id and as contents[tenant_id].
                    params.put("contents[tenant_id]", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetSingleDataConnection rKZGetSingleDataConnection = new RKZGetSingleDataConnection(appContext,
                            "my/user/get",
                            params,
                            new User(),
                            new OnGetSingleDataListener() {
                                @Override
                                public void onGetSingleData(BaseData baseData, RKZResponseStatus responseStatus) {
                                    // The listener always gets a User, never null. On failure it
                                    // is a new, empty one.
                                    User user = new User();
                                    if (responseStatus.isSuccess()) {
                                        user = (User) baseData;
                                        // The returned user is given the access token that was
                                        // passed in.
                                        user.setUserAccessToken(userAccessToken);
                                    }
                                    onGetUserListener.onGetUser(user, responseStatus);
                                }
                            }, mTimeout);
                    rKZGetSingleDataConnection.start();
                } else {
                    //初期化エラー
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc"));

                }
            }
        });
    }

    /**
     * ユーザー実績詳細を取得します。<br>
     * 拡張属性は空のものを使用します。
     *
     * @param objectId                  オブジェクトID
     * @param userAccessToken           ユーザーアクセストークン
     * @param userDetailId              ユーザー実績詳細ID
     * @param onGetUserDetailListener   実績詳細取得結果通知を受ける
     */
    public void getUserDetail(String objectId, String userAccessToken, String userDetailId, OnGetUserDetailListener onGetUserDetailListener) {
        getUserDetail(objectId, userAccessToken, userDetailId, new UserDetailExtensionAttribute(), onGetUserDetailListener);
    }

    /**
     * ユーザー実績詳細リストを取得します。<br>
     * 拡張属性は空のものを使用します。
     *
     * @param objectId                 オブジェクトID
     * @param userAccessToken          ユーザアクセストークン
     * @param rKZApiSearchCondition    取得データの条件
     * @param rKZApiSortCondition      取得データのソート順
     * @param onGetUserDetailListListener ユーザー実績データ取得結果通知を受ける
     */
    public void getUserDetailList(String objectId, String userAccessToken, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetUserDetailListListener onGetUserDetailListListener) {
        getUserDetailList(objectId, userAccessToken, rKZApiSearchCondition, rKZApiSortCondition, new UserDetailExtensionAttribute(), onGetUserDetailListListener);
    }

    /**
     * ユーザ拡張情報のフィールド情報リストを取得します。<br>
     * 表示フラグが有効のモノのみ取得する。
     *
     * @param onGetRKZFieldDataListListener 拡張情報のフィールド情報リスト取得の結果通知を受ける
     */
    public void getUserFieldDataList(OnGetRKZFieldDataListListener onGetRKZFieldDataListListener) {
        getUserFieldDataList(true, onGetRKZFieldDataListListener);
    }

    /**
     * ユーザー新規登録もしくはユーザー情報更新のAPIに設定するパラメータを取得する。
     *
     * @param user        ユーザー情報
     * @param useFreeColumns 自由項目を使用する場合：true 自由項目を使用しない場合：false
     *
     * @return リクエストするパラメータ
     */
    public Map<String, Object> getUserParams(User user, boolean useFreeColumns) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (user != null) {
            // With useFreeColumns true, every key is nested under free_columns. For example,
            // user_no becomes "contents[free_columns][user_no]" instead of "contents[user_no]". A
            // null user gives an empty map.
            String column = "contents";
            if (useFreeColumns) {
                column = "contents[free_columns]";
            }
            params.put(column + "[user_no]", user.getUserNo());
            params.put(column + "[sex_cd]", user.getSexCd());
            params.put(column + "[age_config]", user.getAgeConfig());
            params.put(column + "[business_class_cd]", user.getBusinessClassCd());
            params.put(column + "[state_cd]", user.getStateCd());
            // Dates are sent as date text from CalendarUtil, not as Calendar objects.
            params.put(column + "[join_dte]", CalendarUtil.getDateText(user.getJoinDte()));
            params.put(column + "[login_id]", user.getLoginId());
            params.put(column + "[user_name]", user.getUserName());
            params.put(column + "[user_last_name]", user.getUserLastName());
            params.put(column + "[user_first_name]", user.getUserFirstName());
            params.put(column + "[user_furigana]", user.getUserFurigana());
            params.put(column + "[user_last_furigana]", user.getUserLastFurigana());
            params.put(column + "[user_first_furigana]", user.getUserFirstFurigana());
            params.put(column + "[birth_day]", CalendarUtil.getDateText(user.getBirthDay()));
            params.put(column + "[point]", String.valueOf(user.getPoint()));
            params.put(column + "[user_access_token]", String.valueOf(user.getUserAccessToken()));
            params.put(column + "[user_id]", user.getUserId());
        }
        return params;
    }

    /**
     * アプリケーションのクライアントを初期化します。<br>
     *
     * @param applicationContext 現在のコンテキスト
     * @param tenantKey               テナント認証キー
     * @param onInitializeListener    初期化結果通知を受ける
     */
    public void initialize(final Context applicationContext, final String tenantKey, final OnInitializeListener onInitializeListener) {
        if (onInitializeListener == null) {
            return;
        }
        // The application context is stored on the calling thread before the post, so later calls
        // find it even while initialization is still running. A null listener returns before this
        // line, and then no context is stored. applicationContext must not be null.
        appContext = applicationContext.getApplicationContext();
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // An empty tenant key fails with 9012 and false, and no connection is made.
                if (StringUtil.isEmpty(tenantKey)) {
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9012", "\u30c6\u30ca\u30f3\u30c8\u8a8d\u8a3c\u30ad\u30fc\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002");
                    onInitializeListener.onInitialize(false, rKZResponseStatus);
                } else {
                    // mTimeout is read when this Runnable runs.
                    InitializeConnection initializeConnection = new InitializeConnection(appContext, tenantKey, onInitializeListener, mTimeout);
                    initializeConnection.start();
                }
            }
        });

    }

    /**
     * Pushの開封を登録します。<br>
     *
     * @param userAccessToken    ユーザアクセストークン
     * @param pushNo             Push番号
     * @param onOpenPushListener Push開封登録の結果通知を受ける
     */
    public void openPush(final String userAccessToken, final Integer pushNo, final OnOpenPushListener onOpenPushListener) {
        if (onOpenPushListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // This method has no initialization check. Validation failures pass "9020" as the
                // status code along with the status object.
                if (StringUtil.isEmpty(userAccessToken)) {
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
                    onOpenPushListener.onOpenPush("9020", rKZResponseStatus);
                    return;
                }
                if (pushNo == null) {
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30d7\u30c3\u30b7\u30e5\u756a\u53f7\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
                    onOpenPushListener.onOpenPush("9020", rKZResponseStatus);
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                // pushNo is stored as an Integer, not as text.
                params.put("contents[push_no]", pushNo);

                //空値排除処理を行う。
                params = getRemoveNullParams(params);

                //RKZGetStatusCodeConnectionを生成
                RKZGetStatusCodeConnection rKZGetStatusCodeConnection = new RKZGetStatusCodeConnection(appContext,
                        "my/push/read",
                        params,
                        new OnGetStatusCodeListener() {
                            @Override
                            public void onGetStatusCode(String statusCode, RKZResponseStatus rKZResponseStatus) {
                                onOpenPushListener.onOpenPush(statusCode, rKZResponseStatus);
                            }
                        }, mTimeout);
                rKZGetStatusCodeConnection.start();
            }
        });

    }

    /**
     * ニュースの既読処理を行います。<br>
     * テナントIDは保存済みのものを使用します。
     *
     * @param newsId   ニュースID
     * @param userAccessToken ユーザアクセストークン
     * @param onReadNewsListener 取得結果通知を受ける {@link OnReadNewsListener}
     */
    public void readNews(String newsId, String userAccessToken, OnReadNewsListener
            onReadNewsListener) {
        // The tenant ID is read from Preference when this method is called.
        readNews(newsId, Preference.getInstance().getTenantId(appContext), userAccessToken, onReadNewsListener);
    }

    /**
     * 機種変更コードを登録します。<br>
     *
     * @param modelChangeCode     機種変更コード
     * @param onRegistModelChangeCodeListener 機種変更コード登録結果通知を受ける
     */
    public void registModelChangeCode(String modelChangeCode, OnRegistModelChangeCodeListener onRegistModelChangeCodeListener) {
        if (onRegistModelChangeCodeListener == null) {
            return;
        }
        // The three optional arguments are passed as null.
        registModelChangeCode(modelChangeCode, null, null, null, onRegistModelChangeCodeListener);
    }

    /**
     * ニュース既読履歴を登録します。<br>
     * テナントIDは保存済みのものを使用します。
     *
     * @param newsId   ニュースID
     * @param userAccessToken ユーザアクセストークン
     * @param date     日時
     * @param onRegistNewsReadHistoryListener {@link OnRegistNewsReadHistoryListener}
     */
    public void registNewsReadHistory(String newsId, String userAccessToken, Calendar date, OnRegistNewsReadHistoryListener onRegistNewsReadHistoryListener) {
        // The tenant ID is read from Preference when this method is called.
        registNewsReadHistory(newsId, Preference.getInstance().getTenantId(appContext), userAccessToken, date, onRegistNewsReadHistoryListener);
    }

    /**
     * プッシュ通知先デバイストークンを登録します。
     *
     * @param userAccessToken   ユーザアクセストークン
     * @param deviceToken       プッシュデバイストークン
     * @param onRegistPushDeviceTokenListener デバイストークン登録結果通知を受ける
     */
    public void registPushDeviceToken(final String userAccessToken, final String deviceToken, final OnRegistPushDeviceTokenListener onRegistPushDeviceTokenListener) {
        if (onRegistPushDeviceTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // Both tokens are checked before any request is made. Each failure reports "9020"
                // as the status code. There is no initialization check here.
                if (StringUtil.isEmpty(userAccessToken)) {
                    //ユーザアクセストークンがない
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
                    onRegistPushDeviceTokenListener.onRegistPushDeviceToken("9020", rKZResponseStatus);
                    return;
                }
                if (StringUtil.isEmpty(deviceToken)) {
                    //デバイストークンがない
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "Push\u901a\u77e5\u30c7\u30d0\u30a4\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
                    onRegistPushDeviceTokenListener.onRegistPushDeviceToken("9020", rKZResponseStatus);
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[push_device_token]", deviceToken);
                // This fixed value is sent with every device token.
                params.put("contents[smartphonesb_cd]", "0001");

                //空値排除処理を行う。
                params = getRemoveNullParams(params);

                //RKZGetStatusCodeConnectionを生成
                RKZGetStatusCodeConnection rKZGetStatusCodeConnection = new RKZGetStatusCodeConnection(appContext,
                        "my/user/update_device_token",
                        params,
                        new OnGetStatusCodeListener() {
                            @Override
                            public void onGetStatusCode(String statusCode, RKZResponseStatus rKZResponseStatus) {
                                onRegistPushDeviceTokenListener.onRegistPushDeviceToken(statusCode, rKZResponseStatus);
                            }
                        }, mTimeout);
                rKZGetStatusCodeConnection.start();
            }
        });
    }

    /**
     * ユーザ情報を登録します。
     *
     * @param user         ユーザ情報
     * @param onGetUserListener  結果通知を受ける
     */
    public void registUser(final User user, final OnGetUserListener onGetUserListener) {
        if (onGetUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    // A null user is reported with 9020 and an empty User, and the request is not
                    // sent.
                    if (user == null) {
                        //Userオブジェクト空エラー
                        RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30e6\u30fc\u30b6\u30fc\u60c5\u5831\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
                        onGetUserListener.onGetUser(new User(), rKZResponseStatus);
                        return;
                    }
                    //パラメーター作成
                    Map<String, Object> params = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();

                    //ユーザー登録機能で設定できない属性をあらかじめ削除する
                    user.removeFixationItemsFromAttributes();

                    //ユーザー登録機能で不要なキー、値をあらかじめ削除する
                    user.removeUnnecessaryItemsFromAttributes();

                    //ユーザー属性作成
                    params.putAll(getAttributesParams(user.getAttributes(), true));

                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[mode]", "execute");
                    params.put("contents[event_no]", preference.getRegistEventNo(appContext));
                    // This fixed value is sent for every registration.
                    params.put("contents[free_columns][user_high_class_cd]", "0001");

                    //ユーザーパラメータ作成（自由項目）
                    params.putAll(getUserParams(user, true));

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetSingleDataConnection rKZGetSingleDataConnection = new RKZGetSingleDataConnection(appContext,
                            "users/regist",
                            params,
                            new User(),
                            new OnGetSingleDataListener() {
                                @Override
                                public void onGetSingleData(BaseData baseData, RKZResponseStatus responseStatus) {
                                    // This local user shadows the outer one. The listener gets the
                                    // server's User on success and a new, empty one otherwise.
                                    User user = new User();
                                    if (responseStatus.isSuccess()) {
                                        user = (User) baseData;
                                    }
                                    onGetUserListener.onGetUser(user, responseStatus);
                                }
                            }, mTimeout);
                    rKZGetSingleDataConnection.start();
                } else {
                    //初期化エラー
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc"));
                }
            }
        });
    }

    /**
     * ライブラリのデフォルトのタイムアウト時間を指定します。
     *
     * @param timeout サーバへの接続タイムアウト時間。0以下を指定した場合は{@code -1}となります。
     * @return RKZClient
     */
    public RKZClient setDefaultTimeout(int timeout) {
        if (timeout <= 0) {
            // This changes the timeout of the shared instance from getInstance, not of the object
            // it is called on, and returns that shared instance. Clients already made by
            // setTimeout keep their own value. Values of 0 or less become -1, which means no
            // timeout was given.
            RKZClient.getInstance().mTimeout = -1;
        } else {
            RKZClient.getInstance().mTimeout = timeout;
        }
        return RKZClient.getInstance();
    }

    /**
     * ローカライズ情報を設定します。
     *
     * @param locale ローカライズ
     */
    public void setLocale(Locale locale) {
        if (locale != null) {
            // A null locale is ignored, and the saved locale is left as it was.
            Preference.getInstance().setLocale(appContext, locale);
        }
    }

    /**
     * タイムアウト時間を指定した新しいクライアントを返します。
     *
     * @param timeout サーバへの接続タイムアウト時間。0以下を指定した場合は{@code -1}となります。
     * @return RKZClient
     */
    public RKZClient setTimeout(int timeout) {
        // This always returns a new client and leaves the shared instance unchanged. For example,
        // setTimeout(0) gives a client with mTimeout -1, and setTimeout(5000) gives one with 5000.
        RKZClient client = new RKZClient();
        if (timeout <= 0) {
            client.mTimeout = -1;
        } else {
            client.mTimeout = timeout;
        }
        return client;
    }

    /**
     * ユーザのスタンプラリー完了状態を登録します。<br>
     *
     * @param userAccessToken         ユーザーアクセストークン
     * @param stampRallyId            スタンプラリーID
     * @param onStampCompleteListener スタンプラリー達成登録の結果通知を受ける
     */
    public void stampComplete(final String userAccessToken, final String stampRallyId, final OnStampCompleteListener onStampCompleteListener) {
        if (onStampCompleteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // The arguments are validated before the initialization check, so an empty token
                // or ID is reported as 9020 even when the client is not initialized.
                if (StringUtil.isEmpty(userAccessToken)) {
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
                    onStampCompleteListener.onStampComplete(rKZResponseStatus);
                    return;
                }
                if (StringUtil.isEmpty(stampRallyId)) {
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9020", "\u30b9\u30bf\u30f3\u30d7\u30e9\u30ea\u30fcID\u304c\u3042\u308a\u307e\u305b\u3093");
                    onStampCompleteListener.onStampComplete(rKZResponseStatus);
                    return;
                }
                //初期化チェック
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);
                    // Fixed contact class codes are sent with every stamp completion.
                    params.put("contents[contact_class_cd]", "0015");
                    params.put("contents[contact_method_class_cd]", "0009");
                    // The stamp rally ID is sent as stamp_rally_cd under free_columns.
                    params.put("contents[free_columns][stamp_rally_cd]", stampRallyId);

                    //空値排除処理を行う。
                    params = getRemoveNullParams(params);

                    //RKZGetStatusCodeConnectionを生成
                    RKZGetStatusCodeConnection rKZGetStatusCodeConnection = new RKZGetStatusCodeConnection(appContext,
                            "my/stamps/add",
                            params,
                            new OnGetStatusCodeListener() {
                                @Override
                                public void onGetStatusCode(String statusCode, RKZResponseStatus rKZResponseStatus) {
                                    // Only the status object reaches the listener, and the status
                                    // code is dropped.
                                    onStampCompleteListener.onStampComplete(rKZResponseStatus);
                                }
                            }, mTimeout);
                    rKZGetStatusCodeConnection.start();

                } else {
                    //初期化エラー
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc");
                    onStampCompleteListener.onStampComplete(rKZResponseStatus);
                }
            }
        });
    }
}
