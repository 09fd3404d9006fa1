package measurement;

import android.content.Context;
import android.os.Bundle;

import java.time.Clock;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement core of an app: its clock, logger, persisted state and event log, and the
 * worker thread that measurement work runs on.
 */
public final class MeasurementCore {
    private static volatile MeasurementCore instance;

    public final Clock clock = Clock.systemUTC();
    public final Logger logger = new Logger();
    public final PersistedState state;
    public final EventLogger events;
    public final ExecutorService worker;
    private final boolean enabled;
    private final Identity identity = new Identity();
    private volatile Thread workerThread;

    /**
     * options may turn measurement off with "measurement_enabled" set to false.
     */
    public MeasurementCore(Bundle options) {
        this.state = new PersistedState();
        this.events = new EventLogger(this);
        this.enabled = options == null || options.getBoolean("measurement_enabled", true);
        this.worker = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "measurement-worker");
            thread.setDaemon(true);
            this.workerThread = thread;
            return thread;
        });
    }

    /**
     * The app's one core, made on the first call; options count only on that call. The core needs
     * nothing from context or startTime.
     */
    public static MeasurementCore getInstance(Context context, Bundle options, Long startTime) {
        if (instance == null) {
            synchronized (MeasurementCore.class) {
                if (instance == null) {
                    instance = new MeasurementCore(options);
                }
            }
        }
        return instance;
    }

    /**
     * Throws when the component has not been created.
     */
    public static void checkReady(Logger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Identity identity() {
        return this.identity;
    }

    boolean isWorkerThread() {
        return Thread.currentThread() == this.workerThread;
    }

    /**
     * A random id for this run of measurement. reset replaces it, as a session timeout does.
     */
    public static final class Identity {
        public volatile String id = UUID.randomUUID().toString();

        public void reset() {
            this.id = UUID.randomUUID().toString();
        }
    }
}
