package measurement;

import android.os.Bundle;

/**
 * Takes error events to log.
 */
public interface ErrorEventSink {
    void logErrorEvent(String origin, String name, Bundle bundle);
}
