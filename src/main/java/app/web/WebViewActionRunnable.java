/*
 * Actions 0 and 1 show the update dialog with true and false; any other action clears the web
 * view's cache, disk files included, and reloads the page.
 */
package app.web;

public final class WebViewActionRunnable implements Runnable {
    public final int action;
    public final JsEventHandler host;

    public WebViewActionRunnable(JsEventHandler handler, int action) {
        this.action = action;
        this.host = handler;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.host.activity.showUpdateDialog(true);
                break;
            case 1:
                this.host.activity.showUpdateDialog(false);
                break;
            default:
                this.host.activity.webView.clearCache(true);
                this.host.activity.webView.reload();
                break;
        }
    }
}
