/*
 * Priorities for events to send; DEFAULT is the only one.
 */
package transport;

public enum EventPriority {
    DEFAULT
}
