package measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Measurement state that outlives each session: the new-session flag, the last activity time and
 * the session id in milliseconds and seconds, and the feature rollouts (null until set).
 */
public final class PersistedState {
    /** A session times out after 30 minutes without activity. */
    static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;

    public final AtomicBoolean startNewSession = new AtomicBoolean();
    public final AtomicLong lastActivityTime = new AtomicLong();
    public final AtomicLong sessionId = new AtomicLong();
    public final AtomicReference<String> featureRollouts = new AtomicReference<>();

    /**
     * True when more than the timeout lies between the last activity and time.
     */
    public boolean isSessionTimedOut(long time) {
        return time - this.lastActivityTime.get() > SESSION_TIMEOUT_MILLIS;
    }
}
