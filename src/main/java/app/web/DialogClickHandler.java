/*
 * Dialog button listener whose behaviour is fixed at construction by an action code: code 0 clicks
 * the activity's back button when it is visible, and any other code opens this app's notification
 * settings screen. Both paths dismiss the dialog afterwards.
 */
package app.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.hanshinapplication.MainActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public DialogClickHandler(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // isShown guards the click, so the back button's own listener runs only while the
                // button is visible on screen.
                if (activity.backButton.isShown()) {
                    activity.backButton.performClick();
                }

                dialog.dismiss();
                break;
            default:
                // 画面遷移
                // 端末の通知設定画面へ画面遷移する
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // EXTRA_APP_PACKAGE selects the app whose notification settings open, here the
                // activity's own package.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);

                dialog.dismiss();
                break;
        }
    }

}
