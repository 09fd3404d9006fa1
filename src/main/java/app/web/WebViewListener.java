package app.web;

/**
 * What a CustomWebView tells about its pages; the app's one is RkzSessionHandler.
 */
public interface WebViewListener {
}
