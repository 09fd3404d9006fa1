/*
 * Fetches one page of model objects and hands them to an OnGetPagingDataListener wrapped in
 * PagingData. The limit and offset that were sent in the request params are read back in callBack.
 * They are given to PagingData along with the raw body and the prototype baseData, so the page
 * object carries its own position. The constructors choose the URL and timeout; callBack posts to
 * HANDLER.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;

/**
 * RKZBaseConnectionを元にPagingDataを取得する通信を行うクラスです.
 * <br><br>
 * 通信完了後、コールバック処理でParamsで指定したBaseDataを
 * PagingData形式で返します(BaseDataのArrayList)
 * <br><br>
 * 本クラスは内部クラスです. SDK利用者はAPI内のメソッド、Model内のクラスの利用が可能です.
 * <br><br>
 * このクラスを直接参照することはサポートされていません.
 */
class RKZGetPagingDataConnection extends RKZBaseConnection {

    private OnGetPagingDataListener listener;

    public RKZGetPagingDataConnection(Context context, String url, Map<String, Object> params, BaseData baseData, OnGetPagingDataListener listener) {
        super(context, url, params, baseData, false);
        this.listener = listener;
    }

    public RKZGetPagingDataConnection(Context context, String url, Map<String, Object> params, BaseData baseData, OnGetPagingDataListener listener, int timeOut) {
        super(context, url, params, baseData, false, timeOut);
        this.listener = listener;
    }

    public RKZGetPagingDataConnection(Context context, Map<String, Object> params, BaseData baseData, OnGetPagingDataListener listener) {
        super(context, params, baseData, false);
        this.listener = listener;
    }

    @Override
    public void callBack(final String contentsString, final RKZResponseStatus status) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (status.isSuccess()) {
                    try {
                        // The keys must match how the caller stored paging values in params, and
                        // the values must be Integer for these casts to succeed; a missing key
                        // passes null on to PagingData.
                        Integer limit = (Integer)params.get("contents[limit]");
                        Integer offset = (Integer)params.get("contents[offset]");
                        // This constructor parses the body using baseData as the prototype and
                        // throws RKZResponseStatus when parsing fails.
                        PagingData<BaseData> pagingData = new PagingData<>(limit, offset, contentsString, baseData);
                        listener.onGetPagingData(pagingData, status);
                    } catch (RKZResponseStatus parseError) {
                        // On any failure the listener receives an empty PagingData from the
                        // no-argument constructor, never null.
                        listener.onGetPagingData(new PagingData<BaseData>(), parseError);
                    }
                } else {
                    listener.onGetPagingData(new PagingData<BaseData>(), status);
                }
            }
        });
    }
}
