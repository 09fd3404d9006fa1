package measurement;

/**
 * A part of measurement that has a logger.
 */
public interface Component {
    Logger logger();
}
