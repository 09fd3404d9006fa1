package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;

/**
 * ユーザ明細取得リスナー(リスト形式)
 * ユーザID単位に取得・更新
 *
 */
public interface OnGetUserDetailListListener {

    /**
     * ユーザ明細リスト取得完了時
     *
     * @param userDetailList ユーザ明細リスト
     * @param responseStatus レスポンスステータス
     */
    void onGetUserDetailList(List<UserDetail> userDetailList, RKZResponseStatus responseStatus);
}
