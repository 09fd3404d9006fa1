package app.web;

import com.hanshinapplication.MainActivity;

public final class WebViewActionRunnable implements Runnable {
    public final int action;
    public final JsEventHandler host;

    public WebViewActionRunnable(JsEventHandler handler, int action) {
        this.action = action;
        this.host = handler;
    }

    @Override
    public final void run() {
        int action = this.action;
        JsEventHandler handler = this.host;
        switch (action) {
            case 0:
                MainActivity mainActivity = handler.activity;
                mainActivity.showUpdateDialog(true);
                break;
            case 1:
                MainActivity mainActivity2 = handler.activity;
                mainActivity2.showUpdateDialog(false);
                break;
            default:
                handler.activity.webView.clearCache(true);
                handler.activity.webView.reload();
                break;
        }
    }
}
