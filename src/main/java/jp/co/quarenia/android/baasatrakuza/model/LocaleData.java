/*
 * Parses a JSON response into locale records, one new LocaleData per element of the "data" array
 * under "contents", and derives a java.util.Locale from each record's language code. getInstance
 * reads the known keys into fields, taking the language name from the "language_cd_name" key. It
 * builds the Locale, then passes the same object to setAttributesByJSON and calls
 * removeUnnecessaryItemsFromAttributes. The built Locale is not kept in step with later setter
 * calls: setLanguageCd leaves it unchanged, and setLocale sets it directly.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * ロケールに関するデータ入出力クラス
 *
 */
public class LocaleData extends AttributesModel {

	private String					code;							// ロケールコード
	private String					name;							// ロケール名称
	private Boolean					default_flg;					// デフォルトフラグ
	private String					language_cd;					// ISOに準拠した言語コード
	private String					language_name;					// 言語名
	private Integer					sort_no;						// ソート番号
	private Boolean					not_use_flg;					// 不使用フラグ

	private Locale					locale;							// 生成したLocaleクラス

	/**
	 * Wraps a JSONException from a malformed element into an RKZResponseStatus carrying the
	 * parser's message, so the caller only ever sees that type.
	 */
	private LocaleData getInstance(String jsonResultData) throws RKZResponseStatus  {

		LocaleData					localeData;

		// インスタンス生成
		localeData = new LocaleData();

		try {
			JSONObject jsonObject = new JSONObject(jsonResultData);

			// 属性のセット
			localeData.code = removeKeyFromJSON(jsonObject, "code");
			localeData.name = removeKeyFromJSON(jsonObject, "name");
			localeData.default_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "default_flg"));
			localeData.language_cd = removeKeyFromJSON(jsonObject, "language_cd");
			localeData.language_name = removeKeyFromJSON(jsonObject, "language_cd_name");
			localeData.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));
			localeData.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
			// Localeクラスのセット
			if (!StringUtil.isEmpty(localeData.language_cd)) {
				// String.split drops trailing empty parts, so "ja-" yields a single part and takes
				// the language-only branch.
				String[] values = localeData.language_cd.split("-");
				if (values.length > 1) {
					localeData.locale = new Locale(values[0], values[1]);
				} else {
					localeData.locale = new Locale(localeData.language_cd);
				}
			}
			localeData.setAttributesByJSON(jsonObject);

			// 未使用属性削除
			localeData.removeUnnecessaryItemsFromAttributes();
		} catch (JSONException jsone) {
			//JSON自体の不備があった場合
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jsone.getMessage());
		}

		return localeData;
	}

	/**
	 * ロケール名称を取得する。
	 *
	 * @return ロケール名称
	 */
	public String geName() {
		// Returns the same field as getName.
		return name;
	}

	/**
	 * ロケールコードを取得する。
	 *
	 * @return ロケールコード
	 */
	public String getCode() {
		return code;
	}

	@Override
	public List<BaseData> getInstanceList(String jsonResultData) throws RKZResponseStatus {
		try {
			JSONObject	jsonObject;
			JSONObject	contentsObject;
			JSONArray	dataArray;
			// 未加工データの取得
			jsonObject = new JSONObject(jsonResultData);
			// When isNoData finds no "contents", this throws with the native error code and
			// message. When it finds no "data", the method returns an empty list.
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
				// Creates one LocaleData per element in array order, and getInstance parses each
				// element's optString text again.
				retObjectList.add(getInstance(dataArray.optString(i)));
			}
			return retObjectList;
		} catch (JSONException jsone) {
			//JSON自体の不備があった場合
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jsone.getMessage());
		}
	}

	/**
	 * 言語コードを取得する。
	 *
	 * @return 言語コード
	 */
	public String getLanguageCd() {
		return language_cd;
	}

	/**
	 * 言語名称を取得する。
	 *
	 * @return 言語名称
	 */
	public String getLanguageName() {
		return language_name;
	}

	/**
	 * 生成Localeオブジェクトを取得する。
	 *
	 * @return Localeオブジェクト
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * 名称を取得する。
	 *
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * ソート番号を取得する。
	 *
	 * @return ソート番号
	 */
	public Integer getSortNo() {
		return sort_no;
	}

	@Override
	public void initFixationItems() {
		// Besides the seven keys getInstance reads, this list also names "attribute" and "locale",
		// which getInstance does not read into fields.
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("default_flg");
		fixationItems.add("language_cd");
		fixationItems.add("language_cd_name");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("attribute");
		fixationItems.add("locale");
	}

	@Override
	public void initUnnecessaryItems() {
		// No unnecessary keys are named for locales.
		unnecessaryItems = new ArrayList<String>();
	}

	public Boolean isDefaultFlg() {
		return default_flg;
	}

	public Boolean isNotUseFlg() {
		return not_use_flg;
	}

	public Boolean isefaultFlg() {
		// Returns default_flg, the same value as isDefaultFlg.
		return default_flg;
	}

	/**
	 * ロケールコードをセットする。
	 *
	 * @param code ロケールコード
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * デフォルトフラグをセットする。
	 *
	 * @param default_flg デフォルトフラグ
	 */
	public void setDefaultFlg(Boolean default_flg) {
		this.default_flg = default_flg;
	}

	/**
	 * 言語コードをセットする。
	 *
	 * @param language_cd 言語コード
	 */
	public void setLanguageCd(String language_cd) {
		this.language_cd = language_cd;
	}

	/**
	 * 言語名称をセットする。
	 *
	 * @param language_name 言語名称
	 */
	public void setLanguageName(String language_name) {
		this.language_name = language_name;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * ロケール名称をセットする。
	 *
	 * @param name ロケール名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 不使用フラグをセットする。
	 *
	 * @param not_use_flg 不使用フラグ
	 */
	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

	/**
	 * ソート番号をセットする。
	 *
	 * @param sort_no ソート番号
	 */
	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}
}
