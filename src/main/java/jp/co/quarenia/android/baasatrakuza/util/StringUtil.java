package jp.co.quarenia.android.baasatrakuza.util;

/**
 汎用的な文字列系のユーティリティーをまとめたクラスです。
 */
public class StringUtil {

	private StringUtil() {

	}

	/**
	 文字列が空かを判定します。
	 @param value 値
	 @return nullまたは空文字の場合true
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 フラグ文字列をBooleanに変換します。
	 @param value "1"/"0"、または"true"/"false"
	 @return 空の場合null
	 */
	public static Boolean parseBoolean(String value) {
		if (isEmpty(value)) return null;
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/**
	 文字列をIntegerに変換します。
	 @param value 値
	 @return 空または数値でない場合null
	 */
	public static Integer parseInteger(String value) {
		try {
			return isEmpty(value) ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 文字列をDoubleに変換します。
	 @param value 値
	 @return 空または数値でない場合null
	 */
	public static Double parseDouble(String value) {
		try {
			return isEmpty(value) ? null : Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 値を文字列に変換します。
	 @param value 値
	 @return nullの場合null
	 */
	public static String parseString(Object value) {
		return value == null ? null : String.valueOf(value);
	}
}
