// Stand-in for a library class: a failure result, and the check that rethrows it.
package m1;

public final class u0_2 {
    public final Throwable exception;

    public u0_2(Throwable exception) {
        this.exception = exception;
    }

    /** Rethrows the exception of a failure result; any other outcome passes. */
    public static void x(Object outcome) {
        if (outcome instanceof u0_2) {
            u0_2.<RuntimeException>raise(((u0_2) outcome).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable exception) throws T {
        throw (T) exception;
    }
}
