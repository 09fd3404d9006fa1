package views;

import android.view.View;

/**
 * Enables a view again, posted after a tap disabled it.
 */
public final class ViewEnabler implements Runnable {
    public final View view;

    public ViewEnabler(int kind, View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
