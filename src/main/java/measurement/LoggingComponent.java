package measurement;

/**
 * A component of a measurement core, logging through the core's logger.
 */
public class LoggingComponent implements Component {
    public final MeasurementCore core;

    public LoggingComponent(MeasurementCore core) {
        this.core = core;
    }

    @Override
    public Logger logger() {
        return this.core.logger;
    }
}
