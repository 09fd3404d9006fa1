// Stand-in for a library class: an alert dialog's controller, whose handler dismisses the dialog on message 1.
package e;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class d_2 {
    public final DialogInterface b;
    public final Handler v;

    public d_2(DialogInterface dialog) {
        this.b = dialog;
        this.v = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 1) {
                ((DialogInterface) message.obj).dismiss();
            }
            return true;
        });
    }
}
