package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;

/**
 * スタンプラリースポット一覧取得リスナー
 */
public interface OnGetStampRallySpotListListener {

    /**
     * スタンプラリースポット一覧取得完了時
     *
     * @param stampRallySpotList stampRallySpotList
     * @param responseStatus レスポンスステータス
     */
    void onGetStampRallySpotList(List<StampRallySpot> stampRallySpotList, RKZResponseStatus responseStatus);
}
