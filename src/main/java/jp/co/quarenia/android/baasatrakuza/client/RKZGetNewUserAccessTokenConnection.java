/*
 * Requests a new user access token and delivers it as a String to an OnGetStringListener. No
 * BaseData is given to the superclass, because the result is read directly from
 * contents.new_access_token in callBack, which runs through HANDLER.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZGetNewUserAccessTokenConnection extends RKZBaseConnection {
    private OnGetStringListener listener;

    public RKZGetNewUserAccessTokenConnection(Context context, String url, Map<String, Object> args, OnGetStringListener listener) {
        super(context, url, args, null, false);
        this.listener = listener;
    }

    public RKZGetNewUserAccessTokenConnection(Context context, String url, Map<String, Object> args, OnGetStringListener listener, int timeOut) {
        super(context, url, args, null, false, timeOut);
        this.listener = listener;
    }

    public RKZGetNewUserAccessTokenConnection(Context context, Map<String, Object> args, OnGetStringListener listener) {
        super(context, args, null, false);
        this.listener = listener;
    }

    @Override
    public void callBack(final String contentsString, final RKZResponseStatus status) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Stays null on every failure path; on success, optString gives "" when the key is
                // missing, so null means nothing was parsed and "" means the field was absent.
                String new_access_token = null;
                if (status.isSuccess()) {
                    try {
                        JSONObject jo = new JSONObject(contentsString);
                        new_access_token = jo.optJSONObject("contents").optString("new_access_token");
                        listener.onGetString(new_access_token, status);
                    } catch (JSONException e) {
                        // A JSON parse failure turns into a native-error status carrying the
                        // exception message, and the token is still null.
                        listener.onGetString(new_access_token, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage()));
                    }
                } else {
                    listener.onGetString(new_access_token, status);
                }
            }
        });
    }
}
