/*
 * Parses list responses whose contents.data array holds user detail records into UserDetail
 * objects. getInstanceList walks the array and passes each element's string form to getInstance,
 * which parses it again. getInstance creates a fresh instance, moves the fixed system and user
 * fields into typed members, and builds the optional Favorite and FavoriteSummary objects. It then
 * fills the inherited attribute store. VisibilityType maps the service's visibility codes to enum
 * constants.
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
 * ユーザ詳細情報を表します。
 *
 */
public class UserDetail extends AttributesModel {

	// ID
    String id;
    // ユーザーテナントの固有ID
    String user_tenant_id;
    // ユーザ固有ID
    String user_no;
    // ユーザID
    String user_id;
    // 公開範囲
    VisibilityType visibility;
    /**
     * System fields set by getInstance. sys_favorite and sys_favorite_sum stay null unless the
     * record holds those members as JSON objects.
     */
    String object_id;
    String code;
    Integer sort_no;
    Calendar sys_insert_date;
    Calendar sys_update_date;
    Favorite sys_favorite;
    FavoriteSummary sys_favorite_sum;

    Integer object_sort_no;

    /**
     * Each constant carries the code string used by the service; for example, Public holds "0003".
     */
    public enum VisibilityType {
        Private("0001"),
        PublicToUsers("0002"),
        Public("0003");

        private final String type;
        VisibilityType(String s) {
            this.type = s;
        }

        public String getString() { return this.type; }

        /**
         * Scans the three constants in order, comparing codes. An unknown code or a null argument
         * returns null rather than throwing.
         */
        public static VisibilityType of(String s) {
            for (VisibilityType v : values()) {
                if (v.getString().equals(s)) {
                    return v;
                }
            }
            return null;
        }
    }

    /**
     * Names the thirteen members getInstance reads into typed fields, including both favorite
     * objects.
     */
    @Override
    public void initFixationItems(){
        fixationItems = new ArrayList<String>();
    	fixationItems.add("object_id");
    	fixationItems.add("code");
    	fixationItems.add("sort_no");
    	fixationItems.add("sys_insert_date");
    	fixationItems.add("sys_update_date");
    	fixationItems.add("sys_favorite");
    	fixationItems.add("sys_favorite_sum");

    	fixationItems.add("id");
    	fixationItems.add("object_sort_no");
    	fixationItems.add("user_id");
        fixationItems.add("user_tenant_id");
        fixationItems.add("user_no");
    	fixationItems.add("visibility");
    }

    /**
     * UserDetail registers no unnecessary keys, so the list is created empty.
     */
    @Override
    public void initUnnecessaryItems(){
        unnecessaryItems = new ArrayList<String>();
    }

    /**
     * コードを取得します。
     * @return コード
     */
    public String getCode() {
        return code;
    }

    /**
     * IDを取得します。
     * @return ID
     */
    public String getId() {
        return id;
    }

    /**
     * 文字列をもとにインスタンスを生成して返します。
     *
     * @param jsonString　文字列
     * @return このクラスのインスタンス
     * @throws JSONException
     */
    public UserDetail getInstance(String jsonString)
    		throws JSONException{
    	// Builds and returns a new instance. The receiver's own fields are neither read nor
    	// changed, so any instance, such as one made with the default constructor, can act as the
    	// factory.
    	UserDetail userDetail = new UserDetail();
        JSONObject userDetailBase = new JSONObject(jsonString);

        // JSONObject.remove returns the removed value or null, and String.valueOf turns null into
        // the text "null". A record without code therefore gets code equal to "null", not a Java
        // null.
        userDetail.object_id = String.valueOf(userDetailBase.remove("object_id"));
        userDetail.code = String.valueOf(userDetailBase.remove("code"));
        userDetail.sort_no = StringUtil.parseInteger(String.valueOf(userDetailBase.remove("sort_no")));
        userDetail.sys_insert_date = CalendarUtil.getCalendar(removeKeyFromJSON(userDetailBase, "sys_insert_date"));
        // The two dates go through removeKeyFromJSON and CalendarUtil instead of remove, as in
        // User.
        userDetail.sys_update_date = CalendarUtil.getCalendar(removeKeyFromJSON(userDetailBase, "sys_update_date"));

        userDetail.id = String.valueOf(userDetailBase.remove("id"));
        userDetail.object_sort_no = StringUtil.parseInteger(String.valueOf(userDetailBase.remove("object_sort_no")));
        userDetail.user_id = String.valueOf(userDetailBase.remove("user_id"));
        userDetail.user_tenant_id = String.valueOf(userDetailBase.remove("user_tenant_id"));
        userDetail.user_no = String.valueOf(userDetailBase.remove("user_no"));
        // Visibility goes through the same conversion. "0002" becomes PublicToUsers, while a
        // missing member gives the string "null", which VisibilityType.of matches to nothing and
        // so returns null.
        userDetail.visibility = VisibilityType.of(String.valueOf(userDetailBase.remove("visibility")));

        // optJSONObject returns null when sys_favorite is absent or not an object. The member is
        // removed only in the object case, so any other value stays on userDetailBase and can
        // reach the attributes in the else branch below.
        JSONObject favoriteJson = userDetailBase.optJSONObject("sys_favorite");
        if (favoriteJson != null) {
            userDetailBase.remove("sys_favorite");
            Favorite favorite = new Favorite();
            // is_favorite is read as text and handed to StringUtil.parseBoolean, so a JSON boolean
            // and a string value take the same path.
            favorite.setIsFavorite(StringUtil.parseBoolean(String.valueOf(favoriteJson.remove("is_favorite"))));
            favorite.setFavoriteDate(CalendarUtil.getCalendar(removeKeyFromJSON(favoriteJson, "favorite_date")));
            userDetail.sys_favorite = favorite;
        }

        JSONObject favoriteSummaryJson = userDetailBase.optJSONObject("sys_favorite_sum");
        if (favoriteSummaryJson != null) {
            userDetailBase.remove("sys_favorite_sum");
            FavoriteSummary favoriteSummary = new FavoriteSummary();
            favoriteSummary.setFavoriteCount(StringUtil.parseInteger(String.valueOf(favoriteSummaryJson.remove("favorite_count"))));
            userDetail.sys_favorite_sum = favoriteSummary;
        }

        // A nested attributes object takes precedence; otherwise the remaining top-level members
        // are passed in.
        if(userDetailBase.has("attributes")){
            userDetail.setAttributesByJSON(userDetailBase.getJSONObject("attributes"));
        }else{
            userDetail.setAttributesByJSON(userDetailBase);
        }

        userDetail.removeUnnecessaryItemsFromAttributes();

    	return userDetail;
    }

    /**
     * レスポンスから、このクラスのインスタンスの配列を生成します。
     *
     * @param responseString クラウドから送られてきたレスポンス
     * @return UserDetailの配列
     * @throws RKZResponseStatus
     */
    @Override
	public List<BaseData> getInstanceList(String responseString)
	        throws RKZResponseStatus {
        JSONObject response = null;
        JSONObject contents = null;
        JSONArray userDetails = null;
        try {
            response = new JSONObject(responseString);
            // Unlike User.getInstanceList, a response without usable contents is an error here,
            // while usable contents without data gives an empty list.
            if (isNoData(response, "contents")){
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }
            contents = response.optJSONObject("contents");
            if (isNoData(contents, "data")){
                return new ArrayList<BaseData>();
            }
            // getJSONArray throws JSONException when data is not an array; the catch below handles
            // it.
            userDetails = contents.getJSONArray("data");

            ArrayList<BaseData> result = new ArrayList<BaseData>(userDetails.length());
            for (int i = 0; i < userDetails.length(); i++) {
                // optString gives each element's JSON text, which getInstance parses again. An
                // element that is not an object fails that parse with JSONException.
                UserDetail userDetail = getInstance(userDetails.optString(i));
                result.add(userDetail);
            }
            return result;
        } catch (JSONException je) {
            // Unlike User, the parser's message is passed through as the status message.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, je.getMessage());
        }
	}

    /**
     * オブジェクトIDを取得します。
     * @return オブジェクトID
     */
    public String getObjectId() {
        return object_id;
    }

    /**
     * オブジェクトソートNOを取得します。
     * @return オブジェクトソートNO
     */
    public Integer getObjectSortNo() {
        return object_sort_no;
    }

    /**
     * ソートNOを取得します。
     * @return ソートNO
     */
    public Integer getSortNo() {
        return sort_no;
    }

    /**
     * システムお気に入り情報を取得します。
     * @return システムお気に入り情報
     */
    public Favorite getSysFavorite()
    {
        return sys_favorite;
    }

    /**
     * システムお気に入り情報サマリを取得します。
     * @return システムお気に入り情報サマリ
     */
    public FavoriteSummary getSysFavoriteSum()
    {
        return sys_favorite_sum;
    }

    /**
     * 作成日時を取得します。
     * @return 作成日時
     */
    public Calendar getSysInsertDate() {
        return sys_insert_date;
    }

    /**
     * 更新日時を取得します。
     * @return 更新日時
     */
    public Calendar getSysUpdateDate() {
        return sys_update_date;
    }

    /**
     * ユーザIDを取得します。
     * @return ユーザID
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * ユーザ固有IDを取得します。
     * @return ユーザ固有ID
     */
    public String getUserNo() {
        return user_no;
    }

    /**
     * ユーザーテナントの固有IDを取得します。
     * @return ユーザーテナントの固有ID
     */
    public String getUserTenantId() {
        return user_tenant_id;
    }

    /**
     * 公開範囲を取得します。
     * @return 公開範囲
     */
    public VisibilityType getVisibility() {
        return visibility;
    }

    /**
     * The setters assign directly, with no validation or conversion.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObjectId(String object_id) {
        this.object_id = object_id;
    }

    public void setObjectSortNo(Integer object_sort_no) {
        this.object_sort_no = object_sort_no;
    }

    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }

    public void setSysFavorite(Favorite sysFavorite)
    {
        this.sys_favorite = sysFavorite;
    }

    public void setSysFavoriteSum(FavoriteSummary sysFavoriteSummary)
    {
        this.sys_favorite_sum = sysFavoriteSummary;
    }

    public void setSysInsertDate(Calendar sys_insert_date) {
        this.sys_insert_date = sys_insert_date;
    }

    public void setSysUpdateDate(Calendar sys_update_date) {
        this.sys_update_date = sys_update_date;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setUserNo(String user_no) {
        this.user_no = user_no;
    }

    public void setUserTenantId(String user_tenant_id) {
        this.user_tenant_id = user_tenant_id;
    }

    public void setVisibility(VisibilityType visibility) {
        this.visibility = visibility;
    }
    
}
