package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;

/**
 * ニュース既読履歴取得リスナー
 */
public interface OnGetNewsReadHistoryListener {

    /**
     * ニュース既読履歴取得完了時
     *
     * @param newsReadHistory newsReadHistory
     * @param responseStatus レスポンスステータス
     */
    void onGetNewsReadHistory(NewsReadHistory newsReadHistory, RKZResponseStatus responseStatus);
}
