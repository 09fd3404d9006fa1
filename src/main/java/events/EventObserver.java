package events;

/**
 * Observes the measurement events that are logged. Observers are compared with equals.
 */
public interface EventObserver {
}
