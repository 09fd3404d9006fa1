package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;

/**
 * ビーコン一覧取得リスナー
 */
public interface OnGetBeaconListListener {

    /**
     * ビーコン一覧取得完了時
     *
     * @param beaconList beaconList
     * @param responseStatus レスポンスステータス
     */
    void onGetBeaconList(List<Beacon> beaconList, RKZResponseStatus responseStatus);
}
