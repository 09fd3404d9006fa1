/*
 * Sends a request whose only result of interest is the response status. callBack posts to HANDLER
 * and passes the status code along with the status object, ignoring the body. No BaseData is given
 * to the superclass, because nothing is parsed.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;

/**
 * RKZBaseConnectionを元にステータスコードを取得する通信を行うクラスです.
 * <br><br>
 * 通信完了後、コールバック処理で取得したステータスコードを返します
 * <br><br>
 * 本クラスは内部クラスです. SDK利用者はAPI内のメソッド、Model内のクラスの利用が可能です.
 * <br><br>
 * このクラスを直接参照することはサポートされていません.
 */
class RKZGetStatusCodeConnection extends RKZBaseConnection {

    private OnGetStatusCodeListener listener;

    public RKZGetStatusCodeConnection(Context context, String url, Map<String, Object> params, OnGetStatusCodeListener listener) {
        super(context, url, params,  null, false);
        this.listener = listener;
    }

    public RKZGetStatusCodeConnection(Context context, String url, Map<String, Object> params, OnGetStatusCodeListener listener, int timeOut) {
        super(context, url, params,  null, false, timeOut);
        this.listener = listener;
    }

    public RKZGetStatusCodeConnection(Context context, Map<String, Object> params, OnGetStatusCodeListener listener) {
        super(context, params, null,  false);
        this.listener = listener;
    }

    @Override
    public void callBack(final String contentsString, final RKZResponseStatus status) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Runs for success and failure alike; the listener has to inspect the status
                // itself to tell them apart.
                listener.onGetStatusCode(status.getStatusCode(), status);
            }
        });
    }
}
