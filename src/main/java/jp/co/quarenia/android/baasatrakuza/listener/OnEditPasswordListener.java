package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * パスワード変更リスナー
 */
public interface OnEditPasswordListener {

    /**
     * パスワード変更完了時
     *
     * @param responseStatus レスポンスステータス
     */
    void onEditPassword(RKZResponseStatus responseStatus);
}
