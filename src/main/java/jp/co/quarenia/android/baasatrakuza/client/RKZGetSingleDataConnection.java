/*
 * Fetches a single model object: the body is parsed as a list through baseData.getInstanceList,
 * and the first element becomes the result. The listener always receives the baseData field, which
 * is replaced by the parsed element only when the list is non-empty; otherwise it is the prototype
 * given to the constructor. callBack posts to HANDLER, and the constructors only choose the URL
 * and timeout.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * RKZBaseConnectionを元にBaseDataを取得する通信を行うクラスです.
 * <br><br>
 * 通信完了後、コールバック処理でParamsで指定したBaseDataを返します
 * <br><br>
 * 本クラスは内部クラスです. SDK利用者はAPI内のメソッド、Model内のクラスの利用が可能です.
 * <br><br>
 * このクラスを直接参照することはサポートされていません.
 */
class RKZGetSingleDataConnection extends RKZBaseConnection {

    private OnGetSingleDataListener listener;

    public RKZGetSingleDataConnection(Context context, String url, Map<String, Object> params, BaseData baseData, OnGetSingleDataListener listener) {
        super(context, url, params, baseData,  false);
        this.listener = listener;
    }

    public RKZGetSingleDataConnection(Context context, String url, Map<String, Object> params, BaseData baseData, OnGetSingleDataListener listener, int timeOut) {
        super(context, url, params, baseData,  false, timeOut);
        this.listener = listener;
    }

    public RKZGetSingleDataConnection(Context context, Map<String, Object> params, BaseData baseData, OnGetSingleDataListener listener) {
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
                        List<BaseData> dataList = baseData.getInstanceList(contentsString);
                        RKZResponseStatus resultStatus = status;
                        // An empty list counts as failure: the status becomes the wrong-process
                        // error, and the listener gets the unchanged prototype.
                        if(dataList.size() > 0) {
                            // Overwrites the inherited baseData field, so from here on this
                            // connection holds the parsed object instead of the prototype.
                            baseData = baseData.getInstanceList(contentsString).get(0);
                        } else {
                            resultStatus = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_WRONG_PROCCESS, RKZResponseStatus.ERROR_MESSAGE_WRONG_PROCCESS);
                        }
                        listener.onGetSingleData(baseData, resultStatus);
                    } catch (RKZResponseStatus parseError) {
                        // When parsing throws, the listener gets the prototype baseData paired
                        // with the thrown status.
                        listener.onGetSingleData(baseData, parseError);
                    }
                } else {
                    listener.onGetSingleData(baseData, status);
                }
            }
        });
    }
}
