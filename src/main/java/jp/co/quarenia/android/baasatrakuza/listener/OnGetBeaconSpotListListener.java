package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;

/**
 * ビーコンスポット一覧取得リスナー
 */
public interface OnGetBeaconSpotListListener {

    /**
     * ビーコンスポット一覧取得完了時
     *
     * @param beaconSpotList beaconSpotList
     * @param responseStatus レスポンスステータス
     */
    void onGetBeaconSpotList(List<BeaconSpot> beaconSpotList, RKZResponseStatus responseStatus);
}
