package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetReleasedNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.ObjectDataExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.model.UserDetailExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * 機能名 : SDK RKZClientクラス<br>
 * 説明　 : 各種データ登録、取得をするためのクラスです。
 */
public class RKZClient {
    // アプリケーションContext
    private static Context appContext;
    // Handler
    private static final Handler HANDLER = new Handler();
    // タイムアウト期間(ミリ秒)
    private int mTimeout = -1;

    /**
     *[RKZClient] : [お知らせ機能]<br>
     *[Summary] : お知らせを取得<br>
     *<br>
     *[API] :<br>
     * ・news/get<br>
     * <br>
     *[Param] :<br>
     *
     *@param limit 取得件数<br>
     *0以上を指定する。nullの場合は空文字を送信する<br>
     *<br>
     *@param rKZApiSearchCondition お知らせ取得検索条件<br>
     *Nullの場合は条件なし<br>
     *<br>
     *@param rKZApiSortCondition お知らせ取得ソート条件<br>
     *Nullの場合はソート条件なし<br>
     *<br>
     *@param extensionAttribute 拡張パラメータ<br>
     *null不可<br>
     *<br>
     *@param onGetNewsListListener 必須<br>
     *結果受け取りListener<br>
     */
    public void getNewsList(Integer limit,
            List<RKZSearchCondition> rKZApiSearchCondition,
            List<RKZSortCondition> rKZApiSortCondition,
            NewsExtensionAttribute extensionAttribute,
            final OnGetNewsListListener onGetNewsListListener){

        // A null listener ends the call silently. Nothing is posted and no request is made,
        // because there would be nowhere to report the result.
        if(onGetNewsListListener == null) {
            return;
        }

        //Handlerに処理を投げる
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Every check runs inside the posted runnable, so even argument errors reach the
                // listener asynchronously, never before getNewsList returns. Initialization is
                // checked first, so an uninitialized client reports 9012 even when the other
                // arguments are also bad.
                if(!RKZClient.isInitialized()) {
                    //未初期化
                    onGetNewsListListener.onGetNewsList(
                            new ArrayList<News>(),
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // Only negatives are rejected: null means "no limit given" and 0 passes. For
                // example, limit = -1 gives status 9020 and an empty list.
                if ((limit != null) && (limit < 0)) {
                    //limitが０以上でない
                    onGetNewsListListener.onGetNewsList(new ArrayList<News>(),
                            new RKZResponseStatus("9020", "limitは０以上の値を設定してください。"));
                    return;
                }

                // extensionAttribute is required even though search and sort are optional, because
                // createExtensionAttribute is called on it unconditionally below.
                if (extensionAttribute == null) {
                    //extensionAttributeがない
                    onGetNewsListListener.onGetNewsList(
                            new ArrayList<News>(), new RKZResponseStatus(
                                    "9020", "拡張パラメータがありません。"));
                    return;
                }

                // 設定情報を作成
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                if (limit != null) {
                    // A null limit is sent as an empty string, as the method contract states,
                    // instead of leaving the key out. A non-null limit is sent as text, not as an
                    // Integer.
                    param.put("contents[limit]", StringUtil.parseString(limit));
                } else {
                    param.put("contents[limit]", "");
                }

                // A conversion error in the search conditions is thrown as RKZResponseStatus and
                // passed straight to the listener with an empty list. No request is sent in that
                // case.
                if (rKZApiSearchCondition != null) {
                    try {
                        // 検索条件の作成
                        Map<String, Object> searchConditions = ApiParameterUtil
                                .getSearchConditionParams(rKZApiSearchCondition);
                        // putAll replaces any key already in param, so the order of these steps
                        // decides which value wins. The extension attributes are merged last and
                        // can override tenant_id, limit or any search or sort entry built above.
                        param.putAll(searchConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), status);
                        return;
                    }
                }

                // Sort conditions are handled the same way: a conversion error stops the call
                // before any request is made.
                if (rKZApiSortCondition != null) {
                    try {
                        // ソート条件の作成
                        Map<String, Object> sortConditions = ApiParameterUtil
                                .getSortConditionParams(rKZApiSortCondition);
                        param.putAll(sortConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), status);
                        return;
                    }
                }

                // 拡張パラメータの作成
                Map<String, Object> extensionAttributeParams
                = extensionAttribute.createExtensionAttribute();
                param.putAll(extensionAttributeParams);

                // The connection receives this filtered map, not param itself.
                Map<String, Object> setting = getRemoveNullParams(param);

                // mTimeout is read when this runnable runs, not when getNewsList was called. A
                // change made to it between the call and the post still applies to this request.
                new RKZGetDataListConnection(appContext, "news/get",
                        setting, new News(), new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {
                        List<News> responseDatas = new ArrayList<News>();
                        // On a failed status the returned datas are ignored and the listener gets
                        // an empty, non-null list. On success each item is cast to News, matching
                        // the News instance handed to the connection.
                        if (status.isSuccess()) {
                            for (BaseData data : datas) {
                                responseDatas.add((News) data);
                            }
                        }
                        onGetNewsListListener.onGetNewsList(responseDatas, status);
                    }
                }, mTimeout).start();
            }
        });
    }

    /**
     *[RKZClient] : [データ関連機能]<br>
     *[Summary] : オブジェクトデータ一覧の取得（page応答あり）<br>
     *<br>
     *[API] :<br>
     * ・masters/ex/get/:object_id<br>
     * <br>
     *[Param] :<br>
     *
     * @param objectId オブジェクトデータのID（必須）<br>
     *<br>
     * @param limit 取得件数（必須）<br>
     *<br>
     * @param offset 取得開始位置（必須）<br>
     *<br>
     * @param rKZApiSearchCondition デフォルト値：null(指定なし)<br>
     * 検索条件を指定する<br>
     *<br>
     * @param rKZApiSortCondition デフォルト値：null(指定なし)<br>
     * ソート条件を指定する<br>
     *<br>
     * @param extensionAttribute 拡張パラメータ<br>
     * <br>
     * @param onGetPagingDataListener 結果受け取りListener<br>
     */
    public void getPaginateDataList(final String objectId, final Integer limit, final Integer offset,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final ObjectDataExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {

        // As with the other calls, a null listener makes this a silent no-op.
        if(onGetPagingDataListener == null) {
            return;
        }

        //Handlerに処理を投げる
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checks run in this order: initialization, objectId, limit, offset,
                // extensionAttribute. Only the first failure is reported.
                if(!RKZClient.isInitialized()) {
                    //未初期化
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // objectIdがない
                if (StringUtil.isEmpty(objectId)) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                    return;
                }
                // limitがない
                if (limit == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus("9020", "取得件数がありません。"));
                    return;
                }
                // offsetがない
                if (offset == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus("9020", "取得開始位置がありません。"));
                    return;
                }
                // extensionAttributeがない
                if (extensionAttribute == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus("9020", "拡張パラメータがありません。"));
                    return;
                }
                // 取得条件を作成
                Map<String, Object> param = new HashMap<String, Object>();

                param.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // Here limit and offset go into the map as Integer objects, unlike the news calls,
                // which send limit as text.
                param.put("contents[limit]", limit);
                param.put("contents[offset]", offset);
                // not_use_flgは0固定にする
                param.put("contents[search_condition][not_use_flg]", "0");

                // Caller conditions are merged after the fixed not_use_flg entry. If one yields
                // the same key, the caller's value replaces the fixed "0".
                if (rKZApiSearchCondition != null) {
                    try {
                        // 検索条件の作成
                        Map<String, Object> searchConditions = ApiParameterUtil
                                .getSearchConditionParams(rKZApiSearchCondition);
                        param.putAll(searchConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                                status);
                        return;
                    }
                }

                if (rKZApiSortCondition != null) {
                    try {
                        // ソート条件の作成
                        Map<String, Object> sortConditions = ApiParameterUtil
                                .getSortConditionParams(rKZApiSortCondition);
                        param.putAll(sortConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                                status);
                        return;
                    }
                }

                // 拡張パラメータの作成
                Map<String, Object> extensionAttributeParams = extensionAttribute
                        .createExtensionAttribute();
                param.putAll(extensionAttributeParams);

                Map<String, Object> setting = getRemoveNullParams(param);

                // URLを作成
                String url = "masters/ex/get/" + objectId;

                // オブジェクトデータ一覧取得 (page応答あり)
                new RKZGetPagingDataConnection(appContext, url, setting, new RKZObjectData(),
                        new OnGetPagingDataListener<RKZObjectData>() {

                    @Override
                    public void onGetPagingData(PagingData<RKZObjectData> data,
                            RKZResponseStatus status) {

                        // This loop runs whatever the status is, before the caller's listener.
                        // Each returned item gets the objectId taken from the request path.
                        for(RKZObjectData objectData : data.getDatas()){
                            objectData.setObjectId(objectId);
                        }

                        onGetPagingDataListener.onGetPagingData(data, status);
                    }
                }, mTimeout).start();
            }
        });

    }

    /**
     *[RKZClient] : [データ関連機能]<br>
     *[Summary] : ユーザ詳細一覧の取得（page応答あり）<br>
     *<br>
     *[API] :<br>
     * ・my/user_detail/ex/get/:object_id<br>
     * <br>
     *[Param] :<br>
     *
     * @param objectId オブジェクトデータのID（必須）<br>
     *<br>
     * @param userAccessToken ユーザーアクセストークン（必須）<br>
     *<br>
     * @param limit 取得件数（必須）<br>
     *<br>
     * @param offset 取得開始位置（必須）<br>
     *<br>
     * @param rKZApiSearchCondition デフォルト値：null(指定なし)<br>
     * 検索条件を指定する<br>
     *<br>
     * @param rKZApiSortCondition デフォルト値：null(指定なし)<br>
     * ソート条件を指定する<br>
     *<br>
     * @param extensionAttribute 拡張パラメータ<br>
     * <br>
     * @param onGetPagingDataList 結果受け取りListener<br>
     */
    public void getPaginateUserDetailList(final String objectId, final String userAccessToken,
            final Integer limit, final Integer offset,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final UserDetailExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<UserDetail> onGetPagingDataList) {

        if(onGetPagingDataList == null) {
            return;
        }

        //Handlerに処理を投げる
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checks run in this order: initialization, objectId, userAccessToken, limit,
                // offset, extensionAttribute. Only the first failure is reported.
                if(!RKZClient.isInitialized()) {
                    //未初期化
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus("9012", "RKZClient初期化エラー"));
                    return;
                }

                // objectIdがない
                if (StringUtil.isEmpty(objectId)) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                    return;
                }
                // userAccessTokenがない
                if (StringUtil.isEmpty(userAccessToken)) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                    return;
                }
                // limitがない
                if (limit == null) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus("9020", "取得件数がありません。"));
                    return;
                }
                // offsetがない
                if (offset == null) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus("9020", "取得開始位置がありません。"));
                    return;
                }
                // extensionAttributeがない
                if (extensionAttribute == null) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus("9020", "拡張パラメータがありません。"));
                    return;
                }
                // 取得条件を作成
                Map<String, Object> param = new HashMap<String, Object>();

                param.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The user access token travels inside the contents parameters, not in the path.
                param.put("contents[user_access_token]", userAccessToken);
                param.put("contents[limit]", limit);
                param.put("contents[offset]", offset);
                // not_use_flgは0固定にする
                param.put("contents[search_condition][not_use_flg]", "0");

                // Caller conditions are merged after not_use_flg and the user access token. A
                // search condition with the same key replaces those entries.
                if (rKZApiSearchCondition != null) {
                    try {
                        // 検索条件の作成
                        Map<String, Object> searchConditions = ApiParameterUtil
                                .getSearchConditionParams(rKZApiSearchCondition);
                        param.putAll(searchConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }

                if (rKZApiSortCondition != null) {
                    try {
                        // ソート条件の作成
                        Map<String, Object> sortConditions = ApiParameterUtil
                                .getSortConditionParams(rKZApiSortCondition);
                        param.putAll(sortConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }

                // 拡張パラメータの作成
                Map<String, Object> extensionAttributeParams = extensionAttribute
                        .createExtensionAttribute();
                param.putAll(extensionAttributeParams);

                Map<String, Object> setting = getRemoveNullParams(param);

                // URLを作成
                String url = "my/user_detail/ex/get/" + objectId;

                // ユーザ詳細一覧取得 (page応答あり)
                new RKZGetPagingDataConnection(appContext, url, setting, new UserDetail(),
                        new OnGetPagingDataListener<UserDetail>() {

                    @Override
                    public void onGetPagingData(PagingData<UserDetail> data,
                            RKZResponseStatus status) {

                        // Every returned UserDetail gets the objectId used in the request path,
                        // regardless of status.
                        for(UserDetail objectData : data.getDatas()){
                            objectData.setObjectId(objectId);
                        }

                        onGetPagingDataList.onGetPagingData(data, status);
                    }
                }, mTimeout).start();

            }

        });

    }

    /**
     *[RKZClient] : [お知らせ機能]<br>
     *[Summary] : 公開中のお知らせを取得<br>
     *<br>
     *[Description] : <br>
     * ・サーバの現在時刻を取得し、公開期間内かつ公開フラグが1のお知らせを取得する。<br>
     * <br>
     *[API] :<br>
     * ・news/get<br>
     * <br>
     *[Param] :<br>
     *
     *@param limit 取得件数<br>
     *0以上を指定する。nullの場合は空文字を送信する<br>
     *<br>
     *@param rKZApiSearchCondition お知らせ取得検索条件<br>
     *Nullの場合は条件なし<br>
     *<br>
     *@param rKZApiSortCondition お知らせ取得ソート条件<br>
     *Nullの場合はソート条件なし<br>
     *<br>
     *@param extensionAttribute 拡張パラメータ<br>
     *null不可<br>
     *<br>
     *@param onGetReleasedNewsListListener 必須<br>
     *結果受け取りListener<br>
     */
    public void getReleasedNewsList(final Integer limit,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetReleasedNewsListListener onGetReleasedNewsListListener){

        // A null listener ends the call before the server time is requested.
        if(onGetReleasedNewsListListener == null) {
            return;
        }

        //現在時刻を取得
        getSystemDate(new OnGetSystemDateListener() {

            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus status) {
                // Using the server's clock instead of the device's keeps a wrongly set device
                // clock from changing which news counts as released.
                if(status.isSuccess()){
                    if ((limit != null) && (limit < 0)) {
                        //limitが０以上でない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(),
                                new RKZResponseStatus("9020", "limitは０以上の値を設定してください。"));
                        return;
                    }

                    if (extensionAttribute == null) {
                        //extensionAttributeがない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(), new RKZResponseStatus(
                                        "9020", "拡張パラメータがありません。"));
                        return;
                    }

                    // 設定情報を作成
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    //公開期間が現在時刻を含むお知らせに絞る
                    param.put("contents[search_condition][release_from_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200less_than_include");
                    param.put("contents[search_condition][release_end_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200greater_than_include");

                    //公開フラグは１(公開)固定にする
                    param.put("contents[search_condition][release_flg]", "1");

                    if (limit != null) {
                        param.put("contents[limit]", StringUtil.parseString(limit));
                    } else {
                        param.put("contents[limit]", "");
                    }

                    // The caller's search conditions are merged after the fixed release filters. A
                    // condition that produces the same key as release_from_date, release_end_date
                    // or release_flg replaces the fixed value.
                    if (rKZApiSearchCondition != null) {
                        try {
                            // 検索条件の作成
                            Map<String, Object> searchConditions
                            = ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition);
                            param.putAll(searchConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    if (rKZApiSortCondition != null) {
                        try {
                            // ソート条件の作成
                            Map<String, Object> sortConditions
                            = ApiParameterUtil.getSortConditionParams(rKZApiSortCondition);
                            param.putAll(sortConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    // 拡張パラメータの作成
                    Map<String, Object> extensionAttributeParams
                    = extensionAttribute.createExtensionAttribute();
                    param.putAll(extensionAttributeParams);

                    Map<String, Object> setting = getRemoveNullParams(param);

                    new RKZGetDataListConnection(appContext, "news/get",
                            setting, new News(), new OnGetDataListListener() {

                        @Override
                        public void onGetDataList(List<BaseData> datas,
                                RKZResponseStatus status) {
                            List<News> responseDatas = new ArrayList<News>();
                            // A failed status yields an empty list, so the listener never receives
                            // null.
                            if (status.isSuccess()) {
                                for (BaseData data : datas) {
                                    responseDatas.add((News) data);
                                }
                            }
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    responseDatas, status);
                        }
                    }, mTimeout).start();
                } else {
                    // When the server time cannot be fetched, its status is passed through
                    // unchanged with an empty list, and no news request is made.
                    onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                            new ArrayList<News>(), status);
                }
            }
        });

    }

    /**
     *[RKZClient] : [お知らせ機能]<br>
     *[Summary] : 公開中のお知らせをセグメント指定で取得<br>
     *<br>
     *[Description] : <br>
     * ・サーバの現在時刻を取得し、公開期間内かつ公開フラグが1のお知らせを取得する。<br>
     * <br>
     *[API] :<br>
     * ・news/get<br>
     * <br>
     *[Param] :<br>
     *
     *@param limit 取得件数<br>
     *0以上を指定する。nullの場合は空文字を送信する<br>
     *<br>
     *@param userAccessToken ユーザーアクセストークン（必須）<br>
     *<br>
     *@param onlyMatchSegment セグメントマッチング<br>
     *nullの場合はfalseとして扱う<br>
     *<br>
     *@param rKZApiSearchCondition お知らせ取得検索条件<br>
     *Nullの場合は条件なし<br>
     *<br>
     *@param rKZApiSortCondition お知らせ取得ソート条件<br>
     *Nullの場合はソート条件なし<br>
     *<br>
     *@param extensionAttribute 拡張パラメータ<br>
     *null不可<br>
     *<br>
     *@param onGetReleasedNewsListListener 必須<br>
     *結果受け取りListener<br>
     */
    public void getReleasedSegmentNewsList(
            final Integer limit, final String userAccessToken,final Boolean onlyMatchSegment,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetReleasedNewsListListener onGetReleasedNewsListListener){

        if(onGetReleasedNewsListListener == null) {
            return;
        }

        //現在時刻を取得
        getSystemDate(new OnGetSystemDateListener() {

            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus status) {
                if(status.isSuccess()){
                    if ((limit != null) && (limit < 0)) {
                        //limitが０以上でない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(),
                                new RKZResponseStatus("9020", "limitは０以上の値を設定してください。"));
                        return;
                    }

                    // An empty or null token is rejected. This check comes after the limit check,
                    // so a negative limit is reported first.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        //userAccessTokenがない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(),
                                new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                        return;
                    }

                    if (extensionAttribute == null) {
                        //extensionAttributeがない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(), new RKZResponseStatus(
                                        "9020", "拡張パラメータがありません。"));
                        return;
                    }

                    // 設定情報を作成
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    //公開期間が現在時刻を含むお知らせに絞る
                    param.put("contents[search_condition][release_from_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200less_than_include");
                    param.put("contents[search_condition][release_end_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200greater_than_include");

                    //公開フラグは１(公開)固定にする
                    param.put("contents[search_condition][release_flg]", "1");

                    if (limit != null) {
                        param.put("contents[limit]",
                                StringUtil.parseString(limit));
                    } else {
                        param.put("contents[limit]", "");
                    }

                    param.put("contents[user_access_token]",
                            userAccessToken);

                    //セグメントマッチングのフラグ、nullの場合0
                    if (onlyMatchSegment != null) {
                        param.put("contents[only_match_segment_flg]",
                                onlyMatchSegment ? "1" : "0");
                    } else {
                        param.put("contents[only_match_segment_flg]", "0");
                    }

                    if (rKZApiSearchCondition != null) {
                        try {
                            // 検索条件の作成
                            Map<String, Object> searchConditions
                            = ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition);
                            param.putAll(searchConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    if (rKZApiSortCondition != null) {
                        try {
                            // ソート条件の作成
                            Map<String, Object> sortConditions
                            = ApiParameterUtil.getSortConditionParams(rKZApiSortCondition);
                            param.putAll(sortConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    // 拡張パラメータの作成
                    Map<String, Object> extensionAttributeParams
                    = extensionAttribute.createExtensionAttribute();
                    param.putAll(extensionAttributeParams);

                    Map<String, Object> setting = getRemoveNullParams(param);

                    new RKZGetDataListConnection(appContext, "news/get",
                            setting, new News(), new OnGetDataListListener() {

                        @Override
                        public void onGetDataList(List<BaseData> datas,
                                RKZResponseStatus status) {
                            List<News> responseDatas = new ArrayList<News>();
                            if (status.isSuccess()) {
                                for (BaseData data : datas) {
                                    responseDatas.add((News) data);
                                }
                            }
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    responseDatas, status);
                        }
                    }, mTimeout).start();
                } else {
                    // A failed server-time fetch ends the call with that status and an empty list.
                    // The news request is never sent.
                    onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                            new ArrayList<News>(), status);
                }
            }
        });

    }

}
