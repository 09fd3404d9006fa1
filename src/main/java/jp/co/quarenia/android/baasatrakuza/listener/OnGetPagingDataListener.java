package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;

/**
 * ページング形式データ取得リスナー
 *
 * @param <T> ページング形式にしたい{@link jp.co.quarenia.android.baasatrakuza.model.BaseData}のクラス
 */
public interface OnGetPagingDataListener<T extends BaseData> {

    /**
     * ページング形式データ取得完了時
     *
     * @param pagingData ページング形式データ
     * @param responseStatus レスポンスステータス
     */
    void onGetPagingData(PagingData<T> pagingData, RKZResponseStatus responseStatus);
}
