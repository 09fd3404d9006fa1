package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;

/**
 * ビーコン検知コンタクト一覧取得リスナー
 */
public interface OnGetDetectBeaconContactListener {

    /**
     * ビーコン検知コンタクト一覧取得完了時
     *
     * @param beaconDetectContactList beaconDetectContactList
     * @param responseStatus レスポンスステータス
     */
    void onGetDetectBeaconContact(List<BeaconDetectContact> beaconDetectContactList, RKZResponseStatus responseStatus);
}
