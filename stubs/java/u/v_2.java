// Stand-in for a library class: the notification manager helper's API 24 calls.
package u;

import android.app.NotificationManager;

public final class v_2 {
    /** Whether the app's notifications are enabled. */
    public static boolean a(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
