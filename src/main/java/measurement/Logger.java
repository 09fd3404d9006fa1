package measurement;

import android.util.Log;

/**
 * The measurement log channels. Messages passed on from the measurement service go under their
 * own tag, and so do the measurement code's internal errors and warnings.
 */
public final class Logger {
    static final String TAG = "Measurement";
    static final String SERVICE_TAG = "Measurement-Service";
    static final String INTERNAL_TAG = "Measurement-Internal";

    public final LogChannel verbose = new LogChannel(Log.VERBOSE, TAG);
    public final LogChannel debug = new LogChannel(Log.DEBUG, TAG);
    public final LogChannel info = new LogChannel(Log.INFO, TAG);
    public final LogChannel warning = new LogChannel(Log.WARN, TAG);
    public final LogChannel serviceWarning = new LogChannel(Log.WARN, SERVICE_TAG);
    public final LogChannel internalWarning = new LogChannel(Log.WARN, INTERNAL_TAG);
    public final LogChannel error = new LogChannel(Log.ERROR, TAG);
    public final LogChannel serviceError = new LogChannel(Log.ERROR, SERVICE_TAG);
    public final LogChannel internalError = new LogChannel(Log.ERROR, INTERNAL_TAG);
}
