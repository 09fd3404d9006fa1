/*
 * Confirmation dialog with a title, a message and up to two buttons. Callers set the public text
 * and listener fields before showing it, because onCreateDialog reads them once when it builds the
 * view. onActivityCreated then widens the window, and show will not add a second copy under the
 * same tag.
 */
package app.web;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hanshinapplication.R;

public class ConfirmDialogFragment extends DialogFragment {
    public Dialog dialog;
    public String message = "";
    public String negativeText = "";
    public ViewClickHandler negativeListener = null;
    public View.OnClickListener positiveListener = null;
    public String positiveText = "";
    public String title = "";

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is 90% of the screen, truncated to an int: on a display 1080 pixels wide this
        // gives 972 pixels.
        attributes.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(getActivity());
        this.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_confirm);
        ((TextView) this.dialog.findViewById(R.id._dialog_title)).setText(this.title);
        ((TextView) this.dialog.findViewById(R.id._dialog_message)).setText(this.message);
        Button okButton = this.dialog.findViewById(R.id._buttonOK);
        String positive = this.positiveText;
        // A button is shown only when it has both non-empty text and a listener; INVISIBLE rather
        // than GONE keeps its space, so the other button stays where the layout puts it.
        if (positive == null || positive.isEmpty()) {
            okButton.setVisibility(View.INVISIBLE);
        } else if (this.positiveListener != null) {
            okButton.setText(this.positiveText);
            okButton.setOnClickListener(this.positiveListener);
        } else {
            okButton.setVisibility(View.INVISIBLE);
        }
        Button cancelButton = this.dialog.findViewById(R.id._buttonCancel);
        String negative = this.negativeText;
        if (negative == null || negative.isEmpty()) {
            cancelButton.setVisibility(View.INVISIBLE);
        } else if (this.negativeListener != null) {
            cancelButton.setText(this.negativeText);
            cancelButton.setOnClickListener(this.negativeListener);
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        return this.dialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // A fragment already registered under this tag means one is already added, so a repeated
        // call does nothing instead of stacking a duplicate dialog.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            super.show(fragmentManager, tag);
        }
    }
}
