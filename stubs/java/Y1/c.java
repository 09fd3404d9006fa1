// Stand-in for a library class: the continuation of a suspend function, resuming its caller when done.
package Y1;

public abstract class c implements W1.d_2 {
    /** Answered by a call that has suspended and will resume its continuation later. */
    public static final Object SUSPENDED = new Object();

    public final W1.d_2 completion;

    public c(W1.d_2 completion) {
        this.completion = completion;
    }

    /** Runs the function on from where it suspended. */
    public abstract Object n(Object outcome);

    @Override
    public void resumeWith(Object outcome) {
        Object result;
        try {
            result = n(outcome);
            if (result == SUSPENDED) {
                return;
            }
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }
        if (completion != null) {
            completion.resumeWith(result);
        }
    }
}
