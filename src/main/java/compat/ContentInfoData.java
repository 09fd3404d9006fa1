package compat;

/**
 * A built content info, read through its holder.
 */
public final class ContentInfoData {
    public final ContentInfoHolder holder;

    public ContentInfoData(ContentInfoHolder holder) {
        this.holder = holder;
    }
}
