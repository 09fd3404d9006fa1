package sessions;

/**
 * A session event: the session, the first session of this install, how many sessions came
 * before, and when the event happened in microseconds.
 */
public final class SessionRecord {
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long eventTimestampUs;

    public SessionRecord(String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs) {
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
    }
}
