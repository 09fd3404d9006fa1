package jp.co.quarenia.android.baasatrakuza.client;

import X.ErrorNotifier;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZFieldDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallySpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.ObjectDataExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.model.UserDetailExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * Client whose request methods all report through a listener. Each method returns at once when its
 * listener is null, so a null listener gets no callback, not even an error.
 */
public class RKZClient {

    /**
     * Built at class load with the no-argument constructor, so it posts to the Looper of the
     * thread that first loads RKZClient. Posted validations and early error callbacks run on that
     * thread.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * Static, so every RKZClient instance reads the tenant id and other preferences through the
     * same context.
     */
    private static Context appContext;

    /**
     * Passed unchanged to every connection this class starts; starts at -1.
     */
    private int mTimeout = -1;

    /**
     * ニュース情報をページング対応して取得する
     *
     * @param limit                 取得件数
     * @param offset                取得開始位置
     * @param userAccessToken       ユーザーアクセストークン
     * @param onlyMatchSegment      セグメント該当のみ
     * @param rKZApiSearchCondition 検索パラメータ
     * @param rKZApiSortCondition   ソートパラメータ
     * @param extensionAttribute    拡張パラメータ
     * @param onGetPagingDataListener レスポンス受け取り
     */
    public void getPaginateReleasedSegmentNewsList(
            final Integer limit,
            final Integer offset,
            final String userAccessToken,
            final Boolean onlyMatchSegment,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<News> onGetPagingDataListener) {

        // With no listener there is nowhere to deliver a result, so the system date is not
        // requested either.
        if (onGetPagingDataListener == null) {
            // 進行無し
            return;
        }

        // システム日時を取得してから検索する
        getSystemDate(new OnGetSystemDateListener() {
            // Argument checks run only after the system date call returns. If that call fails, its
            // status is reported even when limit or offset is also missing.
            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus rkzStatus) {
                if (!rkzStatus.isSuccess()) {
                    // システム日時取得エラー
                    ErrorNotifier.notifyFailure(onGetPagingDataListener, rkzStatus);
                    return;
                }

                // Checks run in the order limit, offset, token, extension attribute. Only the
                // first failure is reported, always with code 9020 and an empty PagingData rather
                // than null.
                if (limit == null) {
                    ErrorNotifier.notifyError(
                            "9020",
                            "\u53d6\u5f97\u4ef6\u6570\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                if (offset == null) {
                    ErrorNotifier.notifyError(
                            "9020",
                            "\u53d6\u5f97\u958b\u59cb\u4f4d\u7f6e\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    ErrorNotifier.notifyError(
                            "9020",
                            "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                // Required because its parameters are merged unconditionally further down.
                if (extensionAttribute == null) {
                    ErrorNotifier.notifyError(
                            "9020",
                            "\u62e1\u5f35\u30d1\u30e9\u30e1\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                // Both release date conditions below are built from the calendar delivered by
                // getSystemDate. Each is followed by a fixed character and a comparison keyword,
                // so one instant bounds both ends of the release window.
                Map<String, Object> params = new HashMap<>();
                Preference preference = Preference.getInstance();

                // テナントID
                params.put("tenant_id", preference.getTenantId(appContext));

                // 検索条件
                // 配信日時：システム日時以下
                params.put("contents[search_condition][release_from_date]", CalendarUtil.getMinuteText(calendar) + "\u2200less_than_include");
                // 配信終了日時：システム日時以上
                params.put("contents[search_condition][release_end_date]", CalendarUtil.getMinuteText(calendar) + "\u2200greater_than_include");
                // 配信フラグ：1
                params.put("contents[search_condition][release_flg]", "1");

                // 取得件数
                params.put("contents[limit]", limit);
                // 取得開始位置
                params.put("contents[offset]", offset);
                // ユーザーアクセストークン
                params.put("contents[user_access_token]", userAccessToken);
                // 配信対象検索のみ
                // ・true
                // ・false（デフォルト）
                if (onlyMatchSegment != null) {
                    // A null onlyMatchSegment is sent as "0", the same as false, so the flag is
                    // always present in the request.
                    params.put("contents[only_match_segment_flg]", (onlyMatchSegment ? "1" : "0"));
                } else {
                    params.put("contents[only_match_segment_flg]", "0");
                }

                // 任意検索条件
                if (rKZApiSearchCondition != null) {
                    try {
                        // HashMap.putAll overwrites on equal keys. A caller condition that yields
                        // one of the fixed keys above, such as the release dates or release flag,
                        // replaces the fixed value.
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus status) {
                        // A condition the util rejects arrives as a thrown RKZResponseStatus and
                        // goes to the listener as the failure. No request is sent.
                        ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                        return;
                    }
                }

                // 任意ソート条件設定
                if (rKZApiSortCondition != null) {
                    try {
                        // Sort parameters are merged after search parameters, so the sort entry
                        // wins on a key clash.
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                        return;
                    }
                }

                // 拡張パラメータ
                params.putAll(extensionAttribute.createExtensionAttribute());

                // Runs after every merge, extension parameters included, so no key added earlier
                // escapes it. Extension parameters were merged last and override any earlier key
                // with the same name.
                params = getRemoveNullParams(params);

                // The wrapper forwards page and status untouched, so the caller sees exactly what
                // the connection reports.
                new RKZGetPagingDataConnection(appContext, "news/get_and_count", params, new News(), new OnGetPagingDataListener<News>() {
                    @Override
                    public void onGetPagingData(PagingData<News> pagingData, RKZResponseStatus status) {
                        onGetPagingDataListener.onGetPagingData(pagingData, status);
                    }
                }, mTimeout).start();
            }
        });
    }

    /**
     * セグメントに該当するニュース情報をページング対応して取得する
     *
     * @param limit                 取得件数
     * @param offset                取得開始位置
     * @param userAccessToken       ユーザーアクセストークン
     * @param onlyMatchSegment      セグメント該当のみ
     * @param rKZApiSearchCondition 検索パラメータ
     * @param rKZApiSortCondition   ソートパラメータ
     * @param extensionAttribute    拡張パラメータ
     * @param onGetPagingDataListener レスポンス受け取り
     */
    public void getPaginateSegmentNewsList(
            final Integer limit,
            final Integer offset,
            final String userAccessToken,
            final Boolean onlyMatchSegment,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<News> onGetPagingDataListener) {

        // No listener means no work and no callback at all.
        if (onGetPagingDataListener == null) {
            // 進行無し
            return;
        }

        // Every outcome, including argument errors, is delivered from the posted Runnable. The
        // listener is never called before this method returns.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // Unlike getPaginateReleasedSegmentNewsList, this path adds no release date or
                // release flag conditions. Only the caller's conditions and segment flag narrow
                // the result.
                if (RKZClient.isInitialized()) {
                    // Same check order and error code as the released-news variant. The first
                    // missing argument stops the request.
                    if (limit == null) {
                        ErrorNotifier.notifyError(
                                "9020",
                                "\u53d6\u5f97\u4ef6\u6570\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    if (offset == null) {
                        ErrorNotifier.notifyError(
                                "9020",
                                "\u53d6\u5f97\u958b\u59cb\u4f4d\u7f6e\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        ErrorNotifier.notifyError(
                                "9020",
                                "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    if (extensionAttribute == null) {
                        ErrorNotifier.notifyError(
                                "9020",
                                "\u62e1\u5f35\u30d1\u30e9\u30e1\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();

                    // テナントID
                    params.put("tenant_id", preference.getTenantId(appContext));

                    // 取得件数
                    params.put("contents[limit]", limit);

                    // 取得開始位置
                    params.put("contents[offset]", offset);

                    // ユーザーアクセストークン
                    params.put("contents[user_access_token]", userAccessToken);

                    // 配信対象検索のみ
                    // ・true
                    // ・false（デフォルト）
                    if (onlyMatchSegment != null) {
                        // Null is treated as false here too, so the flag is always sent.
                        params.put("contents[only_match_segment_flg]", (onlyMatchSegment ? "1" : "0"));
                    } else {
                        params.put("contents[only_match_segment_flg]", "0");
                    }

                    // 任意検索条件
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus status) {
                            ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                            return;
                        }
                    }

                    // 任意ソート条件設定
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus status) {
                            ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                            return;
                        }
                    }

                    // 拡張パラメータ
                    params.putAll(extensionAttribute.createExtensionAttribute());

                    // Applied after the extension parameters are merged, so their keys are covered
                    // as well.
                    params = getRemoveNullParams(params);

                    new RKZGetPagingDataConnection(appContext, "news/get_and_count", params, new News(), new OnGetPagingDataListener<News>() {
                        @Override
                        public void onGetPagingData(PagingData<News> pagingData, RKZResponseStatus status) {
                            onGetPagingDataListener.onGetPagingData(pagingData, status);
                        }
                    }, mTimeout).start();

                } else {
                    // Code 9012 is what every posted method here reports when isInitialized() is
                    // false.
                    ErrorNotifier.notifyError("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc", onGetPagingDataListener, new PagingData<News>());
                }
            }
        });
    }

    /**
     * スタンプラリースポット情報を取得
     *
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition   ソート条件
     * @param onGetStampRallySpotListListener レスポンス受け取り
     */
    public void getStampRallySpotList(
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            OnGetStampRallySpotListListener onGetStampRallySpotListListener) {

        // Fixed conditions for the spot list are built here. They are handed, together with the
        // caller's conditions, to the overload that takes a prepared map.
        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<>();

        // テナントID
        params.put("tenant_id", preference.getTenantId(appContext));

        // 非表示フラグ設定
        params.put("contents[search_condition][not_use_flg]", "0");

        // システム日時有効フラグ：1
        params.put("contents[systemdate_validity_flg]", "1");

        // The caller's search and sort lists are passed on as given, null included.
        getStampRallySpotList(
                params,
                rKZApiSearchCondition,
                rKZApiSortCondition,
                onGetStampRallySpotListListener);
    }

    /**
     * 個人明細単体検索
     *
     * @param objectId           オブジェクトID
     * @param userAccessToken    ユーザーアクセストークン
     * @param userDetailId       ユーザー明細ID
     * @param extensionAttribute 拡張パラメータ
     * @param listener           検索結果取得
     */
    public void getUserDetail(
            final String objectId,
            final String userAccessToken,
            final String userDetailId,
            final UserDetailExtensionAttribute extensionAttribute,
            final OnGetUserDetailListener listener) {
        // Silent return; no error can be reported without a listener.
        if (listener == null) {
            return;
        }

        HANDLER.post(new Runnable() {

            @Override
            public void run() {

                if (RKZClient.isInitialized()) {

                    // Each failed check hands the listener a null UserDetail and code 9020. The
                    // checks stop at the first failure, in the order objectId, token,
                    // userDetailId, extension attribute.
                    if (StringUtil.isEmpty(objectId)) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus("9020", "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8ID\u304c\u3042\u308a\u307e\u305b\u3093\u3002"));
                        return;
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus("9020", "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002"));
                        return;
                    }

                    if (StringUtil.isEmpty(userDetailId)) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus("9020", "ID\u304c\u3042\u308a\u307e\u305b\u3093\u3002"));
                        return;
                    }

                    if (extensionAttribute == null) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus("9020", "\u62e1\u5f35\u30d1\u30e9\u30e1\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3002"));
                        return;
                    }

                    // Final only because the map is built once and then cleaned into removeParams.
                    // The cleaned copy is what is sent.
                    final Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();

                    // テナントID
                    params.put("tenant_id", preference.getTenantId(appContext));

                    // ユーザーアクセストークン
                    params.put("contents[user_access_token]", userAccessToken);

                    // ID
                    params.put("contents[id]", userDetailId);

                    // 非表示フラグ
                    params.put("contents[search_condition][not_use_flg]", "0");

                    // 拡張パラメータ
                    params.putAll(extensionAttribute.createExtensionAttribute());

                    Map<String, Object> removeParams = getRemoveNullParams(params);

                    // objectId is appended to the path rather than sent as a parameter.
                    new RKZGetSingleDataConnection(appContext,
                            "my/user_detail/ex/get/" + objectId,
                            removeParams,
                            new UserDetail(), new OnGetSingleDataListener() {
                        @Override
                        public void onGetSingleData(BaseData result, RKZResponseStatus status) {
                            UserDetail data = null;
                            // On failure the listener receives null, not an empty UserDetail. On
                            // success the result carries the objectId passed to this call.
                            if (status.isSuccess()) {
                                data = (UserDetail) result;
                                data.setObjectId(objectId);
                            }
                            listener.onGetUserDetail(data, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetUserDetail(null,
                            new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc"));
                }
            }
        });
    }

    /**
     * ユーザー項目情報取得
     *
     * @param visibleFieldOnly 有効のみ取得
     * @param onGetRKZFieldDataListListener 取得結果
     */
    public void getUserFieldDataList(
            final Boolean visibleFieldOnly,
            final OnGetRKZFieldDataListListener onGetRKZFieldDataListListener) {

        // Silent return when there is no listener.
        if (onGetRKZFieldDataListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (RKZClient.isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();

                    // テナントID
                    params.put("tenant_id", preference.getTenantId(appContext));

                    // 登録通番
                    params.put("contents[regist_event_no]", preference.getRegistEventNo(appContext));

                    // ユーザー大分類コード
                    params.put("contents[user_high_class_cd]", "0001");

                    // 非表示項目も取得する場合
                    if ((visibleFieldOnly != null) && !visibleFieldOnly) {
                        // Only an explicit false adds not_visible_flg. Null and true both leave
                        // the key out.
                        params.put("contents[not_visible_flg]", "1");
                    }

                    params = getRemoveNullParams(params);

                    new RKZGetDataListConnection(appContext, "fields/get/user",
                            params,
                            new RKZFieldData(),
                            new OnGetDataListListener() {
                                @Override
                                public void onGetDataList(List<BaseData> result, RKZResponseStatus status) {

                                    // Never null: on failure it stays empty and the status carries
                                    // the reason.
                                    List<RKZFieldData> fields = new ArrayList<>();

                                    if (status.isSuccess()) {
                                        for (BaseData baseData : result) {
                                            fields.add((RKZFieldData) baseData);
                                        }
                                    }
                                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(fields, status);
                                }
                            },
                            mTimeout).start();
                } else {
                    // Uninitialized client yields an empty list with code 9012, matching the other
                    // methods.
                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(new ArrayList<RKZFieldData>(),
                            new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc"));
                }
            }
        });
    }

    /**
     * 自分の機種変更コードを登録する。<br>
     *
     * @param userAccessToken 機種変更コードを登録したいユーザーのユーザーアクセストークン
     * @param password 機種変更コード登録時に入力したパスワード
     * @param limitCode 制限回数
     * @param limitMinute 制限時間
     * @param onRegistModelChangeCodeListener 機種変更コードの登録に関する結果通知を得るためのリスナ
     */
    public void registModelChangeCode(
            final String userAccessToken,
            final String password,
            final Integer limitCode,
            final Integer limitMinute,
            final OnRegistModelChangeCodeListener onRegistModelChangeCodeListener) {

        // No listener, no request and no callback.
        if (null == onRegistModelChangeCodeListener) {
            return;
        }

        HANDLER.post(new Runnable() {

            @Override
            public void run() {

                if (RKZClient.isInitialized()) {
                    // Only the token is checked. Password, limitCode and limitMinute pass through
                    // as given, nulls included, into getRemoveNullParams.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onRegistModelChangeCodeListener.onRegistModelChangeCode(
                                null, null,
                                new RKZResponseStatus("9020", "\u30e6\u30fc\u30b6\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u304c\u3042\u308a\u307e\u305b\u3093\u3002"));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();

                    // テナントID
                    params.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    // ユーザーアクセストークン
                    params.put("contents[user_access_token]", userAccessToken);

                    // パスワード
                    params.put("contents[password]", password);

                    // 制限回数
                    params.put("contents[limit_code]", limitCode);

                    // 制限時間
                    params.put("contents[limit_minute]", limitMinute);

                    Map<String, Object> removeParams = getRemoveNullParams(params);

                    // Null is passed where the other connections receive a model instance.
                    new RKZGetRegistModelChangeCodeConnection(appContext, "my/model_change/regist", removeParams,
                            null, new OnRegistModelChangeCodeListener() {
                        @Override
                        public void onRegistModelChangeCode(String code, Calendar limitDate, RKZResponseStatus result) {
                            // The code, limit date and status are forwarded untouched.
                            onRegistModelChangeCodeListener.onRegistModelChangeCode(code, limitDate, result);
                        }
                    }, mTimeout).start();
                } else {
                    // ライブラリ初期化されていない
                    onRegistModelChangeCodeListener.onRegistModelChangeCode(null, null,
                            new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc"));
                }
            }
        });
    }

    /**
     * データリストを取得する<br>
     *
     * @param objectId オブジェクトID
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param extensionAttribute 拡張パラメータ
     * @param onGetRKZObjectDataListListener レスポンス受け取り
     */
    public void getDataList(
            final String objectId,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final ObjectDataExtensionAttribute extensionAttribute,
            final OnGetRKZObjectDataListListener onGetRKZObjectDataListListener) {

        // Returns with no callback when the listener is null.
        if (onGetRKZObjectDataListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (RKZClient.isInitialized()) {
                    // Every failure path in this method hands back a new empty list, never null,
                    // along with the status.
                    if (StringUtil.isEmpty(objectId)) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                new RKZResponseStatus("9020", "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8ID\u304c\u3042\u308a\u307e\u305b\u3093\u3002"));
                        return;
                    }

                    if (extensionAttribute == null) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                new RKZResponseStatus("9020", "\u62e1\u5f35\u30d1\u30e9\u30e1\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3002"));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();

                    // テナントID
                    params.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    // 非表示フラグ設定
                    params.put("contents[search_condition][not_use_flg]", "0");

                    // 任意検索条件
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus status) {
                            // A condition rejected by the util is reported as the failure status;
                            // nothing is sent.
                            onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                    status);
                            return;
                        }
                    }

                    // 任意ソート条件設定
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus status) {
                            onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                    status);
                            return;
                        }
                    }

                    // 拡張パラメータ
                    params.putAll(extensionAttribute.createExtensionAttribute());

                    // Cleaned after all merges so extension and condition keys are included.
                    Map<String, Object> removeParams = getRemoveNullParams(params);

                    // objectId is part of the path, so a different objectId addresses a different
                    // data set.
                    new RKZGetDataListConnection(appContext, "masters/ex/get/" + objectId,
                            removeParams, new RKZObjectData(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> result, RKZResponseStatus status) {
                            // Stays empty unless the status is success.
                            List<RKZObjectData> fields = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData baseData : result) {
                                    // Each entry is tagged with the objectId used in the request
                                    // path, so callers can tell which data set it came from.
                                    RKZObjectData objParam = (RKZObjectData) baseData;
                                    // オブジェクトIDをフィールドに設定
                                    objParam.setObjectId(objectId);

                                    fields.add(objParam);
                                }
                            }
                            onGetRKZObjectDataListListener.onGetRKZObjectDataList(fields, status);
                        }
                    }, mTimeout).start();
                } else {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                            new RKZResponseStatus("9012", "RKZClient\u521d\u671f\u5316\u30a8\u30e9\u30fc"));
                }
            }
        });
    }

}
