package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;

/**
 * ニュース既読履歴一覧取得リスナー
 */
public interface OnGetNewsReadHistoryListListener {

    /**
     * ニュース既読履歴一覧取得完了時
     *
     * @param newsReadHistoryList newsReadHistoryList
     * @param responseStatus レスポンスステータス
     */
    void onGetNewsReadHistoryList(List<NewsReadHistory> newsReadHistoryList, RKZResponseStatus responseStatus);
}
