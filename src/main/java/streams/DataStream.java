package streams;

/**
 * A stream of a store's data; value is its latest.
 */
public final class DataStream {
    public volatile Object value;

    public DataStream(Object value) {
        this.value = value;
    }
}
