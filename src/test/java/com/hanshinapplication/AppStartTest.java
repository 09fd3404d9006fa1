/*
 * Tests MainActivity under Robolectric against a back end that is started before each test and
 * stopped after it. The tests check several things: the start page, the first user registration,
 * settings and push-token sync, a restart that restores stored data, push-token resending, a
 * refused tenant key with an unknown stored token, and pending settings sent when a page finishes.
 * The helpers read Robolectric's captured log under the tag "ContentValues", where the app writes
 * status lines. settle pauses a fixed time so a test can check that something did not happen.
 */
package com.hanshinapplication;

import static com.hanshinapplication.AppTestSupport.launch;
import static com.hanshinapplication.AppTestSupport.stored;
import static com.hanshinapplication.AppTestSupport.user;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.web.JsBridge;

import backend.BackendStandIn;

import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start (README "Start"): MainActivity against the back-end stand-in, and the user
 * session it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Every successful launch is expected to leave this as the WebView's last loaded URL,
     * including the restart.
     */
    private static final String START = "https://app.example.com/html/index.html";

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own back end, so the user counts asserted below come only from that
        // test's launches.
        standIn = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static String shown(View view) {
        // Both INVISIBLE and GONE print as "hidden"; the result is used only in printed output.
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    private static boolean logged(String message) {
        // Matches the whole message text, not a prefix. Entries pile up until ShadowLog.clear(),
        // so an earlier activity's line can also satisfy this.
        return ShadowLog.getLogsForTag("ContentValues").stream().anyMatch(item -> item.msg.equals(message));
    }

    private static void settle() {
        // A condition can be polled for something that happens, but not for something that never
        // happens. This 300 ms wait gives a late registration or send time to show up before the
        // test checks that it did not.
        long end = System.currentTimeMillis() + 300;
        awaitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void startShowsTheStartPageAndRunsTheSession() throws Exception {
        System.out.println("back-end stand-in: " + standIn.url() + " (push tokens: the messaging stand-in)");
        MainActivity activity = launch(standIn);
        String page = shadowOf(activity.webView).getLastLoadedUrl();
        // The back end's own record for the token the activity saved; the checks below read its
        // fields and attributes directly, not through the client.
        JSONObject user = user(standIn, activity.deviceData.optString("userAccessToken"));
        System.out.println("screen: page loaded " + page + "; toolbar: title " + shown(activity.titleText)
                + ", logo " + shown(activity.logoImage) + ", back button " + shown(activity.backButton)
                + ", home button " + shown(activity.homeButton) + "; loading view " + shown(activity.webView.loadingView));
        System.out.println("session: user number " + activity.deviceData.optString("userNo") + " registered"
                + " (smartphonesb_cd " + user.optJSONObject("attributes").optString("smartphonesb_cd") + ")"
                + ", settings synced " + user.optJSONObject("attributes").optString("push_line").equals("0,1,2")
                + ", push token " + activity.deviceData.optString("deviceToken") + " registered "
                + activity.deviceData.optString("deviceToken").equals(user.optString("push_device_token")));

        assertEquals(START, page);
        // Exactly one registration: the launch must not register twice while syncing settings and
        // the push token.
        assertEquals(1, standIn.store().records("user").size());
        assertEquals(user.getString("user_no"), activity.deviceData.optString("userNo"));
        assertEquals("0001", user.optJSONObject("attributes").optString("smartphonesb_cd"));
        assertEquals("1", user.optJSONObject("attributes").optString("push_enable"));
        // "0" in the wbData preferences means no settings are pending; an edit from the page sets
        // it to "1", as the last test shows.
        assertEquals("0", stored(activity, "setting_update"));
        assertEquals("0001", user.optString("smartphonesb_cd"));

        // after a restart the stored data come back and the stored user is fetched, not registered again
        activity.saveWbData("param", "{\"area\":\"kobe\"}");
        activity.saveWbData("version", "1.0.3");
        // Cleared so that the awaited userNo line can only come from the second activity, not from
        // the first launch.
        ShadowLog.clear();
        // Built directly instead of through launch, because the session condition launch waits on
        // would already hold from the first activity's data.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitUntil(() -> logged("userNo: " + user.optString("user_no")));
        assertEquals(activity.deviceData.toString(), again.deviceData.toString());
        assertEquals(activity.settingData.toString(), again.settingData.toString());
        assertEquals("kobe", again.paramData.optString("area"));
        assertEquals("1.0.3", again.appVersion);
        // Restored from setting_update "0", so the restarted activity has nothing to resend.
        assertFalse(again.settingUpdated);
        assertEquals(START, shadowOf(again.webView).getLastLoadedUrl());
        // After the pause the user count must still be 1, which shows that the stored token was
        // used to fetch the user and not to register a new one.
        settle();
        System.out.println("restart: stored user number " + again.deviceData.optString("userNo") + " fetched, users at the back end: "
                + standIn.store().records("user").size());
        assertEquals(1, standIn.store().records("user").size());
    }

    @Test
    public void pushTokenIsSavedAndSentOnlyWhenItChanges() throws Exception {
        MainActivity activity = launch(standIn);
        JSONObject user = user(standIn, activity.deviceData.optString("userAccessToken"));
        String token = activity.deviceData.getString("deviceToken");

        // Only the back end's copy is cleared. The activity's saved deviceToken still equals the
        // current token, so the call below sends nothing and the back end keeps "".
        user.put("push_device_token", "");
        activity.registerPushToken();
        settle();
        assertEquals("", user.optString("push_device_token"));

        // Once the saved token differs from the current one, registerPushToken sends the current
        // token and saves it into deviceData. That is why both the back end and the stored
        // preferences end up holding the value captured above.
        activity.deviceData.put("deviceToken", "old");
        activity.registerPushToken();
        awaitUntil(() -> token.equals(user.optString("push_device_token")));
        assertEquals(token, user.optString("push_device_token"));
        assertEquals(token, new JSONObject(stored(activity, "deviceData")).getString("deviceToken"));
    }

    @Test
    public void unknownTokenRegistersANewUserAndAWrongTenantKeyNone() throws Exception {
        // With a tenant key the back end does not accept, the client fails to initialise. The
        // activity then logs the awaited message and registers no user.
        standIn.store().tenant.put("tenant_key", "another-tenant-key");
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitUntil(() -> logged("RKZClientクラスの初期化に失敗しました。"));
        assertTrue(logged("RKZClientクラスの初期化に失敗しました。"));
        settle();
        assertTrue(standIn.store().records("user").isEmpty());
        assertEquals("", refused.deviceData.optString("userNo"));

        standIn.store().tenant.put("tenant_key", "demo-tenant-key");
        // The next activity reads this saved token. The back end answers 9007 for it, and the
        // activity registers a new user and saves the new token in its place.
        refused.saveDeviceData("{\"userAccessToken\":\"unknown\"}");
        MainActivity activity = launch(standIn);
        assertTrue(logged("statusCode: 9007"));
        assertNotEquals("unknown", activity.deviceData.optString("userAccessToken"));
        assertEquals(1, standIn.store().records("user").size());
        assertEquals(activity.deviceData.toString(), stored(activity, "deviceData"));
    }

    @Test
    public void pendingSettingsAreSentWhenAPageFinishes() throws Exception {
        MainActivity activity = launch(standIn);
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface(MainActivity.JS_INTERFACE);
        JSONObject user = user(standIn, activity.deviceData.optString("userAccessToken"));

        // Event id 22 carries a settings edit; it is saved and marked pending ("1") at once,
        // before anything is sent.
        bridge.sendEvent("{\"id\":22,\"data\":{\"push_enable\":\"0\"}}");
        assertEquals("1", stored(activity, "setting_update"));
        // Finishing a page is what sends pending settings; the test waits until settingUpdated
        // turns false.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, START);
        awaitUntil(() -> !activity.settingUpdated);
        assertEquals("0", stored(activity, "setting_update"));
        assertEquals("0", user.getJSONObject("attributes").getString("push_enable"));

        // an edit the back end refuses keeps the settings pending
        user.put("user_access_token", "rotated");
        bridge.sendEvent("{\"id\":22,\"data\":{\"push_enable\":\"1\"}}");
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, START);
        awaitUntil(() -> logged("statusCode: 9007"));
        assertTrue(logged("statusCode: 9007"));
        assertTrue(activity.settingUpdated);
        assertEquals("1", stored(activity, "setting_update"));
        assertEquals("0", user.getJSONObject("attributes").getString("push_enable"));
    }
}
