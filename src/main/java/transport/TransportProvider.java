package transport;

/**
 * Gives transports to named log sources; TransportHub is one.
 */
public interface TransportProvider {
}
