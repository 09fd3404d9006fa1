package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs measurement events and sets user properties. Logged events are kept here in order, and
 * each user property keeps its latest value.
 */
public class EventLogger extends LoggingComponent {
    public final List<Event> logged = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Object> userProperties = Collections.synchronizedMap(new HashMap<>());

    public EventLogger(MeasurementCore core) {
        super(core);
    }

    public void setUserProperty(long time, Object value, String origin, String name) {
        logger().verbose.logThree("Setting user property", origin, name, value);
        this.userProperties.put(name, value);
    }

    public void logEvent(long time, Bundle bundle, String origin, String name) {
        logInternal(origin, name, bundle, true, true, time);
    }

    /**
     * copyParams keeps a copy, so later changes to params do not reach the logged event.
     * verbose also writes the event to the verbose channel.
     */
    public void logInternal(String origin, String name, Bundle params, boolean copyParams, boolean verbose, long time) {
        Bundle kept = copyParams ? new Bundle(params) : params;
        if (verbose) {
            logger().verbose.logThree("Logging event", origin, name, kept);
        }
        this.logged.add(new Event(origin, name, kept, time));
    }

    /** One logged event. */
    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;
        public final long time;

        Event(String origin, String name, Bundle params, long time) {
            this.origin = origin;
            this.name = name;
            this.params = params;
            this.time = time;
        }
    }
}
