package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.News;

/**
 * ニュース取得リスナー
 */
public interface OnGetNewsListener {

    /**
     * ニュース取得完了時
     *
     * @param news news
     * @param responseStatus レスポンスステータス
     */
    void onGetNews(News news, RKZResponseStatus responseStatus);
}
