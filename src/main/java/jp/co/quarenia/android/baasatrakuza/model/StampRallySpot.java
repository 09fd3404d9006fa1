/*
 * Parses stamp rally spot entries, each tying a stamp rally code to an optional nested Spot.
 * getInstanceList unwraps contents.stamp_rally_spots and sends each element's text to the private
 * getInstance. getInstance reads the fixed keys and, when a spot object is present, hands it to
 * Spot.getInstance. The remaining JSON then goes through the inherited attribute handling, with
 * stamp_rally_cd_name and spot among the keys listed as unnecessary.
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
 * 
 * @class StampRallySpot
 * 
 */
public class StampRallySpot extends AttributesModel {

	/** スタンプラリースポットコード */
	private String code;

	/** スタンプラリーコード */
	private String stamp_rally_cd;

	/** スタンプラリーコードの名称 */
	private String stamp_rally_name;

	/** 名前 */
	private String name;

	/** 表示順 */
	private Integer sort_no;

	/** 未使用フラグ */
	private Boolean not_use_flg;

	/**
	 * Null when the entry carries no spot object; otherwise a Spot built by Spot.getInstance, with
	 * its beacon list and coordinates parsed there.
	 */
	private Spot spot;

	/**
	 * 単一データを格納したデータオブジェクトを生成する
	 * 
	 * @param json
	 * @return
	 * @throws RKZResponseStatus
	 */
	private StampRallySpot getInstance(String json) throws RKZResponseStatus {

		StampRallySpot rallySpot = new StampRallySpot();

		try {

			JSONObject jsonObj = new JSONObject(json);
			rallySpot.code = this.removeKeyFromJSON(jsonObj, "code");
			rallySpot.stamp_rally_cd = this.removeKeyFromJSON(jsonObj, "stamp_rally_cd");
			// The display name of the stamp rally is read from the stamp_rally_cd_name key.
			rallySpot.stamp_rally_name = this.removeKeyFromJSON(jsonObj, "stamp_rally_cd_name");

			rallySpot.name = this.removeKeyFromJSON(jsonObj, "name");
			rallySpot.sort_no = StringUtil.parseInteger(this.removeKeyFromJSON(jsonObj, "sort_no"));
			rallySpot.not_use_flg = StringUtil.parseBoolean(this.removeKeyFromJSON(jsonObj, "not_use_flg"));
			
			// optJSONObject returns null both for a missing key and for a value that is not an
			// object, so either case leaves spot unset instead of failing; this key is not read
			// through removeKeyFromJSON.
			JSONObject spotJson = jsonObj.optJSONObject("spot");
			if (spotJson != null) {
				// A parse failure in the nested spot arrives already wrapped as RKZResponseStatus
				// by Spot.getInstance and ends this call as well.
				rallySpot.spot = new Spot().getInstance(spotJson.toString());
			}

			rallySpot.setAttributesByJSON(jsonObj);
			rallySpot.removeUnnecessaryItemsFromAttributes();

		} catch (JSONException e) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
					e.getMessage());
		}

		return rallySpot;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * 全件分のデータオブジェクトを生成する
	 * 
	 * @param json
	 * @return
	 * @throws RKZResponseStatus
	 */
	@Override
	public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (this.isNoData(jsonObj, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
						RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}

			jsonObj = jsonObj.optJSONObject("contents");

			// Here the array key is stamp_rally_spots, not data; missing contents throws, while a
			// missing array gives an empty list.
			if (this.isNoData(jsonObj, "stamp_rally_spots")) {
				return new ArrayList<BaseData>();
			}

			JSONArray jsonAry = jsonObj.optJSONArray("stamp_rally_spots");

			List<BaseData> list = new ArrayList<BaseData>();
			for (int i = 0; i < jsonAry.length(); i++) {
				// Each element is reparsed from its JSON text; the first element that fails aborts
				// the whole list.
				StampRallySpot data = this.getInstance(jsonAry.optString(i));
				list.add(data);
			}
			return list;
		} catch (JSONException e) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
					e.getMessage());
		}
	}

	public String getName() {
		return this.name;
	}

	public Boolean getNotUseFlg() {
		return this.not_use_flg;
	}

	public Integer getSortNo() {
		return this.sort_no;
	}

	public Spot getSpot() {
		return spot;
	}

	public String getStampRallyCd() {
		return stamp_rally_cd;
	}

	public String getStampRallyName() {
		return stamp_rally_name;
	}

	/**
	 * 固定項目を設定する
	 */
	@Override
	public void initFixationItems() {

		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("stamp_rally_cd");
		fixationItems.add("stamp_rally_cd_name");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("spot");
	}

	/**
	 * undefinedに存在してもSDK側では不要な項目を設定する
	 */
	@Override
	public void initUnnecessaryItems() {

		// Four keys, two of which, stamp_rally_cd_name and spot, also appear in fixationItems; the
		// spot object is parsed into its own field before this list is applied.
		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("stamp_rally_cd_name");
		unnecessaryItems.add("stamp_rally_spot_cd");
		unnecessaryItems.add("stamp_rally_spot_cd_name");
		unnecessaryItems.add("spot");
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotUseFlg(Boolean notUseFlag) {
		this.not_use_flg = notUseFlag;
	}

	public void setSortNo(Integer sortNo) {
		this.sort_no = sortNo;
	}

	public void setSpot(Spot spot) {
		this.spot = spot;
	}

	public void setStampRallyCd(String stampRallyCd) {
		this.stamp_rally_cd = stampRallyCd;
	}

	public void setStampRallyName(String stampRallyName) {
		this.stamp_rally_name = stampRallyName;
	}

}
