package jp.co.quarenia.android.baasatrakuza.util;

/**
 汎用的なプリミティブ系のユーティリティーをまとめたクラスです。
 */
public class PrimitiveUtil {
	
	private PrimitiveUtil() {
		
	}


	/**
	 値がnullの場合0を返します。
	 @param value 値
	 @return 渡されたintの参照がnullの場合0を、それ以外は参照先の値を返します。
	 */
	public static int getInt(Integer value) {
		int returnValue = 0;
		// Unboxing null directly would throw NullPointerException, so absence maps to 0 here and
		// to false in isTrue.
		if (value == null) return returnValue;
		returnValue = value;
		return returnValue;
	}

	/**
	 値がnullの場合falseを返します。
	 @param value 値
	 @return 渡されたbooleanの参照がnullの場合falseを、それ以外は参照先の値を返します。
	 */
	public static boolean isTrue(Boolean value) {
		boolean returnValue = false;
		if (value == null) return returnValue;
		returnValue = value;
		return returnValue;
	}

}
