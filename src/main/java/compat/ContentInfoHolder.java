package compat;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Holds a built content info and reads its parts back.
 */
public interface ContentInfoHolder {
    ClipData getClip2();

    int getFlags2();

    int getSource2();

    ContentInfo getContentInfo();
}
