package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 機種変更コード発行リスナー
 */
public interface OnRegistModelChangeCodeListener {

    /**
     * 機種変更コード発行完了時
     *
     * @param modelChangeCode modelChangeCode
     * @param limitDate limitDate
     * @param responseStatus レスポンスステータス
     */
    void onRegistModelChangeCode(String modelChangeCode, Calendar limitDate, RKZResponseStatus responseStatus);
}
