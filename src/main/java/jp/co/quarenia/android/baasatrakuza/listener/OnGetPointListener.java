package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Point;

/**
 * ポイント取得リスナー
 */
public interface OnGetPointListener {

    /**
     * ポイント取得完了時
     *
     * @param point point
     * @param responseStatus レスポンスステータス
     */
    void onGetPoint(Point point, RKZResponseStatus responseStatus);
}
