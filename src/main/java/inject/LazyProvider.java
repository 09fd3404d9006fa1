package inject;

/**
 * Gives its object when asked, making it only then.
 */
public interface LazyProvider {
    Object get();
}
