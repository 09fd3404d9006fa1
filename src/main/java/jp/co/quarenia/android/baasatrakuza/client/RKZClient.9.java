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
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZFieldDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.model.RKZLocation;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * データをやり取りするインターフェースクラス
 * 使い方は各メソッド詳細をご覧ください。
 *
 */
@SuppressWarnings("WeakerAccess")
public class RKZClient {

    /**
     * Static, so every RKZClient instance shares one context, and each request reads it when
     * building parameters and connections.
     */
    private static Context appContext;
    /**
     * new Handler() with no argument binds to the Looper of the thread that first initializes this
     * class. Every Runnable below runs on that thread, so validation errors reach listeners there.
     * If that thread has no Looper, class initialization throws.
     */
    private static final Handler HANDLER = new Handler();
    /**
     * Passed unchanged as the last argument of every connection started by this class.
     */
    private int mTimeout = -1;

    /**
     * データオブジェクトと紐づくオブジェクトの情報も一度に取得します。
     * @param objectId 取得するオブジェクトID
     * @param code 取得するデータのコード
     * @param treeCount 取得するオブジェクトの階層数
     * @param onGetRKZObjectDataListener レスポンスを受けるリスナ
     */
    public void getDataWithRelationObjects(final String objectId,
                                             final String code,
                                             final Integer treeCount,
                                             final OnGetRKZObjectDataListener onGetRKZObjectDataListener) {

        // A null listener means nothing is posted and no request is sent; the call is silently
        // dropped.
        if (onGetRKZObjectDataListener == null){
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        // Posting means the listener is never called before this method returns, even for argument
        // errors.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 初期化チェック
                if (!isInitialized()) {
                    // 未初期化エラーは改めてハンドラ経由で通知する
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only this method posts the init error a second time, so it fires one
                            // loop turn later than the other errors here. The other methods call
                            // the listener directly inside the first post.
                            onGetRKZObjectDataListener.onGetRKZObjectData(
                                    new RKZObjectData(),
                                    new RKZResponseStatus(
                                            "9012",
                                            "RKZClient初期化エラー"));
                        }
                    });
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    // Argument errors carry code 9020 and an empty object rather than null, so
                    // listeners need not null-check the data.
                    onGetRKZObjectDataListener.onGetRKZObjectData(
                            new RKZObjectData(),
                            new RKZResponseStatus(
                                    "9020",
                                    "オブジェクトIDがありません。"));
                    return;
                }

                // コードのチェック
                if (StringUtil.isEmpty(code)) {
                    onGetRKZObjectDataListener.onGetRKZObjectData(
                            new RKZObjectData(),
                            new RKZResponseStatus(
                                    "9020",
                                    "コードがありません。"));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                // The tenant id is read from Preference at request time, not when the client is
                // created.
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The search value is the code, the separator U+2200 and the operator name, e.g.
                // "A001" becomes "A001∀equal". The same layout is used for the date conditions in
                // getPaginateReleasedNewsList.
                postParams.put("contents[search_condition][code]", code + "\u2200equal");
                // Only records whose not_use_flg is "0" are requested.
                postParams.put("contents[search_condition][not_use_flg]", "0");
                // treeCount is not checked, so a null is put in the map as is before
                // getRemoveNullParams runs.
                postParams.put("contents[tree_count]", treeCount);

                // Must stay after the last put, since later puts are not passed through it. The
                // result replaces postParams.
                postParams = getRemoveNullParams(postParams);

                String uri = "masters/get/" + objectId + "/relation";

                new RKZGetSingleDataConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZObjectData(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                                // On failure the listener gets a fresh empty RKZObjectData, not
                                // whatever the connection returned.
                                RKZObjectData objectData = new RKZObjectData();
                                if (status.isSuccess()) {
                                    // The cast relies on the connection returning the same type as
                                    // the RKZObjectData passed as its fourth argument.
                                    objectData = (RKZObjectData) data;

                                    // オブジェクトIDを設定する
                                    objectData.setObjectId(objectId);
                                }

                                // データ取得処理完了
                                onGetRKZObjectDataListener.onGetRKZObjectData(objectData, status);
                            }
                        },
                        mTimeout).start();
            }
        });
    }

    /**
     * フィールド情報の一覧を取得します。
     * @param objectId 取得したいオブジェクトID
     * @param visibleFieldOnly フィールド非表示項目を取得しない場合はtrue
     * @param onGetRKZFieldDataListListener レスポンスを受けるリスナ
     */
    public void getFieldDataList(final String objectId,
                                        final Boolean visibleFieldOnly,
                                        final OnGetRKZFieldDataListListener onGetRKZFieldDataListListener) {

        if (onGetRKZFieldDataListListener == null){
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 初期化チェック
                if (!isInitialized()) {
                    // Here the init error is delivered directly inside the first post, in the same
                    // turn as the other argument errors.
                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(
                            new ArrayList<RKZFieldData>(), new RKZResponseStatus(
                                    "9012",
                                    "RKZClient初期化エラー"));
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(
                            new ArrayList<RKZFieldData>(), new RKZResponseStatus(
                                    "9020",
                                    "オブジェクトIDがありません。"));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                // Only an explicit false adds not_visible_flg "1". Both null and true leave the
                // parameter out and give the same request.
                if (visibleFieldOnly != null && !visibleFieldOnly)
                    postParams.put("contents[not_visible_flg]", "1");

                postParams = getRemoveNullParams(postParams);

                String uri = "fields/get/" + objectId;

                new RKZGetDataListConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZFieldData(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                                // On failure the listener receives an empty list, never null.
                                ArrayList<RKZFieldData> fieldList = new ArrayList<>();

                                if (status.isSuccess()) {
                                    for (BaseData data : dataList) {
                                        // Each element is cast; this relies on the connection
                                        // building RKZFieldData from the prototype it was given.
                                        fieldList.add((RKZFieldData) data);
                                    }
                                }

                                // データ取得完了
                                onGetRKZFieldDataListListener.onGetRKZFieldDataList(fieldList, status);
                            }
                        }, mTimeout).start();
            }
        });
    }

    /**
     * 位置情報に基づいて取得したオブジェクトの一覧を取得します。
     *検索条件、ソート順の指定も可能です
     * @param objectId 取得したいオブジェクトID
     * @param limit 取得してくる件数
     * @param offset 取得し始める位置の指定
     * @param location 取得したい位置情報
     * @param spotFieldName 位置情報を持つフィールド名の指定
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateDataListWithLocation(final String objectId,
                                                final Integer limit,
                                                final Integer offset,
                                                final RKZLocation location,
                                                final String spotFieldName,
                                                final List<RKZSearchCondition> searchCondition,
                                                final List<RKZSortCondition> sortCondition,
                                                final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String errorCode;
                String errorMessage;

                // 初期化チェック
                if (!isInitialized()) {
                    errorCode = "9012";
                    errorMessage = "RKZClient初期化エラー";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    errorCode = "9020";
                    errorMessage = "オブジェクトIDがありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = "9020";
                    errorMessage = "取得件数がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = "9020";
                    errorMessage = "取得開始位置がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);

                // Each location part is added separately, so a partial location such as latitude
                // only can be sent. A null location sends no location keys at all.
                if (location != null) {
                    if (location.getLatitude() != null) {
                        postParams.put("contents[location][latitude]", location.getLatitude());
                    }

                    if (location.getLongitude() != null) {
                        postParams.put("contents[location][longitude]", location.getLongitude());
                    }

                    if (location.getRange() != null) {
                        postParams.put("contents[location][range]", location.getRange());
                    }
                }

                // An empty spotFieldName is still sent; only null is skipped.
                if (spotFieldName != null) {
                    postParams.put("contents[spot_field_name]", spotFieldName);
                }

                if (searchCondition != null) {
                    try {
                        // RKZResponseStatus is thrown here as an exception. The caught status goes
                        // to the listener and no request is made.
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        // A bad sort condition ends the call the same way, even though any search
                        // parameters were already built.
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }

                }

                // 取得対象のオブジェクトデータは以下の条件に該当するもの
                // 利用停止フラグが「0」
                postParams.put("contents[search_condition][not_use_flg]", "0");

                postParams = getRemoveNullParams(postParams);

                String uri = "masters/get/" + objectId + "/location";
                new RKZGetPagingDataConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZObjectData(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // Runs for failed responses as well as successful ones. Every
                                // returned element is stamped with the requested objectId before
                                // the listener sees it.
                                List<RKZObjectData> objectDataList = data.getDatas();

                                for (RKZObjectData objectData : objectDataList) {
                                    // オブジェクトIDを設定する
                                    objectData.setObjectId(objectId);
                                }

                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        }, mTimeout).start();
            }
        });
    }

    /**
     * データオブジェクトに紐づくオブジェクトの一覧をページングで取得します。
     * @param objectId 取得したいオブジェクトID
     * @param limit 取得してくる件数
     * @param offset 取得し始める位置の指定
     * @param treeCount 検索時の階層数
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateDataListWithRelationObjects(final String objectId,
                                                       final Integer limit,
                                                       final Integer offset,
                                                       final Integer treeCount,
                                                       final List<RKZSearchCondition> searchCondition,
                                                       final List<RKZSortCondition> sortCondition,
                                                       final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String errorCode;
                String errorMessage;

                // 初期化チェック
                if (!isInitialized()) {
                    errorCode = "9012";
                    errorMessage = "RKZClient初期化エラー";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    errorCode = "9020";
                    errorMessage = "オブジェクトIDがありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = "9020";
                    errorMessage = "取得件数がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = "9020";
                    errorMessage = "取得開始位置がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);
                // treeCount is not checked, unlike limit and offset; a null is put in the map as
                // is before getRemoveNullParams runs.
                postParams.put("contents[tree_count]",treeCount);

                // 取得対象のオブジェクトデータは以下の条件に該当するもの
                // 利用停止フラグが「0」
                postParams.put("contents[search_condition][not_use_flg]", "0");

                if (searchCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }

                }
                // Runs after the last put, so every parameter above is passed through it.
                postParams = getRemoveNullParams(postParams);

                String uri = "masters/get/" + objectId + "/relation";
                new RKZGetPagingDataConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZObjectData(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // As in the location variant, objectId is stamped whatever the
                                // status.
                                List<RKZObjectData> objectDataList = data.getDatas();

                                for (RKZObjectData objectData : objectDataList) {
                                    // オブジェクトIDを設定する
                                    objectData.setObjectId(objectId);
                                }

                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        }, mTimeout).start();
            }
        });
    }

    /**
     * ニュースの一覧を取得します。検索条件・ソート順の指定も可能です
     * @param limit 取得してくる件数
     * @param offset 取得し始める位置の指定
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param extensionAttribute 拡張属性
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateNewsList(final Integer limit,
                                    final Integer offset,
                                    final List<RKZSearchCondition> searchCondition,
                                    final List<RKZSortCondition> sortCondition,
                                    final NewsExtensionAttribute extensionAttribute,
                                    final OnGetPagingDataListener<News> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String errorCode;
                String errorMessage;

                // 初期化チェック
                if (!isInitialized()) {
                    errorCode = "9012";
                    errorMessage = "RKZClient初期化エラー";
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = "9020";
                    errorMessage = "取得件数がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = "9020";
                    errorMessage = "取得開始位置がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 拡張属性が空にある
                if (extensionAttribute == null) {
                    errorCode = "9020";
                    errorMessage = "拡張パラメータがありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);

                if (searchCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // Added after search and sort, so extension keys win on any clash with them or
                // with limit and offset.
                postParams.putAll(extensionAttribute.createExtensionAttribute());
                postParams = getRemoveNullParams(postParams);

                // The endpoint is fixed, and the result is passed through unchanged with no
                // objectId stamping.
                new RKZGetPagingDataConnection(
                        appContext,
                        "news/get_and_count",
                        postParams,
                        new News(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        },
                        mTimeout
                ).start();
            }
        });
    }

    /**
     * 公開しているニュースの一覧を取得します。
     * @param limit 取得してくる件数の指定
     * @param offset 取得し始める位置の指定
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param extensionAttribute 拡張属性
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateReleasedNewsList(final Integer limit,
                                            final Integer offset,
                                            final List<RKZSearchCondition> searchCondition,
                                            final List<RKZSortCondition> sortCondition,
                                            final NewsExtensionAttribute extensionAttribute,
                                            final OnGetPagingDataListener<News> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        // The server date is fetched before any argument is checked. A missing limit, offset or
        // extensionAttribute therefore still costs one date request before the error is reported.
        // This method has no isInitialized() check of its own, so an init failure arrives only
        // through the status forwarded at 614.
        getSystemDate(new OnGetSystemDateListener() {
            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus status) {
                // A failed date lookup is forwarded with its own status and an empty PagingData.
                if (!status.isSuccess()) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), status);
                    return;
                }

                String errorCode;
                String errorMessage;

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = "9020";
                    errorMessage = "取得件数がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = "9020";
                    errorMessage = "取得開始位置がありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 拡張属性が空にある
                if (extensionAttribute == null) {
                    errorCode = "9020";
                    errorMessage = "拡張パラメータがありません。";
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                // Both release bounds use the same minute-resolution text of the server time,
                // followed by U+2200 and the operator name. These filters are put before the
                // caller's search conditions, so a condition generating the same key replaces
                // them.
                postParams.put("contents[search_condition][release_from_date]", CalendarUtil.getMinuteText(calendar) + "\u2200less_than_include");
                postParams.put("contents[search_condition][release_end_date]", CalendarUtil.getMinuteText(calendar) + "\u2200greater_than_include");
                // Only news with release_flg "1" is requested.
                postParams.put("contents[search_condition][release_flg]", "1");

                // Put after the release filters; limit and offset keys are distinct from them, so
                // order does not matter here.
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);

                if (searchCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // Extension attributes go in last, so on a key clash they replace the release
                // filters, limit, offset and any search or sort entry.
                postParams.putAll(extensionAttribute.createExtensionAttribute());
                postParams = getRemoveNullParams(postParams);

                new RKZGetPagingDataConnection(
                        appContext,
                        "news/get_and_count",
                        postParams,
                        new News(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        },
                        mTimeout
                ).start();
            }
        });
    }

}
