package measurement;

/**
 * A consent as read from its code: not yet known, refused or given.
 */
public enum ConsentState {
    UNINITIALIZED,
    DENIED,
    GRANTED
}
