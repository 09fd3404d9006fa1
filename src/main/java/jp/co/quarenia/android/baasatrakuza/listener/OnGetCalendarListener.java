package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 日時取得リスナー
 */
public interface OnGetCalendarListener {

    /**
     * 日時取得完了時
     *
     * @param calendar calendar
     * @param responseStatus レスポンスステータス
     */
    void onGetCalendar(Calendar calendar, RKZResponseStatus responseStatus);
}
