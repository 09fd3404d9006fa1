package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;

/**
 * スタンプ取得履歴取得リスナー
 */
public interface OnGetAcquisitionStateOfStampListener {

    /**
     * スタンプ取得履歴取得完了時
     *
     * @param myStampHistoryList myStampHistoryList
     * @param responseStatus レスポンスステータス
     */
    void onGetAcquisitionStateOfStamp(List<MyStampHistory> myStampHistoryList, RKZResponseStatus responseStatus);
}
