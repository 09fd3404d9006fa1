package measurement;

import android.util.Log;

/**
 * Writes messages through android.util.Log at one level under one tag. Arguments follow the
 * message after ": ", separated by ", ".
 */
public final class LogChannel {
    private final int priority;
    private final String tag;

    public LogChannel(int priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    public void log(String message) {
        Log.println(this.priority, this.tag, message);
    }

    public void logOne(String message, Object arg) {
        log(message + ": " + arg);
    }

    public void logTwo(String message, Object arg1, Object arg2) {
        log(message + ": " + arg1 + ", " + arg2);
    }

    public void logThree(String message, Object arg1, Object arg2, Object arg3) {
        log(message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
