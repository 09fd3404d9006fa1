// Stand-in for a library class: preconditions.
package Y0;

public final class b_2 {
    /** Throws NullPointerException with the message when the value is null. */
    public static void j(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
