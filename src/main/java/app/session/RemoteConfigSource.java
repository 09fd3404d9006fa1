/*
 * Fetches session settings over HTTP and writes them into SettingsCache, as a hand-built suspend
 * state machine driven by FetchContinuation.label. At label 0, updateConfigs returns at once if
 * the cache is still fresh or the mutex is held. Otherwise it takes the mutex and starts fetch on
 * a new thread; that thread resumes the continuation with a list of {key, value} pairs or null. At
 * labels 1 and 2, each pair is written through cache.updateConfigValue, re-entering after every
 * suspended write, and the mutex is released once the list is done or the fetch gave null.
 */
package app.session;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import org.json.JSONObject;

public final class RemoteConfigSource {
    public final SettingsCache cache;
    /**
     * Held from tryLock until the stored values are written, so a second caller returns Unit
     * instead of starting a duplicate fetch.
     */
    public final Mutex fetchInProgress = MutexKt.Mutex(false);
    /** Base URL (ending in "/") of the remote settings source, which answers at sessions/settings; the setting app.settingsUrl. */
    public String baseUrl = System.getProperty("app.settingsUrl");

    public RemoteConfigSource(SettingsCache cache) {
        this.cache = cache;
    }

    /** Fetches the configs when the cached ones have expired and stores each value in the cache. */
    public final Object updateConfigs(Y1.c continuation) {
        FetchContinuation fetchContinuation;
        // A set high bit in label marks a resume of this same frame; clearing it reuses the stored
        // state, and any other continuation gets a fresh frame at label 0.
        if (continuation instanceof FetchContinuation && (((FetchContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            fetchContinuation = (FetchContinuation) continuation;
            fetchContinuation.label -= Integer.MIN_VALUE;
        } else {
            fetchContinuation = new FetchContinuation(this, continuation);
        }
        Object result = fetchContinuation.result;
        if (fetchContinuation.label == 0) {
            // Either the cached values are still within their duration or a fetch is already
            // running; neither case suspends.
            if (!this.cache.hasCacheExpired() || !this.fetchInProgress.tryLock(null)) {
                return Unit.INSTANCE;
            }
            fetchContinuation.lock = this.fetchInProgress;
            fetchContinuation.label = 1;
            FetchContinuation fetching = fetchContinuation;
            // The network read runs off the caller's thread; its return value comes back as result
            // with label 1.
            new Thread(() -> fetching.resumeWith(fetch(fetching))).start();
            return Y1.c.SUSPENDED;
        }
        if (fetchContinuation.label == 1) {
            // A null result means fetch failed and already reported the error, so only the lock
            // needs releasing.
            if (result == null) {
                fetchContinuation.lock.unlock(null);
                return Unit.INSTANCE;
            }
            // The iterator is kept in the continuation and label moves to 2, so a resume after a
            // write continues the loop instead of fetching again.
            fetchContinuation.remaining = ((List<?>) result).iterator();
            fetchContinuation.label = 2;
        } else {
            // Resumed after a cache write: a failed write is rethrown here before the next entry.
            ResultKt.throwOnFailure(result);
        }
        Iterator<?> remaining = (Iterator<?>) fetchContinuation.remaining;
        // When a write suspends, the method returns; on resume it comes back at label 2, and the
        // stored iterator skips the entries already written.
        while (remaining.hasNext()) {
            Object[] entry = (Object[]) remaining.next();
            if (this.cache.updateConfigValue((O.d_2) entry[0], entry[1], fetchContinuation) == Y1.c.SUSPENDED) {
                return Y1.c.SUSPENDED;
            }
        }
        // Every pair is stored; releasing the lock lets the next expiry start a new fetch.
        fetchContinuation.lock.unlock(null);
        return Unit.INSTANCE;
    }

    /** The fetched values as {key, value} pairs, or null after a failed fetch (logged). */
    private List<Object[]> fetch(W1.d_2 completion) {
        try (InputStream in = new URL(this.baseUrl + "sessions/settings").openStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<Object[]> values = new ArrayList<>();
            // Keys missing from the response are not added, so the cache keeps whatever it already
            // holds for them.
            if (json.has("sessions_enabled")) {
                values.add(new Object[]{SettingsCache.SESSIONS_ENABLED, json.getBoolean("sessions_enabled")});
            }
            if (json.has("sampling_rate")) {
                values.add(new Object[]{SettingsCache.SAMPLING_RATE, json.getDouble("sampling_rate")});
            }
            if (json.has("session_timeout_seconds")) {
                // The JSON field session_timeout_seconds is stored under the key named
                // session_restart_timeout.
                values.add(new Object[]{SettingsCache.RESTART_TIMEOUT, json.getInt("session_timeout_seconds")});
            }
            if (json.has("cache_duration")) {
                values.add(new Object[]{SettingsCache.CACHE_DURATION, json.getInt("cache_duration")});
            }
            // The update time is added on every successful fetch; hasCacheExpired measures
            // cache_duration from it.
            values.add(new Object[]{SettingsCache.CACHE_UPDATED_TIME, System.currentTimeMillis()});
            return values;
        } catch (Exception e) {
            // Any exception (connection, JSON parse or wrong value type) is passed as text to
            // SessionConfigFetcher kind 2, and null makes updateConfigs unlock and return.
            new SessionConfigFetcher(2, null).invoke(e.toString(), completion);
            return null;
        }
    }
}
