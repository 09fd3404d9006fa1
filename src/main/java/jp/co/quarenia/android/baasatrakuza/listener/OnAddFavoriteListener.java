package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * お気に入り登録リスナー
 */
public interface OnAddFavoriteListener {

    /**
     * お気に入り登録完了時
     *
     * @param responseStatus レスポンスステータス
     */
    void onAddFavorite(RKZResponseStatus responseStatus);
}
