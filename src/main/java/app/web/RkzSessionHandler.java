/*
 * Decides how URLs are handled and reacts to RKZClient session callbacks for the activity.
 * handleUrl returns false only for an http(s) URL on the host that is not a PDF while a network is
 * connected. Every other URL with a scheme goes to linkOpener.E or to the offline page, and true
 * is returned. onInitialize starts the user flow, either registering a new user or fetching the
 * stored one. onGetUser saves userNo and userAccessToken into deviceData, replaces settingData
 * with defaults marked as updated, then calls syncUserSettings and registerPushToken.
 * onTokenFetched stores a changed device token and registers it along with the saved access token,
 * and onEditUser clears the updated mark on success.
 */
package app.web;

import static android.content.ContentValues.TAG;

import callbacks.ResponseCallback;

import tasks.TaskCompleteListener;
import tasks.TaskResult;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.internal.measurement.P1_2;
import com.hanshinapplication.MainActivity;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.User;

import org.json.JSONObject;

import versioning.CompatWrapper;

public final class RkzSessionHandler implements OnEditUserListener, UrlHandler, OnInitializeListener, OnGetUserListener, TaskCompleteListener {

    public final MainActivity activity;

    public RkzSessionHandler(MainActivity activity){
        this.activity = activity;
    }

    public boolean handleUrl(String url) {

        final P1_2 linkOpener = activity.linkOpener;
        // When this host string is null or empty, no http(s) URL is handed off for lacking it.
        final String host = (String) linkOpener.k;
        // indexOf >= 1 requires a non-empty scheme before "://"; otherwise nothing happens and
        // true is returned.
        if (url != null && url.indexOf("://") >= 1) {
            final String protocol = url.substring(0, url.indexOf("://"));
            final String url_work = url.replaceAll("(&|)packageid(.*?)(?=(&|$))", "");
            final String work;
            // Without a query, everything after "://" is parsed as parameters.
            if (url.indexOf("?") >= 0) {
                work = url.substring(url.indexOf("?") + 1);
            } else {
                work = url.substring(protocol.length() + 3);
            }
            final String[] params = work.split("&");
            String packageIdActive = null;
            for (String paramStr : params) {
                final String[] elem = paramStr.split("=");
                // Only a parameter whose name starts with packageidA and that splits into exactly
                // a name and a non-empty value sets packageIdActive; a later match overwrites an
                // earlier one.
                if (
                        elem.length == 2
                                && elem[0].indexOf("packageidA") == 0
                ) {
                    packageIdActive = elem[1];
                }
            }

            if (protocol.equals("http") || protocol.equals("https")) {
                if (
                        host != null
                                && !host.isEmpty()
                                && url.indexOf(host) < 0
                ) {
                    // An http(s) URL that does not contain the host is handed off with no package
                    // id.
                    linkOpener.E(url, null);
                } else if (url.indexOf(".pdf") + 4 == url.length()) {
                    // A URL is handed off here when its first ".pdf" sits at its very end.
                    linkOpener.E(url, null);
                } else {
                    // getActiveNetworkInfo may return null with no network; both null and a
                    // disconnected state fall through to the offline page.
                    final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    final NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isConnectedOrConnecting()) {
                        return false;
                    }
                    // when Network error
                    activity.webView.showOfflinePage();
                }
            } else {
                // Non-web schemes are handed off with packageid parameters stripped, and the
                // packageidA value, or null, is passed separately.
                linkOpener.E(url_work, packageIdActive);
            }
        }
        return true;
    }

    @Override
    public void onTokenFetched(TaskResult task) {

        // A failed fetch is logged and leaves deviceData untouched.
        if(!task.isSuccessful()){
            Log.w(TAG, "トークンの取得に失敗しました。" , task.getException());
            return;
        }

        String token = (String) task.getResult();

        // optString gives "" when no token is stored. An identical token ends here, so saving and
        // registration happen only for a changed token.
        if(token.equals(activity.deviceData.optString("deviceToken"))){
            return;
        }
        try {
            activity.deviceData.put("deviceToken", token);
            activity.saveDeviceData(activity.deviceData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is the access token that onGetUser saved into deviceData.
        final String userAccessToken = activity.deviceData.optString("userAccessToken");

        RKZClient.getInstance().registPushDeviceToken(
                userAccessToken,
                token,
                new ResponseCallback(11)
        );

    }

    // RKZ Session Handler
    @Override
    public void onEditUser(User user, RKZResponseStatus responseStatus) {

        Log.d(TAG, "editUserメソッドのコールバックが呼び出されました");

        if(responseStatus.isSuccess()) {
            Log.d(TAG, "userNo: " + user.getUserNo());
            // Success clears both the persisted flag and the in-memory flag that setSettings and
            // onGetUser raise.
            activity.saveWbData( "setting_update", "0" );
            activity.settingUpdated = false;
        } else {
            Log.e(TAG, "statusCode: " + responseStatus.getStatusCode());
            Log.e(TAG, "message: " + responseStatus.getMessage());

        }

    }

    @Override
    public void onGetUser(User user, RKZResponseStatus responseStatus) {

        if(responseStatus.isSuccess()) {
            Log.d(TAG, "userNo: " + user.getUserNo());
            Log.d(TAG, "userAccessToken: [hidden]");
            // The access token is saved before the settings reset, so later onInitialize calls
            // take the getUser path.
            try {
                activity.deviceData.put("userNo", user.getUserNo());
                activity.deviceData.put("userAccessToken", user.getUserAccessToken());
                activity.saveDeviceData(activity.deviceData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Settings are replaced wholesale rather than merged, and marked as updated before
                // syncUserSettings runs.
                activity.settingData = new JSONObject();
                activity.settingData.put( "push_enable", "1" );
                activity.settingData.put( "push_pri", "0" );
                activity.settingData.put( "push_line", "0,1,2" );
                activity.settingData.put( "push_week", "00,01,02,03,04,05,06" );
                activity.settingData.put( "push_hour", "04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21,22,23,00" );
                activity.saveWbData( "setting", activity.settingData.toString() );
                activity.saveWbData( "setting_update", "1" );
                activity.settingUpdated = true;
                activity.syncUserSettings();
            } catch (Exception e) {
                // A failure here is rethrown unchecked, whereas the deviceData failure above is
                // only logged.
                throw new RuntimeException(e);
            }

            // Called only on success, after deviceData holds the new access token.
            activity.registerPushToken();

        } else {
            Log.e(TAG, "statusCode: " + responseStatus.getStatusCode());
            Log.e(TAG, "message: " + responseStatus.getMessage());
        }

    }

    @Override
    public void onInitialize(boolean isRegistered, RKZResponseStatus responseStatus) {

        if(isRegistered) {
            Log.d(TAG, "RKZClientクラスの初期化に成功しました。");
            // An empty token, including none stored, selects registration over lookup.
            final String userAccessToken = activity.deviceData.optString("userAccessToken");

            if (userAccessToken.isEmpty()) {
                // Register
                final User user = new User();
                // The new user carries one attribute, and a fresh handler instance is passed as
                // the registUser listener.
                user.setAttributesValue("smartphonesb_cd", "0001");
                RKZClient.getInstance().registUser(user, new RkzSessionHandler(activity));
            } else {
                // Retrieve User Data
                RKZClient.getInstance().getUser( userAccessToken, new CompatWrapper(22, this));
            }
        }else {
            Log.e(TAG, "RKZClientクラスの初期化に失敗しました。");
            Log.e(TAG, "statusCode: " + responseStatus.getStatusCode());
            Log.e(TAG, "message: " + responseStatus.getMessage());
        }
    }
}
