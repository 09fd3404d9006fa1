/*
 * Requests a deletion count and delivers it as an Integer to an OnGetDeleteCntListener. The
 * constructors differ only by explicit URL and optional timeout, and all pass false to the
 * superclass. callBack posts to HANDLER, reads contents.mst_delete_cnt from the JSON body and
 * reports it with the status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZGetDeleteCntConnection extends RKZBaseConnection {
    private OnGetDeleteCntListener listener;

    public RKZGetDeleteCntConnection(Context context, String url, Map<String, Object> args, BaseData data, OnGetDeleteCntListener listener) {
        super(context, url, args, data, false);
        this.listener = listener;
    }

    public RKZGetDeleteCntConnection(Context context, String url, Map<String, Object> args, BaseData data, OnGetDeleteCntListener listener, int timeOut) {
        super(context, url, args, data, false, timeOut);
        this.listener = listener;
    }

    public RKZGetDeleteCntConnection(Context context, Map<String, Object> args, BaseData data, OnGetDeleteCntListener listener) {
        super(context, args, data, false);
        this.listener = listener;
    }

    @Override
    public void callBack(final String contentsString, final RKZResponseStatus status) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Starts at 0, so every failure path reports 0 rather than null.
                Integer mst_delete_cnt = 0;
                if (status.isSuccess()) {
                    try {
                        JSONObject jo = new JSONObject(contentsString);
                        // optInt returns 0 when mst_delete_cnt is missing or not numeric; for
                        // example, {"contents":{}} reports 0 with a success status.
                        mst_delete_cnt = jo.optJSONObject("contents").optInt("mst_delete_cnt");
                        listener.onGetDeleteCnt(mst_delete_cnt, status);
                    } catch (JSONException e) {
                        // A body that is not valid JSON becomes a native-error status carrying the
                        // parser's message, and the count stays 0.
                        listener.onGetDeleteCnt(mst_delete_cnt, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage()));
                    }
                } else {
                    listener.onGetDeleteCnt(mst_delete_cnt, status);
                }
            }
        });
    }
}
