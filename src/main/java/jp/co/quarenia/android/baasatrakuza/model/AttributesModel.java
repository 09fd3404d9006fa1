/*
 * Base for models that keep a fixed set of typed fields plus an attributes map holding every other
 * key of the server JSON. A subclass's getInstance pulls its fixed keys out with removeKeyFromJSON
 * and then passes the rest to setAttributesByJSON. There, convertToMap and convertToList turn
 * nested JSON into Maps and Lists and upload-file objects into RKZUploadFile. The constructor
 * calls the two abstract init methods so that fixationItems and unnecessaryItems exist before
 * either remove method walks them.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拡張パラメータを管理するクラス
 *
 */
abstract class AttributesModel extends BaseData {

    /**
     * transient keeps both key lists out of the serialized form.
     */
    protected transient List<String> fixationItems;

    protected transient List<String> unnecessaryItems;

    /**
     * Created eagerly, but setAttributes may replace it with null, which is why the accessors
     * below check for null first.
     */
    protected Map<String, Object> attributes = new HashMap<>();

    /**
     * The abstract init methods run from here before any subclass field initializers, so overrides
     * should only assign these inherited lists, as Beacon and ApplicationConfig do.
     */
    public AttributesModel() {
        initFixationItems();
        initUnnecessaryItems();
    }

    /**
     * JSONArrayをListに変換
     *
     * @param jsonArray JSONArray
     * @return Listに変換されたオブジェクト
     */
    public List<Object> convertToList(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Scalars, JSONObject.NULL included, are added unchanged; only convertToMap maps null
            // markers to Java null.
            Object jsonValue = jsonArray.opt(i);
            if (jsonValue instanceof JSONArray) {
                list.add(convertToList((JSONArray) jsonValue));
            } else if (jsonValue instanceof JSONObject) {
                list.add(convertToMap((JSONObject) jsonValue));
            } else {
                list.add(jsonValue);
            }
        }
        return list;
    }

    /**
     * JSONObjectをMapに変換
     *
     * @param jsonObject JSONObject
     * @return JSONObjectから変換されたMap
     */
    public Map<String, Object> convertToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        // names() returns null for an object with no keys, which yields an empty map.
        JSONArray jsonArray = jsonObject.names();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.optString(i);
                Object jsonValue = jsonObject.opt(name);
                if (jsonValue instanceof JSONArray) {
                    map.put(name, convertToList((JSONArray) jsonValue));
                } else if (jsonValue instanceof JSONObject) {
                    JSONObject nestedJsonObjectValue = ((JSONObject) jsonValue);
                    // An object whose __type__ is "__rkzUploadFileData__" becomes an
                    // RKZUploadFile: upload_file is Base64-decoded into bytes, and file_name and
                    // mime_type are passed as strings.
                    if (nestedJsonObjectValue.has("__type__") && nestedJsonObjectValue.opt("__type__").equals("__rkzUploadFileData__")) {
                        byte[] fileData = Base64.decode((String) nestedJsonObjectValue.opt("upload_file"), Base64.DEFAULT);
                        String fileName = (String) nestedJsonObjectValue.opt("file_name");
                        String mimeType = (String) nestedJsonObjectValue.opt("mime_type");
                        map.put(name, new RKZUploadFile(fileData, fileName, mimeType));
                    } else {
                        map.put(name, convertToMap(nestedJsonObjectValue));
                    }
                } else {
                    // JSONObject.NULL prints as "null", so it becomes Java null here; a string
                    // "null" or "Null" is turned into null as well.
                    if (jsonValue == null || "NULL".equals(jsonValue.toString().toUpperCase())) {
                        jsonValue = null;
                    }
                    map.put(name, jsonValue);
                }
            }
        }
        return map;
    }

    /**
     * attributesを取得する
     */
    public Map<String, Object> getAttributes() {
        return this.attributes;
    }

    /**
     * attributesから値を取得する
     */
    public Object getAttributesValue(String name) {
        if (this.attributes == null) {
            return null;
        }

        // Returns null both for a missing key and for a key stored with null, so the two cannot be
        // told apart here.
        if (this.attributes.containsKey(name)) {
            return this.attributes.get(name);
        }

        return null;
    }

    /**
     * attributesから値を取得する
     */
    public RKZUploadFile getAttributesValueRKZUploadFile(String name) {
        if (this.attributes == null) {
            return null;
        }

        if (this.attributes.containsKey(name)) {
            Object o = this.attributes.get(name);
            if (o instanceof RKZUploadFile) {
                return (RKZUploadFile) o;
            }
        }

        return null;
    }

    /**
     * attributesから値を取得する
     */
    public String getAttributesValueString(String name) {
        if (this.attributes == null) {
            return null;
        }

        if (this.attributes.containsKey(name)) {
            Object o = this.attributes.get(name);
            // Only values that are already String are returned; a number attribute such as 5 gives
            // null, not "5".
            if (o instanceof String) {
                return String.valueOf(o);
            }
        }

        return null;
    }

    /**
     * 固定項目リストの初期化
     */
    public abstract void initFixationItems();

    /**
     * 提供不要項目リストの初期化
     */
    public abstract void initUnnecessaryItems();

    public void removeArrributesValue(String name) {
        if (this.attributes == null) {
            return;
        }

        this.attributes.remove(name);
    }

    /**
     * 固定項目を削除する
     */
    public void removeFixationItemsFromAttributes() {
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
            return;
        }

        // fixationItems must be non-null here; it is set through initFixationItems in the
        // constructor.
        for (String name : fixationItems) {
            if (this.attributes.containsKey(name)) {
                this.attributes.remove(name);
            }
        }
    }

    /**
     * JSONから指定キーの値を取得（取得できたらJSONからキーを削除）
     *
     * @param js JSONObject
     * @param key キー
     * @return 指定されたキーが存在すれば、その値。存在しなければnull
     */
    public String removeKeyFromJSON(JSONObject js, String key) {
        String val = null;
        // isNull is true for both an absent key and JSON null, giving null; other values come back
        // as text, so {"sort_no":3} yields "3".
        if (!js.isNull(key)) {
            val = js.optString(key, null);
        }
        // The key is removed even when its value was null, so it never reaches attributes through
        // setAttributesByJSON.
        js.remove(key);
        return val;
    }

    /**
     * 提供不要項目を削除する
     */
    public void removeUnnecessaryItemsFromAttributes() {
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
            return;
        }

        for (String name : unnecessaryItems) {
            if (this.attributes.containsKey(name)) {
                this.attributes.remove(name);
            }
        }
    }

    /**
     * attributesをセットする
     */
    public void setAttributes(Map<String, Object> attributes) {
        // Stores the given map itself and accepts null, which the null checks elsewhere allow for.
        this.attributes = attributes;
    }

    /**
     * attributesをセットする
     */
    public void setAttributesByJSON(JSONObject jobj) {
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
        }
        // putAll merges: keys from jobj overwrite existing entries of the same name, and all other
        // entries are kept.
        this.attributes.putAll(convertToMap(jobj));

    }

    /**
     * attributesに値をセットする
     */
    public void setAttributesValue(String name, Object value) {
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
        }

        this.attributes.put(name, value);
    }

}
