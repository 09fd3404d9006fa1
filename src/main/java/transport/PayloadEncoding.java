package transport;

/**
 * How an event's payload is encoded, by name, e.g. "json".
 */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
