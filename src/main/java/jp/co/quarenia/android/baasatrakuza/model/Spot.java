/*
 * Turns server JSON into spot records. getInstanceList unwraps contents.data and passes each array
 * element, as text, to getInstance, which fills a fresh Spot rather than the receiver. getInstance
 * converts the comma-joined beacon string into a list and the number and flag strings through
 * StringUtil, and splits one combined latitude_longitude value into two strings. The same JSON
 * object then goes to the inherited attribute handling. JSON parse errors leave the class only as
 * RKZResponseStatus with the native error code.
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
 * @class Spot
 */
public class Spot extends AttributesModel {

	/** スポットＩＤ */
	private String code;

	/** 名前 */
	private String name;

	/** ショートネーム（短縮名） */
	private String short_name;

	/** ビーコン */
	private List<String> beacon;

	/** ビーコン範囲(iPhone) */
	private Integer beacon_range_for_iphone;

	/** ビーコン範囲(Android) */
	private Integer beacon_range_for_android;

	/** 表示順 */
	private Integer sort_no;

	/** 未使用フラグ */
	private Boolean not_use_flg;

	/** 緯度 */
	private String latitude;

	/** 経度 */
	private String longitude;

	/* フロアマップＸ座標 */
	private String pixel_position_x;

	/* フロアマップＹ座標 */
	private String pixel_position_y;

	public List<String> getBeacon() {
		return beacon;
	}

	public Integer getBeaconRangeForAndroid() {
		return beacon_range_for_android;
	}

	public Integer getBeaconRangeForIphone() {
		return beacon_range_for_iphone;
	}

	public String getCode() {
		return code;
	}

	/**
	 * 単一データを格納したデータオブジェクトを生成する<br>
	 * ネストされたスポットの場合も想定
	 * 
	 * @param json
	 * @return
	 * @throws RKZResponseStatus
	 */
	public Spot getInstance(String json) throws RKZResponseStatus {

		// The receiver serves only as the parser and all values go into this new object, so
		// callers use new Spot().getInstance(...), as StampRallySpot does.
		Spot spot = new Spot();
		try {
			JSONObject jsonObj = new JSONObject(json);
			spot.code = this.removeKeyFromJSON(jsonObj, "code");
			spot.name = this.removeKeyFromJSON(jsonObj, "name");
			spot.short_name = this.removeKeyFromJSON(jsonObj, "short_name");

			// ビーコンを設定
			spot.beacon = new ArrayList<String>();
			String beacon = this.removeKeyFromJSON(jsonObj, "beacon");
			if ( !StringUtil.isEmpty(beacon)) {
				// String.split keeps empty middle parts and drops trailing empty ones, so
				// "b1,,b2," gives ["b1", "", "b2"]; nothing is trimmed, so "b1, b2" yields " b2"
				// with its space.
				String[] beaconAry = beacon.split(",");
				for (String beaconId : beaconAry) {
					spot.beacon.add(beaconId);
				}
			}

			// Ranges, the unused flag and the sort order arrive as strings and are stored as the
			// boxed Integer or Boolean that StringUtil returns.
			spot.beacon_range_for_iphone = StringUtil.parseInteger(this
					.removeKeyFromJSON(jsonObj, "beacon_range_for_iphone"));
			spot.beacon_range_for_android = StringUtil.parseInteger(this
					.removeKeyFromJSON(jsonObj, "beacon_range_for_android"));
			spot.not_use_flg = StringUtil.parseBoolean(this
					.removeKeyFromJSON(jsonObj, "not_use_flg"));
			spot.sort_no = StringUtil.parseInteger(this.removeKeyFromJSON(
					jsonObj, "sort_no"));

			// Latitude and longitude come as one value split on a single separator character; when
			// the value is empty both fields stay null.
			String latitudeLongitude = this.removeKeyFromJSON(jsonObj,
					"latitude_longitude");
			if ( !StringUtil.isEmpty(latitudeLongitude)) {
				String[] coordinates = latitudeLongitude.split("\u2200");
				// With fewer than two parts, as when the separator is absent, neither coordinate
				// is set; parts after the second are ignored, and both stay strings, never parsed
				// as numbers.
				if (coordinates.length >= 2) {
					spot.latitude = coordinates[0];
					spot.longitude = coordinates[1];
				}
			}

			spot.pixel_position_x = this.removeKeyFromJSON(jsonObj,
					"pixel_position_x");
			spot.pixel_position_y = this.removeKeyFromJSON(jsonObj,
					"pixel_position_y");

			// Called only after every fixed key has been read from jsonObj; the unnecessary-item
			// step that follows has an empty list for Spot.
			spot.setAttributesByJSON(jsonObj);
			spot.removeUnnecessaryItemsFromAttributes();

		} catch (JSONException e) {
			// JSON syntax errors are rethrown with the native error code and the parser's message,
			// so callers handle one exception type.
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
					e.getMessage());
		}

		return spot;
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
			// A response without contents is an error, while contents without a data array below
			// yields an empty list.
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
				// optString(i) turns each element back into JSON text for getInstance to reparse;
				// an RKZResponseStatus from any element aborts the whole list.
				Spot data = this.getInstance(jsonAry.optString(i));
				list.add(data);
			}
			return list;
		} catch (JSONException e) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
					e.getMessage());
		}

	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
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

	/**
	 * フロアマップＸ座標の取得
	 * 
	 * @return フロアマップＸ座標
	 */
	public String getpixelPositionX() {
		return this.pixel_position_x;
	}

	/**
	 * フロアマップＹ座標の取得
	 * 
	 * @return フロアマップＹ座標
	 */
	public String getpixelPositionY() {
		return this.pixel_position_y;
	}

	/**
	 * 固定項目を設定する
	 */
	@Override
	public void initFixationItems() {

		// Each call replaces the list with a new one holding these twelve keys.
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("short_name");
		fixationItems.add("beacon");
		fixationItems.add("beacon_range_for_iphone");
		fixationItems.add("beacon_range_for_android");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("latitude");
		fixationItems.add("longitude");
		fixationItems.add("pixel_position_x");
		fixationItems.add("pixel_position_y");
	}

	/**
	 * undefinedに存在してもSDK側では不要な項目を設定する
	 */
	@Override
	public void initUnnecessaryItems() {

		// No keys are listed, so Spot names nothing for removeUnnecessaryItemsFromAttributes to
		// strip.
		unnecessaryItems = new ArrayList<String>();
	}

	public void setBeacon(List<String> beacon) {
		this.beacon = beacon;
	}

	/**
	 * Each range has two setters: this int one always stores a value, while the Integer one
	 * further down also accepts null; a plain int argument binds here.
	 */
	public void setBeaconRangeForAndroid(int beaconRangeForAndroid) {
		this.beacon_range_for_android = beaconRangeForAndroid;
	}

	public void setBeaconRangeForIphone(int beaconRangeForIphone) {
		this.beacon_range_for_iphone = beaconRangeForIphone;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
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

	/**
	 * フロアマップＸ座標の設定
	 * 
	 * @param pixelPositionX フロアマップＸ座標
	 */
	public void setpixelPositionX(String pixelPositionX) {
		this.pixel_position_x = pixelPositionX;
	}

	/**
	 * フロアマップＹ座標の設定
	 * 
	 * @param pixelPositionY フロアマップＹ座標
	 */
	public void setpixelPositionY(String pixelPositionY) {
		this.pixel_position_y = pixelPositionY;
	}

	public void setBeaconRangeForAndroid(Integer beacon_range_for_android) {
		this.beacon_range_for_android = beacon_range_for_android;
	}

	public void setBeaconRangeForIphone(Integer beacon_range_for_iphone) {
		this.beacon_range_for_iphone = beacon_range_for_iphone;
	}

}
