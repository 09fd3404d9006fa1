package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;

/**
 * オブジェクトデータ一覧取得リスナー
 */
public interface OnGetRKZObjectDataListListener {

    /**
     * オブジェクトデータ一覧取得完了時
     *
     * @param objectDataList objectDataList
     * @param responseStatus レスポンスステータス
     */
    void onGetRKZObjectDataList(List<RKZObjectData> objectDataList, RKZResponseStatus responseStatus);
}
