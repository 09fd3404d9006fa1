package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * システム日時取得リスナー
 */
public interface OnGetSystemDateListener {

    /**
     * システム日時取得完了時
     *
     * @param calendar calendar
     * @param responseStatus レスポンスステータス
     */
    void onGetSystemDateListener(Calendar calendar, RKZResponseStatus responseStatus);
}
