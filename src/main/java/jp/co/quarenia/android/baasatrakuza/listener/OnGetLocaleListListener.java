package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.LocaleData;

/**
 * 言語一覧取得リスナー
 */
public interface OnGetLocaleListListener {

    /**
     * 言語一覧取得完了時
     *
     * @param localeList localeList
     * @param responseStatus レスポンスステータス
     */
    void onGetLocaleList(List<LocaleData> localeList, RKZResponseStatus responseStatus);
}
