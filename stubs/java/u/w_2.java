// Stand-in for a library class: the notification manager helper, holding the system's NotificationManager.
package u;

import android.app.NotificationManager;
import android.content.Context;

public final class w_2 {
    public final NotificationManager a;

    public w_2(Context context) {
        this.a = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
