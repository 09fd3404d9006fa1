package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;

/**
 * ユーザ明細更新リスナー
 *
 */
public interface OnEditUserDetailListener {

    /**
     * ユーザ明細更新完了時
     *
     * @param userDetail 更新明細データ
     * @param responseStatus レスポンスステータス
     */
    void onEditUserDetail(UserDetail userDetail, RKZResponseStatus responseStatus);
}
