/*
 * Collects two flags through chained setters and turns them into request parameters asking a
 * search to include favorite data. Both flags default to false, so a new instance yields an empty
 * map.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.HashMap;
import java.util.Map;

public class UserDetailExtensionAttribute
{
    private Boolean show_favorite = false;
    private Boolean show_favorite_summary = false;

    public Map<String, Object> createExtensionAttribute()
    {
        Map<String, Object> body = new HashMap<>();
        // Each true flag adds one bracketed key with the value "1"; with only show_favorite set,
        // the map has one entry.
        if (this.show_favorite)
        {
            body.put("contents[search_condition][sys_favorite:with_favorite]", "1");
        }
        if (this.show_favorite_summary)
        {
            body.put("contents[search_condition][sys_favorite_sum:with_summary]", "1");
        }

        return body;
    }

    public UserDetailExtensionAttribute setShowFavorite(Boolean showFavorite)
    {
        this.show_favorite = showFavorite;
        return this;
    }

    public UserDetailExtensionAttribute setShowFavoriteSummary(Boolean showFavoriteSummary)
    {
        this.show_favorite_summary = showFavoriteSummary;
        return this;
    }
}
