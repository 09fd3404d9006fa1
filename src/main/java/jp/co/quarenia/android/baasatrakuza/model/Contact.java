/*
 * Parses a JSON response into contact records, one new Contact per entry of the "contact_list"
 * array found under "contents" and then "data". getInstanceList drives the walk, and getInstance
 * maps each entry's keys onto typed fields. It turns contact_date into a Calendar through
 * CalendarUtil and point, rssi and quantity into Integers through StringUtil. It then hands the
 * same object to setAttributesByJSON and calls removeUnnecessaryItemsFromAttributes. The lists
 * built by initFixationItems and initUnnecessaryItems name the keys these steps deal with, and the
 * remaining members are plain accessors.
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
 * 接触に関するデータ入出力クラス
 *
 */
public class Contact extends AttributesModel {

	private String					contact_no;						// 接触番号
	private Calendar				contact_date;					// 接触日時
	private String					contact_class_cd;				// 接触種別コード
	private String					contact_method_class_cd;		// 接触方法コード
	private String					contact_item_no;				// 接触対象項目番号
	private String					contact_item_name;				// 接触対象項目名称
	private String					entry_no;						// 接触ユーザー番号
	private String					status_cd;						// 状態コード
	private String					place_cd;						// 接触場所
	private Integer					point;							// 付与ポイント
	private String					remarks;						// 備考
	private String					deposit_no;						// デポジット番号
	private String					beacon_id;						// ビーコン識別ID
	private String					beacon_spot_cd;					// ビーコンスポットコード
	private Integer					rssi;							// RSSI値
	private String					coupon_cd;						// クーポンコード
	private Integer					quantity;						// 数量
	private String					stamp_rally_cd;					// スタンプラリーコード
	private String					stamp_rally_spot_cd;			// スタンプラリースポットコード

	/**
	 * Unlike BeaconSpot and Coupon, this converts a JSONException itself. A malformed entry
	 * therefore surfaces as an RKZResponseStatus carrying the parser's message, and that stops the
	 * whole list.
	 */
	private Contact getInstance(String jsonResultData) throws RKZResponseStatus {

		Contact						contact;
		JSONObject					jsonObject;

		// インスタンス生成
		contact = new Contact();
		try {
			// Each entry is parsed again from the text that optString produced for it in
			// getInstanceList.
			jsonObject = new JSONObject(jsonResultData);

			// 属性のセット
			contact.contact_no = removeKeyFromJSON(jsonObject, "contact_no");
			// The string is handed to CalendarUtil.getCalendar, so the accepted date format is
			// whatever that method parses.
			contact.contact_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "contact_date"));
			contact.contact_class_cd = removeKeyFromJSON(jsonObject, "contact_class_cd");
			contact.contact_method_class_cd = removeKeyFromJSON(jsonObject, "contact_method_class_cd");
			contact.contact_item_no = removeKeyFromJSON(jsonObject, "contact_item_no");
			contact.contact_item_name = removeKeyFromJSON(jsonObject, "contact_item_name");
			contact.entry_no = removeKeyFromJSON(jsonObject, "entry_no");
			contact.status_cd = removeKeyFromJSON(jsonObject, "status_cd");
			contact.place_cd = removeKeyFromJSON(jsonObject, "place_cd");
			contact.point = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "point"));
			contact.remarks = removeKeyFromJSON(jsonObject, "remarks");
			contact.deposit_no = removeKeyFromJSON(jsonObject, "deposit_no");
			contact.beacon_id = removeKeyFromJSON(jsonObject, "beacon_id");
			contact.beacon_spot_cd = removeKeyFromJSON(jsonObject, "beacon_spot_cd");
			contact.rssi = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "rssi"));
			contact.coupon_cd = removeKeyFromJSON(jsonObject, "coupon_cd");
			contact.quantity = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "quantity"));
			contact.stamp_rally_cd = removeKeyFromJSON(jsonObject, "stamp_rally_cd");
			contact.stamp_rally_spot_cd = removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd");
			// Called only after all nineteen known keys have been read, on the same JSONObject
			// instance.
			contact.setAttributesByJSON(jsonObject);
			// 未使用属性削除
			contact.removeUnnecessaryItemsFromAttributes();
		} catch (JSONException jsone) {
			//JSON自体の不備があった場合
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jsone.getMessage());
		}
		return contact;
	}

	public String getBeaconId() {
		return beacon_id;
	}

	public String getBeaconSpotCd() {
		return beacon_spot_cd;
	}

	public String getContactClassCd() {
		return contact_class_cd;
	}

	public Calendar getContactDate() {
		return contact_date;
	}

	public String getContactItemName() {
		return contact_item_name;
	}

	public String getContactItemNo() {
		return contact_item_no;
	}

	public String getContactMethodClassCd() {
		return contact_method_class_cd;
	}

	public String getContactNo() {
		return contact_no;
	}

	public String getCouponCd() {
		return coupon_cd;
	}

	public String getDepositNo() {
		return deposit_no;
	}

	public String getEntryNo() {
		return entry_no;
	}

	/**
	 * Contact records sit one level deeper than the other models here, under
	 * contents.data.contact_list. When isNoData finds no "contents", this throws an
	 * RKZResponseStatus with the native error code and message. When it finds no "data" or no
	 * "contact_list", it returns an empty list, so an empty result does not tell which level was
	 * absent.
	 */
	@Override
	public List<BaseData> getInstanceList(String jsonResultData) throws RKZResponseStatus {
		// インスタンス格納用リストの生成
		List<BaseData>				retObjectList;
		// Created before the try so the loop can add to it. If one entry fails, the exception
		// leaves the method and the partly filled list is dropped.
		retObjectList = new ArrayList<BaseData>();
		// JSONからのデータセット
		try {
			JSONObject	jsonObject;
			JSONObject	contentsObject;
			JSONObject	dataObject;
			JSONArray	dataArray;
			// 未加工データの取得
			jsonObject = new JSONObject(jsonResultData);
			if (isNoData(jsonObject, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}
			contentsObject = jsonObject.optJSONObject("contents");
			// リスト用Jsonオブジェクト配列の取得
			if (isNoData(contentsObject, "data")) {
				return new ArrayList<BaseData>();
			}
			// The "data" value is read as an object here, not as an array as in the other models.
			dataObject = contentsObject.optJSONObject("data");
			if (isNoData(dataObject, "contact_list")) {
				return new ArrayList<BaseData>();
			}
			dataArray = dataObject.optJSONArray("contact_list");

			// Entries keep their array order, so a list of three contacts yields three Contact
			// objects with index 0 first.
			for (int i = 0; i < dataArray.length(); i++) {
				retObjectList.add(getInstance(dataArray.optString(i)));
			}
		} catch (JSONException jsone) {
			//JSON自体の不備があった場合
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jsone.getMessage());
		}
		return retObjectList;
	}

	public String getPlaceCd() {
		return place_cd;
	}

	public Integer getPoint() {
		return point;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public String getRemarks() {
		return remarks;
	}

	public Integer getRssi() {
		return rssi;
	}

	public String getStampRallyCd() {
		return stamp_rally_cd;
	}

	public String getStampRallySpotCd() {
		return stamp_rally_spot_cd;
	}

	public String getStatusCd() {
		return status_cd;
	}

	@Override
	public void initFixationItems() {
		// The nineteen keys match, one for one, the keys getInstance reads into fields.
		fixationItems = new ArrayList<String>();
		fixationItems.add("contact_no");
		fixationItems.add("contact_date");
		fixationItems.add("contact_class_cd");
		fixationItems.add("contact_method_class_cd");
		fixationItems.add("contact_item_no");
		fixationItems.add("contact_item_name");
		fixationItems.add("entry_no");
		fixationItems.add("status_cd");
		fixationItems.add("place_cd");
		fixationItems.add("point");
		fixationItems.add("remarks");
		fixationItems.add("deposit_no");
		fixationItems.add("beacon_id");
		fixationItems.add("beacon_spot_cd");
		fixationItems.add("rssi");
		fixationItems.add("coupon_cd");
		fixationItems.add("quantity");
		fixationItems.add("stamp_rally_cd");
		fixationItems.add("stamp_rally_spot_cd");
	}

	@Override
	public void initUnnecessaryItems() {
		// Names user_id and target_tenant_id, which getInstance does not read into fields. It also
		// names contact_class_cd, contact_method_class_cd and contact_date, which are in the
		// fixation list as well.
		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("user_id");
		unnecessaryItems.add("target_tenant_id");
		unnecessaryItems.add("contact_class_cd");
		unnecessaryItems.add("contact_method_class_cd");
		unnecessaryItems.add("contact_date");
	}

	public void setBeaconId(String beacon_id) {
		this.beacon_id = beacon_id;
	}

	public void setBeaconSpotCd(String beacon_spot_cd) {
		this.beacon_spot_cd = beacon_spot_cd;
	}

	public void setContactClassCd(String contact_class_cd) {
		this.contact_class_cd = contact_class_cd;
	}

	public void setContactDate(Calendar contact_date) {
		this.contact_date = contact_date;
	}

	public void setContactItemName(String contact_item_name) {
		this.contact_item_name = contact_item_name;
	}

	public void setContactItemNo(String contact_item_no) {
		this.contact_item_no = contact_item_no;
	}

	public void setContactMethodClassCd(String contact_method_class_cd) {
		this.contact_method_class_cd = contact_method_class_cd;
	}

	public void setContactNo(String contact_no) {
		this.contact_no = contact_no;
	}

	public void setCouponCd(String coupon_cd) {
		this.coupon_cd = coupon_cd;
	}

	public void setDepositNo(String deposit_no) {
		this.deposit_no = deposit_no;
	}

	public void setEntryNo(String entry_no) {
		this.entry_no = entry_no;
	}

	public void setPlaceCd(String place_cd) {
		this.place_cd = place_cd;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setRssi(Integer rssi) {
		this.rssi = rssi;
	}

	public void setStampRallyCd(String stamp_rally_cd) {
		this.stamp_rally_cd = stamp_rally_cd;
	}

	public void setStampRallySpotCd(String stamp_rally_spot_cd) {
		this.stamp_rally_spot_cd = stamp_rally_spot_cd;
	}

	public void setStatusCd(String status_cd) {
		this.status_cd = status_cd;
	}

}
