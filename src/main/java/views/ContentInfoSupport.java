/*
 * Static calls on the platform ContentInfo.Builder: newBuilder makes one from clip data and a
 * source, and each setter passes one value to it, so callers may use them only on API 31 or later.
 */
package views;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Calls on the platform's ContentInfo.Builder, which exists from API 31.
 */
public final class ContentInfoSupport {
    /**
     * Private, so the class holds static calls only.
     */
    private ContentInfoSupport() {
    }

    public static ContentInfo.Builder newBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
