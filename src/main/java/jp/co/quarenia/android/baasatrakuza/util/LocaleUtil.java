/*
 * Maps a Locale to a short language tag and back: only Chinese keeps its country, e.g. language zh
 * with country TW gives "zh-TW", while other locales give the language alone. toLocale splits on
 * '-' into language and country, ignores further parts, and falls back to the default Locale for
 * empty text; toString matches getUser but treats null as the default Locale.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.util.Locale;

/**
 言語判定に関する汎用関数を格納しているクラスです。
 */
public class LocaleUtil {

	private LocaleUtil() {

	}
	

	/**
	 Localeから言語判定文字列を生成します。
	 @param locale 言語
	 @return ユーザ文字列群。
	 */
	public static String getUser(Locale locale) {
		String result = locale.getLanguage();
		if (locale.getLanguage().equals("zh")) {
			result = locale.getLanguage() + "-" + locale.getCountry();
		}

		return result;
	}
	
	/**
	 * 言語判定文字列からLocaleを生成します。
	 * @param languageText 言語判定文字列
	 * @return Locale(判定にマッチしない場合はデフォルトのLocale)
	 */
	public static Locale toLocale(String languageText) {
		Locale result = Locale.getDefault();

		if (!StringUtil.isEmpty(languageText)) {
			String[] parts = languageText.split("-");
			if (parts.length > 1) {
				result = new Locale(parts[0], parts[1]);
			} else {
				result = new Locale(languageText);
			}
		}
		
		return result;
	}
	
	/**
	 * Localeから言語判定文字列へ変換します
	 * @param locale 変換するLocale(nullの場合はデフォルトのLocale)
	 * @return 言語判定文字列
	 */
	public static String toString(Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		
		String result = locale.getLanguage();
		if (locale.getLanguage().equals("zh")) {
			result = locale.getLanguage() + "-" + locale.getCountry();
		}

		return result;
	}
}
