package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;

/**
 * フィールド定義一覧取得リスナー
 */
public interface OnGetRKZFieldDataListListener {

    /**
     * フィールド定義一覧取得完了時
     *
     * @param fieldDataList fieldDataList
     * @param responseStatus レスポンスステータス
     */
    void onGetRKZFieldDataList(List<RKZFieldData> fieldDataList, RKZResponseStatus responseStatus);
}
