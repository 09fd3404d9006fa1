package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;

/**
 * アプリケーション設定取得リスナー
 */
public interface OnGetApplicationSettingDataListener {

    /**
     * アプリケーション設定取得完了時
     *
     * @param applicationConfig applicationConfig
     * @param responseStatus レスポンスステータス
     */
    void onGetApplicationSettingData(ApplicationConfig applicationConfig, RKZResponseStatus responseStatus);
}
