package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 初期化リスナー
 */
public interface OnInitializeListener {

    /**
     * 初期化完了時
     *
     * @param isInitialized isInitialized
     * @param responseStatus レスポンスステータス
     */
    void onInitialize(boolean isInitialized, RKZResponseStatus responseStatus);
}
