package compat;

import org.json.JSONException;
import org.json.JSONObject;

import sessions.SessionRecord;

import java.nio.charset.StandardCharsets;

/**
 * One class serving several callback roles; kind tells which, and payload holds what that role
 * needs. Kind 9 encodes session records for a transport, its payload being the sender that asked.
 * Kind 28 is told when an event has been sent and needs nothing more.
 */
public final class Callback {
    public final int kind;
    public final Object payload;

    public Callback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public Callback(int kind) {
        this(kind, null);
    }

    /**
     * Kind 9: the SessionRecord as JSON, in UTF-8 bytes.
     */
    public Object apply(Object value) {
        SessionRecord record = (SessionRecord) value;
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", record.sessionId);
            json.put("first_session_id", record.firstSessionId);
            json.put("session_index", record.sessionIndex);
            json.put("event_timestamp_us", record.eventTimestampUs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Kind 28: the sender does not wait on the outcome, so error is not acted on.
     */
    public void onScheduled(Exception error) {
    }
}
