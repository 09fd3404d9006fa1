package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 言語設定リスナー
 */
public interface OnSetLocaleListener {

    /**
     * 言語設定完了時
     *
     * @param locale locale
     * @param responseStatus レスポンスステータス
     */
    void onSetLocale(Locale locale, RKZResponseStatus responseStatus);
}
