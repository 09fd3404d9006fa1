/*
 * Holds session settings in two forms: a preferences snapshot (O.b_2) and a SessionConfigs view of
 * it that hasCacheExpired reads. updateConfigValue queues one edit at a time on a single daemon
 * thread. Each edit copies the current snapshot, applies the key change and swaps in the copy,
 * then resumes the waiting continuation with Unit or the failure. applyPreferences rebuilds
 * sessionConfigs from a given snapshot by casting each stored value.
 */
package app.session;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.ResultKt;
import kotlin.Unit;

public final class SettingsCache {
    static final O.d_2 SESSIONS_ENABLED = new O.d_2("sessions_enabled");
    static final O.d_2 SAMPLING_RATE = new O.d_2("sampling_rate");
    /**
     * The stored key name differs from the JSON field session_timeout_seconds that
     * RemoteConfigSource puts under it.
     */
    static final O.d_2 RESTART_TIMEOUT = new O.d_2("session_restart_timeout");
    static final O.d_2 CACHE_DURATION = new O.d_2("cache_duration");
    static final O.d_2 CACHE_UPDATED_TIME = new O.d_2("cache_updated_time");

    /** Edits run one after another on this thread, as a preferences store does. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "settings-cache");
        // A daemon thread, so a pending edit does not keep the JVM running.
        thread.setDaemon(true);
        return thread;
    });
    public volatile O.b_2 preferences = new O.b_2(true);
    /**
     * All fields start null, so hasCacheExpired reports true until applyPreferences reads a stored
     * update time and duration.
     */
    public volatile SessionConfigs sessionConfigs = new SessionConfigs(null, null, null, null, null);

    public static void applyPreferences(SettingsCache cache, O.b_2 preferences) {
        // The casts expect the types RemoteConfigSource stores (Boolean, Double, Integer, Integer,
        // Long); a key that is absent gives null.
        cache.sessionConfigs = new SessionConfigs((Boolean) preferences.a.get(SESSIONS_ENABLED), (Double) preferences.a.get(SAMPLING_RATE), (Integer) preferences.a.get(RESTART_TIMEOUT), (Integer) preferences.a.get(CACHE_DURATION), (Long) preferences.a.get(CACHE_UPDATED_TIME));
    }

    /** Whether the configs are due for a fetch: never fetched, or their cache duration (seconds) has passed. */
    public final boolean hasCacheExpired() {
        SessionConfigs configs = this.sessionConfigs;
        // Any null field counts as expired. Example: updated at 1,000,000 ms with duration 60
        // gives expiry from 1,060,000 ms.
        return configs.cacheUpdatedTime == null || configs.cacheDuration == null || System.currentTimeMillis() - configs.cacheUpdatedTime >= configs.cacheDuration * 1000L;
    }

    /** Stores value under key (a null value removes it); suspends until the edit is written. */
    public final Object updateConfigValue(O.d_2 key, Object value, Y1.c continuation) {
        UpdateContinuation updateContinuation;
        if (continuation instanceof UpdateContinuation && (((UpdateContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            updateContinuation = (UpdateContinuation) continuation;
            updateContinuation.label -= Integer.MIN_VALUE;
        } else {
            updateContinuation = new UpdateContinuation(this, continuation);
        }
        if (updateContinuation.label == 0) {
            updateContinuation.label = 1;
            UpdateContinuation editing = updateContinuation;
            // The single writer thread runs edits in order, so each edit copies the snapshot left
            // by the one before it.
            this.writer.execute(() -> editing.resumeWith(edit(new PreferenceEditFetcher(value, key, this, null), editing)));
            return Y1.c.SUSPENDED;
        }
        ResultKt.throwOnFailure(updateContinuation.result);
        return Unit.INSTANCE;
    }

    private Object edit(PreferenceEditFetcher transform, W1.d_2 completion) {
        // The edit works on a copy, so the current snapshot is not changed while the transform
        // runs.
        O.b_2 edited = new O.b_2(false);
        edited.a.putAll(this.preferences.a);
        try {
            transform.invoke(edited, completion);
        } catch (RuntimeException e) {
            // A failing transform leaves preferences as they were and resumes the caller with a
            // failure result, which throwOnFailure rethrows.
            return ResultKt.createFailure(e);
        }
        edited.b.set(true);
        this.preferences = edited;
        return Unit.INSTANCE;
    }
}
