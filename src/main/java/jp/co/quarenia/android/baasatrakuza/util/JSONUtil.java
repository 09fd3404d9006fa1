/*
 * Converts a JSON object string into plain Java collections: the public toMap parses it, the
 * private toMap walks its keys, and toValue recurses so that nested objects become HashMaps,
 * arrays become ArrayLists and JSON null becomes null.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 JSON系のユーティリティーをまとめたクラスです。
 */
public class JSONUtil {

	private JSONUtil() {

	}

	/**
	 JSONオブジェクトの文字列をMapに変換します。入れ子のオブジェクトはMap、配列はListになります。
	 @param json JSON文字列
	 @return 空またはJSONオブジェクトでない場合null
	 */
	public static Map<String, Object> toMap(String json) {
		if (StringUtil.isEmpty(json)) return null;
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			// Malformed text or a top-level array lands here, so callers get null rather than an
			// exception.
			return null;
		}
	}

	private static Map<String, Object> toMap(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<>();
		for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, toValue(jsonObject.opt(key)));
		}
		return map;
	}

	private static Object toValue(Object value) {
		if (value instanceof JSONObject) return toMap((JSONObject) value);
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) list.add(toValue(array.opt(i)));
			return list;
		}
		// Strings, numbers and booleans pass through unchanged; only the JSONObject.NULL sentinel
		// becomes null, so a key holding JSON null stays in the map with a null value.
		return value == JSONObject.NULL ? null : value;
	}
}
