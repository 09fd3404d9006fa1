package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * データ一覧取得リスナー
 */
public interface OnGetDataListListener {

    /**
     * データ一覧取得完了時
     *
     * @param dataList dataList
     * @param responseStatus レスポンスステータス
     */
    void onGetDataList(List<BaseData> dataList, RKZResponseStatus responseStatus);
}
