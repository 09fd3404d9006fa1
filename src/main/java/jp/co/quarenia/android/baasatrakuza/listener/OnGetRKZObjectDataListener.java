package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;

/**
 * オブジェクトデータ取得リスナー
 */
public interface OnGetRKZObjectDataListener {

    /**
     * オブジェクトデータ取得完了時
     *
     * @param objectData objectData
     * @param responseStatus レスポンスステータス
     */
    void onGetRKZObjectData(RKZObjectData objectData, RKZResponseStatus responseStatus);
}
