package jp.co.quarenia.android.baasatrakuza.client;
import android.content.Context;
import android.os.Handler;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddFavoriteListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAuthModelChangeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnClearPushDeviceTokenListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteFavoriteListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPointListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnUpdateUserAccessTokenListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.Point;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * Each public method follows the same order: return at once if the listener is null, then post to
 * HANDLER, check initialization and required input, build the parameter map, and start one
 * connection. Error codes are "9012" when the client is not initialized and "9020" when required
 * input is missing.
 */
public class RKZClient {

    /** メインスレッドハンドラ */
    private static final Handler HANDLER = new Handler();

    /** アプリケーションコンテキストクラス */
    private static Context appContext;

    /** タイムアウト */
    private int mTimeout = -1;

    /**
     * ポイントを追加します。<br>
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param point 追加するポイント数(必須)
     * @param contactDate 連絡（利用）日時 ※nullの場合送信されません
     * @param onAddPointListener レスポンスリスナ
     */
    public void addPoint(final String userAccessToken, final Integer point,
                         final Calendar contactDate, final OnGetPointListener onAddPointListener) {
        // With no listener there is nobody to report to, so no check is made and no request is
        // sent. Every method below starts this way.
        if (onAddPointListener == null) {
            return;
        }
        // Even validation failures reach the listener through this post, so the listener is never
        // called before the public method has returned. It runs on HANDLER's thread, not the
        // caller's.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // An empty Point is passed instead of null, so listeners of this method always
                    // receive a non-null Point, even on errors.
                    onAddPointListener.onGetPoint(new Point(), new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onAddPointListener.onGetPoint(new Point(), new RKZResponseStatus(
                            "9020",
                            "ユーザアクセストークンがありません。"));
                    return;
                }

                // Zero is rejected along with null. Negative values pass this check and are sent
                // as they are.
                if (point ==null || point ==0 ) {
                    onAddPointListener.onGetPoint(new Point(), new RKZResponseStatus(
                            "9020",
                            "追加するポイント数がありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                // Sent as a decimal string; for example, 150 becomes "150".
                params.put("contents[point]", String.valueOf(point.intValue()));
                params.put("contents[contact_class_cd]", "0008");
                params.put("contents[contact_method_class_cd]", "0009");

                //連絡日
                if (contactDate != null) {
                    // The contact date is sent only when given. It is formatted by
                    // CalendarUtil.getSecondText.
                    params.put("contents[contact_date]", CalendarUtil.getSecondText(contactDate));
                }

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetSingleDataConnection conn = new RKZGetSingleDataConnection(appContext,
                        "my/point/add", removeNullParams, new Point(),
                        new OnGetSingleDataListener() {
                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus result) {
                        // On failure the listener gets a new empty Point instead of the
                        // connection's data. On success the data is cast to Point, which matches
                        // the Point passed as the prototype above.
                        Point point = new Point();
                        if (result.isSuccess()) {
                            point = (Point) data;
                        }
                        onAddPointListener.onGetPoint(point, result);
                    }
                },mTimeout);
                // The connection is created and started on HANDLER's thread, inside the posted
                // task.
                conn.start();
            }
        });
    }

    /**
     * ユーザー情報(マイ情報)詳細を追加します。<br>
     *
     * @param userDetail ユーザー情報
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onAddUserDetailListener レスポンスリスナ
     */
    public void addUserDetail(final UserDetail userDetail, final String userAccessToken,
                              final OnAddUserDetailListener onAddUserDetailListener) {
        if (onAddUserDetailListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // Unlike addPoint, errors here hand the listener a null detail.
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }

                // The checks run in a fixed order: initialization, detail, token, then object id.
                // Only the first failure is reported.
                if (userDetail == null) {
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            "9020",
                            "ユーザー詳細情報がありません。"));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            "9020",
                            "ユーザアクセストークンがありません。"));
                    return;
                }

                // The object id is checked after the token, and it becomes the last path segment
                // of the request.
                if (StringUtil.isEmpty(userDetail.getObjectId())) {
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            "9020",
                            "オブジェクトIDがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                //固定項目・不要項目を属性から除去
                userDetail.removeFixationItemsFromAttributes();
                userDetail.removeUnnecessaryItemsFromAttributes();

                // Attributes go in first so the tenant_id and token entries put after them replace
                // any attribute that turns out to use the same key.
                params.putAll(getAttributesParams(userDetail.getAttributes(),true));

                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);

                //公開可・不可
                if(userDetail.getVisibility() != null) {
                    // Visibility is sent only when set; otherwise the key is left out entirely.
                    params.put("contents[free_columns][visibility]", userDetail.getVisibility().getString());
                }

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetSingleDataConnection conn = new RKZGetSingleDataConnection(appContext,
                        "my/user_detail/add/" + userDetail.getObjectId(), removeNullParams,
                        new UserDetail(), new OnGetSingleDataListener() {
                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus result) {
                        // The object id from the request is set on the returned detail, so the
                        // listener sees the same object id it sent.
                        UserDetail detail = (UserDetail) data;
                        detail.setObjectId(userDetail.getObjectId());

                        onAddUserDetailListener.onAddUserDetail(detail, result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ユーザー情報(マイ情報)をお気に入りにします。<br>
     *
     * @param userDetail ユーザー情報
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onAddFavoriteListener レスポンスリスナ
     */
    public void addUserDetailToFavorite(final UserDetail userDetail, final String userAccessToken,
                                        final OnAddFavoriteListener onAddFavoriteListener) {
        if (onAddFavoriteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }

                if (userDetail == null) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            "9020",
                            "ユーザー詳細情報がありません。"));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            "9020",
                            "ユーザアクセストークンがありません。"));
                    return;
                }

                if (StringUtil.isEmpty(userDetail.getObjectId())) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            "9020",
                            "オブジェクトIDがありません。"));
                    return;
                }

                // Both the object id and the record id are required. The object id is sent as
                // data_object_name and the id as contents[id].
                if (StringUtil.isEmpty(userDetail.getId())) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            "9020",
                            "IDがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[data_object_name]", userDetail.getObjectId());
                params.put("contents[id]", userDetail.getId());

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "my/favorite/user_detail/add", removeNullParams,
                        new OnGetStatusCodeListener() {
                    @Override
                    public void onGetStatusCode(String id, RKZResponseStatus result) {
                        onAddFavoriteListener.onAddFavorite(result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 機種変更認証を行います(パスワードなし)。<br>
     *
     * @param modelChangeCode 機種変更コード
     * @param onAuthModelChangeListener レスポンスリスナ
     */
    public void authModelChange(final String modelChangeCode,
                                final OnAuthModelChangeListener onAuthModelChangeListener) {
        if (onAuthModelChangeListener == null) {
            return;
        }
        // The password argument is null, so the no-password case goes through the same
        // two-argument overload.
        authModelChange(modelChangeCode, null, onAuthModelChangeListener);
    }

    /**
     * ユーザー情報(マイ情報)詳細を全て削除します。<br>
     *
     * @param objectId オブジェクトID(必須)
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param deleteListener レスポンスリスナ
     */
    public void deleteAllUserDetail(final String objectId, final String userAccessToken,
                                    final OnDeleteUserDetailListener deleteListener) {
        if (deleteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // Every error path reports a count of 0.
                    deleteListener.onDeleteUserDetail(0, new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }

                // The object id is required because it is appended to the delete path below.
                if (StringUtil.isEmpty(objectId)) {
                    deleteListener.onDeleteUserDetail(0, new RKZResponseStatus(
                            "9020",
                            "オブジェクトIDがありません。"));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    deleteListener.onDeleteUserDetail(0, new RKZResponseStatus(
                            "9020",
                            "ユーザアクセストークンがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));
                // The object id goes in the URL path, and the body carries the all-delete and
                // not-use flags together with the token.
                params.put("contents[all_delete_flg]", "1"); //全削除フラグ
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[free_columns][not_use_flg]", "1"); //利用停止フラグ

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetDeleteCntConnection conn = new RKZGetDeleteCntConnection(appContext,
                        "my/user_detail/delete/" + objectId, removeNullParams,
                        null, new OnGetDeleteCntListener() {
                    @Override
                    public void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus result) {
                        // On failure the count is forced to 0, whatever the connection reported.
                        if (result.isSuccess()) {
                            deleteListener.onDeleteUserDetail(deleteCnt, result);
                        } else {
                            deleteListener.onDeleteUserDetail(0, result);
                        }
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ニュースをお気に入りから削除します。<br>
     *
     * @param news ニュースデータ
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onDeleteFavoritelistener レスポンスリスナ
     */
    public void deleteFavoriteToNews(final News news, final String userAccessToken,
                                     final OnDeleteFavoriteListener onDeleteFavoritelistener) {
        if (onDeleteFavoritelistener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    onDeleteFavoritelistener.onDeleteFavorite(new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }

                //ニュースID(data_cd)チェック
                if (news == null || StringUtil.isEmpty(news.getNewsId())) {
                    onDeleteFavoritelistener.onDeleteFavorite(new RKZResponseStatus(
                            "9020",
                            "オブジェクトIDがありません。"));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onDeleteFavoritelistener.onDeleteFavorite(new RKZResponseStatus(
                            "9020",
                            "ユーザアクセストークンがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));
                // The news id goes in the body as data_cd, and the path stays fixed.
                params.put("contents[data_cd]", news.getNewsId());
                params.put("contents[user_access_token]", userAccessToken);

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);
                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "my/favorite/news/delete/", removeNullParams,
                        new OnGetStatusCodeListener() {
                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus result) {
                        onDeleteFavoritelistener.onDeleteFavorite(result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ユーザアクセストークン更新：プレ更新<br>
     *
     * @param nowUserAccessToken 現在のユーザアクセストークン
     * @param onUpdateUserAccessTokenListener レスポンスリスナ
     */
    public void beginUpdateUserAccessToken(final String nowUserAccessToken,
                                           final OnUpdateUserAccessTokenListener onUpdateUserAccessTokenListener) {
        if (onUpdateUserAccessTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // On errors the new token passed to the listener is null.
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }
                if (StringUtil.isEmpty(nowUserAccessToken)) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            "9020",
                            "ユーザアクセストークンがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));

                // This is the first step of a two-step token change. commitUpdateUserAccessToken
                // completes it by sending the same current token to ".../fixed".
                params.put("contents[mode]", "pre_update");
                params.put("contents[now_user_access_token]", nowUserAccessToken);

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetNewUserAccessTokenConnection conn =
                        new RKZGetNewUserAccessTokenConnection(appContext, "my/user_access_token/update", removeNullParams,
                                new OnGetStringListener() {
                                    @Override
                                    public void onGetString(String newUserAccessToken, RKZResponseStatus result) {
                                        onUpdateUserAccessTokenListener.onUpdateUserAccessToken(newUserAccessToken, result);
                                    }
                                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 通知デバイストークンをクリアします。<br>
     *
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onClearPushDeviceTokenListener レスポンスリスナ
     */
    public void clearPushDeviceToken(final String userAccessToken,
                                     final OnClearPushDeviceTokenListener onClearPushDeviceTokenListener) {
        if (onClearPushDeviceTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    // The error code "9020" is also passed as the first argument, where a
                    // successful call passes the connection's id.
                    onClearPushDeviceTokenListener.onClearPushDeviceToken("9020",
                            new RKZResponseStatus(
                                    "9020",
                                    "ユーザアクセストークンがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));

                //デバイストークンを空にして送信
                params.put("contents[user_access_token]", userAccessToken);
                // An empty string, not null, so the key is still sent and the stored device token
                // is cleared.
                params.put("contents[push_device_token]", "");
                params.put("contents[smartphonesb_cd]", "0001");

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "my/user/update_device_token", removeNullParams,
                        new OnGetStatusCodeListener() {
                            @Override
                            public void onGetStatusCode(String id, RKZResponseStatus result) {
                                onClearPushDeviceTokenListener.onClearPushDeviceToken(id, result);
                            }
                        },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ユーザアクセストークン更新：本更新<br>
     *
     * @param preUserAccessToken 現在のユーザアクセストークン
     * @param onUpdateUserAccessTokenListener レスポンスリスナ
     */
    public void commitUpdateUserAccessToken(final String preUserAccessToken,
                                            final OnUpdateUserAccessTokenListener onUpdateUserAccessTokenListener) {
        if (onUpdateUserAccessTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }
                // This must be the same token that was sent to beginUpdateUserAccessToken.
                if (StringUtil.isEmpty(preUserAccessToken)) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            "9020",
                            "ユーザアクセストークンがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));

                // Unlike the pre-update request, no mode parameter is sent; the endpoint path
                // alone marks this as the commit step.
                params.put("contents[now_user_access_token]", preUserAccessToken);

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetNewUserAccessTokenConnection conn =
                        new RKZGetNewUserAccessTokenConnection(appContext, "my/user_access_token/fixed", removeNullParams,
                                new OnGetStringListener() {
                                    @Override
                                    public void onGetString(String newUserAccessToken, RKZResponseStatus result) {
                                        onUpdateUserAccessTokenListener.onUpdateUserAccessToken(newUserAccessToken, result);
                                    }
                                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 指定したオブジェクトのデータをすべて削除します。<br>
     *
     * @param objectId オブジェクトID(必須)
     * @param deleteDataListener データ削除レスポンスリスナ
     */
    public void deleteAllData(final String objectId,
                              final OnDeleteDataListener deleteDataListener) {
        if (deleteDataListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    deleteDataListener.onDeleteData(0, new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }

                // Without an object id the path would have no object to delete from, so nothing is
                // sent.
                if (StringUtil.isEmpty(objectId)) {
                    deleteDataListener.onDeleteData(0, new RKZResponseStatus(
                            "9020",
                            "オブジェクトIDがありません。"));
                    return;
                }

                Preference pref = Preference.getInstance();

                Map<String, Object> params = new HashMap<String, Object>();

                //セーフティフラグ
                params.put("contents[safety_flg]", "0");
                //全削除フラグ
                params.put("contents[all_delete_flg]", "1");

                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[free_columns][not_use_flg]", "1");

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                // The object id is appended to the path; the body carries only the flags and the
                // tenant id.
                RKZGetDeleteCntConnection conn = new RKZGetDeleteCntConnection(appContext,
                        "masters/delete/" + objectId, removeNullParams, null,
                        new OnGetDeleteCntListener() {
                            @Override
                            public void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus result) {
                                // As in deleteAllUserDetail, a failed result always reports a
                                // count of 0.
                                if (result.isSuccess()) {
                                    deleteDataListener.onDeleteData(deleteCnt, result);
                                } else {
                                    deleteDataListener.onDeleteData(0, result);
                                }

                            }
                        },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 登録済データを1件削除します(利用停止フラグを立てて更新します)。<br>
     *
     * @param objectId     オブジェクトID(必須)
     * @param code         削除したいデータのコード
     * @param deleteListener レスポンスリスナ
     */
    public void deleteData(final String objectId, final String code,
                           final OnDeleteRKZObjectDataListener deleteListener) {
        if (deleteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // On validation errors the error code is also passed as the id argument. A
                    // successful call passes the id the connection returned.
                    deleteListener.onDeleteRKZObjectData("9012",
                            new RKZResponseStatus(
                            "9012",
                            "RKZClient初期化エラー"));
                    return;
                }

                if (StringUtil.isEmpty(objectId)) {
                    deleteListener.onDeleteRKZObjectData("9020", new RKZResponseStatus(
                            "9020",
                            "オブジェクトIDがありません。"));
                    return;
                }

                // The code is required because it alone selects the record to flag.
                if (StringUtil.isEmpty(code)) {
                    deleteListener.onDeleteRKZObjectData("9020", new RKZResponseStatus(
                            "9020",
                            "コードがありません。"));
                    return;
                }

                Preference pref = Preference.getInstance();

                Map<String, Object> params = new HashMap<String, Object>();

                // The record is not removed here. Its not_use_flg is set to "1" through the edit
                // endpoint, selected by code.
                params.put("contents[code]", code);
                params.put("contents[free_columns][not_use_flg]", "1");

                params.put("tenant_id", pref.getTenantId(appContext));

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                // The object id goes in the URL path, and the record is chosen by contents[code].
                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "masters/edit/" + objectId, removeNullParams,
                        new OnGetStatusCodeListener() {
                    @Override
                    public void onGetStatusCode(String id, RKZResponseStatus result) {
                        deleteListener.onDeleteRKZObjectData(id, result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

}
