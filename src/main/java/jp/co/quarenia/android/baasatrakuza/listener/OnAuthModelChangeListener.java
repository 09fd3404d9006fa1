package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * 機種変更認証リスナー
 */
public interface OnAuthModelChangeListener {

    /**
     * 機種変更認証完了時
     *
     * @param user user
     * @param responseStatus レスポンスステータス
     */
    void onAuthModelChange(User user, RKZResponseStatus responseStatus);
}
