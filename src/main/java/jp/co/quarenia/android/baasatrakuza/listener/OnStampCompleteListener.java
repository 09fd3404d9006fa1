package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * スタンプコンプリートリスナー
 */
public interface OnStampCompleteListener {

    /**
     * スタンプコンプリート完了時
     *
     * @param responseStatus レスポンスステータス
     */
    void onStampComplete(RKZResponseStatus responseStatus);
}
