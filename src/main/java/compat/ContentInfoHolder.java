package compat;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Holds a built content info and reads its parts back.
 */
public interface ContentInfoHolder {
    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo getContentInfo();
}
