/*
 * Builds the main screen and holds the state the web pages share. onCreate restores device data,
 * params, settings, the pending flag and the version from the "wbData" preferences. It then sets
 * up the web view with JavaScript, a bridge to JsEventHandler and RkzSessionHandler as listener,
 * initializes the RKZ client and loads the start page. saveWbData writes back into the same store,
 * and syncUserSettings sends changed settings to the back end as user attributes.
 */
package com.hanshinapplication;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.web.ConfirmDialogFragment;
import app.web.CustomWebViewClient;
import app.web.GeolocationGrantingChromeClient;
import app.web.JsBridge;
import app.web.JsEventHandler;
import app.web.LongClickConsumer;
import app.web.RkzSessionHandler;
import app.web.TouchConsumer;
import app.web.ViewClickHandler;

import com.google.android.gms.internal.measurement.P1_2;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Iterator;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the tenant's pages in the web view, with a toolbar the pages set through the JavaScript
 * bridge, and keeps the user session with the back end.
 */
public class MainActivity extends Activity {
    /** The name of the JavaScript interface the pages call. */
    public static final String JS_INTERFACE = "app";

    /**
     * Holds userAccessToken, which syncUserSettings sends with the user edit.
     */
    public JSONObject deviceData;
    public JSONObject settingData;
    public JSONObject paramData;
    /**
     * True while settings were changed locally but not sent; it mirrors setting_update being "1".
     */
    public boolean settingUpdated;
    public String appVersion;
    /**
     * Empty means no page is waiting to open after the start page.
     */
    public String pendingPage = "";
    public CustomWebView webView;
    public ImageButton backButton;
    public ImageButton homeButton;
    public TextView titleText;
    public ImageView logoImage;
    public ConfirmDialogFragment updateDialog;
    public P1_2 linkOpener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.backButton);
        homeButton = findViewById(R.id.homeButton);
        titleText = findViewById(R.id.titleText);
        logoImage = findViewById(R.id.logoImage);
        View loadingView = findViewById(R.id.loadingView);

        SharedPreferences wbData = getSharedPreferences("wbData", MODE_PRIVATE);
        // A missing or corrupt stored value falls back to an empty object through readJson.
        deviceData = readJson(wbData.getString("deviceData", "{}"));
        paramData = readJson(wbData.getString("param", "{}"));
        settingData = readJson(wbData.getString("setting", "{}"));
        // Only the exact string "1" counts as pending.
        settingUpdated = "1".equals(wbData.getString("setting_update", "0"));
        // A saved version wins over the installed one, so a version stored by checkVersion
        // survives restarts.
        appVersion = wbData.getString("version", installedVersion());

        String startPage = getString(R.string.start_page);
        // linkOpener is given the host of the start page.
        linkOpener = new P1_2(this, Uri.parse(startPage).getHost());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(webView));
        webView.setWebChromeClient(new GeolocationGrantingChromeClient());
        JsBridge bridge = new JsBridge();
        bridge.host = new JsEventHandler(this);
        // Pages reach the bridge methods through window.app.
        webView.addJavascriptInterface(bridge, JS_INTERFACE);
        webView.webListener = new RkzSessionHandler(this);
        webView.loadingView = loadingView;
        loadingView.setOnTouchListener(new TouchConsumer());
        webView.setOnLongClickListener(new LongClickConsumer());
        backButton.setOnClickListener(new ViewClickHandler(this, 0));
        // Both buttons use the same handler kind 0.
        homeButton.setOnClickListener(new ViewClickHandler(this, 0));

        // The result of initializing with the tenant key arrives at a separate RkzSessionHandler.
        RKZClient.getInstance().initialize(getApplicationContext(), getString(R.string.tenant_key), new RkzSessionHandler(this));

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both location permissions are requested together, with request code 0.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        // A link or a notification tap opens the app at a page: it loads once the start page has finished.
        Uri link = getIntent().getData();
        if (link != null) {
            pendingPage = link.toString();
        }

        // currentUrl is set before loading, so the error dialog's reload button loads the start
        // page.
        webView.currentUrl = startPage;
        webView.loadUrl(startPage);
    }

    public void saveWbData(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getSharedPreferences("wbData", MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void saveDeviceData(String json) {
        saveWbData("deviceData", json);
    }

    /** Sends pending settings to the back end as the user's attributes. */
    public void syncUserSettings() {
        // With nothing pending, no request is sent.
        if (!settingUpdated) {
            return;
        }
        User user = new User();
        // optString gives an empty string when no token has been stored.
        user.setUserAccessToken(deviceData.optString("userAccessToken"));
        Iterator<String> keys = settingData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every setting is sent as a string attribute, whether or not it changed.
            user.setAttributesValue(key, settingData.optString(key));
        }
        // settingUpdated is not cleared here, so calling again before the answer sends the same
        // edit again.
        RKZClient.getInstance().editUser(user, new RkzSessionHandler(this));
    }

    public void registerPushToken() {
        // The token result is handled by RkzSessionHandler as the completion listener.
        FirebaseMessaging.getInstance(this).getToken().addOnCompleteListener(new RkzSessionHandler(this));
    }

    /** A forced update offers no "later". */
    public void showUpdateDialog(boolean forced) {
        updateDialog = new ConfirmDialogFragment();
        updateDialog.title = getString(R.string.update_title);
        updateDialog.message = getString(forced ? R.string.update_forced_message : R.string.update_message);
        updateDialog.positiveText = getString(R.string.button_update);
        // The update button uses handler kind 1, and the optional later button uses kind 2.
        updateDialog.positiveListener = new ViewClickHandler(this, 1);
        if (!forced) {
            updateDialog.negativeText = getString(R.string.button_later);
            updateDialog.negativeListener = new ViewClickHandler(this, 2);
        }
        // Not cancelable, so the back key and outside taps cannot close the dialog.
        updateDialog.setCancelable(false);
        updateDialog.show(getFragmentManager(), "update");
    }

    private String installedVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version string.
            return "";
        }
    }

    private static JSONObject readJson(String json) {
        try {
            // Corrupt stored JSON gives an empty object instead of failing startup.
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
