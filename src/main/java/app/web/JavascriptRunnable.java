/*
 * Runs the script in the activity's web view as a javascript: URL; kind 0 sends it as given and
 * any other kind appends a semicolon. Run it on the UI thread, since it calls WebView methods.
 */
package app.web;

public final class JavascriptRunnable implements Runnable {
    public final int kind;
    public final JsEventHandler host;
    public final String script;

    public JavascriptRunnable(JsEventHandler handler, String script, int kind) {
        this.kind = kind;
        this.host = handler;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.host.activity.webView.loadUrl("javascript:" + this.script);
                break;
            default:
                this.host.activity.webView.loadUrl("javascript:" + this.script + ";");
                break;
        }
    }
}
