/*
 * Moves data between the activity and the page's JavaScript. sendParamsToJs and sendSettingsToJs
 * serialize activity.paramData or settingData and pass it to a named callback on the UI thread
 * through JavascriptRunnable. setParams and setSettings merge incoming JSON into those same
 * objects and persist them with saveWbData, but setSettings only saves and raises settingUpdated
 * when some value changed. checkVersion compares the stored appVersion with a dotted version
 * string and posts WebViewActionRunnable with code 0, 1 or 2.
 */
package app.web;

import android.util.Log;

import com.hanshinapplication.MainActivity;

import java.util.EventListener;

import org.json.JSONObject;

public final class JsEventHandler implements EventListener {

    public final MainActivity activity;

    public JsEventHandler(MainActivity activity){
        this.activity = activity;
    }

    public final void sendParamsToJs(String onloadparamcallback) {
        Log.d( "getParam", activity.paramData.toString() );
        // JSONObject.quote turns the serialized object into one escaped JavaScript string literal,
        // so callback "cb" with data {"a":"1"} yields cb("{\"a\":\"1\"}"); and the page must parse
        // the string itself.
        final String js = onloadparamcallback + "(" + JSONObject.quote( activity.paramData.toString() ) + ");";
        // The third JavascriptRunnable argument is 0 here and 1 in sendSettingsToJs.
        activity.runOnUiThread(
                new JavascriptRunnable( this, js, 0 )
        );
    }

    public final void sendSettingsToJs(String onloadsettingcallback){
        Log.d( "getSetting", activity.settingData.toString() );
        final String js = onloadsettingcallback + "(" + JSONObject.quote( activity.settingData.toString() ) + ");";
        activity.runOnUiThread(
                new JavascriptRunnable( this, js, 1 )
        );
    }

    public final void setParams(JSONObject obj) {
        int i;
        Log.d( "setParam", obj.toString() );

        // names() returns null for an object with no keys, so obj must hold at least one key. A
        // key whose read or put throws is logged and skipped, and the loop moves on.
        for( i = 0; i < obj.names().length(); i++ )
        {
            try {
                activity.paramData.put(obj.names().getString(i), obj.getString(obj.names().getString(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The whole paramData is saved after every call, whether or not any value changed.
        activity.saveWbData( "param", activity.paramData.toString() );
    }

    public final void setSettings(JSONObject obj) {
        int i;
        boolean updateSetting = false;
        Log.d( "setSetting", obj.toString() );

        for( i = 0; i < obj.names().length(); i++ )
        {
            try {
                final String key = obj.names().getString(i);
                final String value = obj.getString(obj.names().getString(i));
                // A key counts as changed when it is absent or its stored string differs. For
                // example, stored push_enable "1" with incoming "1" leaves updateSetting false, so
                // nothing is saved.
                if (!activity.settingData.has(key) || !activity.settingData.getString(key).equals(value)) {
                    updateSetting = true;
                    activity.settingData.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The persisted setting_update "1" and settingUpdated both mark settings as changed.
        // onEditUser in RkzSessionHandler resets them to "0" and false after a successful edit.
        if (updateSetting){
            activity.saveWbData( "setting", activity.settingData.toString() );
            activity.saveWbData( "setting_update", "1" );
            activity.settingUpdated = true;
        }
    }

    public final void checkVersion(String newVersion) {
        if (!activity.appVersion.equals(newVersion)) {
            String[] oldVer = activity.appVersion.split("\\.");
            String[] newVer = newVersion.split("\\.");
            if (newVer.length == 3) {
                boolean allNumber = true;
                // Only the major components are checked here; a non-numeric one in either string
                // makes the method do nothing.
                try {
                    Integer.parseInt(oldVer[0]);
                    Integer.parseInt(newVer[0]);
                } catch (Exception e) {
                    allNumber = false;
                }
                // Trace: stored 1.2.3 with new 2.0.0 posts code 0. Stored 1.2.3 with new 1.3.0
                // posts code 1, then, since patch 3 differs from 0, code 2, and appVersion becomes
                // 1.2.0. Stored 1.2.3 with new 1.2.5 posts only code 2 and stores 1.2.5.
                if (allNumber) {
                    // version info = "(major_version).(minor_version).(patch_version)"
                    if (Integer.parseInt(oldVer[0]) < Integer.parseInt(newVer[0])) {
                        activity.runOnUiThread(
                                new WebViewActionRunnable( this, 0 )
                        );
                    } else if (Integer.parseInt(oldVer[0]) == Integer.parseInt(newVer[0])) {
                        if(Integer.parseInt(oldVer[1]) < Integer.parseInt(newVer[1])) {
                            activity.runOnUiThread(
                                    new WebViewActionRunnable( this, 1 )
                            );
                        }
                        if (oldVer.length != 3 || !oldVer[2].equals(newVer[2])) {
                            activity.runOnUiThread(
                                    new WebViewActionRunnable( this, 2 )
                            );
                            // Only the patch part is adopted; major and minor stay from the stored
                            // version, and the result is persisted under "version".
                            activity.appVersion = oldVer[0] + "." + oldVer[1] + "." + newVer[2];
                            activity.saveWbData( "version", activity.appVersion );
                        }
                    }
                }
            }
        }
    }


}
