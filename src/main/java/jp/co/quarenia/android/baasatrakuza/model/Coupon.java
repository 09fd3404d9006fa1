/*
 * Parses a JSON response into coupons, building one new Coupon for each element of the "data"
 * array under "contents". getInstance reads the eleven known keys into typed fields, turning the
 * four date keys into Calendar values through CalendarUtil and sort_no, point and not_use_flg
 * through StringUtil. It then passes the same object to setAttributesByJSON and calls
 * removeUnnecessaryItemsFromAttributes. The other members are plain accessors.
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
 * クーポンに関するデータ入出力クラス
 *
 */
public class Coupon extends AttributesModel {

	private String					code;							// クーポンコード
	private Calendar				possible_to_dte;				// 利用終了可能日時
	private Calendar				enable_from_dte;				// 有効期限（開始）
	private String					image;							// 画像
	private String					image_url;						// 画像URL
	private Integer					sort_no;						// ソート番号
	private String					name;							// 名称
	private Calendar				enable_to_dte;					// 有効期限（終了）
	private Boolean					not_use_flg;					// 不使用フラグ
	private Calendar				possible_from_dte;				// 利用開始可能日時
	private Integer					point;							// 交換ポイント数

	/**
	 * Returns a fresh object. A JSONException from a malformed element is left to getInstanceList,
	 * which wraps it in an RKZResponseStatus with the parser's message.
	 */
	private Coupon getInstance(String jsonResultData) throws JSONException {

		Coupon						coupon;

		// インスタンス生成
		coupon = new Coupon();

		JSONObject jsonObject = new JSONObject(jsonResultData);

		// 属性のセット
		coupon.code = removeKeyFromJSON(jsonObject, "code");
		// The two date ranges, possible_from_dte/possible_to_dte and
		// enable_from_dte/enable_to_dte, are each parsed on their own. Nothing here checks that a
		// start comes before its end.
		coupon.possible_to_dte = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "possible_to_dte"));
		coupon.enable_from_dte = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "enable_from_dte"));
		coupon.image = removeKeyFromJSON(jsonObject, "image");
		coupon.image_url = removeKeyFromJSON(jsonObject, "image_url");
		coupon.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
		coupon.name = removeKeyFromJSON(jsonObject, "name");
		coupon.enable_to_dte = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "enable_to_dte"));
		coupon.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
		coupon.possible_from_dte = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "possible_from_dte"));
		coupon.point = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "point"));
		// Runs after every known key has been read, on the same JSONObject instance.
		coupon.setAttributesByJSON(jsonObject);

		// 未使用属性削除
		coupon.removeUnnecessaryItemsFromAttributes();

		return coupon;
	}

	public String getCode() {
		return code;
	}

	public Calendar getEnableFromDte() {
		return enable_from_dte;
	}

	public Calendar getEnableToDte() {
		return enable_to_dte;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return image_url;
	}

	/**
	 * When isNoData finds no "contents", this throws an RKZResponseStatus with the native error
	 * code and message, and when it finds no "data", it returns an empty list. Otherwise each
	 * element becomes one Coupon in array order. A JSONException anywhere in that process becomes
	 * an RKZResponseStatus.
	 */
	@Override
	public List<BaseData> getInstanceList(String jsonResultData) throws RKZResponseStatus {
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
			if (isNoData(contentsObject, "data")) {
				return new ArrayList<BaseData>();
			}
			// リスト用Jsonオブジェクト配列の取得
			dataArray = contentsObject.optJSONArray("data");
			// インスタンス格納用リストの生成
			List<BaseData>				retObjectList;
			retObjectList = new ArrayList<BaseData>();

			for (int i = 0; i < dataArray.length(); i++) {
				// optString hands each element over as JSON text, which getInstance parses again.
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

	public Integer getPoint() {
		return point;
	}

	public Calendar getPossibleFromDte() {
		return possible_from_dte;
	}

	public Calendar getPossibleToDte() {
		return possible_to_dte;
	}

	public Integer getSortNo() {
		return sort_no;
	}

	@Override
	public void initFixationItems() {
		// Matches, key for key, the eleven keys that getInstance reads.
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("possible_to_dte");
		fixationItems.add("enable_from_dte");
		fixationItems.add("image");
		fixationItems.add("image_url");
		fixationItems.add("sort_no");
		fixationItems.add("name");
		fixationItems.add("enable_to_dte");
		fixationItems.add("not_use_flg");
		fixationItems.add("possible_from_dte");
		fixationItems.add("point");
	}

	@Override
	public void initUnnecessaryItems() {
		// Names only label_1 and label_2, and neither is among the keys getInstance reads.
		unnecessaryItems = new ArrayList<String>();
		unnecessaryItems.add("label_1");
		unnecessaryItems.add("label_2");
	}

	public Boolean isNotUseFlg() {
		return not_use_flg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEnableFromDte(Calendar enable_from_dte) {
		this.enable_from_dte = enable_from_dte;
	}

	public void setEnableToDte(Calendar enable_to_dte) {
		this.enable_to_dte = enable_to_dte;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageUrl(String image_url) {
		this.image_url = image_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public void setPossibleFromDte(Calendar possible_from_dte) {
		this.possible_from_dte = possible_from_dte;
	}

	public void setPossibleToDte(Calendar possible_to_dte) {
		this.possible_to_dte = possible_to_dte;
	}

	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}

}
