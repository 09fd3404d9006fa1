package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.News;

/**
 * 公開中ニュース一覧取得リスナー
 */
public interface OnGetReleasedNewsListListener {

    /**
     * 公開中ニュース一覧取得完了時
     *
     * @param newsList newsList
     * @param responseStatus レスポンスステータス
     */
    void onGetReleasedNewsListListener(List<News> newsList, RKZResponseStatus responseStatus);
}
