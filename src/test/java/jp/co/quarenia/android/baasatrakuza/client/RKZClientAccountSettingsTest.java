/*
 * Calls the RKZClient's push, locale, system-date, point, application-config and web-view methods
 * against a back end started already initialised before each test. Each call goes through
 * StandInTestSupport.await, which blocks until the callback r::set fills a Reply; status reads the
 * code from that Reply. Tests that need a user first register a blank one with regist and then
 * check the back end's stored record next to the client's answer.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.await;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.register;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.Reply;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;
import jp.co.quarenia.android.baasatrakuza.model.LocaleData;
import jp.co.quarenia.android.baasatrakuza.model.Point;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.User;

/** Push, locale, system date, points, application settings and web views against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RKZClientAccountSettingsTest {

    private final RKZClient client = RKZClient.getInstance();
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInTestSupport.startInitialized();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private String regist() {
        // Each call registers one more user and returns only its access token.
        return register(new User()).getUserAccessToken();
    }

    @Test
    public void pushDeviceTokenIsKeptAndClearedAndOpenedPushesRecorded() throws Exception {
        String token = regist();
        JSONObject user = standIn.store().userByToken(token);
        // Registering a token also leaves smartphonesb_cd "0001" on the user record, next to
        // push_device_token.
        assertEquals("1001", status(await(r -> client.registPushDeviceToken(token, "device-1", r::set))));
        assertEquals("device-1", user.getString("push_device_token"));
        assertEquals("0001", user.getString("smartphonesb_cd"));
        assertEquals("1001", status(await(r -> client.clearPushDeviceToken(token, r::set))));
        assertEquals("", user.getString("push_device_token"));
        // An empty device token is answered with 9020 and is not stored.
        assertEquals("9020", status(await(r -> client.registPushDeviceToken(token, "", r::set))));

        assertEquals("1001", status(await(r -> client.openPush(token, 42, r::set))));
        // Opening push 42 records the key "42" under the user's push_reads; an unknown access
        // token gets 9007 instead.
        assertTrue(user.getJSONObject("push_reads").has("42"));
        assertEquals("9007", status(await(r -> client.openPush("unknown", 42, r::set))));
    }

    @Test
    public void localeIsSentAsAcceptLanguageAndSetForTheUser() throws Exception {
        // The locale set on the client before registering becomes the new user's language_cd:
        // TAIWAN is stored as "zh-TW".
        client.setLocale(Locale.TAIWAN);
        assertEquals(Locale.TAIWAN, client.getLocale());
        String token = regist();
        JSONObject user = standIn.store().userByToken(token);
        assertEquals("zh-TW", user.getString("language_cd"));

        // With a token, the call updates the back end, the client's own locale and the callback
        // value together.
        Reply<Locale> set = await(r -> client.setLocale(token, Locale.ENGLISH, r::set));
        assertEquals("1001", status(set));
        assertEquals(Locale.ENGLISH, set.value);
        assertEquals(Locale.ENGLISH, client.getLocale());
        assertEquals("en", user.getString("language_cd"));
        // KOREAN gets 9001; "ko" is not among the tenant's languages listed in the next test.
        assertEquals("9001", status(await(r -> client.setLocale(token, Locale.KOREAN, r::set))));
    }

    @Test
    public void localeListIsTheTenantsLanguagesInUseSearchedAndSorted() {
        Reply<List<LocaleData>> all = await(r -> client.getLocaleList(null, null, r::set));
        // With no search and no sort, the languages come back in the order ja, en, zh-TW.
        assertEquals(Arrays.asList("ja", "en", "zh-TW"), all.value.stream().map(LocaleData::getLanguageCd).collect(Collectors.toList()));

        List<RKZSearchCondition> search = Arrays.asList(new RKZSearchCondition(RKZSearchCondition.IN, "language_cd", Arrays.asList("ja", "zh-TW", "ko")));
        List<RKZSortCondition> sort = Arrays.asList(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));
        // The IN filter keeps ja and zh-TW, drops en, and ignores "ko" because no such language
        // exists. Sorting sort_no in descending order then reverses them to zh-TW, ja.
        Reply<List<LocaleData>> some = await(r -> client.getLocaleList(search, sort, r::set));
        assertEquals(Arrays.asList("zh-TW", "ja"), some.value.stream().map(LocaleData::getLanguageCd).collect(Collectors.toList()));
    }

    @Test
    public void systemDateIsTheStandInsClock() {
        Reply<Calendar> date = await(r -> client.getSystemDate(r::set));
        assertEquals("1001", status(date));
        // The back end's clock is accepted within 5 s of the test's own clock.
        assertTrue(Math.abs(date.value.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) < 5000);
    }

    @Test
    public void addPointAddsToTheUsersPointsThatGetPointReads() {
        String token = regist();
        // Points add up: 150, then -50 gives 100, which getPoint reads back. Each accepted add
        // stores one "contact" record, hence the 2 below. Adding 0 gets 9020, and an unknown token
        // gets 9007.
        assertEquals(150, StandInTestSupport.<Point>await(r -> client.addPoint(token, 150, null, r::set)).value.getPoint().intValue());
        assertEquals(100, StandInTestSupport.<Point>await(r -> client.addPoint(token, -50, Calendar.getInstance(), r::set)).value.getPoint().intValue());
        assertEquals(100, StandInTestSupport.<Point>await(r -> client.getPoint(token, r::set)).value.getPoint().intValue());
        assertEquals(2, standIn.store().records("contact").size());
        assertEquals("9020", status(await(r -> client.addPoint(token, 0, null, r::set))));
        assertEquals("9007", status(await(r -> client.addPoint("unknown", 10, null, r::set))));
    }

    @Test
    public void applicationSettingDataIsTheSeededConfig() {
        Reply<ApplicationConfig> config = await(r -> client.getApplicationSettingData(r::set));
        assertEquals("1001", status(config));
        assertEquals("0001", config.value.getCode());
        assertEquals("1.0.0", config.value.getVersionAndroid());
    }

    @Test
    public void editWebViewsLoadTheUsersPagesAndReportCompletion() {
        String token = regist();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] completed = new boolean[1];
        RKZWebViewClient webViewClient = new RKZWebViewClient(() -> completed[0] = true);
        User user = new User();
        user.setUserAccessToken(token);
        String query = "?tenant_id=demo-tenant&user_access_token=" + token;

        Reply<RKZWebView> edit = await(r -> client.editUserRKZWebView(activity, user, webViewClient, r::set));
        assertEquals("1001", status(edit));
        // The edit page URL is the back end's base URL, the path, and the tenant and access-token
        // query.
        assertEquals(standIn.url() + "api/webview/user/edit" + query, shadowOf(edit.value).getLastLoadedUrl());
        assertTrue(webViewClient.shouldOverrideUrlLoading(edit.value, "apicall://loto"));
        assertTrue(completed[0]);

        Reply<RKZWebView> password = await(r -> client.editPasswordRKZWebView(activity, token, webViewClient, r::set));
        assertEquals(standIn.url() + "api/webview/password/edit" + query, shadowOf(password.value).getLastLoadedUrl());
        // An empty token, or a null web-view client for the user edit, is refused with 9020.
        assertEquals("9020", status(await(r -> client.editPasswordRKZWebView(activity, "", webViewClient, r::set))));
        assertEquals("9020", status(await(r -> client.editUserRKZWebView(activity, user, null, r::set))));
    }
}
