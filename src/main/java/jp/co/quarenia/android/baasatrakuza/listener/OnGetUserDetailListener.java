package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;

/**
 * ユーザ明細取得リスナー
 * ユーザID、明細ID単位に取得・更新
 *
 */
public interface OnGetUserDetailListener {

    /**
     * ユーザ明細取得完了時
     *
     * @param userDetail ユーザ明細
     * @param responseStatus レスポンスステータス
     */
    void onGetUserDetail(UserDetail userDetail, RKZResponseStatus responseStatus);
}
