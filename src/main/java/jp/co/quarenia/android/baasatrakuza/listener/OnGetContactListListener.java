package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Contact;

/**
 * コンタクト一覧取得リスナー
 */
public interface OnGetContactListListener {

    /**
     * コンタクト一覧取得完了時
     *
     * @param contactList contactList
     * @param responseStatus レスポンスステータス
     */
    void onGetContactList(List<Contact> contactList, RKZResponseStatus responseStatus);
}
