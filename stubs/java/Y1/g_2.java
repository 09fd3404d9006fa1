// Stand-in for a library class: a suspend lambda; l creates a running copy for a completion and value.
package Y1;

public abstract class g_2 extends c {
    public g_2(int arity, W1.d_2 completion) {
        super(completion);
    }

    public abstract W1.d_2 l(W1.d_2 completion, Object value);
}
