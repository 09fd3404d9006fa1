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
        int kind = this.kind;
        String script = this.script;
        JsEventHandler handler = this.host;
        switch (kind) {
            case 0:
                handler.activity.webView.loadUrl("javascript:" + script);
                break;
            default:
                handler.activity.webView.loadUrl("javascript:" + script + ";");
                break;
        }
    }
}
