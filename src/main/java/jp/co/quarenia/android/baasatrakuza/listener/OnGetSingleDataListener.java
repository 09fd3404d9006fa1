package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * 単一データ取得リスナー
 */
public interface OnGetSingleDataListener {

    /**
     * 単一データ取得完了時
     *
     * @param data data
     * @param responseStatus レスポンスステータス
     */
    void onGetSingleData(BaseData data, RKZResponseStatus responseStatus);
}
