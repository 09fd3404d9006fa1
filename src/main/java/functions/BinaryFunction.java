package functions;

/**
 * A function of two arguments.
 */
public interface BinaryFunction {
    Object apply(Object first, Object second);
}
