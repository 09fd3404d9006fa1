/*
 * One click listener shared by several targets: kind chooses the action, and target must be the
 * type that case casts to, or the click throws ClassCastException.
 */
package app.web;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.hanshinapplication.CustomWebView;

import i.V0_2;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        h.o_2 menuItem;
        switch (this.kind) {
            case 0:
                CustomWebView customWebView = (CustomWebView) this.target;
                // Closes the error dialog first, then reloads currentUrl, the address
                // CustomWebViewClient records for http links.
                customWebView.errorDialog.dismiss();
                customWebView.loadUrl(customWebView.currentUrl);
                break;
            case 1:
                e.d_2 controller = (e.d_2) this.target;
                controller.v.obtainMessage(1, controller.b).sendToTarget();
                break;
            case 2:
                ((g.a_2) this.target).b();
                break;
            default:
                // Collapses the toolbar's expanded action view only when both the presenter T and
                // its item j exist; otherwise the click does nothing.
                V0_2 presenter = ((Toolbar) this.target).T;
                if (presenter == null) {
                    menuItem = null;
                } else {
                    menuItem = presenter.j;
                }
                if (menuItem != null) {
                    menuItem.collapseActionView();
                }
                break;
        }
    }
}
