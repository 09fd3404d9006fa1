package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;

/**
 * ユーザ明細登録リスナー
 *
 */
public interface OnAddUserDetailListener {

    /**
     * ユーザ明細登録完了時
     *
     * @param userDetail 登録明細データ
     * @param responseStatus レスポンスステータス
     */
    void onAddUserDetail(UserDetail userDetail, RKZResponseStatus responseStatus);
}
