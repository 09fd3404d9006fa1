package app.web;

/**
 * Decides where a link opens: true when it is handled here, false when the web view loads it.
 */
public interface UrlHandler extends WebViewListener {
    boolean handleUrl(String url);
}
