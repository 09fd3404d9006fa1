// Stand-in for a library class: a fragment host whose fragment manager l runs the work queued on it.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class o_2 {
    public final Manager l = new Manager();

    public static final class Manager {
        /** Work waiting to run, in order. */
        public final List<Runnable> a = new ArrayList<>();

        /** Runs the pending work, including work queued while it runs. */
        public void K() {
            while (!this.a.isEmpty()) {
                this.a.remove(0).run();
            }
        }
    }
}
