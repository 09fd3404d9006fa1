package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionSettingsTest {
    private final AtomicInteger fetches = new AtomicInteger();
    private HttpServer server;
    private String baseUrl;

    /** Runs a suspend call with a completion; answers its result, or the outcome it resumes with (up to 10 s). */
    private static Object resume(Function<Y1.c, Object> call) throws InterruptedException {
        Object[] outcome = new Object[1];
        Object answer = call.apply(new Y1.c(null) {
            @Override
            public Object n(Object value) {
                return outcome[0] = value;
            }
        });
        for (int i = 0; i < 1000 && answer == Y1.c.SUSPENDED && outcome[0] == null; i++) {
            Thread.sleep(10);
        }
        return answer == Y1.c.SUSPENDED ? outcome[0] : answer;
    }

    @Before
    public void startSettingsSource() throws Exception {
        byte[] json = "{\"sessions_enabled\":true,\"sampling_rate\":1.0,\"session_timeout_seconds\":1800,\"cache_duration\":3600}".getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sessions/settings", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopSettingsSource() {
        server.stop(0);
    }

    @Test
    public void corruptionIsLoggedWithProcessNameAndAnsweredWithEmptyPreferences() {
        L.a_2 corruption = new L.a_2("unreadable");
        O.b_2 preferences = (O.b_2) CorruptionHandler.INSTANCE.h(corruption);
        assertTrue(preferences.a.isEmpty());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("SessionsSettings").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("CorruptionException in settings DataStore in " + android.os.Process.myProcessName() + ".", item.msg);
        assertSame(corruption, item.throwable);
        assertThrows(NullPointerException.class, () -> CorruptionHandler.INSTANCE.h(null));
    }

    @Test
    public void editPutsOrRemovesValueAndUpdatesConfigs() throws Exception {
        SettingsCache cache = new SettingsCache();
        assertSame(U1.h_2.a, resume(c -> cache.updateConfigValue(SettingsCache.SAMPLING_RATE, 0.5, c)));
        assertEquals(0.5, cache.preferences.a.get(SettingsCache.SAMPLING_RATE));
        assertEquals(0.5, cache.sessionConfigs.samplingRate, 0);
        assertSame(U1.h_2.a, resume(c -> cache.updateConfigValue(SettingsCache.SAMPLING_RATE, null, c)));
        assertFalse(cache.preferences.a.containsKey(SettingsCache.SAMPLING_RATE));
        assertNull(cache.sessionConfigs.samplingRate);
        O.b_2 frozen = new O.b_2(true);
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> new PreferenceEditFetcher(null, SettingsCache.SAMPLING_RATE, cache, null).g(frozen, null));
        assertEquals("Do mutate preferences once returned to DataStore.", refused.getMessage());
    }

    @Test
    public void failedFetchIsLoggedWithItsMessageAndLeavesConfigsUnset() throws Exception {
        SettingsCache cache = new SettingsCache();
        RemoteConfigSource source = new RemoteConfigSource(cache);
        source.baseUrl = baseUrl + "missing/";
        assertSame(U1.h_2.a, resume(new SessionSettings(source)::refreshSettings));
        assertEquals("Error failing to fetch the remote configs: java.io.FileNotFoundException: " + baseUrl + "missing/sessions/settings",
                ShadowLog.getLogsForTag("SessionConfigFetcher").get(0).msg);
        assertEquals(new SessionConfigs(null, null, null, null, null), cache.sessionConfigs);
        source.baseUrl = baseUrl;
        assertSame(U1.h_2.a, resume(source::updateConfigs));
        assertEquals(1, fetches.get());
    }

    @Test
    public void refreshFetchesExpiredConfigsOnly() throws Exception {
        SettingsCache cache = new SettingsCache();
        RemoteConfigSource source = new RemoteConfigSource(cache);
        source.baseUrl = baseUrl;
        SessionSettings settings = new SessionSettings(source);
        assertSame(U1.h_2.a, resume(settings::refreshSettings));
        SessionConfigs fetched = cache.sessionConfigs;
        assertEquals(new SessionConfigs(true, 1.0, 1800, 3600, fetched.cacheUpdatedTime), fetched);
        assertTrue(System.currentTimeMillis() - fetched.cacheUpdatedTime < 10_000);
        assertSame(U1.h_2.a, settings.refreshSettings(null));
        assertEquals(1, fetches.get());
        cache.sessionConfigs = new SessionConfigs(true, 1.0, 1800, 3600, fetched.cacheUpdatedTime - 3_600_000L);
        assertSame(U1.h_2.a, resume(settings::refreshSettings));
        assertEquals(2, fetches.get());
    }
}
