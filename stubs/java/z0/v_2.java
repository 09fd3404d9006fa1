// Stand-in for a library class: object helpers.
package z0;

public final class v_2 {
    /** Null-safe equality. */
    public static boolean k(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }
}
