/*
 * Builds Beacon records from a server response. getInstanceList walks the "data" array inside
 * "contents" and passes each element to getInstance. getInstance moves the nine known keys into
 * typed fields and copies all remaining keys into the inherited attributes map. A missing
 * "contents" or bad JSON is raised as an RKZResponseStatus with the native error code, while no
 * data gives an empty result; getters and setters touch only the typed fields.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ビーコンモデルクラス
 * 
 *
 */
public class Beacon extends AttributesModel {

    private String code;
    private String name;
    private String short_name;
    private String beacon_id;
    private String beacon_type_cd;
    private Integer major;
    private Integer minor;
    private Integer sort_no;
    private Boolean not_use_flg;

    /**
     * JSONから値を取得してインスタンスを返す
     *
     * @param json JSON文字列
     * @return JSONから値を取得して返却したインスタンス
     * @throws JSONException
     */
    private Beacon getInstance(String json) throws JSONException {

        // A new Beacon is created for each element, so the receiver of getInstanceList is used
        // only as a parser.
        Beacon instance = new Beacon();
        JSONObject js = new JSONObject(json);

        // Each removeKeyFromJSON call returns null for a missing or JSON-null key and deletes the
        // key from js, so none of these keys is held both in a typed field and in attributes.
        instance.code = removeKeyFromJSON(js, "code");
        instance.name = removeKeyFromJSON(js, "name");
        instance.short_name = removeKeyFromJSON(js, "short_name");
        instance.beacon_id = removeKeyFromJSON(js, "beacon_id");
        instance.beacon_type_cd = removeKeyFromJSON(js, "beacon_type_cd");
        // removeKeyFromJSON hands these values over as text; major, minor and sort_no are turned
        // into Integer by StringUtil.parseInteger, and not_use_flg goes through parseBoolean.
        instance.major = StringUtil.parseInteger(removeKeyFromJSON(js, "major"));
        instance.minor = StringUtil.parseInteger(removeKeyFromJSON(js, "minor"));
        instance.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(js, "not_use_flg"));
        instance.sort_no = StringUtil.parseInteger(removeKeyFromJSON(js, "sort_no"));

        instance.setAttributesByJSON(js);

        // unnecessaryItems is empty for Beacon, so this removes nothing.
        instance.removeUnnecessaryItemsFromAttributes();
        return instance;
    }

    /**
     * ビーコン識別情報(UUID)を取得
     * @return ビーコン識別情報(UUID)
     */
    public String getBeaconId() {
        return beacon_id;
    }

    /**
     * ビーコン種別コードを取得
     * @return ビーコン種別コード
     */
    public String getBeaconTypeCd() {
        return beacon_type_cd;
    }

    /**
     * コードを取得
     * @return コード
     */
    public String getCode() {
        return code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        try {
            JSONObject jobj = new JSONObject(json);

            // A response without "contents" is a native error, but a "contents" with no data below
            // it gives an empty list rather than an error.
            if (isNoData(jobj, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            jobj = jobj.optJSONObject("contents");

            if (isNoData(jobj, "data")) {
                return new ArrayList<>();
            }

            JSONArray jsonList = jobj.optJSONArray("data");

            List<BaseData> list = new ArrayList<>();
            // Each element is rendered back to text by optString and reparsed, and the list keeps
            // the array's order; a non-object element, such as a bare number, fails to parse and
            // ends in the catch below.
            for (int i = 0; i < jsonList.length(); i++) {
                list.add(getInstance(jsonList.optString(i)));
            }

            return list;
        } catch (JSONException e) {
            // The parser's message is passed on with the native error code.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }
    }

    /**
     * ビーコンメジャーを取得
     * @return ビーコンメジャー
     */
    public Integer getMajor() {
        return major;
    }

    /**
     * ビーコンマイナーを取得
     * @return ビーコンマイナー
     */
    public Integer getMinor() {
        return minor;
    }

    /**
     * 名称を取得
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 省略名称を取得
     * @return 省略名称
     */
    public String getShortName() {
        return short_name;
    }

    /**
     * 表示順を取得
     * @return 表示順
     */
    public Integer getSortNo() {
        return sort_no;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFixationItems() {
        // These are the same nine keys that getInstance reads, so
        // removeFixationItemsFromAttributes strips exactly the values already held in typed
        // fields.
        fixationItems = new ArrayList<>();
        fixationItems.add("code");
        fixationItems.add("name");
        fixationItems.add("short_name");
        fixationItems.add("beacon_id");
        fixationItems.add("beacon_type_cd");
        fixationItems.add("major");
        fixationItems.add("minor");
        fixationItems.add("not_use_flg");
        fixationItems.add("sort_no");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initUnnecessaryItems() {
        // Left empty, so every leftover key stays in attributes.
        unnecessaryItems = new ArrayList<>();
    }

    /**
     * 利用不可フラグを取得
     * @return 利用不可フラグ
     */
    public Boolean isNotUseFlg() {
        return not_use_flg;
    }

    /**
     * ビーコン識別情報(UUID)を設定
     * @param beacon_id ビーコン識別情報(UUID)
     */
    public void setBeaconId(String beacon_id) {
        // Setters replace the field as given, with no check, and leave attributes unchanged.
        this.beacon_id = beacon_id;
    }

    /**
     * ビーコン種別コードを設定
     * @param beacon_type_cd ビーコン種別コード
     */
    public void setBeaconTypeCd(String beacon_type_cd) {
        this.beacon_type_cd = beacon_type_cd;
    }

    /**
     * コードを設定
     * @param code コード
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * ビーコンメジャーを設定
     * @param major ビーコンメジャー
     */
    public void setMajor(Integer major) {
        this.major = major;
    }

    /**
     * ビーコンマイナーを設定
     * @param minor ビーコンマイナー
     */
    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    /**
     * 名称を設定
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 利用不可フラグを設定
     * @param not_use_flg 利用不可フラグ
     */
    public void setNotUseFlg(Boolean not_use_flg) {
        this.not_use_flg = not_use_flg;
    }

    /**
     * 省略名称を設定
     * @param short_name 省略名称
     */
    public void setShortName(String short_name) {
        this.short_name = short_name;
    }

    /**
     * 表示順を設定
     * @param sort_no 表示順
     */
    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }
}
