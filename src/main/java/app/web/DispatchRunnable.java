/*
 * Runnable with three behaviours chosen by kind: 0 sets the loading view's visibility on the
 * activity's web view, 1 walks a list of emoji2 g_2 callbacks, and any other kind calls i(value)
 * on a y0.i_2.
 */
package app.web;

import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public DispatchRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((JsEventHandler) this.target).activity.webView.setVisibilityLoading(this.value);
                break;
            case 1:
                ArrayList callbacks = (ArrayList) this.target;
                int size = callbacks.size();
                int index = 0;
                // Only value 1 calls a() on each callback; for any other value the loop calls
                // nothing but getClass on them.
                if (this.value != 1) {
                    while (index < size) {
                        ((androidx.emoji2.text.g_2) callbacks.get(index)).getClass();
                        index++;
                    }
                } else {
                    while (index < size) {
                        ((androidx.emoji2.text.g_2) callbacks.get(index)).a();
                        index++;
                    }
                }
                break;
            default:
                ((y0.i_2) this.target).i(this.value);
                break;
        }
    }

    public DispatchRunnable(List list, int value, Throwable error) {
        this.kind = 1;
        Y0.b_2.j("initCallbacks cannot be null", list);
        // The list is copied, so later changes to the caller's list do not change which callbacks
        // run.
        this.target = new ArrayList(list);
        this.value = value;
    }
}
