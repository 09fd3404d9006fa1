package measurement;

/**
 * Keeps track of measurement sessions in the core's persisted state. Its work runs on the core's
 * worker thread, once the tracker is initialized.
 */
public final class SessionTracker extends LoggingComponent {
    private volatile boolean initialized;

    public SessionTracker(MeasurementCore core) {
        super(core);
    }

    /**
     * Called once the tracker is set up; checkInitialized fails before.
     */
    public void initialize() {
        this.initialized = true;
    }

    public void checkOnWorker() {
        if (!this.core.isWorkerThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public PersistedState state() {
        return this.core.state;
    }

    public EventLogger events() {
        return this.core.events;
    }
}
