/*
 * Holds one user's profile parsed from a service response. getInstanceList finds user_info under
 * contents, either as an object or as the first element of an array, and passes it to the
 * JSONObject constructor. That constructor reads each known key into a typed field, converting the
 * dates through CalendarUtil and the point through StringUtil. It then fills the inherited
 * attribute store from a nested attributes object or from the rest of the user object, and prunes
 * it. The key constants name both the JSON members that are read and the entries of the two item
 * lists built by the init methods.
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
 * ユーザ情報を表します。
 *
 */
public class User extends AttributesModel {

	/**
	 * Response member names. Each is read once in the JSONObject constructor, and the same
	 * constants fill the lists in initFixationItems and initUnnecessaryItems, so changing a value
	 * changes both parsing and list membership.
	 */
	public static final String USER_ID_KEY               = "user_id";
	public static final String LOGIN_ID_KEY              = "login_id";
	public static final String USER_NAME_KEY             = "user_name";
	public static final String USER_FURIGANA_KEY         = "user_furigana";
	public static final String USER_LAST_NAME_KEY        = "user_last_name";
	public static final String USER_FIRST_NAME_KEY       = "user_first_name";
	public static final String USER_LAST_FURIGANA_KEY   = "user_last_furigana";
    public static final String USER_FIRST_FURIGANA_KEY  = "user_first_furigana";
	public static final String BIRTH_DAY_KEY             = "birth_day";
	public static final String SEX_CD_KEY                = "sex_cd";
	public static final String STATE_CD_KEY              = "state_cd";
	public static final String USER_NO_KEY               = "user_no";
	public static final String BUSINESS_CLASS_CD_KEY     = "business_class_cd";
	public static final String AGE_CONFIG_KEY            = "age_config";
	public static final String JOIN_DTE_KEY              = "join_dte";
	/**
	 * The value is "update_date", not "last_update_dte". initUnnecessaryItems lists both
	 * spellings: the literal "last_update_dte" and this constant separately.
	 */
	public static final String LAST_UPDATE_DTE_KEY       = "update_date";
	public static final String POINT_KEY                 = "point";
	public static final String USER_ACCESS_TOKEN_KEY     = "user_access_token";


	// ユーザID
	private String user_id;
	// ログインID
	private String login_id;
	// 名前
	private String user_name;
	// 苗字
	private String user_last_name;
	// 名前
	private String user_first_name;
	// ふりがな
	private String user_furigana;
    // セイ
	private String user_last_furigana;
	// メイ
    private String user_first_furigana;
	// 性別コード
	private String sex_cd;
	// 生年月日
	private Calendar birth_day;
	// 状態コード
	private String state_cd;
	// ユーザ固有ID
	private String user_no;
	// 業種コード
	private String business_class_cd;
	// 年齢設定
	private String age_config;
	// 参加日付
	private Calendar join_dte;
	// 更新日時
	private Calendar last_update_dte;
	// ポイント
	private Integer point;
	// ユーザアクセストークン
	private String user_access_token;

    /**
     * Creates a user whose fields declared here are all null. The JSONObject constructor chains to
     * it before parsing, and getInstanceList can be called on such an instance because it reads
     * none of its fields.
     */
    public User() {
    }

    /**
     * Replaces fixationItems with a new list naming all eighteen keys this class reads into typed
     * fields, one entry per constant declared above. Calling it again discards the earlier list.
     */
    @Override
    public void initFixationItems(){
        fixationItems = new ArrayList<String>();
        fixationItems.add(USER_NO_KEY);
        fixationItems.add(SEX_CD_KEY);
        fixationItems.add(AGE_CONFIG_KEY);
        fixationItems.add(BUSINESS_CLASS_CD_KEY);
        fixationItems.add(STATE_CD_KEY);
        fixationItems.add(JOIN_DTE_KEY);
        fixationItems.add(LOGIN_ID_KEY);
        fixationItems.add(USER_NAME_KEY);
        fixationItems.add(USER_FIRST_NAME_KEY);
        fixationItems.add(USER_LAST_NAME_KEY);
        fixationItems.add(USER_FURIGANA_KEY);
        fixationItems.add(USER_FIRST_FURIGANA_KEY);
        fixationItems.add(USER_LAST_FURIGANA_KEY);
        fixationItems.add(BIRTH_DAY_KEY);
        fixationItems.add(POINT_KEY);
        fixationItems.add(LAST_UPDATE_DTE_KEY);
        fixationItems.add(USER_ACCESS_TOKEN_KEY);
        fixationItems.add(USER_ID_KEY);
    }

    /**
     * Replaces unnecessaryItems with a new list. Four of its keys, birth_day, join_dte,
     * update_date and user_access_token, are also in the fixed list. The rest are literal response
     * names with no constant in this class.
     */
    @Override
    public void initUnnecessaryItems(){

        unnecessaryItems = new ArrayList<String>();
        unnecessaryItems.add(BIRTH_DAY_KEY);
        unnecessaryItems.add("close_follow_flg");
        unnecessaryItems.add("close_mail_flg");
        unnecessaryItems.add("close_post_flg");
        unnecessaryItems.add("close_tel_flg");
        unnecessaryItems.add("dissolution_dte");
        unnecessaryItems.add("dissolution_flg");
        unnecessaryItems.add("facebook_id");
        unnecessaryItems.add("google_user_id");
        unnecessaryItems.add("group_inquiry");
        unnecessaryItems.add("individual_group_cd");
        unnecessaryItems.add("individual_group_cd_name");
        unnecessaryItems.add(JOIN_DTE_KEY);
        unnecessaryItems.add("last_login_dte");
        unnecessaryItems.add("last_update_dte");
        unnecessaryItems.add("leave_dte");
        unnecessaryItems.add("leave_flg");
        unnecessaryItems.add("level_cd");
        unnecessaryItems.add("level_cd_name");
        unnecessaryItems.add("lock_dte");
        unnecessaryItems.add("lock_flg");
        unnecessaryItems.add("mail_check_flg");
        unnecessaryItems.add("new_contact_no");
        unnecessaryItems.add("onetime_pass_flg");
        unnecessaryItems.add("onetime_pass_limit");
        unnecessaryItems.add("onetime_password");
        unnecessaryItems.add("password_limit");
        unnecessaryItems.add("tenant_name");
        unnecessaryItems.add("twitter_id");
        unnecessaryItems.add(LAST_UPDATE_DTE_KEY);
        unnecessaryItems.add("used_language");
        unnecessaryItems.add("used_language_name");
        unnecessaryItems.add(USER_ACCESS_TOKEN_KEY);
        unnecessaryItems.add("user_high_class_cd");
        unnecessaryItems.add("user_high_class_cd_name");
        unnecessaryItems.add("user_image_url");
        unnecessaryItems.add("user_image_url_thumbnailurl");
        unnecessaryItems.add("user_image_url_url");
        unnecessaryItems.add("user_limit");
        unnecessaryItems.add("user_logo_url");
        unnecessaryItems.add("user_logo_url_thumbnailurl");
        unnecessaryItems.add("user_logo_url_url");
        unnecessaryItems.add("user_middle_class_cd");
        unnecessaryItems.add("user_middle_class_cd_name");
        unnecessaryItems.add("user_no_limit_flg");
        unnecessaryItems.add("user_reflesh_token");
        unnecessaryItems.add("user_status_cd");
        unnecessaryItems.add("user_status_cd_name");
        unnecessaryItems.add("user_type_cd");
        unnecessaryItems.add("user_type_cd_name");
        unnecessaryItems.add("yahoo_user_id");
        unnecessaryItems.add("zip_cd");
    }

    /**
     * 年齢設定を取得します。
     * @return 年齢設定
     */
    public String getAgeConfig() {
        return age_config;
    }

    /**
     * 生年月日(Calendar)を取得します。
     * @return 生年月日
     */
    public Calendar getBirthDay() {
        return birth_day;
    }

    /**
     * 業種コードを取得します。
     * @return 業種コード
     */
    public String getBusinessClassCd() {
        return business_class_cd;
    }

    /**
     * Builds at most one User from a response whose "contents" holds "user_info". A missing
     * contents or user_info, or an empty user_info, gives an empty list, not an error. The current instance only acts as a
     * factory, and its own fields are not read.
     */
    @Override
    public List<BaseData> getInstanceList(String json)
            throws RKZResponseStatus {
        JSONObject content = null;
        JSONObject entity = null;
        User user = null;
        JSONArray userInfoArray = null;
        try {
            entity = new JSONObject(json);
            // optJSONObject returns null both when contents is absent and when it is not an
            // object, so either case ends here with an empty list rather than an error.
            content = entity.optJSONObject("contents");
            if (content == null) {
                return new ArrayList<BaseData>();
            }
            // The object form of user_info is tried first; the array form is tried only when this
            // returns null.
            entity = content.optJSONObject("user_info");
            // user_info はオブジェクトの場合と配列の場合がある
            if (entity == null) {
                userInfoArray = content.optJSONArray("user_info");
                if (userInfoArray == null) {
                    return new ArrayList<BaseData>();
                }
                if (userInfoArray.length() == 0){
                    return new ArrayList<BaseData>();
                }
                // Only the first array element is used, so a two-element array yields one User
                // built from index 0. The cast expects that element to be a JSON object.
                entity = (JSONObject)userInfoArray.get(0);
            }
            // The constructor may itself throw RKZResponseStatus, which passes straight out of
            // this method because only JSONException is caught here.
            user = new User(entity);
        } catch (JSONException e) {
            // Covers malformed input at the outer parse and a failing get(0). The caller sees the
            // fixed native code and message, not the parser's text.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
        }

        // Reached only after a User was built, so the list always holds exactly one element.
        ArrayList<BaseData> result = new ArrayList<BaseData>();
        result.add(user);
        return result;
    }

    /**
     * 参加日付(Calendar)を取得します。
     * @return 参加日付
     */
    public Calendar getJoinDte() {
        return join_dte;
    }

    /**
     * 更新日時(Calendar)を取得します。
     * @return 更新日時
     */
    public Calendar getLastUpdateDte() {
        return last_update_dte;
    }

    /**
     * ログインIDを取得します。
     * @return ログインID
     */
    public String getLoginId() {
        return login_id;
    }

    /**
     * ポイントを取得します。
     * @return ポイント
     */
    public Integer getPoint() {
        return point;
    }

    /**
     * 性別コードを取得します。
     * @return 性別コード
     */
    public String getSexCd() {
        return sex_cd;
    }

    /**
     * 状態コードを取得します。
     * @return 状態コード
     */
    public String getStateCd() {
        return state_cd;
    }

    /**
     * ユーザアクセストークンを取得します。
     * @return ユーザアクセストークン
     */
    public String getUserAccessToken() {
        return user_access_token;
    }

    /**
     * メイを取得します。
     * @return メイ
     */
    public String getUserFirstFurigana() {
        return user_first_furigana;
    }

    /**
     * 名前を取得します。
     * @return 名前
     */
    public String getUserFirstName() {
        return user_first_name;
    }

    /**
     * ふりがなを取得します。
     * @return ふりがな
     */
    public String getUserFurigana() {
        return user_furigana;
    }

    /**
     * ユーザIDを取得します。
     * @return ユーザID
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * セイを取得します。
     * @return セイ
     */
    public String getUserLastFurigana() {
        return user_last_furigana;
    }

    /**
     * 苗字を取得します。
     * @return 苗字
     */
    public String getUserLastName() {
        return user_last_name;
    }

    /**
     * 名前を取得します。
     * @return 名前
     */
    public String getUserName() {
        return user_name;
    }

    /**
     * ユーザ固有IDを取得します。
     * @return ユーザ固有ID
     */
    public String getUserNo() {
        return user_no;
    }

    /**
     * 年齢設定を設定します。
     * @param age_config 年齢設定
     */
    public void setAgeConfig(String age_config) {
        this.age_config = age_config;
    }

    /**
     * 生年月日を設定します。
     * @param birth_day 生年月日
     */
    public void setBirthDay(Calendar birth_day) {
        this.birth_day = birth_day;
    }

    /**
     * 業種コードを設定します。
     * @param business_class_cd 業種コード
     */
    public void setBusinessClassCd(String business_class_cd) {
        this.business_class_cd = business_class_cd;
    }

    /**
     * 参加日付を設定します。
     * @param join_dte 参加日付
     */
    public void setJoinDte(Calendar join_dte) {
        this.join_dte = join_dte;
    }

    /**
     * 更新日時を設定します。
     * @param last_update_dte 更新日時
     */
    public void setLastUpdateDte(Calendar last_update_dte) {
        this.last_update_dte = last_update_dte;
    }

    /**
     * ログインIDを設定します。
     * @param login_id ログインID
     */
    public void setLoginId(String login_id) {
        this.login_id = login_id;
    }

    /**
     * ポイントを設定します。
     * @param point ポイント
     */
    public void setPoint(Integer point) {
        this.point = point;
    }

    /**
     * 性別コードを設定します。
     * @param sex_cd 性別コード
     */
    public void setSexCd(String sex_cd) {
        this.sex_cd = sex_cd;
    }

    /**
     * 状態コードを設定します。
     * @param state_cd 状態コード
     */
    public void setStateCd(String state_cd) {
        this.state_cd = state_cd;
    }

    /**
     * ユーザアクセストークンを設定します。
     * @param user_access_token ユーザアクセストークン
     */
    public void setUserAccessToken(String user_access_token) {
        this.user_access_token = user_access_token;
    }

    /**
     * メイを設定します。
     * @param user_first_furigana メイ
     */
    public void setUserFirstFurigana(String user_first_furigana) {
        this.user_first_furigana = user_first_furigana;
    }

    /**
     * 名前を設定します。
     * @param user_first_name 名前
     */
    public void setUserFirstName(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    /**
     * ふりがなを設定します。
     * @param user_furigana ふりがな
     */
    public void setUserFurigana(String user_furigana) {
        this.user_furigana = user_furigana;
    }

    /**
     * ユーザIDを設定します。
     * @param user_id ユーザID
     */
    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    /**
     * セイを設定します。
     * @param user_last_furigana セイ
     */
    public void setUserLastFurigana(String user_last_furigana) {
        this.user_last_furigana = user_last_furigana;
    }

    /**
     * 苗字を設定します。
     * @param user_last_name 苗字
     */
    public void setUserLastName(String user_last_name) {
        this.user_last_name = user_last_name;
    }

    /**
     * 名前を設定します。
     * @param user_name 名前
     */
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    /**
     * ユーザ固有IDを設定します。
     * @param user_no ユーザ固有ID
     */
    public void setUserNo(String user_no) {
        this.user_no = user_no;
    }

    /**
     * このクラスのインスタンスを生成します。
     * @param user ユーザ情報のJSON
     * @throws RKZResponseStatus 
     */
    public User(JSONObject user) throws RKZResponseStatus {
        // Chaining through the empty constructor means the superclass constructor runs before any
        // key is read.
        this();
        try {

            // Each typed field is taken with removeKeyFromJSON on the same object before
            // setAttributesByJSON may receive that object in the else branch below. Whatever the
            // helper does to the object is therefore already applied when the leftover members
            // become attributes.
            this.user_id = removeKeyFromJSON(user, USER_ID_KEY);

            this.login_id = removeKeyFromJSON(user, LOGIN_ID_KEY);

            this.user_name = removeKeyFromJSON(user, USER_NAME_KEY);

            this.user_last_name = removeKeyFromJSON(user, USER_LAST_NAME_KEY);

            this.user_first_name = removeKeyFromJSON(user, USER_FIRST_NAME_KEY);

            this.user_furigana = removeKeyFromJSON(user, USER_FURIGANA_KEY);

            this.user_last_furigana = removeKeyFromJSON(user, USER_LAST_FURIGANA_KEY);

            this.user_first_furigana = removeKeyFromJSON(user, USER_FIRST_FURIGANA_KEY);

            this.sex_cd = removeKeyFromJSON(user, SEX_CD_KEY);

            // birth_day, join_dte and update_date arrive as strings and go through
            // CalendarUtil.getCalendar. The other string fields are stored exactly as returned.
            this.birth_day = CalendarUtil.getCalendar(removeKeyFromJSON(user, BIRTH_DAY_KEY));

            this.state_cd = removeKeyFromJSON(user, STATE_CD_KEY);

            this.user_no = removeKeyFromJSON(user, USER_NO_KEY);

            this.join_dte = CalendarUtil.getCalendar(removeKeyFromJSON(user, JOIN_DTE_KEY));

            this.last_update_dte = CalendarUtil.getCalendar(removeKeyFromJSON(user, LAST_UPDATE_DTE_KEY));

            this.business_class_cd = removeKeyFromJSON(user, BUSINESS_CLASS_CD_KEY);

            this.age_config = removeKeyFromJSON(user, AGE_CONFIG_KEY);

            // point is the one numeric field, converted from its string form by
            // StringUtil.parseInteger into a boxed Integer.
            this.point = StringUtil.parseInteger(removeKeyFromJSON(user, POINT_KEY));

            this.user_access_token = removeKeyFromJSON(user, USER_ACCESS_TOKEN_KEY);

            // When the user has a nested attributes member, only that member feeds the attribute
            // store and the top-level leftovers are not used; otherwise the whole user object is
            // passed. getJSONObject throws JSONException if attributes exists but is not an
            // object, which becomes the native error below.
            if(user.has("attributes")){
                setAttributesByJSON(user.getJSONObject("attributes"));
            }else{
                setAttributesByJSON(user);
            }

            // Runs after either branch, so the same pruning applies whichever source filled the
            // attributes.
            removeUnnecessaryItemsFromAttributes();

        } catch (JSONException je) {
            // Any JSON failure while reading becomes the native error code with the fixed message;
            // the parser's own message is dropped.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
        }
    }
}
