/*
 * Applies a toolbar state sent from the page: a title, or the logo when the title is empty, plus
 * an icon and a tag for each of the back and home buttons. JsBridge builds it from event 4 and
 * posts it with runOnUiThread, since it changes views.
 */
package app.web;

import android.view.View;

import com.hanshinapplication.MainActivity;
import com.hanshinapplication.R;

public final class ToolbarUpdateRunnable implements Runnable {
    public final JsEventHandler host;
    public final int leftIcon;
    public final String leftTag;
    public final int rightIcon;
    public final String rightTag;
    public final String title;

    public ToolbarUpdateRunnable(JsEventHandler handler, String title, int leftIcon, String leftTag, int rightIcon, String rightTag) {
        this.host = handler;
        this.title = title;
        this.leftIcon = leftIcon;
        this.leftTag = leftTag;
        this.rightIcon = rightIcon;
        this.rightTag = rightTag;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.host.activity;
        String title = this.title;
        // A null or empty title swaps in the logo; INVISIBLE keeps each view's space, so the
        // toolbar layout does not shift.
        if (title == null || title.isEmpty()) {
            mainActivity.titleText.setVisibility(View.INVISIBLE);
            mainActivity.logoImage.setVisibility(View.VISIBLE);
        } else {
            mainActivity.titleText.setVisibility(View.VISIBLE);
            mainActivity.logoImage.setVisibility(View.INVISIBLE);
            mainActivity.titleText.setText(title);
        }
        // The tag is set before the icon check, so even a hidden button carries the new tag.
        mainActivity.backButton.setTag(this.leftTag);
        int left = this.leftIcon;
        // Icon codes are 1 close, 2 white back arrow and 3 reload, and any other value hides the
        // button; for example lico "2" with lfnc "x" shows the back arrow tagged "x".
        if (left == 1) {
            mainActivity.backButton.setImageResource(R.drawable.ic_close);
            mainActivity.backButton.setVisibility(View.VISIBLE);
        } else if (left == 2) {
            mainActivity.backButton.setImageResource(R.drawable.ic_back_white);
            mainActivity.backButton.setVisibility(View.VISIBLE);
        } else if (left == 3) {
            mainActivity.backButton.setImageResource(R.drawable.ic_reload);
            mainActivity.backButton.setVisibility(View.VISIBLE);
        } else {
            mainActivity.backButton.setVisibility(View.INVISIBLE);
        }
        mainActivity.homeButton.setTag(this.rightTag);
        // The home button uses the same code mapping as the left button.
        int right = this.rightIcon;
        if (right == 1) {
            mainActivity.homeButton.setImageResource(R.drawable.ic_close);
            mainActivity.homeButton.setVisibility(View.VISIBLE);
        } else if (right == 2) {
            mainActivity.homeButton.setImageResource(R.drawable.ic_back_white);
            mainActivity.homeButton.setVisibility(View.VISIBLE);
        } else if (right == 3) {
            mainActivity.homeButton.setImageResource(R.drawable.ic_reload);
            mainActivity.homeButton.setVisibility(View.VISIBLE);
        } else {
            mainActivity.homeButton.setVisibility(View.INVISIBLE);
        }
    }
}
