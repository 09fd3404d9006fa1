/*
 * Robolectric tests of the session settings path: the corruption handler, which logs and answers
 * empty preferences; SettingsCache edits, which put or remove a value and refresh sessionConfigs;
 * and SessionSettings.refreshSettings, which fetches through RemoteConfigSource only when cached
 * configs are missing or expired. Each test gets a BackendStandIn started before it and stopped
 * after, found through the system property app.settingsUrl. Suspend calls run through resume,
 * which waits for the completion when a call suspends.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import backend.BackendStandIn;

import java.util.function.Function;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionSettingsTest {
    private BackendStandIn standIn;

    /** Runs a suspend call with a completion; answers its result, or the outcome it resumes with (up to 10 s). */
    private static Object resume(Function<Y1.c, Object> call) throws InterruptedException {
        // A one-slot array, so the anonymous completion can hand its value to the wait loop below.
        Object[] outcome = new Object[1];
        Object answer = call.apply(new Y1.c(null) {
            @Override
            public Object n(Object value) {
                // Records and returns the resumed value; a null value leaves the loop polling
                // until it gives up.
                return outcome[0] = value;
            }
        });
        // Polls every 10 ms while the call is suspended and nothing has resumed, at most 1000
        // times, so about 10 s: a fetch resuming after 250 ms ends the loop near the 25th check.
        for (int i = 0; i < 1000 && answer == Y1.c.SUSPENDED && outcome[0] == null; i++) {
            Thread.sleep(10);
        }
        // A call that did not suspend returns its own answer; a suspended one that never resumed
        // yields null.
        return answer == Y1.c.SUSPENDED ? outcome[0] : answer;
    }

    /** The back-end stand-in answers the remote settings at sessions/settings; its address is the setting app.settingsUrl. */
    @Before
    public void startSettingsSource() throws Exception {
        standIn = BackendStandIn.start(0);
        // A RemoteConfigSource built later reads its address from this property; the failed-fetch
        // test overrides it before building its source.
        System.setProperty("app.settingsUrl", standIn.url());
    }

    @After
    public void stopSettingsSource() {
        standIn.stop();
        // Cleared so an address set by one test cannot reach the next.
        System.clearProperty("app.settingsUrl");
    }

    @Test
    public void corruptionIsLoggedWithProcessNameAndAnsweredWithEmptyPreferences() {
        L.a_2 corruption = new L.a_2("unreadable");
        // The handler answers the replacement preferences, which must be empty.
        O.b_2 preferences = (O.b_2) CorruptionHandler.INSTANCE.invoke(corruption);
        assertTrue(preferences.a.isEmpty());
        // The first entry under SessionsSettings must be a warning carrying the corruption itself
        // as its throwable.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("SessionsSettings").get(0);
        assertEquals(Log.WARN, item.type);
        // The message names the current process through Process.myProcessName.
        assertEquals("CorruptionException in settings DataStore in " + android.os.Process.myProcessName() + ".", item.msg);
        assertSame(corruption, item.throwable);
        assertThrows(NullPointerException.class, () -> CorruptionHandler.INSTANCE.invoke(null));
    }

    @Test
    public void editPutsOrRemovesValueAndUpdatesConfigs() throws Exception {
        SettingsCache cache = new SettingsCache();
        // Setting a value resumes with Unit and writes it both to the stored preferences and to
        // the matching field of sessionConfigs.
        assertSame(Unit.INSTANCE, resume(c -> cache.updateConfigValue(SettingsCache.SAMPLING_RATE, 0.5, c)));
        assertEquals(0.5, cache.preferences.a.get(SettingsCache.SAMPLING_RATE));
        assertEquals(0.5, cache.sessionConfigs.samplingRate, 0);
        // A null value removes the key rather than storing null, and clears the matching config.
        assertSame(Unit.INSTANCE, resume(c -> cache.updateConfigValue(SettingsCache.SAMPLING_RATE, null, c)));
        assertFalse(cache.preferences.a.containsKey(SettingsCache.SAMPLING_RATE));
        assertNull(cache.sessionConfigs.samplingRate);
        O.b_2 frozen = new O.b_2(true);
        // The editor must refuse preferences made with true, throwing IllegalStateException with
        // the message below.
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> new PreferenceEditFetcher(null, SettingsCache.SAMPLING_RATE, cache, null).invoke(frozen, null));
        assertEquals("Do mutate preferences once returned to DataStore.", refused.getMessage());
    }

    @Test
    public void failedFetchIsLoggedWithItsMessageAndLeavesConfigsUnset() throws Exception {
        SettingsCache cache = new SettingsCache();
        // A path under which nothing is served makes the fetch fail; the source is built after
        // this line so it takes the bad address.
        System.setProperty("app.settingsUrl", standIn.url() + "missing/");
        RemoteConfigSource source = new RemoteConfigSource(cache);
        assertSame(Unit.INSTANCE, resume(new SessionSettings(source)::refreshSettings));
        // The logged text is the exception's toString, whose message is the full requested
        // address: base plus sessions/settings.
        assertEquals("Error failing to fetch the remote configs: java.io.FileNotFoundException: " + standIn.url() + "missing/sessions/settings",
                ShadowLog.getLogsForTag("SessionConfigFetcher").get(0).msg);
        // A failed fetch leaves all five configs null.
        assertEquals(new SessionConfigs(null, null, null, null, null), cache.sessionConfigs);
        // Giving the source the working address directly lets updateConfigs succeed without
        // building a new source.
        source.baseUrl = standIn.url();
        assertSame(Unit.INSTANCE, resume(source::updateConfigs));
        assertEquals(Boolean.TRUE, cache.sessionConfigs.sessionEnabled);
    }

    @Test
    public void refreshFetchesExpiredConfigsOnly() throws Exception {
        SettingsCache cache = new SettingsCache();
        SessionSettings settings = new SessionSettings(new RemoteConfigSource(cache));
        // Nothing is cached yet, so this refresh fetches; the served values are enabled, rate 1.0,
        // restart timeout 1800 and cache duration 3600.
        assertSame(Unit.INSTANCE, resume(settings::refreshSettings));
        SessionConfigs fetched = cache.sessionConfigs;
        assertEquals(new SessionConfigs(true, 1.0, 1800, 3600, fetched.cacheUpdatedTime), fetched);
        // cacheUpdatedTime is the fetch time in milliseconds, checked to within 10 s of now.
        assertTrue(System.currentTimeMillis() - fetched.cacheUpdatedTime < 10_000);
        // Changes the served sampling rate, so a later fetch shows whether one happened.
        standIn.store().seed("session_settings").put("sampling_rate", 0.25);
        // Called with no completion: the cache is still fresh, so it answers Unit at once and
        // sessionConfigs stays the same object.
        assertSame(Unit.INSTANCE, settings.refreshSettings(null));
        assertSame(fetched, cache.sessionConfigs);
        // Back-dating cacheUpdatedTime by 3,600,000 ms, one full 3600-second cache duration,
        // expires the cache: fetched at T, it now reads T minus one hour, so the next refresh
        // fetches and picks up 0.25.
        cache.sessionConfigs = new SessionConfigs(true, 1.0, 1800, 3600, fetched.cacheUpdatedTime - 3_600_000L);
        assertSame(Unit.INSTANCE, resume(settings::refreshSettings));
        assertEquals(0.25, cache.sessionConfigs.samplingRate, 0);
    }
}
