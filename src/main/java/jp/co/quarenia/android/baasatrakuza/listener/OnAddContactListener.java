package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * コンタクト登録リスナー
 */
public interface OnAddContactListener {

    /**
     * コンタクト登録完了時
     *
     * @param responseStatus レスポンスステータス
     */
    void onAddContact(RKZResponseStatus responseStatus);
}
