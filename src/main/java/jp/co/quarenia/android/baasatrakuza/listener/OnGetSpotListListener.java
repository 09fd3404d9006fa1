package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Spot;

/**
 * スポット一覧取得リスナー
 */
public interface OnGetSpotListListener {

    /**
     * スポット一覧取得完了時
     *
     * @param spotList spotList
     * @param responseStatus レスポンスステータス
     */
    void onGetSpotList(List<Spot> spotList, RKZResponseStatus responseStatus);
}
