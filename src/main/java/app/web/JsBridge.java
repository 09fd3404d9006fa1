/*
 * Entry point the page's JavaScript calls with a JSON event such as {"id":11,"data":{}}, where the
 * id picks a JsEventHandler action. Toolbar and loading-view changes go through runOnUiThread
 * because JavascriptInterface methods are not called on the UI thread. Unknown ids are ignored.
 */
package app.web;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

public final class JsBridge {
    public JsEventHandler host;

    @JavascriptInterface
    public void sendEvent(String json) {
        // host must be assigned before the page calls this method; it is read outside the try, so
        // a null host escapes as a NullPointerException.
        JsEventHandler handler = this.host;
        Activity activity = handler.activity;
        try {
            JSONObject event = new JSONObject(json);
            // data is required for every id, even 11 and 12, which never read it; without it the
            // JSONException is caught and the event is dropped.
            JSONObject data = event.getJSONObject("data");
            switch (event.getInt("id")) {
                case 1:
                    handler.checkVersion(data.getString("version"));
                    break;
                case 2:
                    handler.sendParamsToJs(data.getString("callback"));
                    break;
                case 3:
                    handler.setParams(data);
                    break;
                case 4:
                    // lico and rico arrive as strings and are parsed here, so a non-numeric value
                    // throws NumberFormatException, which the catch swallows.
                    activity.runOnUiThread(new ToolbarUpdateRunnable(handler, data.getString("title"), Integer.parseInt(data.getString("lico")), data.getString("lfnc"), Integer.parseInt(data.getString("rico")), data.getString("rfnc")));
                    break;
                case 11:
                    activity.runOnUiThread(new DispatchRunnable(handler, View.VISIBLE, 0));
                    break;
                case 12:
                    activity.runOnUiThread(new DispatchRunnable(handler, View.INVISIBLE, 0));
                    break;
                case 21:
                    handler.sendSettingsToJs(data.getString("callback"));
                    break;
                case 22:
                    handler.setSettings(data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
