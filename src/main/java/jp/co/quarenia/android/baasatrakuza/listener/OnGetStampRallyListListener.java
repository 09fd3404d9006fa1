package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;

/**
 * スタンプラリー一覧取得リスナー
 */
public interface OnGetStampRallyListListener {

    /**
     * スタンプラリー一覧取得完了時
     *
     * @param stampRallyList stampRallyList
     * @param responseStatus レスポンスステータス
     */
    void onGetStampRallyList(List<StampRally> stampRallyList, RKZResponseStatus responseStatus);
}
