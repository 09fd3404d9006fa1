package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteFavoriteListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditPasswordListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZWebViewListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * RKZAPIサーバへのAPIアクセスを行うClassクライアント
 */
public class RKZClient {

    /** Applicationコンテキスト */
    private static Context appContext;
    /** メインスレッドのハンドラー */
    private static final Handler HANDLER = new Handler();
    /** 通信のタイムアウト時間 */
    private int mTimeout = -1;

    /**
     * オブジェクトデータをお気に入りから削除するAPI<br>
     * １件のオブジェクトデータをお気に入りから削除<br>
     *
     * @param objectData
     *            お気に入り登録されたオブジェクトデータ
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteFavoriteToObjectData(final RKZObjectData objectData,
                                           final String userAccessToken, final OnDeleteFavoriteListener listener) {
        // A null listener turns the call into a silent no-op: no request is sent and nothing
        // reports the skip. Every other outcome, including validation errors, comes from a
        // Runnable posted to HANDLER, not from inside this call.
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // Initialisation is checked when the posted Runnable runs, not when the method is
                // called.
                if (!isInitialized()) {
                    listener.onDeleteFavorite(new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                } else {
                    // Checks run in this order (object ID, code, token), and only the first
                    // failure is reported. All of them use code 9020.
                    if (StringUtil.isEmpty(objectData.getObjectId())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                "9020",
                                "オブジェクトIDがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(objectData.getCode())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                "9020", "コードがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                "9020",
                                "ユーザアクセストークンがありません。"));
                        return;
                    }
                    // The object ID is sent in the body as data_object_name and is also appended
                    // to the request path below.
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    param.put("contents[data_object_name]",
                            objectData.getObjectId());
                    param.put("contents[data_cd]", objectData.getCode());
                    param.put("contents[user_access_token]", userAccessToken);
                    param = getRemoveNullParams(param);
                    // The listener gets only the RKZResponseStatus; the status string from the
                    // connection is dropped.
                    new RKZGetStatusCodeConnection(appContext,
                            "my/favorite/masters/delete/"
                                    + objectData.getObjectId(), param,
                            new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    listener.onDeleteFavorite(result);
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * News情報をお気に入りから削除するAPI<br>
     * １件のNews情報を削除<br>
     *
     * @param news
     *            お気に入り登録されたNewsデータ
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteNewsFromFavorite(final News news, final String userAccessToken,
                                       final OnDeleteFavoriteListener listener) {
        // Delegates unchanged, so validation, error codes and the request are exactly those of
        // deleteFavoriteToNews.
        deleteFavoriteToNews(news, userAccessToken, listener);
    }

    /**
     * オブジェクトデータをお気に入りから削除するAPI<br>
     * １件のオブジェクトデータをお気に入りから削除<br>
     *
     * @param objectData
     *            お気に入り登録されたオブジェクトデータ
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteObjectDataFromFavorite(final RKZObjectData objectData,
                                             final String userAccessToken, final OnDeleteFavoriteListener listener) {
        // Delegates unchanged, so validation and error codes are exactly those of
        // deleteFavoriteToObjectData.
        deleteFavoriteToObjectData(objectData, userAccessToken, listener);
    }

    /**
     * ユーザアカウントを削除するAPI<br>
     * ユーザアカウントを削除する<br>
     *
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param onDeleteUserListener
     *            APIレスポンスListener
     */
    public void deleteUser(final String userAccessToken,
                           final OnDeleteUserListener onDeleteUserListener) {
        // A null listener means nothing is sent and nothing is reported.
        if (onDeleteUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                if (!isInitialized()) {
                    onDeleteUserListener.onDeleteUser(new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                } else {
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onDeleteUserListener.onDeleteUser(new RKZResponseStatus(
                                "9020",
                                "ユーザアクセストークンがありません。"));
                        return;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    // Only the tenant and the token identify the account. The request goes out as
                    // soon as the token is non-empty, with no further check in this method.
                    param.put("contents[user_access_token]", userAccessToken);
                    param = getRemoveNullParams(param);
                    new RKZGetStatusCodeConnection(appContext,
                            "my/user/delete_account", param,
                            new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    onDeleteUserListener.onDeleteUser(result);

                                }
                            }, mTimeout).start();

                }
            }
        });
    }

    /**
     * ユーザーdetail情報を削除するAPI<br>
     *
     * @param objectId
     *            オブジェクトID
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param searchCondition
     *            検索条件
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteUserDetail(final String objectId, final String userAccessToken,
                                 final List<RKZSearchCondition> searchCondition,
                                 final OnDeleteUserDetailListener listener) {
        // Every failure path reports a count of 0, including initialisation, validation and
        // search-condition errors. Callers should trust the count only when the status is a
        // success.
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                if (!isInitialized()) {
                    listener.onDeleteUserDetail(0, new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                } else {
                    if (StringUtil.isEmpty(objectId)) {
                        listener.onDeleteUserDetail(0, new RKZResponseStatus(
                                "9020",
                                "オブジェクトIDがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onDeleteUserDetail(0, new RKZResponseStatus(
                                "9020",
                                "ユーザアクセストークンがありません。"));

                        return;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    param.put("contents[user_access_token]", userAccessToken);
                    // not_use_flg is always sent as "1", whatever the search conditions are.
                    param.put("contents[free_columns][not_use_flg]", "1");
                    // A null or empty condition list is sent as an empty search_condition rather
                    // than being left out.
                    if (searchCondition == null || searchCondition.isEmpty()) {
                        param.put("contents[search_condition]", "");
                    } else {
                        // A bad condition is signalled by ApiParameterUtil throwing
                        // RKZResponseStatus. That status goes straight to the listener with a
                        // count of 0, and no request is sent.
                        try {
                            param.putAll(ApiParameterUtil
                                    .getSearchConditionParams(searchCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onDeleteUserDetail(0, e);
                            return;
                        }
                    }
                    param = getRemoveNullParams(param);
                    new RKZGetDeleteCntConnection(appContext,
                            "my/user_detail/delete/" + objectId, param, null,
                            new OnGetDeleteCntListener() {

                                @Override
                                public void onGetDeleteCnt(Integer cnt,
                                                           RKZResponseStatus result) {
                                    // cnt is forwarded only on success. A failed response is
                                    // reported as 0 whatever count the connection supplied.
                                    if (result.isSuccess()) {
                                        listener.onDeleteUserDetail(cnt, result);
                                    } else {
                                        listener.onDeleteUserDetail(0, result);
                                    }
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * ユーザーdetail詳細情報をお気に入りから削除するAPI<br>
     *
     * @param userDetail
     *            お気に入り登録されたユーザー詳細情報
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteUserDetailFromFavorite(final UserDetail userDetail,
                                             final String userAccessToken, final OnDeleteFavoriteListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                if (!isInitialized()) {
                    listener.onDeleteFavorite(new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                } else {
                    // userDetail is null-checked first because its getters are used next. The
                    // token is checked before the object ID and the ID, so the message reported
                    // depends on this order.
                    if (userDetail == null) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                "9020",
                                "ユーザー詳細情報がありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                "9020",
                                "ユーザアクセストークンがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getObjectId())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                "9020",
                                "オブジェクトIDがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getId())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                "9020", "IDがありません。"));
                        return;
                    }

                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    param.put("contents[user_access_token]",
                            userAccessToken);
                    param.put("contents[data_object_name]",
                            userDetail.getObjectId());
                    param.put("contents[id]",
                            userDetail.getId());

                    param = getRemoveNullParams(param);
                    new RKZGetStatusCodeConnection(
                            appContext,
                            "my/favorite/user_detail/delete", param,
                            new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    listener.onDeleteFavorite(result);
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * 指定したオブジェクトIDの１件のデータの編集を行う
     *
     * @param rKZData
     *            編集対象のデータ情報
     * @param onEditRKZObjectDataListener
     *            APIレスポンスListener
     */
    public void editData(final RKZObjectData rKZData,
                         final OnEditRKZObjectDataListener onEditRKZObjectDataListener) {
        // A null listener means nothing is sent. This listener also receives a status string; on
        // local errors it equals the error code in the result.
        if (onEditRKZObjectDataListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    onEditRKZObjectDataListener.onEditRKZObjectData(
                            "9012", new RKZResponseStatus(
                                    "9012", "RKZClient初期化エラー"));
                } else {
                    if (rKZData == null) {
                        onEditRKZObjectDataListener.onEditRKZObjectData(
                                "9020", new RKZResponseStatus(
                                        "9020", "オブジェクト情報がありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(rKZData.getObjectId())) {
                        onEditRKZObjectDataListener.onEditRKZObjectData(
                                "9020", new RKZResponseStatus(
                                        "9020", "オブジェクトIDがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(rKZData.getCode())) {
                        onEditRKZObjectDataListener.onEditRKZObjectData(
                                "9020", new RKZResponseStatus(
                                        "9020", "コードがありません。"));
                        return;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    // These calls change the caller's rKZData attributes in place. They must run
                    // before getAttributesParams, or the removed items would be sent.
                    rKZData.removeFixationItemsFromAttributes();
                    rKZData.removeUnnecessaryItemsFromAttributes();
                    // Attributes are added first, so the fixed fields put below replace any
                    // attribute entry with the same key.
                    param.putAll(getAttributesParams(rKZData.getAttributes(), true));
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    // コード
                    if (!StringUtil.isEmpty(rKZData.getCode())) {
                        param.put("contents[code]",
                                rKZData.getCode());
                    }
                    // 名称
                    if (!StringUtil.isEmpty(rKZData.getName())) {
                        param.put("contents[free_columns][name]",
                                rKZData.getName());
                    }
                    // 名称（短縮）
                    if (!StringUtil.isEmpty(rKZData.getShortName())) {
                        param.put("contents[free_columns][short_name]",
                                rKZData.getShortName());
                    }
                    // 表示順
                    if (rKZData.getSortNo() != null) {
                        param.put("contents[free_columns][sort_no]",
                                StringUtil.parseString(rKZData.getSortNo()));
                    }
                    param = getRemoveNullParams(param);
                    // On this path the status string is whatever the connection reports, not a
                    // local error code.
                    new RKZGetStatusCodeConnection(appContext,
                            "masters/edit/" + rKZData.getObjectId(), param,
                            new OnGetStatusCodeListener() {
                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    onEditRKZObjectDataListener.onEditRKZObjectData(
                                            status, result);
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * パスワードの編集処理を行う
     *
     * @param userAccessToken
     *            ユーザアクセストークン
     * @param nowPassword
     *            現在のパスワード
     * @param newPassword
     *            新しいパスワード
     * @param onEditPasswordListener
     *            APIレスポンスListener
     */
    public void editPassword(final String userAccessToken, final String nowPassword,
                             final String newPassword, final OnEditPasswordListener onEditPasswordListener) {
        // A null listener means nothing is sent and nothing is reported.
        if (onEditPasswordListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    onEditPasswordListener.onEditPassword(new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                } else {
                    // Validation order is token, then current password, then new password. The
                    // first failure is reported with 9020.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onEditPasswordListener
                                .onEditPassword(new RKZResponseStatus(
                                        "9020",
                                        "ユーザアクセストークンがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(nowPassword)) {
                        onEditPasswordListener
                                .onEditPassword(new RKZResponseStatus(
                                        "9020", "現在のパスワードがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(newPassword)) {
                        onEditPasswordListener
                                .onEditPassword(new RKZResponseStatus(
                                        "9020", "新パスワードがありません。"));
                        return;
                    }
                    // This takes two requests. The user is fetched first to get its last update
                    // time, which the password edit sends as user_update_dte. If that fetch fails,
                    // its status is passed on and the password request is never sent.
                    getUser(userAccessToken, new OnGetUserListener() {
                        @Override
                        public void onGetUser(User user, RKZResponseStatus result) {
                            if (result.isSuccess()) {
                                // user is only dereferenced after the fetch succeeded.
                                Calendar userUpdateDte = user.getLastUpdateDte();
                                Map<String, Object> param = new HashMap<String, Object>();
                                Preference preference = Preference.getInstance();
                                param.put("tenant_id",
                                        preference.getTenantId(appContext));
                                // mode is always "execute".
                                param.put("contents[mode]", "execute");
                                param.put("contents[user_access_token]",
                                        userAccessToken);
                                param.put("contents[now_password]", nowPassword);
                                param.put("contents[new_password]", newPassword);
                                // The update time is sent as seconds-precision text from
                                // CalendarUtil.getSecondText.
                                param.put("contents[user_update_dte]",
                                        CalendarUtil.getSecondText(userUpdateDte));
                                param = getRemoveNullParams(param);
                                new RKZGetStatusCodeConnection(appContext,
                                        "my/password/edit", param,
                                        new OnGetStatusCodeListener() {
                                            @Override
                                            public void onGetStatusCode(String status,
                                                                        RKZResponseStatus result) {
                                                onEditPasswordListener
                                                        .onEditPassword(result);
                                            }
                                        }, mTimeout).start();
                            } else {
                                onEditPasswordListener.onEditPassword(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * パスワード変更画面（RKZWebView）を取得する
     *
     * @param activity
     *            呼び出し元のActivity
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param webViewClient
     *            RKZWebView用のWebViewClient
     * @param onGetRKZWebViewListener
     *            API実行結果Listener
     */
    public void editPasswordRKZWebView(final Activity activity,
                                       final String userAccessToken, final RKZWebViewClient webViewClient,
                                       final OnGetRKZWebViewListener onGetRKZWebViewListener) {
        // A null listener means nothing is created and nothing is reported.
        if (onGetRKZWebViewListener == null) {
            return;
        }
        // Unlike the other methods, initialisation is tested on the calling thread at call time.
        // The result is still delivered through HANDLER in both branches.
        if (isInitialized()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The token is checked before webViewClient. activity is passed on without a
                    // check.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onGetRKZWebViewListener.onGetRKZWebViewListener(null,
                                new RKZResponseStatus(
                                        "9020",
                                        "ユーザアクセストークンがありません。"));
                    } else if (webViewClient == null) {
                        onGetRKZWebViewListener.onGetRKZWebViewListener(null,
                                new RKZResponseStatus(
                                        "9020",
                                        "RKZWebViewClientオブジェクトがありません。"));
                    } else {
                        // Success is reported as 1001 together with a new EditPasswordRKZWebView.
                        // Every failure delivers a null view.
                        onGetRKZWebViewListener.onGetRKZWebViewListener(
                                new EditPasswordRKZWebView(activity,
                                        userAccessToken, webViewClient),
                                new RKZResponseStatus("1001",
                                        "正常終了"));
                    }
                }
            });
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onGetRKZWebViewListener.onGetRKZWebViewListener(null,
                            new RKZResponseStatus(
                                    "9012",
                                    "RKZClient初期化エラー"));
                }
            });
        }

    }

    /**
     * ユーザ情報を編集するAPI<br>
     *
     * @param userData
     *            ユーザ情報
     * @param onEditUserListener
     *            APIレスポンスListenerセットする
     */
    public void editUser(final User userData, final OnEditUserListener onEditUserListener) {
        // A null listener means nothing is sent and nothing is reported.
        if (onEditUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // Error results carry an empty new User(), never null. Listeners must check the
                // status rather than test the user for null.
                if (!isInitialized()) {
                    onEditUserListener.onEditUser(new User(),
                            new RKZResponseStatus(
                                    "9012", "RKZClient初期化エラー"));
                    return;
                }
                if (userData == null) {
                    onEditUserListener.onEditUser(new User(),
                            new RKZResponseStatus(
                                    "9020",
                                    "ユーザー情報がありません。"));
                    return;
                }
                // The token is read from userData itself, not taken as a separate argument.
                String userAccessToken = userData.getUserAccessToken();
                if (StringUtil.isEmpty(userAccessToken)) {
                    onEditUserListener.onEditUser(new User(),
                            new RKZResponseStatus(
                                    "9020",
                                    "ユーザアクセストークンがありません。"));
                    return;
                }
                // Clears the last update date on the caller's object before getUserParams reads
                // it. The caller's User stays changed even if the request later fails.
                userData.setLastUpdateDte(null);
                Map<String, Object> param = new HashMap<String, Object>();
                Preference preference = Preference.getInstance();
                param.put("tenant_id",
                        preference.getTenantId(appContext));
                param.put("contents[user_access_token]",
                        userAccessToken);
                //ユーザ大区分コード
                param.put("contents[free_columns][user_high_class_cd]",
                        "0001");
                //ユーザ加入日
                if (userData.getJoinDte() != null) {
                    // Join date and birthday are sent as seconds text. Null dates are left out.
                    param.put("contents[free_columns][join_dte]",
                            CalendarUtil.getSecondText(userData.getJoinDte()));
                }
                //ユーザ生年月日
                if (userData.getBirthDay() != null) {
                    param.put("contents[free_columns][birth_day]",
                            CalendarUtil.getSecondText(userData.getBirthDay()));
                }
                // This is added after the fixed entries above, so any key getUserParams also
                // produces replaces them. The attributes added next override both.
                param.putAll(getUserParams(userData, true));
                // This is the same in-place attribute clean-up as in editData. It runs after
                // getUserParams and before the attributes are read.
                userData.removeFixationItemsFromAttributes();
                userData.removeUnnecessaryItemsFromAttributes();
                param.putAll(getAttributesParams(userData.getAttributes(), true));
                param = getRemoveNullParams(param);
                new RKZGetSingleDataConnection(appContext, "my/user/edit",
                        param, new User(), new OnGetSingleDataListener() {
                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus result) {
                        // On failure the listener gets a fresh empty User. On success it gets the
                        // parsed User, with the access token copied from the request so the caller
                        // gets back the token it sent.
                        User user = new User();
                        if (result.isSuccess()) {
                            // The cast relies on the connection filling data from the User
                            // template passed in.
                            user = (User) data;
                            user.setUserAccessToken(userData.getUserAccessToken());
                        }
                        onEditUserListener.onEditUser(user, result);
                    }
                }, mTimeout).start();
            }
        });
    }
}
