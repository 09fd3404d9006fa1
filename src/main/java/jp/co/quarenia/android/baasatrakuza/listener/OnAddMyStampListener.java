package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * スタンプ登録リスナー
 */
public interface OnAddMyStampListener {

    /**
     * スタンプ登録完了時
     *
     * @param responseStatus レスポンスステータス
     */
    void onAddMyStamp(RKZResponseStatus responseStatus);
}
