package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetAcquisitionStateOfStampListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPointListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetReleasedNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.ObjectDataExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.Point;
import jp.co.quarenia.android.baasatrakuza.model.RKZLocation;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.model.UserDetailExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * アトラクザクライアント。
 */
public class RKZClient {
    /* アプリケーションコンテキスト */
    private static Context appContext;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads this class. Every request body below, and every early error callback, runs on
     * that thread. Because the handler is static, all instances share it and the queue order.
     */
    private static final Handler HANDLER = new Handler();
    /* 通信タイムアウト */
    private int mTimeout = -1;

    /**
     * スタンプ獲得状況一覧取得を行う。
     *
     * @param userAccessToken    ユーザーアクセストークン
     * @param rkzApiSearchCondition SearchCondition
     * @param rkzApiSortCondition SortCondition
     * @param onGetAcquisitionStateOfStampListener レスポンス受け取りリスナ
     */
    public void getMyStampHistoryList(final String userAccessToken, final List<RKZSearchCondition> rkzApiSearchCondition,
                                    final List<RKZSortCondition> rkzApiSortCondition,
                                    final OnGetAcquisitionStateOfStampListener onGetAcquisitionStateOfStampListener) {
        // A null listener ends the call at once: no request is sent and no error is reported,
        // since there is nowhere to report it.
        if (onGetAcquisitionStateOfStampListener == null) {
            return;
        }

        // All checks run inside the posted task, so the listener is never called from within this
        // method. It is called later, even for a validation error, and callers must not expect a
        // result on return.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // "9012" marks a client that is not initialized. The listener gets an empty
                    // list, never null, so callers can iterate without a null check.
                    onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // ゲスト
                if (StringUtil.isEmpty(userAccessToken)) {
                    // This endpoint has no guest mode. A null or empty token is rejected with
                    // "9020" before any parameter is built.
                    onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);

                // The caller's conditions are copied into a new list so the fixed condition
                // appended below never changes the list the caller passed in. A null list just
                // means no caller conditions.
                List<RKZSearchCondition> searchConditions = new ArrayList<>();
                if (rkzApiSearchCondition != null) {
                    searchConditions.addAll(rkzApiSearchCondition);
                }
                List<String> contactClassCodes = new ArrayList<>();
                // These two contact class codes are always added as an "in" condition after the
                // caller's conditions. A caller cannot remove this filter, only narrow the results
                // further.
                contactClassCodes.add("0014");
                contactClassCodes.add("0015");
                searchConditions.add(new RKZSearchCondition("in","contact_class_cd",contactClassCodes));
                try {
                    // A bad condition surfaces as a thrown RKZResponseStatus. It goes to the
                    // listener unchanged with an empty list, and no request is sent.
                    params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                } catch (RKZResponseStatus status) {
                    onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), status);
                    return;
                }

                // Sorting is optional. When it is null, no sort keys are added and the server's
                // default order applies.
                if (rkzApiSortCondition != null) {
                    try {
                        // putAll overwrites keys already present, so a generated sort key equal to
                        // an earlier key replaces it.
                        params.putAll(ApiParameterUtil.getSortConditionParams(rkzApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), status);
                        return;
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetDataListConnection connection = new RKZGetDataListConnection(
                        appContext,
                        "my/stamps/get",
                        params,
                        new MyStampHistory(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {

                                // On failure the listener gets this empty list, not null, along
                                // with the failing status.
                                List<MyStampHistory> myStamps = new ArrayList<MyStampHistory>();

                                if (status.isSuccess()) {
                                    for (BaseData data : datas) {
                                        // The cast assumes every element has the type of the
                                        // MyStampHistory prototype given to the connection. Any
                                        // other element type throws ClassCastException inside the
                                        // callback.
                                        MyStampHistory myStamp = (MyStampHistory) data;
                                        myStamps.add(myStamp);
                                    }
                                }

                                onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(myStamps, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * お知らせ取得を行う。
     *
     * @param newsId           お知らせID
     * @param onGetNewsListener レスポンス受け取りリスナ
     */
    public void getNews(final String newsId, final OnGetNewsListener onGetNewsListener) {
        // The tenant id is read from Preference here, at call time, before the delegate runs its
        // own checks.
        getNews(newsId, Preference.getInstance().getTenantId(appContext), onGetNewsListener);
    }

    /**
     * お知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetNewsListListener レスポンス受け取りリスナ
     */
    public void getNewsList(Integer limit,
                     List<RKZSearchCondition> searchConditions,
                     List<RKZSortCondition> sortConditions,
                     OnGetNewsListListener onGetNewsListListener) {
        // Uses a fresh default NewsExtensionAttribute so the caller does not need one.
        getNewsList(limit, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetNewsListListener);
    }

    /**
     * お知らせ既読取得を行う。
     * (このメソッドを利用する前に初期化の処理を行って下さい。)
     *
     * @param newsId        お知らせID
     * @param userAccessToken         ユーザアクセストークン
     * @param onGetNewsReadHistoryListener レスポンス受け取りリスナ
     */
    public void getNewsReadHistory(final String newsId,
                                   final String userAccessToken,
                                   final OnGetNewsReadHistoryListener onGetNewsReadHistoryListener) {
        // The stored tenant id is filled in, so callers supply only the news id and token.
        getNewsReadHistory(newsId, Preference.getInstance().getTenantId(appContext), userAccessToken, onGetNewsReadHistoryListener);
    }

    /**
     * お知らせ既読一覧取得を行う。
     * (このメソッドを利用する前に初期化の処理を行って下さい。)
     *
     * @param userAccessToken                 ユーザアクセストークン
     * @param onGetNewsReadHistoryListListener レスポンス受け取りリスナ
     */
    public void getNewsReadHistoryList(final String userAccessToken,
                                       final OnGetNewsReadHistoryListListener onGetNewsReadHistoryListListener) {
        // A null listener sends nothing, as in the other list methods.
        if (onGetNewsReadHistoryListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    onGetNewsReadHistoryListListener.onGetNewsReadHistoryList(new ArrayList<>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // ゲスト
                if (StringUtil.isEmpty(userAccessToken)) {
                    // Read history is per user, so a null or empty token is rejected with "9020"
                    // and an empty list.
                    onGetNewsReadHistoryListListener.onGetNewsReadHistoryList(new ArrayList<>(), new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                // On this endpoint the token goes under search_condition, not directly under
                // contents as on the stamp and user detail endpoints. Keep this key shape when
                // editing.
                params.put("contents[search_condition][user_access_token]", userAccessToken);
                // Only records with not_use_flg "0" are requested. The order on news_id is fixed,
                // and this method accepts no caller conditions.
                params.put("contents[search_condition][not_use_flg]", "0");
                params.put("contents[order_condition][news_id][sort_no]", "1");
                params.put("contents[order_condition][news_id][sort_type]", "0001");

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetDataListConnection connection = new RKZGetDataListConnection(
                        appContext,
                        "masters/get/news_read_history",
                        params,
                        new NewsReadHistory(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {

                                List<NewsReadHistory> newsReadHistories = new ArrayList<NewsReadHistory>();

                                if (status.isSuccess()) {
                                    for (BaseData data : datas) {
                                        NewsReadHistory newsReadHistory = (NewsReadHistory) data;
                                        // Every row returned is a read history entry, so each one
                                        // is marked read before it is handed on. An empty result
                                        // yields an empty list.
                                        newsReadHistory.setReadFlg(Boolean.TRUE);
                                        newsReadHistories.add(newsReadHistory);
                                    }
                                }

                                // On failure the list is empty rather than null, and the status
                                // carries the error.
                                onGetNewsReadHistoryListListener.onGetNewsReadHistoryList(newsReadHistories, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * ページング対応のGet共通メソッド
     *
     * @param objectKey                      オブジェクトキー
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener 取得結果コールバック
     */
    public void getPaginateDataList(final String objectKey,
                                    final Integer limit,
                                    final Integer offset,
                                    final List<RKZSearchCondition> searchConditions,
                                    final List<RKZSortCondition> sortConditions,
                                    final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {
        // Delegates with a fresh default ObjectDataExtensionAttribute.
        getPaginateDataList(objectKey, limit, offset, searchConditions, sortConditions, new ObjectDataExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * 位置情報と共にページング対応のGet共通メソッド
     *
     * @param objectKey                      オブジェクトキー
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param location                       位置情報
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener 取得結果コールバック
     */
    public void getPaginateDataListWithLocation(final String objectKey,
                                                final Integer limit,
                                                final Integer offset,
                                                final RKZLocation location,
                                                final List<RKZSearchCondition> searchConditions,
                                                final List<RKZSortCondition> sortConditions,
                                                final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {
        // Delegates with null in the argument after location and keeps the other arguments in
        // order.
        getPaginateDataListWithLocation(objectKey, limit, offset, location, null, searchConditions, sortConditions,
                                        onGetPagingDataListener);
    }

    /**
     * ページング対応（リレーションあり）のGet共通メソッド
     *
     * @param objectKey                      オブジェクトキー
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener 取得結果コールバック
     */
    public void getPaginateDataListWithRelationObjects(final String objectKey,
                                                       final Integer limit,
                                                       final Integer offset,
                                                       final List<RKZSearchCondition> searchConditions,
                                                       final List<RKZSortCondition> sortConditions,
                                                       final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {
        // Delegates with null in the argument after offset.
        getPaginateDataListWithRelationObjects(objectKey, limit, offset, null, searchConditions, sortConditions,
                                                onGetPagingDataListener);
    }

    /**
     * ページング対応のお知らせ一覧を取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateNewsList(Integer limit,
                             Integer offset,
                             List<RKZSearchCondition> searchConditions,
                             List<RKZSortCondition> sortConditions,
                             OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getPaginateNewsList(limit, offset, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ページング対応の配信お知らせ一覧を取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateReleasedNewsList(Integer limit,
                                     Integer offset,
                                     List<RKZSearchCondition> searchConditions,
                                     List<RKZSortCondition> sortConditions,
                                     OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getPaginateReleasedNewsList(limit, offset, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ページング対応のセグメントお知らせ一覧取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param segmentId                      セグメントID
     * @param segmentFlag                    セグメント配信フラグ
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateSegmentNewsList(Integer limit,
                            Integer offset,
                            String segmentId,
                            Boolean segmentFlag,
                            List<RKZSearchCondition> searchConditions,
                            List<RKZSortCondition> sortConditions,
                            OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute. segmentId and segmentFlag pass
        // through unchanged.
        getPaginateSegmentNewsList(limit, offset, segmentId, segmentFlag, searchConditions, sortConditions,
                new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ページング対応の配信セグメントお知らせ一覧取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param segmentId                      セグメントID
     * @param segmentFlag                    セグメント配信フラグ
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateReleasedSegmentNewsList(Integer limit,
                        Integer offset,
                        String segmentId,
                        Boolean segmentFlag,
                        List<RKZSearchCondition> searchConditions,
                        List<RKZSortCondition> sortConditions,
                        OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute. segmentId and segmentFlag pass
        // through unchanged.
        getPaginateReleasedSegmentNewsList(limit, offset, segmentId, segmentFlag, searchConditions, sortConditions,
                new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * 共有ユーザ詳細情報一覧取得を行う。
     *
     * @param objectId                ユーザ詳細リストに含まれる案件ID
     * @param userAccessToken         ユーザアクセストークン
     * @param limit                   取得件数
     * @param offset                  取得開始位置
     * @param visibility              公開属性
     * @param rkzApiSearchCondition   検索条件
     * @param rkzApiSortCondition     ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateSharedUserDetailList(final String objectId,
                                                final String userAccessToken,
                                                final Integer limit,
                                                final Integer offset,
                                                final List<UserDetail.VisibilityType> visibility,
                                                final List<RKZSearchCondition> rkzApiSearchCondition,
                                                final List<RKZSortCondition> rkzApiSortCondition,
                                                final OnGetPagingDataListener<UserDetail> onGetPagingDataListener) {
        // A null listener ends the call silently. Without a listener, no request is made.
        if (onGetPagingDataListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // Each early failure hands the listener a new empty PagingData, never null.
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                    return;
                }

                // 案件ID
                if (StringUtil.isEmpty(objectId)) {
                    // The object id becomes part of the request path, so a null or empty id is
                    // rejected before anything is built.
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            "9020", "オブジェクトIDがありません。"));
                    return;
                }

                // 取得件数
                if (limit == null) {
                    // limit and offset are required here, and null is rejected with "9020". Zero
                    // and negative values are not checked and go to the server as given.
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            "9020", "取得件数がありません。"));
                    return;
                }

                // 取得開始位置
                if (offset == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            "9020", "取得開始位置がありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));

                // The token is optional. When it is null or empty, the key is left out and the
                // request is made without a user.
                if (!StringUtil.isEmpty(userAccessToken)) {
                    params.put("contents[user_access_token]", userAccessToken);
                }
                // limit and offset go into the map as Integer objects, not strings.
                params.put("contents[limit]", limit);
                params.put("contents[offset]", offset);
                //削除フラグが立っているものは取得しないように
                params.put("contents[search_condition][not_use_flg]", "0");

                if (visibility != null) {
                    for (int i = 0; i < visibility.size(); i++) {
                        String key = "visibility";
                        // Each visibility becomes an indexed key. For example, a list of two
                        // entries yields contents[visibility][0] and contents[visibility][1], each
                        // holding that entry's getString(). An empty list adds nothing.
                        params.put("contents[" + key + "][" + i + "]", visibility.get(i).getString());
                    }
                }

                // Caller conditions are merged after the fixed not_use_flg entry. putAll
                // overwrites equal keys, so a caller condition that produces the same key replaces
                // that entry.
                if (rkzApiSearchCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rkzApiSearchCondition));
                    } catch (RKZResponseStatus status) {
                        // A condition that cannot be converted is reported with an empty
                        // PagingData, and no request is sent.
                        onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }
                if (rkzApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rkzApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                String url = "user_detail/get/" + objectId;

                RKZGetPagingDataConnection connection = new RKZGetPagingDataConnection(
                        appContext,
                        url,
                        params,
                        new UserDetail(),
                        new OnGetPagingDataListener<UserDetail>() {
                            @Override
                            public void onGetPagingData(PagingData<UserDetail> pagingData, RKZResponseStatus status) {
                                // The response does not set the object id on each detail, so the
                                // id from the request path is copied onto every returned
                                // UserDetail. This loop runs whatever the status is.
                                for (UserDetail userDetail : pagingData.getDatas()) {
                                    userDetail.setObjectId(objectId);
                                }

                                // The paging data object is passed on as received after stamping,
                                // not copied.
                                onGetPagingDataListener.onGetPagingData(pagingData, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * ページング対応のユーザ詳細情報一覧取得を行う。
     *
     * @param objectId                ユーザ詳細リストに含まれる案件ID
     * @param userAccessToken         ユーザアクセストークン
     * @param limit                   取得件数
     * @param offset                  取得開始位置
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateUserDetailList(final String objectId,
                                          final String userAccessToken,
                                          final Integer limit,
                                          final Integer offset,
                                          final List<RKZSearchCondition> searchConditions,
                                          final List<RKZSortCondition> sortConditions,
                                          final OnGetPagingDataListener<UserDetail> onGetPagingDataListener) {
        // Delegates with a fresh default UserDetailExtensionAttribute.
        getPaginateUserDetailList(objectId, userAccessToken, limit, offset, searchConditions, sortConditions,
                                    new UserDetailExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ポイント取得を行う。
     *
     * @param userAccessToken  ユーザアクセストークン
     * @param onGetPointListener レスポンス受け取りリスナ
     */
    public void getPoint(String userAccessToken,
                         final OnGetPointListener onGetPointListener) {

        // A null listener ends the call before getUser is called, so no user request is made.
        if (onGetPointListener == null) {
            return;
        }

        // There is no separate point endpoint here. The point comes from the user record, so every
        // check and error of getUser, including an empty token, applies unchanged.
        getUser(userAccessToken, new OnGetUserListener() {

            @Override
            public void onGetUser(User user, RKZResponseStatus status) {
                if (status.isSuccess()) {
                    Point point = new Point();
                    // Only the point and the user id are copied into the new Point. Other user
                    // fields are dropped.
                    point.setPoint(user.getPoint());
                    point.setUserId(user.getUserId());

                    onGetPointListener.onGetPoint(point, status);
                } else {
                    // On failure the listener gets an empty Point, never null, with getUser's
                    // status passed through.
                    onGetPointListener.onGetPoint(new Point(), status);
                }
            }
        });
    }


    /**
     * 配信お知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetReleasedNewsListener レスポンス受け取りリスナ
     */
    public void getReleasedNewsList(Integer limit,
                             List<RKZSearchCondition> searchConditions,
                             List<RKZSortCondition> sortConditions,
                             OnGetReleasedNewsListListener onGetReleasedNewsListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getReleasedNewsList(limit, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetReleasedNewsListener);
    }

    /**
     * セグメントお知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param segmentId               セグメントID
     * @param segmentFlag             セグメント配信フラグ
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetNewsListListener レスポンス受け取りリスナ
     */
    public void getSegmentNewsList(Integer limit,
                            String segmentId,
                            Boolean segmentFlag,
                            List<RKZSearchCondition> searchConditions,
                            List<RKZSortCondition> sortConditions,
                            OnGetNewsListListener onGetNewsListListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getSegmentNewsList(limit, segmentId, segmentFlag, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetNewsListListener);
    }

    /**
     * 配信セグメントお知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param segmentId               セグメントID
     * @param segmentFlag             セグメント配信フラグ
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetReleasedNewsListListener レスポンス受け取りリスナ
     */
    public void getReleasedSegmentNewsList(Integer limit,
                                    String segmentId,
                                    Boolean segmentFlag,
                                    List<RKZSearchCondition> searchConditions,
                                    List<RKZSortCondition> sortConditions,
                                    OnGetReleasedNewsListListener onGetReleasedNewsListListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getReleasedSegmentNewsList(limit, segmentId, segmentFlag, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetReleasedNewsListListener);
    }

    /**
     * 共有ユーザ詳細情報取得を行う。
     *
     * @param objectId         案件ID
     * @param userAccessToken  ユーザアクセストークン
     * @param detailId         ユーザ詳細ID
     * @param visibilityType   公開属性
     * @param onGetUserDetailListener レスポンス受け取りリスナ
     */
    public void getSharedUserDetail(final String objectId,
                                    final String userAccessToken,
                                    final String detailId,
                                    final List<UserDetail.VisibilityType> visibilityType,
                                    final OnGetUserDetailListener onGetUserDetailListener) {
        // A null listener ends the call silently.
        if (onGetUserDetailListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // Unlike the list methods, this single-item method reports every failure with
                    // a null UserDetail, so callers must check the status before using the result.
                    onGetUserDetailListener.onGetUserDetail(null, new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                    return;
                }

                // 案件ID
                if (StringUtil.isEmpty(objectId)) {
                    // objectId and detailId are both required, and each null or empty value is
                    // rejected with "9020". The token may be missing.
                    onGetUserDetailListener.onGetUserDetail(null, new RKZResponseStatus(
                            "9020", "オブジェクトIDがありません。"));
                    return;
                }

                // ID
                if (StringUtil.isEmpty(detailId)) {
                    onGetUserDetailListener.onGetUserDetail(null, new RKZResponseStatus(
                            "9020", "IDがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));

                if (!StringUtil.isEmpty(userAccessToken)) {
                    params.put("contents[user_access_token]", userAccessToken);
                }
                // detailId picks one record. not_use_flg "0" still limits the match to records not
                // flagged as deleted.
                params.put("contents[id]", detailId);
                params.put("contents[search_condition][not_use_flg]", "0");

                if (visibilityType != null) {
                    for (int i = 0; i < visibilityType.size(); i++) {
                        String key = "visibility";
                        // Same indexed visibility keys as the list methods. A null list sends no
                        // visibility.
                        params.put("contents[" + key + "][" + i + "]", visibilityType.get(i).getString());
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(
                        appContext,
                        "user_detail/get/" + objectId,
                        params,
                        new UserDetail(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                                // The result stays null unless the status is success. On success,
                                // the cast assumes the connection returned a UserDetail.
                                UserDetail userDetail = null;

                                if (status.isSuccess()) {
                                    userDetail = (UserDetail) data;
                                    // The id from the request path is stamped onto the result,
                                    // since the response does not set it.
                                    userDetail.setObjectId(objectId);
                                }

                                onGetUserDetailListener.onGetUserDetail(userDetail, status);
                            }
                        },
                        mTimeout);

                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * 共有ユーザ詳細情報一覧取得を行う。
     *
     * @param objectId                  案件ID
     * @param userAccessToken           ユーザアクセストークン
     * @param visibility                公開属性
     * @param rkzApiSearchCondition    検索条件
     * @param rkzApiSortCondition      ソート条件
     * @param onGetUserDetailListListener レスポンス受け取りリスナ
     */
    public void getSharedUserDetailList(final String objectId,
                                        final String userAccessToken,
                                        final List<UserDetail.VisibilityType> visibility,
                                        final List<RKZSearchCondition> rkzApiSearchCondition,
                                        final List<RKZSortCondition> rkzApiSortCondition,
                                        final OnGetUserDetailListListener onGetUserDetailListListener) {
        // A null listener ends the call silently.
        if (onGetUserDetailListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // Early failures give an empty list, never null.
                    onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(
                            "9012", "RKZClient初期化エラー"));
                    return;
                }

                // 案件ID
                if (StringUtil.isEmpty(objectId)) {
                    onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(
                            "9020", "オブジェクトIDがありません。"));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));

                // The token is optional. When it is null or empty, the request goes without it.
                if (!StringUtil.isEmpty(userAccessToken)) {
                    params.put("contents[user_access_token]", userAccessToken);
                }
                //削除フラグが立っているものは取得しないように
                params.put("contents[search_condition][not_use_flg]", "0");

                if (visibility != null) {
                    for (int i = 0; i < visibility.size(); i++) {
                        String key = "visibility";
                        params.put("contents[" + key + "][" + i + "]", visibility.get(i).getString());
                    }
                }

                // Caller conditions are merged after not_use_flg and visibility. An equal
                // generated key overwrites the earlier entry.
                if (rkzApiSearchCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rkzApiSearchCondition));
                    } catch (RKZResponseStatus status) {
                        onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), status);
                        return;
                    }
                }
                if (rkzApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rkzApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        // A bad sort condition is reported with an empty list, and no request is
                        // sent.
                        onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), status);
                        return;
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetDataListConnection connection = new RKZGetDataListConnection(
                        appContext,
                        "user_detail/get/" + objectId,
                        params,
                        new UserDetail(),
                        new OnGetDataListListener() {

                            @Override
                            public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {

                                List<UserDetail> userDetailList = new ArrayList<UserDetail>();

                                // Elements are collected only on success. Otherwise the listener
                                // gets an empty list along with the status.
                                if (status.isSuccess()) {
                                    for (BaseData data : datas) {
                                        UserDetail userDetail = (UserDetail) data;
                                        // Each returned detail gets the object id used in the
                                        // request path.
                                        userDetail.setObjectId(objectId);

                                        userDetailList.add(userDetail);
                                    }
                                }

                                onGetUserDetailListListener.onGetUserDetailList(userDetailList, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }

}
