/*
 * Robolectric tests of MainActivity's page-facing behaviour: JSON events sent through the
 * JavaScript bridge (version checks, stored params and settings, toolbar, loading overlay),
 * toolbar buttons, the WebViewClient's link routing, page loading and error handling, the
 * notification prompt on the push page, the update dialog and the chrome client's location grant.
 * Each test starts a BackendStandIn through StandInTestSupport, launches the activity against it
 * and drives the shadow WebView. send idles the main looper after each event, so its effects can
 * be asserted at once, and showing treats a missing fragment or dialog as not showing.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import backend.BackendStandIn;

import com.hanshinapplication.AppTestSupport;
import com.hanshinapplication.MainActivity;
import com.hanshinapplication.R;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.json.JSONObject;

import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The screen jobs that app/web offers the pages and the person using the app, run from
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    /**
     * The page the activity loads first; the page-start, finish and error tests compare loads
     * against it.
     */
    private static final String START = "https://app.example.com/html/index.html";

    private BackendStandIn standIn;
    private MainActivity activity;
    /**
     * Records loads, reloads, cache clears and the clients the activity installed.
     */
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        standIn = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Launches the app; the location prompt it starts is taken off the started activities. */
    private void launch() {
        activity = AppTestSupport.launch(standIn);
        web = shadowOf(activity.webView);
        nextStarted();
    }

    private void send(String json) {
        ((JsBridge) web.getJavascriptInterface(MainActivity.JS_INTERFACE)).sendEvent(json);
        // Runs queued main-looper work so any UI change posted for the event has happened before
        // the assertions.
        ShadowLooper.idleMainLooper();
    }

    private String stored(String key) {
        // Reads the value the activity saved under key; null when nothing is saved.
        return AppTestSupport.stored(activity, key);
    }

    private WebViewClient client() {
        return web.getWebViewClient();
    }

    private static boolean showing(ConfirmDialogFragment fragment) {
        // A fragment never created, or whose dialog was never built, counts as not showing.
        return fragment != null && fragment.dialog != null && fragment.dialog.isShowing();
    }

    private static int visibility(ConfirmDialogFragment fragment, int id) {
        return fragment.dialog.findViewById(id).getVisibility();
    }

    private Intent nextStarted() {
        // Pops the next started intent, so each call consumes one; null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void versionEventShowsUpdateDialogsOrReloadsForAnotherPatch() {
        launch();
        // The launched app reports 1.0.0, the base for the version comparisons below.
        assertEquals("1.0.0", activity.appVersion);
        // A newer major version, 2.0.0, shows the update dialog with Cancel invisible.
        send("{\"id\":1,\"data\":{\"version\":\"2.0.0\"}}");
        assertTrue(showing(activity.updateDialog));
        assertEquals(View.INVISIBLE, visibility(activity.updateDialog, R.id._buttonCancel));
        activity.updateDialog.dismiss();
        // Dismissed and idled so the next event starts with no dialog showing.
        ShadowLooper.idleMainLooper();
        // A newer minor version, 1.1.0, shows the dialog with Cancel visible and reloads nothing.
        send("{\"id\":1,\"data\":{\"version\":\"1.1.0\"}}");
        assertTrue(showing(activity.updateDialog));
        assertEquals(View.VISIBLE, visibility(activity.updateDialog, R.id._buttonCancel));
        assertEquals(0, web.getReloadInvocations());

        // Only the patch differs, 1.0.0 to 1.0.3: no dialog, but the cache is cleared, the page
        // reloads once and the new version is kept both in memory and in storage.
        send("{\"id\":1,\"data\":{\"version\":\"1.0.3\"}}");
        assertTrue(web.wasClearCacheCalled());
        assertEquals(1, web.getReloadInvocations());
        assertEquals("1.0.3", activity.appVersion);
        assertEquals("1.0.3", stored("version"));
        // The same version again is no change, so the reload count stays at 1.
        send("{\"id\":1,\"data\":{\"version\":\"1.0.3\"}}");
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void paramsAndSettingsAreStoredAndHandedToThePageAsQuotedJson() {
        launch();
        // Event 3 stores its data object, as a JSON string, under param.
        send("{\"id\":3,\"data\":{\"area\":\"kobe\"}}");
        assertEquals("{\"area\":\"kobe\"}", stored("param"));
        // Event 2 calls the named page function with the stored param passed as one quoted JSON
        // string, its inner quotes escaped.
        send("{\"id\":2,\"data\":{\"callback\":\"onParam\"}}");
        assertEquals("javascript:onParam(\"{\\\"area\\\":\\\"kobe\\\"}\");", web.getLastLoadedUrl());

        // Reset so the stored setting holds exactly event 22's fields.
        activity.settingData = new JSONObject();
        // Event 22 puts its fields into settingData, stores the result under setting and marks an
        // update pending with 1.
        send("{\"id\":22,\"data\":{\"push_enable\":\"0\"}}");
        assertTrue(activity.settingUpdated);
        assertEquals("1", stored("setting_update"));
        assertEquals("{\"push_enable\":\"0\"}", stored("setting"));
        // Event 21 hands the stored settings to the named callback, quoted the same way as params.
        send("{\"id\":21,\"data\":{\"callback\":\"onSetting\"}}");
        assertEquals("javascript:onSetting(\"{\\\"push_enable\\\":\\\"0\\\"}\");;", web.getLastLoadedUrl());

        // the same value again marks nothing pending
        activity.saveWbData("setting_update", "0");
        activity.settingUpdated = false;
        // With setting_update already 0 and push_enable unchanged, the flag stays false and the
        // stored mark stays 0.
        send("{\"id\":22,\"data\":{\"push_enable\":\"0\"}}");
        assertFalse(activity.settingUpdated);
        assertEquals("0", stored("setting_update"));
    }

    @Test
    public void toolbarEventShowsTitleOrLogoAndButtonIconsAndTags() {
        launch();
        // Event 4: a non-empty title shows the text and hides the logo; lico 1 shows the back
        // button with the close icon and lfnc as its tag; rico 0 hides the right button.
        send("{\"id\":4,\"data\":{\"title\":\"News\",\"lico\":\"1\",\"lfnc\":\"goBack()\",\"rico\":\"0\",\"rfnc\":\"\"}}");
        assertEquals(View.VISIBLE, activity.titleText.getVisibility());
        assertEquals("News", activity.titleText.getText().toString());
        assertEquals(View.INVISIBLE, activity.logoImage.getVisibility());
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        assertEquals(R.drawable.ic_close, shadowOf(activity.backButton.getDrawable()).getCreatedFromResId());
        assertEquals("goBack()", activity.backButton.getTag());
        assertEquals(View.INVISIBLE, activity.homeButton.getVisibility());

        // An empty title shows the logo instead; lico 2 gives the white back arrow and rico 3 the
        // reload icon, each button taking its function as tag.
        send("{\"id\":4,\"data\":{\"title\":\"\",\"lico\":\"2\",\"lfnc\":\"a()\",\"rico\":\"3\",\"rfnc\":\"b()\"}}");
        assertEquals(View.INVISIBLE, activity.titleText.getVisibility());
        assertEquals(View.VISIBLE, activity.logoImage.getVisibility());
        assertEquals(R.drawable.ic_back_white, shadowOf(activity.backButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_reload, shadowOf(activity.homeButton.getDrawable()).getCreatedFromResId());
        assertEquals("b()", activity.homeButton.getTag());
    }

    @Test
    public void loadingEventsShowAndHideAndBadEventsChangeNothing() {
        launch();
        // Event 11 shows the loading overlay and event 12 hides it again.
        send("{\"id\":11,\"data\":{}}");
        assertEquals(View.VISIBLE, activity.webView.loadingView.getVisibility());
        send("{\"id\":12,\"data\":{}}");
        assertEquals(View.INVISIBLE, activity.webView.loadingView.getVisibility());

        String page = web.getLastLoadedUrl();
        // Malformed JSON and an unknown id, 99, must both be ignored: no load, no stored param, no
        // overlay change.
        send("{\"id\":3,\"data\":");
        send("{\"id\":99,\"data\":{\"callback\":\"cb\"}}");
        assertEquals(page, web.getLastLoadedUrl());
        assertNull(stored("param"));
        assertEquals(View.INVISIBLE, activity.webView.loadingView.getVisibility());
    }

    @Test
    public void toolbarButtonRunsItsTagAndIsDisabledFor300Ms() {
        launch();
        activity.backButton.setTag("goBack()");
        // A click loads the button's tag as a javascript: URL with a semicolon appended, then
        // disables the button.
        activity.backButton.performClick();
        assertEquals("javascript:goBack();", web.getLastLoadedUrl());
        assertFalse(activity.backButton.isEnabled());
        // After 300 ms of looper time the button is enabled again.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.backButton.isEnabled());

        // A click on the home button, whose tag this test never set, leaves the last loaded URL as
        // it was.
        activity.homeButton.performClick();
        assertEquals("javascript:goBack();", web.getLastLoadedUrl());
    }

    @Test
    public void linksStayInTheAppOnTheStartHostAndOpenOutsideOtherwise() {
        launch();
        // A link on the start page's host returns false, so the WebView loads it itself; the
        // activity records it as currentUrl and starts no activity.
        assertFalse(client().shouldOverrideUrlLoading(activity.webView, "https://app.example.com/html/news.html"));
        assertEquals("https://app.example.com/html/news.html", activity.webView.currentUrl);
        assertNull(nextStarted());

        // Another host goes to an outside viewer through an intent carrying the address.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "https://other.example.org/page"));
        assertEquals(Uri.parse("https://other.example.org/page"), nextStarted().getData());
        // A PDF on the same host also goes outside, as an ACTION_VIEW intent.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "https://app.example.com/doc/guide.pdf"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // A custom scheme opens its app with the query cut at packageidA: from
        // item=5&packageidA=…&packageid=x only item=5 is kept.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "shop://open?item=5&packageidA=com.example.shop&packageid=x"));
        assertEquals(Uri.parse("shop://open?item=5"), nextStarted().getData());
        // no app for the scheme: the store page of its packageidA
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.shop"));
        // Only the store intent resolves; with checkActivities on, the scheme intent cannot start,
        // so the store details page for the packageidA id opens instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "shop://open?item=5&packageidA=com.example.shop"));
        assertEquals(store.getData(), nextStarted().getData());
        shadowOf(activity.getApplication()).checkActivities(false);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network even a same-host link is overridden, and the error dialog shows
        // the offline message instead of the page loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "https://app.example.com/html/news.html"));
        ShadowLooper.idleMainLooper();
        assertTrue(showing(activity.webView.errorDialog));
        assertEquals(activity.getString(R.string.offline_message), activity.webView.errorDialog.message);
    }

    @Test
    public void pageStartShowsLoadingAndFinishHidesItLoadingNoOtherPage() {
        launch();
        activity.backButton.setTag("a()");
        activity.homeButton.setTag("b()");
        // Page start shows the overlay and clears both button tags, so the buttons carry no
        // functions from the previous page.
        client().onPageStarted(activity.webView, START, null);
        assertEquals(View.VISIBLE, activity.webView.loadingView.getVisibility());
        assertNull(activity.backButton.getTag());
        assertNull(activity.homeButton.getTag());

        // Finishing the start page hides the overlay and, with no page pending, loads nothing
        // more.
        client().onPageFinished(activity.webView, START);
        assertEquals(View.INVISIBLE, activity.webView.loadingView.getVisibility());
        assertEquals(START, web.getLastLoadedUrl());
    }

    @Test
    public void aPageAddressAtLaunchLoadsOnceTheStartPageHasFinished() {
        String coupon = "https://app.example.com/html/coupon.html";
        // A VIEW intent for a page at launch is held as pending; the start page still loads first.
        activity = AppTestSupport.launch(standIn, new Intent(Intent.ACTION_VIEW, Uri.parse(coupon)));
        web = shadowOf(activity.webView);
        assertEquals(START, web.getLastLoadedUrl());
        // Once the start page finishes, the pending page loads and pendingPage is emptied.
        client().onPageFinished(activity.webView, START);
        assertEquals(coupon, web.getLastLoadedUrl());
        assertEquals("", activity.pendingPage);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // A dynamic proxy answering only isForMainFrame; every other method returns null, which
        // the error callbacks here never read.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    @Test
    public void mainFrameLoadErrorsShowTheErrorDialogWhoseButtonReloads() {
        launch();
        // Errors for subresources, not the main frame, must show no dialog.
        client().onReceivedError(activity.webView, request(false), null);
        client().onReceivedHttpError(activity.webView, request(false), null);
        ShadowLooper.idleMainLooper();
        assertNull(activity.webView.errorDialog);

        client().onReceivedHttpError(activity.webView, request(true), null);
        ShadowLooper.idleMainLooper();
        assertTrue(showing(activity.webView.errorDialog));
        // A javascript: load first, so the check below shows that OK reloads the start page rather
        // than repeating the last load.
        activity.webView.loadUrl("javascript:x();");
        activity.webView.errorDialog.dialog.findViewById(R.id._buttonOK).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(showing(activity.webView.errorDialog));
        assertEquals(START, web.getLastLoadedUrl());

        // The non-HTTP error for the main frame shows the dialog as well.
        client().onReceivedError(activity.webView, request(true), null);
        ShadowLooper.idleMainLooper();
        assertTrue(showing(activity.webView.errorDialog));
    }

    @Test
    public void pushPageAsksToTurnOnNotificationsWhenTheyAreOff() {
        launch();
        String push = "https://app.example.com/html/push.html";
        activity.webView.loadUrl(push);
        // With notifications on, finishing the push page asks nothing.
        client().onPageFinished(activity.webView, push);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With them off, the positive button opens this app's notification settings and closes the
        // dialog.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        client().onPageFinished(activity.webView, push);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.hanshinapplication", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());

        // "no" clicks the back button only while it shows
        activity.backButton.setTag("goBack()");
        // The back button is still hidden here, so the negative button leaves the push page as the
        // last load.
        client().onPageFinished(activity.webView, push);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(push, web.getLastLoadedUrl());
        // Once visible, the same negative click runs the button's goBack() tag.
        activity.backButton.setVisibility(View.VISIBLE);
        client().onPageFinished(activity.webView, push);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:goBack();", web.getLastLoadedUrl());
    }

    @Test
    public void updateOpensTheStorePageAndLaterDismisses() {
        launch();
        // false gives a dialog whose Cancel closes it without finishing the activity.
        activity.showUpdateDialog(false);
        ShadowLooper.idleMainLooper();
        activity.updateDialog.dialog.findViewById(R.id._buttonCancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(showing(activity.updateDialog));
        assertFalse(activity.isFinishing());

        // true: OK opens the store page and finishes the activity.
        activity.showUpdateDialog(true);
        ShadowLooper.idleMainLooper();
        activity.updateDialog.dialog.findViewById(R.id._buttonOK).performClick();
        assertTrue(activity.isFinishing());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address comes from the string resource with this id.
        assertEquals(Uri.parse(activity.getString(2131689502)), store.getData());
        assertEquals("https://play.google.com/store/apps/details?id=com.hanshinapplication", activity.getString(2131689502));
    }

    @Test
    public void geolocationIsGrantedAndLongPressAndLoadingTouchesAreConsumed() {
        launch();
        boolean[] granted = new boolean[1];
        // The chrome client grants location to the page and also asks the system for fine and
        // coarse location permission.
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example.com", (origin, allow, retain) -> granted[0] = allow);
        assertTrue(granted[0]);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // The long-press listener answers true, consuming the press.
        assertTrue(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
        long now = SystemClock.uptimeMillis();
        // A touch on the loading overlay is consumed, so the page under it gets no input while
        // loading.
        assertTrue(activity.webView.loadingView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
