/*
 * Turns a JSON response into beacon spot objects and can then link each spot to the Beacon objects
 * whose codes it names. getInstanceList walks the "data" array under "contents" and hands each
 * element to getInstance. getInstance reads the known keys into typed fields, passes the same JSON
 * object to setAttributesByJSON and then calls removeUnnecessaryItemsFromAttributes. The receiver
 * only acts as a parser, and each element yields a new instance. The beacon list stays null until
 * setBeacon is called, and that call needs beacon_code filled first, either by parsing or by
 * setBeaconCode.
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
 * ビーコンスポットに関するデータ入出力クラス
 *
 */
public class BeaconSpot extends AttributesModel {

	private List<String>			beacon_code;					// ビーコンコード
	private String					code;							// ビーコンスポットコード
	private String					name;							// ビーコンスポット名称
	private String					short_name;						// ビーコンスポットの略称
	private Integer					beacon_range_for_iphone;		// iPhone版の近接範囲
	private Integer					beacon_range_for_android;		// Android版の近接範囲
	private Boolean					not_use_flg;					// 不使用フラグ
	private Integer					sort_no;						// ソート番号

	private List<Beacon>			beacon;							// 関連付けたビーコンオブジェクト群

	/**
	 * A JSONException from malformed element text is not caught here. It passes up to
	 * getInstanceList, which turns it into an RKZResponseStatus carrying the parser's message.
	 */
	private BeaconSpot getInstance(String jsonResultData) throws JSONException {

		BeaconSpot					beaconSpot;

		// インスタンス生成
		beaconSpot = new BeaconSpot();

		JSONObject jsonObject = new JSONObject(jsonResultData);

		// 属性のセット
		beaconSpot.code = removeKeyFromJSON(jsonObject, "code");
		beaconSpot.name = removeKeyFromJSON(jsonObject, "name");
		beaconSpot.short_name = removeKeyFromJSON(jsonObject, "short_name");
		beaconSpot.beacon_code = new ArrayList<String>();
		// The "beacon" key holds the beacon codes as one comma-separated string, so "B01,B02"
		// gives two entries. Entries are not trimmed, and duplicates are kept in their received
		// order. A missing or empty "beacon" gives no entries.
		String beacon = removeKeyFromJSON(jsonObject, "beacon");
		String[] beaconCds = StringUtil.isEmpty(beacon) ? new String[0] : beacon.split(",");
		for (String code : beaconCds) {
			beaconSpot.beacon_code.add(code);
		}
		beaconSpot.beacon_range_for_iphone = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "beacon_range_for_iphone"));
		beaconSpot.beacon_range_for_android = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "beacon_range_for_android"));
		beaconSpot.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
		beaconSpot.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
		// Runs only after every known key has been read, on the same JSONObject instance those
		// reads used.
		beaconSpot.setAttributesByJSON(jsonObject);

		// 未使用属性削除
		beaconSpot.removeUnnecessaryItemsFromAttributes();

		return beaconSpot;
	}

	public List<Beacon> getBeacon() {
		return beacon;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it also changes the codes that
	 * setBeacon matches against.
	 */
	public List<String> getBeaconCode() {
		return beacon_code;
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
	 * When isNoData finds no "contents", this throws an RKZResponseStatus with the native error
	 * code and message. When it finds no "data", the result is an empty list. Each element is read
	 * with optString, so an object element reaches getInstance as JSON text and is parsed again.
	 * Two elements give two new BeaconSpot objects in array order.
	 */
	@Override
	public List<BaseData> getInstanceList(String jsonResultData) throws RKZResponseStatus {
		// JSONからのデータセット
		try {
			JSONObject	jsonObject;
			JSONObject	contentsObject;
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
			dataArray = contentsObject.optJSONArray("data");

			// インスタンス格納用リストオブジェクト生成
			List<BaseData>			retObjectList;
			retObjectList = new ArrayList<BaseData>();

			for (int i = 0; i < dataArray.length(); i++) {
				retObjectList.add(getInstance(dataArray.optString(i)));
			}
			return retObjectList;
		} catch (JSONException jsone) {
			//JSON自体の不備があった場合
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jsone.getMessage());
		}

	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return short_name;
	}

	public Integer getSortNo() {
		return sort_no;
	}

	@Override
	public void initFixationItems() {
		// Names the same eight keys that getInstance reads into fields, including "beacon" for the
		// raw code string.
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("short_name");
		fixationItems.add("beacon");
		fixationItems.add("beacon_range_for_iphone");
		fixationItems.add("beacon_range_for_android");
		fixationItems.add("not_use_flg");
		fixationItems.add("sort_no");
	}

	@Override
	public void initUnnecessaryItems() {
		// Beacon spots name no unnecessary keys, unlike Contact and Coupon.
		unnecessaryItems = new ArrayList<String>();
	}

	public Boolean isNotUseFlg() {
		return not_use_flg;
	}

	/**
	 * Replaces any earlier list with the beacons from beaconList whose code matches an entry of
	 * beacon_code, ordered by beacon_code rather than by beaconList. With codes ["B02","B01"] and
	 * beacons B01, B02, B03, the result is B02 then B01. B03 and any code with no match are
	 * skipped, a code listed twice adds its beacon twice, and a beacon with a null code never
	 * matches. Both beacon_code and beaconList must be non-null.
	 */
	public void setBeacon(List<Beacon> beaconList) {
		this.beacon = new ArrayList<Beacon>();
		for (String code : beacon_code) {
			for (Beacon beacon : beaconList) {
				if (code.equals(beacon.getCode())) {
					this.beacon.add(beacon);
				}
			}
		}
	}

	public void setBeaconCode(List<String> beacon_code) {
		this.beacon_code = beacon_code;
	}

	public void setBeaconRangeForAndroid(Integer beacon_range_for_android) {
		this.beacon_range_for_android = beacon_range_for_android;
	}

	public void setBeaconRangeForIphone(Integer beacon_range_for_iphone) {
		this.beacon_range_for_iphone = beacon_range_for_iphone;
	}

	public void setCode(String beacon_spot_code) {
		this.code = beacon_spot_code;
	}

	public void setName(String beacon_spot_name) {
		this.name = beacon_spot_name;
	}

	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

	public void setShortName(String short_name) {
		this.short_name = short_name;
	}

	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}

}
