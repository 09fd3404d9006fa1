/*
 * Runs a request through RKZBaseConnection and hands an OnGetDataListListener a list of model
 * objects built from the response JSON. The four constructors differ only in whether a URL is
 * given explicitly and whether a timeout is set; each passes the given BaseData as the prototype
 * used for parsing, plus false for the superclass's boolean flag. When the response arrives,
 * callBack posts its work to HANDLER, so the listener runs from that handler rather than inside
 * the network callback.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * RKZBaseConnectionを元にDataListを取得する通信を行うクラスです.
 * <br><br>
 * 通信完了後、コールバック処理でParamsで指定したBaseDataを
 * DataList形式で返します(BaseDataのArrayList)
 * <br><br>
 * 本クラスは内部クラスです. SDK利用者はAPI内のメソッド、Model内のクラスの利用が可能です.
 * <br><br>
 * このクラスを直接参照することはサポートされていません.
 */
class RKZGetDataListConnection extends RKZBaseConnection {

    private OnGetDataListListener listener;

    public RKZGetDataListConnection(Context context, String url, Map<String, Object> params, BaseData baseData, OnGetDataListListener listener) {
        super(context, url, params, baseData, false);
        this.listener = listener;
    }


    public RKZGetDataListConnection(Context context, String url, Map<String, Object> params, BaseData baseData, OnGetDataListListener listener, int timeOut) {
        super(context, url, params, baseData, false, timeOut);
        this.listener = listener;
    }

    public RKZGetDataListConnection(Context context, Map<String, Object> params, BaseData baseData, OnGetDataListListener listener) {
        super(context, params, baseData, false);
        this.listener = listener;
    }


    public RKZGetDataListConnection(Context context, Map<String, Object> params, BaseData baseData, OnGetDataListListener listener, int timeOut) {
        super(context, params, baseData, false, timeOut);
        this.listener = listener;
    }

    /**
     * The listener is called once per callBack; on a failed request or a failed parse it receives
     * an empty ArrayList, not null, together with the failing status.
     */
    @Override
    public void callBack(final String jsonString, final RKZResponseStatus status) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (status.isSuccess()) {
                    try {
                        // getInstanceList uses baseData as the prototype to build one object per
                        // entry in the body, and throws RKZResponseStatus when it cannot parse;
                        // that thrown status is passed to the listener as the error.
                        listener.onGetDataList(baseData.getInstanceList(jsonString), status);
                    } catch (RKZResponseStatus parseError) {
                        listener.onGetDataList(new ArrayList<BaseData>(), parseError);
                    }
                } else {
                    listener.onGetDataList(new ArrayList<BaseData>(), status);
                }
            }
        });
    }
}
