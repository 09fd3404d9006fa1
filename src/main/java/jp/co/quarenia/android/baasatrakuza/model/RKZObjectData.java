/*
 * Parses responses whose contents.data array holds object records into RKZObjectData instances.
 * getInstanceList passes each array element, as JSON text, to getInstance. getInstance takes out
 * the fixed keys and the optional sys_favorite and sys_favorite_sum objects. It then hands either
 * the nested attributes object or the rest of the record to setAttributesByJSON. fixationItems
 * names the ten typed keys, and unnecessaryItems is empty for this class.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>RAKUZA_ObjectDataデータクラス</h1>
 * プラットフォームデータの中でも「RAKUZA_ObjectData」に内包されるレスポンスデータを保持するためのクラスです。
 */
public class RKZObjectData extends AttributesModel {
  
  /**
   * These four values arrive as strings and are converted in getInstance by StringUtil or
   * CalendarUtil.
   */
  private Boolean not_use_flg;           // フィールドに応じてキャスト
  private Calendar sys_insert_date;  // フィールドに応じてキャスト
  private Calendar sys_update_date;  // フィールドに応じてキャスト
  private Integer sort_no;           // フィールドに応じてキャスト
  /** オブジェクトID */
  private String object_id;
  /** オブジェクトコード */
  private String code;
  /** name オブジェクト名 */
  private String name;
  /** 短縮名 */
  private String short_name;
  /** お気に入り */
  Favorite sys_favorite;
  /** お気に入りサマリ */
  FavoriteSummary sys_favorite_sum;

  public String getCode() {
    return code;
  }

  /**
   * ObjectDataをJSONから取得します。<br/>
   * <br/>
   * @param objectData JSON
   * @return RKZObjectData 
   * @throws JSONException
   */
  public RKZObjectData getInstance(String objectData) throws JSONException {
    // A new instance is filled, so the object this is called on serves only as a parser.
    RKZObjectData instance = new RKZObjectData();
    JSONObject json = new JSONObject(objectData);
    // remove returns null for an absent key, and String.valueOf turns that into the text "null". A
    // missing object_id, code, name or short_name is therefore stored as that text, not as null.
    instance.object_id = String.valueOf(json.remove("object_id"));
    instance.code = String.valueOf(json.remove("code"));
    instance.name = String.valueOf(json.remove("name"));
    // When not_use_flg or sort_no is absent, that same "null" text is what reaches the StringUtil
    // parser.
    instance.not_use_flg = StringUtil.parseBoolean(String.valueOf(json.remove("not_use_flg")));
    instance.short_name = String.valueOf(json.remove("short_name"));
    instance.sort_no = StringUtil.parseInteger(String.valueOf(json.remove("sort_no")));
    instance.sys_insert_date = CalendarUtil.getCalendar(removeKeyFromJSON(json, "sys_insert_date"));
    instance.sys_update_date = CalendarUtil.getCalendar(removeKeyFromJSON(json, "sys_update_date"));
    // PARSE (sys_favorite)
    // optJSONObject is null when the key is absent or its value is not an object. In that case the
    // key stays in json and sys_favorite stays null.
    JSONObject favoriteJson = json.optJSONObject("sys_favorite");
    if(favoriteJson != null){
      // Taken out of json so the favorite object does not reach setAttributesByJSON when the
      // record itself becomes the attribute source.
      json.remove("sys_favorite");
      Favorite favorite = new Favorite();
      favorite.setIsFavorite(StringUtil.parseBoolean(String.valueOf(favoriteJson.remove("is_favorite"))));
      favorite.setFavoriteDate(CalendarUtil.getCalendar(removeKeyFromJSON(favoriteJson, "favorite_date")));
      instance.sys_favorite = favorite;
    }
    // PARSE (sys_favorite_sum)
    JSONObject favoriteSumJson = json.optJSONObject("sys_favorite_sum");
    if(favoriteSumJson != null){
      json.remove("sys_favorite_sum");
      FavoriteSummary favoriteSum = new FavoriteSummary();
      favoriteSum.setFavoriteCount(StringUtil.parseInteger(String.valueOf(favoriteSumJson.remove("favorite_count"))));
      instance.sys_favorite_sum = favoriteSum;
    }
    // PARSE (key:attributes)
    if(json.has("attributes")){
      // With a nested attributes object, only that object feeds the attributes, and leftover
      // top-level keys are not passed on. getJSONObject throws if attributes is not an object,
      // which fails the whole list.
      instance.setAttributesByJSON(json.getJSONObject("attributes"));
    }else{
      // Otherwise the record itself, minus the keys removed above, is the attribute source.
      instance.setAttributesByJSON(json);
    }
    instance.removeUnnecessaryItemsFromAttributes();
    return instance;
  }

  @Override
  public List<BaseData> getInstanceList(String result) throws RKZResponseStatus{
    JSONObject json = null;
    ArrayList<BaseData> result_datas = new ArrayList<>();
    try {
      json = new JSONObject(result);
      // A missing contents is an error, while a missing data array gives an empty list.
      if(isNoData(json,"contents")){
        throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
      }
      JSONObject contents = json.optJSONObject("contents");
      if(isNoData(contents,"data")){
        return new ArrayList<BaseData>();
      }
      JSONArray data = contents.getJSONArray("data");
      for(int i=0;i<data.length();i++){
        // A non-object element makes new JSONObject in getInstance throw, and any JSONException
        // aborts the list as ERROR_CODE_NATIVE.
        result_datas.add(getInstance(data.optString(i)));
      }
    } catch (JSONException e) {
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
    }
    return result_datas;
  }

  public String getName() {
    return name;
  }

  public String getObjectId() {
    return object_id;
  }

  public String getShortName() {
    return short_name;
  }

  public Integer getSortNo() {
    return sort_no;
  }

  public Favorite getSysFavorite() {
    return sys_favorite;
  }

  public FavoriteSummary getSysFavoriteSum() {
    return sys_favorite_sum;
  }

  public Calendar getSysInsertDate() {
    return sys_insert_date;
  }

  public Calendar getSysUpdateDate() {
    return sys_update_date;
  }

  @Override
  public void initFixationItems() {
    fixationItems = new ArrayList<>();
    fixationItems.add("object_id");
    fixationItems.add("code");
    fixationItems.add("name");
    fixationItems.add("not_use_flg");
    fixationItems.add("short_name");
    fixationItems.add("sort_no");
    fixationItems.add("sys_insert_date");
    fixationItems.add("sys_update_date");
    fixationItems.add("sys_favorite");
    fixationItems.add("sys_favorite_sum");
  }

  @Override
  public void initUnnecessaryItems() {
    unnecessaryItems = new ArrayList<>();
  }

  public Boolean isNotUseFlg() {
    return not_use_flg;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNotUseFlg(Boolean not_use_flg) {
    this.not_use_flg = not_use_flg;
  }

  public void setObjectId(String object_id) {
    this.object_id = object_id;
  }

  public void setShortName(String short_name) {
    this.short_name = short_name;
  }

  public void setSortNo(Integer sort_no) {
    this.sort_no = sort_no;
  }
  
  public void setSysFavorite(Favorite fav) {
    this.sys_favorite = fav;
  }
  
  public void setSysFavoriteSum(FavoriteSummary sum) {
    this.sys_favorite_sum = sum;
  }

  /**
   * Takes an argument, returns nothing and stores the given Calendar in sys_insert_date; the
   * overload below does the same for sys_update_date.
   */
  public void getSysInsertDate(Calendar sys_insert_date) {
    this.sys_insert_date = sys_insert_date;
  }
  public void getSysUpdateDate(Calendar sys_update_date) {
    this.sys_update_date = sys_update_date;
  }
  
}
