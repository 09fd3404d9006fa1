package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * お気に入り削除リスナー
 */
public interface OnDeleteFavoriteListener {

    /**
     * お気に入り削除完了時
     *
     * @param responseStatus レスポンスステータス
     */
    void onDeleteFavorite(RKZResponseStatus responseStatus);
}
