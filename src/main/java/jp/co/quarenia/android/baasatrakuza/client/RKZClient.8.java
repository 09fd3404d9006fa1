package jp.co.quarenia.android.baasatrakuza.client;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnAuthModelChangeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnUpdateUserAccessTokenListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnUseMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.RKZLocation;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * Every public call posts its work to HANDLER, validates input, builds form-style keys such as
 * contents[...] plus tenant_id, and starts a connection with mTimeout. Results go to a listener
 * rather than being returned or thrown. "9012" marks an uninitialized client and "9020" marks
 * missing input.
 */
public class RKZClient {

    /**
     * Static, so it is shared by every RKZClient instance. It is passed to every connection and
     * every tenant id lookup below.
     */
    private static Context appContext;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class. Every
     * listener below is called on that looper. Loading the class on a thread with no Looper makes
     * this constructor throw.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * Passed unchanged to every connection this class starts. It stays -1 unless other code
     * changes it.
     */
    private int mTimeout = -1;



    /**
     * ユーザーアクセストークン更新APIを実行します。
     *
     * <p>
     * ユーザーアクセストークンを更新します。
     * </p>
     *
     * @param userAccessToken ユーザーアクセストークン (必須)
     * @param onUpdateUserAccessTokenListener ユーザーアクセストークン更新リスナー
     */
    public void updateUserAccessToken(final String userAccessToken,
            final OnUpdateUserAccessTokenListener onUpdateUserAccessTokenListener) {

        // リスナーが設定されていなければ処理しない
        if (onUpdateUserAccessTokenListener == null) return;

        // All checks run inside the posted runnable, so the listener is called from the handler's
        // looper and never before this method has returned, even for input errors. A null listener
        // is the only case that returns with no message posted.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null,
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // The token is checked only after initialization, so an uninitialized client
                // reports "9012" even when the token is also missing.
                if (StringUtil.isEmpty(userAccessToken)) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null,
                            new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[mode]", "update");
                params.put("contents[now_user_access_token]", userAccessToken);
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetNewUserAccessTokenConnection(appContext, "my/user_access_token/update", params,
                        new OnGetStringListener() {

                    @Override
                    public void onGetString(String newAccessToken, RKZResponseStatus status) {
                        onUpdateUserAccessTokenListener.onUpdateUserAccessToken(newAccessToken, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 電子クーポン使用登録APIを実行します。
     *
     * <p>
     * 電子クーポンを使用登録します。
     * </p>
     *
     * @param userAccessToken ユーザーアクセストークン (必須)
     * @param myCoupon マイクーポン情報 (必須)
     * @param onUseMyCouponListener マイクーポン使用登録リスナー
     */
    public void useMyCoupon(final String userAccessToken,
                            final MyCoupon myCoupon,
                            final OnUseMyCouponListener onUseMyCouponListener) {

        // リスナーが設定されていなければ処理しない
        if (onUseMyCouponListener == null) return;

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    // Local errors repeat the status code as the first argument. Callers get
                    // "9012" or "9020" there, and the server's status code only once a request was
                    // sent.
                    onUseMyCouponListener.onUseMyCoupon(
                            "9012", new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // クーポン情報が未指定の場合はエラー
                if (myCoupon == null) {
                    onUseMyCouponListener.onUseMyCoupon("9020",
                            new RKZResponseStatus("9020", "マイクーポン情報がありません。"));
                    return;
                }

                // クーポンコードは必須なのでクーポンコードが未指定の場合はエラー
                if (StringUtil.isEmpty(myCoupon.getCouponCd())) {
                    onUseMyCouponListener.onUseMyCoupon("9020",
                            new RKZResponseStatus("9020", "クーポンコードがありません。"));
                    return;
                }

                // マイクーポンコードは必須なのでマイクーポンコードが未指定の場合はエラー
                if (StringUtil.isEmpty(myCoupon.getCode())) {
                    onUseMyCouponListener.onUseMyCoupon("9020",
                            new RKZResponseStatus("9020", "マイクーポンコードがありません。"));
                    return;
                }

                // ユーザーアクセストークンは必須なのでユーザーアクセストークンが未指定の場合はエラー
                if (StringUtil.isEmpty(userAccessToken)) {
                    onUseMyCouponListener.onUseMyCoupon("9020",
                            new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                    return;
                }

                String couponCd = myCoupon.getCouponCd();
                String code = myCoupon.getCode();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The server's contact_no is filled from MyCoupon.getCode(), not from a field of
                // that name.
                params.put("contents[contact_no]", code);
                params.put("contents[coupon_cd]", couponCd);
                params.put("contents[user_access_token]", userAccessToken);
                // Always "1", so each call registers exactly one use of the coupon.
                params.put("contents[quantity]", "1");
                params = getRemoveNullParams(params);
                new RKZGetStatusCodeConnection(appContext, "my/coupons/used", params,
                        new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
                        onUseMyCouponListener.onUseMyCoupon(statusCode, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * ユーザ認証APIを実行します。
     *
     * <p>
     * ログインIDとパスワードでログイン認証を行います。
     * </p>
     *
     * @param loginId ログインID (必須)
     * @param password パスワード (必須)
     * @param onGetUserListener ログイン認証結果取得リスナー
     */
    public void userAuth(
            final String loginId,
            final String password,
            final OnGetUserListener onGetUserListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetUserListener == null) return;

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    // Every failure path hands the listener a new empty User rather than null, so
                    // callers can read the result without a null check.
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // --------------------
                // 入力チェック(ログインIDorパスワード未指定はエラー)
                // --------------------
                if (StringUtil.isEmpty(loginId)) {
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus("9020", "ログインIDがありません。"));
                    return;
                } else if(StringUtil.isEmpty(password)) {
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus("9020", "パスワードがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[login_id]", loginId);
                params.put("contents[password]", password);
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetSingleDataConnection(appContext, "users/auth", params, new User(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus status) {

                        User user = new User();
                        // The cast to User is done only on success. Any failure yields the empty
                        // User created above.
                        if (status.isSuccess()) {
                            user = (User) data;
                        }
                        onGetUserListener.onGetUser(user, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 新端末認証APIを実行します。
     *
     * <p>
     * 機種変更認証コードで新端末の認証を行い、成功した場合は新端末のユーザー情報を取得します。<br>
     * </p>
     *
     * @param modelChangeCode 機種変更認証コード (必須)
     * @param password パスワード
     * @param onAuthModelChangeListener 新端末認証APIリスナー
     */
    public void authModelChange(
            final String modelChangeCode,
            final String password,
            final OnAuthModelChangeListener onAuthModelChangeListener) {

        // リスナーが設定されていなければ処理しない
        if (onAuthModelChangeListener == null) return;

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onAuthModelChangeListener.onAuthModelChange(new User(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // --------------------
                // 入力チェック(認証コード未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(modelChangeCode)) {
                    onAuthModelChangeListener.onAuthModelChange(new User(), new RKZResponseStatus("9020", "認証コードがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[model_change_code]", modelChangeCode);
                // Password is optional here and may be null, unlike in userAuth where an empty
                // password is rejected before any request.
                params.put("contents[password]", password);
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetSingleDataConnection(appContext, "my/model_change/auth", params, new User(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus status) {

                        if(status.isSuccess()) {
                            User userAuthModel = (User) data;
                            // ------------------------------------------------------
                            // 紐づき確認に成功した場合は新端末のユーザー情報の取得を行う
                            // ------------------------------------------------------
                            getUser(userAuthModel.getUserAccessToken(), new OnGetUserListener() {

                                @Override
                                public void onGetUser(User user, RKZResponseStatus getUserStatus) {
                                    if(getUserStatus.isSuccess()) {
                                        onAuthModelChangeListener.onAuthModelChange(user, getUserStatus);
                                    }
                                }
                            });
                        } else {
                            // On failure the server status is passed through with an empty User,
                            // and getUser is not called.
                            onAuthModelChangeListener.onAuthModelChange(new User(), status);
                        }
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * データ削除APIを実行します。
     *
     * <p>
     * オブジェクトIDで指定されたマスタテーブルを条件に基づき削除します。<br>
     * </p>
     *
     * @param objectId         オブジェクトID (必須)
     * @param rKZApiSearchCondition  検索条件リスト (任意)
     * @param onDeleteDataListener   データ削除取得リスナー
     */
    public void deleteData(
            final String objectId,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final OnDeleteDataListener onDeleteDataListener) {

        // リスナーが設定されていなければ処理しない
        if (onDeleteDataListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onDeleteDataListener.onDeleteData(0, new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトID未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    onDeleteDataListener.onDeleteData(0, new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // These two fixed values go with every delete, whatever conditions the caller
                // gives.
                params.put("contents[safety_flg]", "1");
                params.put("contents[free_columns][not_use_flg]", "1");

                // 検索条件を設定
                if (rKZApiSearchCondition == null || rKZApiSearchCondition.size() == 0) {
                    params.put("contents[search_condition]", "");
                } else {
                    try {
                        // ApiParameterUtil reports bad conditions by throwing an
                        // RKZResponseStatus. That same object is handed to the listener as the
                        // status, and no request is sent.
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus exception) {
                        onDeleteDataListener.onDeleteData(0, exception);
                        return;
                    }
                }
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetDeleteCntConnection(appContext, "masters/delete/" + objectId, params, null,
                        new OnGetDeleteCntListener() {

                    @Override
                    public void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus status) {

                        // The count is passed through only on success. Any failure reports 0, so
                        // callers can't tell a failed delete from one that matched nothing by the
                        // count alone.
                        if (status.isSuccess()) {
                            onDeleteDataListener.onDeleteData(deleteCnt, status);
                        } else {
                            onDeleteDataListener.onDeleteData(0, status);
                        }
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 位置情報付きデータ一覧取得APIを実行します。
     *
     * <p>
     * マスタデータ(店舗情報などの多様なデータ項目)を一覧で取得します。<br>
     * 検索や任意のソートを設定することができます。<br>
     * </p>
     *
     * @param objectId 				オブジェクトID (必須)
     * @param location              位置情報（緯度・経度・範囲）
     * @param spotFieldName         「緯度・経度」項目の記載されているコラム名
     * @param rKZApiSearchCondition 検索条件リスト (任意)
     * @param rKZApiSortCondition   ソート条件リスト (任意)
     * @param onGetRKZObjectDataListListener マスタデータリスト取得リスナー
     */
    public void getDataListWithLocation(
                            final String objectId,
                            final RKZLocation location,
                            final String spotFieldName,
                            final List<RKZSearchCondition> rKZApiSearchCondition,
                            final List<RKZSortCondition>   rKZApiSortCondition,
                            final OnGetRKZObjectDataListListener onGetRKZObjectDataListListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetRKZObjectDataListListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトID未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                            new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // 緯度・経度
                if (location != null) {
                    // Each location field is sent only when set, so a location with only a
                    // latitude sends just that one key.
                    if (location.getLatitude() != null)
                        params.put("contents[location][latitude]", location.getLatitude());
                    if (location.getLongitude() != null)
                        params.put("contents[location][longitude]", location.getLongitude());
                    if (location.getRange() != null)
                        params.put("contents[location][range]", location.getRange());
                }
                // 緯度・経度項目名
                if (spotFieldName != null)	params.put("contents[spot_field_name]", spotFieldName);
                // 検索条件を設定
                if (rKZApiSearchCondition != null) {
                    // Only a null list is skipped. An empty list is still passed to
                    // getSearchConditionParams.
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // ソート条件指定
                if (rKZApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // 削除フラグ指定
                params.put("contents[search_condition][not_use_flg]", "0");
                // The result replaces params, so every entry must be put before this line. The
                // not_use_flg of "0" above is put after the caller's conditions and so overrides
                // any same-named key they produced.
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                String apiName = "masters/get/" + objectId + "/location";
                new RKZGetDataListConnection(appContext, apiName, params, new RKZObjectData(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        ArrayList<RKZObjectData> list = new ArrayList<RKZObjectData>();
                        // On failure the listener gets an empty list, never null, so callers can
                        // iterate without a null check.
                        if (status.isSuccess()) {
                            for (BaseData data : baseDataList) {
                                // Each item is cast to RKZObjectData and stamped with the
                                // requested objectId, so every returned row carries the id it was
                                // fetched under.
                                final RKZObjectData rkzObjectData = (RKZObjectData) data;
                                rkzObjectData.setObjectId(objectId);
                                list.add(rkzObjectData);
                            }
                        }
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(list, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 関連オブジェクト付きデータ一覧取得APIを実行します。
     *
     * <p>
     * マスタデータ(店舗情報などの多様なデータ項目)を一覧で取得します。<br>
     * 検索や任意のソートを設定することができます。<br>
     * </p>
     *
     * @param objectId              オブジェクトID (必須)
     * @param treeCount             関連オブジェクトの深さ
     * @param rKZApiSearchCondition 検索条件リスト (任意)
     * @param rKZApiSortCondition   ソート条件リスト (任意)
     * @param onGetRKZObjectDataListListener マスタデータリスト取得リスナー
     */
    public void getDataListWithRelationObjects(
                            final String objectId,
                            final Integer treeCount,
                            final List<RKZSearchCondition> rKZApiSearchCondition,
                            final List<RKZSortCondition>   rKZApiSortCondition,
                            final OnGetRKZObjectDataListListener onGetRKZObjectDataListListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetRKZObjectDataListListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(
                            new ArrayList<RKZObjectData>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトID未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(
                            new ArrayList<RKZObjectData>(), new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // This flag is put before the caller's search conditions are merged with putAll,
                // so a key of the same name from getSearchConditionParams replaces it. In
                // getDataListWithLocation the same flag is put after the merge, so there it always
                // wins.
                params.put("contents[search_condition][not_use_flg]", "0");
                // 関連オブジェクトの深さ
                params.put("contents[tree_count]", treeCount);
                // 検索条件を設定
                if (rKZApiSearchCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // ソート条件指定
                if (rKZApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // treeCount is put even when null, and this call runs after it, so whatever this
                // returns is what is sent.
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                String apiName = "masters/get/" + objectId + "/relation";
                new RKZGetDataListConnection(appContext, apiName, params, new RKZObjectData(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        ArrayList<RKZObjectData> list = new ArrayList<RKZObjectData>();
                        if (status.isSuccess()) {
                            for (BaseData data : baseDataList) {
                                // Same stamping as in getDataListWithLocation, applied only to a
                                // successful response.
                                final RKZObjectData rkzObjectData = (RKZObjectData) data;
                                rkzObjectData.setObjectId(objectId);
                                list.add(rkzObjectData);
                            }
                        }
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(list, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 位置情報付きデータ取得APIを実行します。
     *
     * <p>
     * マスタデータ(店舗情報などの多様なデータ項目)を1件取得します。<br>
     * </p>
     *
     * @param objectId 				オブジェクトID (必須)
     * @param code                  コード (必須)
     * @param location              位置情報（緯度・経度・範囲）
     * @param spotFieldName         「緯度・経度」項目の記載されているコラム名
     * @param onGetRKZObjectDataListener マスタデータ取得リスナー
     */
    public void getDataWithLocation(
                            final String objectId,
                            final String code,
                            final RKZLocation location,
                            final String spotFieldName,
                            final OnGetRKZObjectDataListener onGetRKZObjectDataListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetRKZObjectDataListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    // Unlike the other checks here, this error is posted once more, so the
                    // listener runs in a later message on the same looper rather than inside this
                    // runnable.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            onGetRKZObjectDataListener.onGetRKZObjectData(new RKZObjectData(),
                                    new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                        }
                    });
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトIDorコード未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    // The object ID is checked before the code, so when both are missing only the
                    // object ID message is sent.
                    onGetRKZObjectDataListener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    onGetRKZObjectDataListener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus("9020", "コードがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The code and the operator travel in one value. For example, code "A01" is sent
                // as "A01∀equal", so only an exact match on code is asked for.
                params.put("contents[search_condition][code]", code + "∀equal");
                // 緯度・経度
                if (location != null) {
                    if (location.getLatitude() != null)
                        params.put("contents[location][latitude]", location.getLatitude());
                    if (location.getLongitude() != null)
                        params.put("contents[location][longitude]", location.getLongitude());
                    if (location.getRange() != null)
                        params.put("contents[location][range]", location.getRange());
                }
                // 緯度・経度項目名
                if (spotFieldName != null)	params.put("contents[spot_field_name]", spotFieldName);
                // 削除フラグ指定
                params.put("contents[search_condition][not_use_flg]", "0");
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                String apiName = "masters/get/" + objectId + "/location";
                new RKZGetSingleDataConnection(appContext, apiName, params, new RKZObjectData(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus status) {

                        // Starts as an empty object so a failed request still gives the listener a
                        // non-null value. The cast and objectId stamping happen only on success.
                        RKZObjectData rkzObjectData = new RKZObjectData();
                        if(status.isSuccess()) {
                            rkzObjectData = (RKZObjectData) data;
                            rkzObjectData.setObjectId(objectId);
                        }
                        onGetRKZObjectDataListener.onGetRKZObjectData(rkzObjectData, status);
                    }
                }, mTimeout).start();
            }
        });
    }
}
