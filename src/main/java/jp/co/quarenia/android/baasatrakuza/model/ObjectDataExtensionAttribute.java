/*
 * Collects optional extension settings in fields, set directly or through chainable setters that
 * return this, and turns them into a map of bracketed request keys. createExtensionAttribute reads
 * the current field values each time it is called, so the setters may run in any order before it.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>RAKUZA_ObjectData拡張属性オブジェクト</h1>
 * プラットフォームAPIの拡張属性を保持し、属性を設定するためのオブジェクトです。
 */
public final class ObjectDataExtensionAttribute {
  /** ユーザーアクセストークン  */
  public String user_access_token = null;
  /** お気に入り情報の取得有無  */
  public Boolean show_favorite = false;
  /** お気に入りサマリの取得有無  */
  public Boolean show_favorite_summary = false;

  /**
   * RAKUZA_ObjectData拡張属性オブジェクトを生成します。
   */
  public Map<String, Object> createExtensionAttribute(){
    // Keys are added only for a non-null token and for flags that are true, so with the default
    // values the map is empty.
    HashMap<String, Object> result = new HashMap<String, Object>();
    
    if(user_access_token != null){
      result.put("contents[user_access_token]", user_access_token);
    }

    // The Boolean is unboxed here, so show_favorite must not be null when this runs, and the same
    // holds for show_favorite_summary below.
    if(show_favorite){
      result.put("contents[search_condition][sys_favorite:with_favorite]", "1");
    }
    
    if(show_favorite_summary){
      result.put("contents[search_condition][sys_favorite_sum:with_summary]", "1");
    }

    return result;
  }

  /**
   * お気に入り情報の取得有無を設定します。<br/>
   * <br/>
   * @param bool true:取得する false:取得しない
   * @return ObjectDataExtensionAttributeを返します。
   */
  public ObjectDataExtensionAttribute setShowFavorite(Boolean bool){
    show_favorite = bool;
    return this;
  }

  /**
   * お気に入りサマリの取得有無を設定します。<br/>
   * <br/>
   * @param bool true:取得する false:取得しない
   * @return ObjectDataExtensionAttributeを返します。
   */
  public ObjectDataExtensionAttribute setShowFavoriteSummary(Boolean bool){
    show_favorite_summary = bool;
    return this;
  }

  /**
   * ユーザーアクセストークンを設定します。
   * @param at アクセストークン
   * @return ObjectDataExtensionAttributeを返します。
   */
  public ObjectDataExtensionAttribute setUserAccessToken(String at){
    user_access_token = at;
    return this;
  }

}
