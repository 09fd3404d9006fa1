package compat;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a content info step by step: the clip and source are given up front, the rest is set
 * before build.
 */
public interface ContentInfoBuilder {
    ContentInfoData build();

    void setLinkUri(Uri uri);

    void setExtras(Bundle bundle);

    void setFlags(int flags);
}
