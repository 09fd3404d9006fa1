/*
 * Requests a model-change code and its expiry and delivers both to an
 * OnRegistModelChangeCodeListener. callBack posts to HANDLER, reads contents.model_change_code as
 * a string, converts contents.limit_date through CalendarUtil.getCalendar, and passes both values
 * with the status. Both values are null on every failure path.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZGetRegistModelChangeCodeConnection extends RKZBaseConnection {
    private OnRegistModelChangeCodeListener listener;

    public RKZGetRegistModelChangeCodeConnection(Context context, String url, Map<String, Object> args, BaseData data, OnRegistModelChangeCodeListener listener) {
        super(context, url, args, data, false);
        this.listener = listener;
    }

    public RKZGetRegistModelChangeCodeConnection(Context context, String url, Map<String, Object> args, BaseData data, OnRegistModelChangeCodeListener listener, int timeOut) {
        super(context, url, args, data, false, timeOut);
        this.listener = listener;
    }

    public RKZGetRegistModelChangeCodeConnection(Context context, Map<String, Object> args, BaseData data, OnRegistModelChangeCodeListener listener) {
        super(context, args, data, false);
        this.listener = listener;
    }

    @Override
    public void callBack(final String contentsString, final RKZResponseStatus status) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (status.isSuccess()) {
                    try {
                        JSONObject jo = new JSONObject(contentsString);
                        // Reassigns jo to the nested contents object, so the two reads below are
                        // relative to it.
                        jo = jo.optJSONObject("contents");
                        // optString yields "" when model_change_code is missing.
                        String model_change_code = jo.optString("model_change_code");
                        // The date string is handed to CalendarUtil as read, including "" when
                        // limit_date is absent.
                        Calendar limit_date = CalendarUtil.getCalendar(jo.optString("limit_date"));
                        listener.onRegistModelChangeCode(model_change_code, limit_date, status);
                    } catch (JSONException e) {
                        // Invalid JSON reports null for both values, with a native-error status
                        // carrying the parser's message.
                        listener.onRegistModelChangeCode(null, null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage()));
                    }
                } else {
                    // When the request itself failed, both values are null and the original status
                    // is passed through.
                    listener.onRegistModelChangeCode(null, null, status);
                }
            }
        });
    }
}
