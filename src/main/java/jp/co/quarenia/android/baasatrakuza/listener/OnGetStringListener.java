package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 文字列取得リスナー
 */
public interface OnGetStringListener {

    /**
     * 文字列取得完了時
     *
     * @param value value
     * @param responseStatus レスポンスステータス
     */
    void onGetString(String value, RKZResponseStatus responseStatus);
}
