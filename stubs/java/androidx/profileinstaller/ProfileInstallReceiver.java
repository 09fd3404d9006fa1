// Stand-in for a library class: the receiver that installs a baseline profile on request and answers with a result code.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The install itself is not part of what this app calls.
    }
}
