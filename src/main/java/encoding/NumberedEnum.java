package encoding;

/**
 * An enum whose constants carry a fixed number of their own.
 */
public interface NumberedEnum {
    int getValue();
}
