/*
 * Collects the options for a news request and turns them into a map keyed by contents[...]
 * parameter names. The setters return this so they can be chained before createExtensionAttribute
 * is called.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.HashMap;
import java.util.Map;

/**
 * ニュース拡張属性を管理するクラス<br>
 */
public final class NewsExtensionAttribute {
    /**
     * 利用者アクセストークン
     */
    public String user_access_token = null;
    /**
     * お気に入り情報を含むかどうか
     */
    public Boolean show_favorite = false;
    /**
     * お気に入り集計情報かどうか
     */
    public Boolean show_favorite_summary = false;

    /**
     * お知らせ拡張属性のMapを作成して返す
     *
     * @return お知らせ拡張属性
     */
    public Map<String, Object> createExtensionAttribute() {
        // Only options that are set become entries. A null token or a false flag leaves its key
        // out entirely, so a default instance yields an empty map. A true flag is sent as the
        // string "1".
        Map<String, Object> attributes = new HashMap<>();
        if (user_access_token != null) {
            attributes.put("contents[user_access_token]", user_access_token);
        }
        if (show_favorite) {
            attributes.put("contents[with_favorite_flg]", "1");
        }
        if (show_favorite_summary) {
            attributes.put("contents[favorite_summary_flg]", "1");
        }
        return attributes;
    }

    /**
     * お気に入り情報を含むかどうか
     */
    public NewsExtensionAttribute setShowFavorite(Boolean show_favorite) {
        this.show_favorite = show_favorite;
        return this;
    }
    /**
     * お気に入り集計情報かどうか
     */

    public NewsExtensionAttribute setShowFavoriteSummary(Boolean show_favorite_summary) {
        this.show_favorite_summary = show_favorite_summary;
        return this;
    }

    /**
     * 利用者アクセストークン
     */
    public NewsExtensionAttribute setUserAccessToken(String user_access_token) {
        this.user_access_token = user_access_token;
        return this;
    }
}
