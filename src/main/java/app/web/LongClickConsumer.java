/*
 * Returning true consumes every long click, so no default long-press behaviour runs.
 */
package app.web;

import android.view.View;

public final class LongClickConsumer implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
