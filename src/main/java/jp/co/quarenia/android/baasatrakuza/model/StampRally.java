/*
 * Builds stamp rally records from server JSON. getInstanceList unwraps contents.data and passes
 * each element's text to the private getInstance, which fills a new StampRally rather than the
 * receiver. Codes, their display names, image fields and the detail are kept as strings.
 * StringUtil converts the sort order and the unused flag, and CalendarUtil turns the start and end
 * dates into Calendar objects. After the fixed keys are read, the same JSON object goes to the
 * inherited attribute handling and then to the unnecessary-item step, and JSON parse failures
 * surface as RKZResponseStatus with the native error code.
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
 * 
 * @class StampRally
 */
public class StampRally extends AttributesModel {

	/** スタンプラリーコード */
	private String code;

	/** 名称 */
	private String name;

	/** ショートネーム */
	private String short_name;

	/** 達成条件コード */
	private String complete_condition_cd;

	/** 達成条件コードの名称 */
	private String complete_condition_name;

	/** 達成回数コード */
	private String complete_count_cd;

	/** 達成回数コードの名称 */
	private String complete_count_name;

	/** 表示順 */
	private Integer sort_no;

	/** 未使用フラグ */
	private Boolean not_use_flg;

	/** スタンプ有効開始日 */
	private Calendar stamp_rally_start_date;

	/** スタンプ有効終了日 */
	private Calendar stamp_rally_end_date;

	/** スタンプラリー画像 */
	private String stamp_rally_image;

	/** スタンプラリー画像のURL */
	private String stamp_rally_image_url;

	/** スタンプラリー詳細 */
	private String stamp_rally_detail;

	/** スタンプ有効期限区分コード */
	private String stamp_expiration_date_cd;

	/** スタンプ有効期限区分コードの名称 */
	private String stamp_expiration_date_name;

	/**
	 * 単一データを格納したデータオブジェクトを生成する
	 * 
	 * @param json
	 * @return
	 * @throws RKZResponseStatus
	 */
	private StampRally getInstance(String json) throws RKZResponseStatus {

		// Each call yields an independent object and never touches the receiver's fields, so one
		// prototype instance can parse every element of the list.
		StampRally stampRally = new StampRally();

		try {

			JSONObject jsonObj = new JSONObject(json);
			stampRally.code = this.removeKeyFromJSON(jsonObj, "code");
			stampRally.name = this.removeKeyFromJSON(jsonObj, "name");
			stampRally.short_name = this.removeKeyFromJSON(jsonObj, "short_name");
			stampRally.complete_condition_cd = this.removeKeyFromJSON(jsonObj,
					"complete_condition_cd");
			stampRally.complete_count_cd = this.removeKeyFromJSON(jsonObj,
					"complete_count_cd");
			stampRally.not_use_flg = StringUtil.parseBoolean(this.removeKeyFromJSON(
					jsonObj, "not_use_flg"));
			stampRally.stamp_rally_detail = this.removeKeyFromJSON(jsonObj,
					"stamp_rally_detail");
			stampRally.stamp_rally_image = this.removeKeyFromJSON(jsonObj,
					"stamp_rally_image");
			stampRally.stamp_rally_image_url = this.removeKeyFromJSON(jsonObj,
					"stamp_rally_image_url");

			// Display names are read from keys ending in _cd_name while their fields drop the cd,
			// e.g. complete_count_cd_name fills complete_count_name, so key and field names differ
			// here.
			stampRally.complete_condition_name = this.removeKeyFromJSON(jsonObj,
					"complete_condition_cd_name");
			stampRally.complete_count_name = this.removeKeyFromJSON(jsonObj,
					"complete_count_cd_name");
			stampRally.stamp_expiration_date_name = this.removeKeyFromJSON(jsonObj,
					"stamp_expiration_date_cd_name");

			// CalendarUtil.getCalendar turns the date strings into Calendar values; how a missing
			// or malformed date comes out is decided there, not in this method.
			stampRally.stamp_rally_start_date = CalendarUtil.getCalendar(this
					.removeKeyFromJSON(jsonObj, "stamp_rally_start_date"));
			stampRally.stamp_rally_end_date = CalendarUtil.getCalendar(this
					.removeKeyFromJSON(jsonObj, "stamp_rally_end_date"));

			stampRally.stamp_expiration_date_cd = this.removeKeyFromJSON(jsonObj,
					"stamp_expiration_date_cd");
			stampRally.sort_no = StringUtil.parseInteger(this.removeKeyFromJSON(
					jsonObj, "sort_no"));

			// Reached only after every fixed key, the _cd_name keys included, has been read from
			// jsonObj.
			stampRally.setAttributesByJSON(jsonObj);
			stampRally.removeUnnecessaryItemsFromAttributes();

		} catch (JSONException e) {
			// JSON syntax errors become RKZResponseStatus with the native error code and the
			// parser's message.
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
					e.getMessage());
		}

		return stampRally;
	}

	public String getCode() {
		return code;
	}

	public String getCompleteConditionCd() {
		return complete_condition_cd;
	}

	public String getCompleteConditionName() {
		return complete_condition_name;
	}

	public String getCompleteCountCd() {
		return complete_count_cd;
	}

	public String getCompleteCountName() {
		return complete_count_name;
	}

	/**
	 * 全件分のデータオブジェクトを生成する
	 * 
	 * @param json
	 * @return
	 * @throws RKZResponseStatus
	 */
	@Override
	public List<BaseData> getInstanceList(String json)
			throws RKZResponseStatus {
		try {
			JSONObject jsonObj = new JSONObject(json);
			// Missing contents is treated as an error, while contents without a data array below
			// returns an empty list.
			if (this.isNoData(jsonObj, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
						RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}

			jsonObj = jsonObj.optJSONObject("contents");

			if (this.isNoData(jsonObj, "data")) {
				return new ArrayList<BaseData>();
			}

			JSONArray jsonAry = jsonObj.optJSONArray("data");

			List<BaseData> list = new ArrayList<BaseData>();
			for (int i = 0; i < jsonAry.length(); i++) {
				// Each element is turned back into JSON text and reparsed; the first element that
				// fails aborts the whole list.
				StampRally data = this.getInstance(jsonAry.optString(i));
				list.add(data);
			}
			return list;
		} catch (JSONException e) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
					e.getMessage());
		}
	}

	public String getName() {
		return name;
	}

	public Boolean getNotUseFlg() {
		return not_use_flg;
	}

	public String getShortName() {
		return short_name;
	}

	public Integer getSortNo() {
		return sort_no;
	}

	public String getStampExpirationDateCd() {
		return stamp_expiration_date_cd;
	}

	public String getStampExpirationDateName() {
		return stamp_expiration_date_name;
	}

	public String getStampRallyDetail() {
		return stamp_rally_detail;
	}

	/**
	 * Returns the stored Calendar itself, so a caller changing it changes this object's end date.
	 */
	public Calendar getStampRallyEndDate() {
		return stamp_rally_end_date;
	}

	public String getStampRallyImage() {
		return stamp_rally_image;
	}

	public String getStampRallyImageUrl() {
		return stamp_rally_image_url;
	}

	public Calendar getStampRallyStartDate() {
		return stamp_rally_start_date;
	}

	/**
	 * 固定項目を設定する
	 */
	@Override
	public void initFixationItems() {
		// Sixteen keys, written in their JSON spellings (the _cd_name forms), not as the Java
		// field names.
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("short_name");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("stamp_rally_detail");
		fixationItems.add("stamp_rally_image");
		fixationItems.add("stamp_rally_image_url");
		fixationItems.add("complete_count_cd");
		fixationItems.add("complete_count_cd_name");
		fixationItems.add("complete_condition_cd");
		fixationItems.add("complete_condition_cd_name");
		fixationItems.add("stamp_expiration_date_cd");
		fixationItems.add("stamp_expiration_date_cd_name");
		fixationItems.add("stamp_rally_start_date");
		fixationItems.add("stamp_rally_end_date");
	}

	/**
	 * undefinedに存在してもSDK側では不要な項目を設定する
	 */
	@Override
	public void initUnnecessaryItems() {
		// label_1 is the only key listed as unnecessary for this model, for the removal step that
		// getInstance runs after the attributes are set.
		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("label_1");
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCompleteConditionCd(String completeConditionCd) {
		this.complete_condition_cd = completeConditionCd;
	}

	public void setCompleteConditionName(String completeConditionName) {
		this.complete_condition_name = completeConditionName;
	}

	public void setCompleteCountCd(String completeCountCd) {
		this.complete_count_cd = completeCountCd;
	}

	public void setCompleteCountName(String completeCountName) {
		this.complete_count_name = completeCountName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotUseFlg(Boolean notUseFlag) {
		this.not_use_flg = notUseFlag;
	}

	public void setShortName(String shortName) {
		this.short_name = shortName;
	}

	public void setSortNo(Integer sortNo) {
		this.sort_no = sortNo;
	}

	public void setStampExpirationDateCd(String stampExpirationDateCd) {
		this.stamp_expiration_date_cd = stampExpirationDateCd;
	}

	public void setStampExpirationDateName(String stampExpirationDateName) {
		this.stamp_expiration_date_name = stampExpirationDateName;
	}

	public void setStampRallyDetail(String stampRallyDetail) {
		this.stamp_rally_detail = stampRallyDetail;
	}

	/**
	 * Stores the passed Calendar itself, so later changes by the caller show through
	 * getStampRallyEndDate; setStampRallyStartDate behaves the same way.
	 */
	public void setStampRallyEndDate(Calendar stampRallyEndDate) {
		this.stamp_rally_end_date = stampRallyEndDate;
	}

	public void setStampRallyImage(String stampRallyImage) {
		this.stamp_rally_image = stampRallyImage;
	}

	public void setStampRallyImageUrl(String stampRallyImageUrl) {
		this.stamp_rally_image_url = stampRallyImageUrl;
	}

	public void setStampRallyStartDate(Calendar stampRallyStartDate) {
		this.stamp_rally_start_date = stampRallyStartDate;
	}
}
