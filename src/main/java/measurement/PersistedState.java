package measurement;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Measurement state kept in the app's shared preferences, so that it outlives the process.
 */
public final class PersistedState {
    /** A session times out after 30 minutes without activity. */
    static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;

    public final BooleanValue startNewSession;
    public final LongValue lastActivityTime;
    public final LongValue sessionId;
    public final StringValue featureRollouts;

    public PersistedState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("measurement_state", Context.MODE_PRIVATE);
        this.startNewSession = new BooleanValue(preferences, "start_new_session");
        this.lastActivityTime = new LongValue(preferences, "last_activity_time");
        this.sessionId = new LongValue(preferences, "session_id");
        this.featureRollouts = new StringValue(preferences, "feature_rollouts");
    }

    /**
     * True when more than the timeout lies between the last activity and time.
     */
    public boolean isSessionTimedOut(long time) {
        return time - this.lastActivityTime.get() > SESSION_TIMEOUT_MILLIS;
    }

    /** A stored flag, false until set. */
    public static final class BooleanValue {
        private final SharedPreferences preferences;
        private final String key;

        BooleanValue(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public boolean get() {
            return this.preferences.getBoolean(this.key, false);
        }

        public void set(boolean value) {
            this.preferences.edit().putBoolean(this.key, value).apply();
        }
    }

    /** A stored number, 0 until set. */
    public static final class LongValue {
        private final SharedPreferences preferences;
        private final String key;

        LongValue(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public long get() {
            return this.preferences.getLong(this.key, 0L);
        }

        public void set(long value) {
            this.preferences.edit().putLong(this.key, value).apply();
        }
    }

    /** A stored text, null until set. */
    public static final class StringValue {
        private final SharedPreferences preferences;
        private final String key;

        StringValue(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public String get() {
            return this.preferences.getString(this.key, null);
        }

        public void set(String value) {
            this.preferences.edit().putString(this.key, value).apply();
        }
    }
}
