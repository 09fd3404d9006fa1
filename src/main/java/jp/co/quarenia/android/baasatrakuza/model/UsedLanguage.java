/*
 * Reads the update language code from contents.update_language_cd and turns it into a Locale,
 * returned in a one-element list of UsedLanguage.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @class UsedLanguage
 * 
 */
public class UsedLanguage extends BaseData {

	/** 言語コード */
	private Locale updateLocale;

	/**
	 * 更新言語を格納したデータオブジェクトのリストを生成する
	 * 
	 * @param json
	 * @return
	 * @throws RKZResponseStatus
	 */
	@Override
	public List<BaseData> getInstanceList(String json)
			throws RKZResponseStatus {
		try {
			// The returned list always holds exactly this one object, even with no code present,
			// in which case getUpdateLocale returns null.
			UsedLanguage usedLanguage = new UsedLanguage();

			JSONObject jsonObj = new JSONObject(json);
			if (this.isNoData(jsonObj, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
						RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}

			jsonObj = jsonObj.optJSONObject("contents");

			String cd = null;

			// isNull is true for both a missing key and a JSON null, so cd stays null in either
			// case.
			if ( !jsonObj.isNull("update_language_cd")) {
				cd = jsonObj.optString("update_language_cd", null);
			}

			if ( !StringUtil.isEmpty(cd)) {

				// 「言語-国」形式の場合は国も指定する
				String[] cdAry = cd.split("-");
				if (cdAry.length > 1) {
					usedLanguage.updateLocale = new Locale(cdAry[0], cdAry[1]);
				} else {
					usedLanguage.updateLocale = new Locale(cd);
				}
			}

			List<BaseData> list = new ArrayList<BaseData>();
			list.add(usedLanguage);
			return list;

		} catch (JSONException e) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,
					e.getMessage());
		}
	}

	public Locale getUpdateLocale() {
		return this.updateLocale;
	}
}
