/*
 * Click listener whose action code picks the behaviour. Code 0 briefly disables the view and runs
 * its tag as JavaScript in the activity's WebView. Code 1 dismisses the update dialog, finishes
 * the activity and opens the URL in R.string.store_page. Any other code only dismisses the update
 * dialog.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.hanshinapplication.MainActivity;
import com.hanshinapplication.R;

public final class ViewClickHandler implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public ViewClickHandler(MainActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                v.setEnabled( false );
                // The view is disabled at once, and a views.ViewEnabler built with it is posted to
                // run 300 ms later.
                new Handler().postDelayed( new views.ViewEnabler( 8, v ), 300 );
                if (v.getTag() != null) {
                    // The tag's text runs as a javascript: URL; for example, tag "goBack()" loads
                    // javascript:goBack();.
                    activity.webView.loadUrl( "javascript:" + v.getTag() + ";" );
                }
                break;
            case 1:
                activity.updateDialog.dismiss();
                activity.finish();
                // The generic VIEW action lets the system choose an app for the store URL.
                Intent intent = new Intent( "android.intent.action.VIEW" );
                intent.setData( Uri.parse( activity.getResources().getString( R.string.store_page ) ) );
                activity.startActivity( intent );
                break;
            default:
                activity.updateDialog.dismiss();
                break;
        }
    }

}
