/*
 * Parses a stamp rally history response into MyStampHistory objects, one per entry of
 * contents.data.contact_list. getInstanceList walks down that nesting and passes each entry's JSON
 * text to getInstance. getInstance takes the six known keys into typed fields and hands what
 * remains to setAttributesByJSON from AttributesModel. initFixationItems lists those same six
 * keys, and initUnnecessaryItems lists none.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アクセストークン毎のスタンプラリー履歴情報モデル
 */
public class MyStampHistory extends AttributesModel {
    /** 担当区分コード */
    private String contact_class_cd = null;
    /** 担当日時 */
    private Calendar contact_date = null;
    /** スタンプラリーコード */
    private String stamp_rally_cd = null;
    /** スタンプラリーコード名称 */
    private String stamp_rally_name = null;
    /** スタンプラリースポットコード */
    private String stamp_rally_spot_cd = null;
    /** スタンプラリースポット名 */
    private String stamp_rally_spot_name = null;

    /**
     * Empty contents is an error, but contents without data, or data without contact_list, ends
     * with an empty list. Here data is a JSON object that holds the array, one level deeper than
     * the flat contents.data layout of the other history models.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        List<BaseData> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);

            //レスポンスの最外部は contents
            if (isNoData(jsonObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }
            JSONObject optJsonObject = jsonObject.optJSONObject("contents");

            if (isNoData(optJsonObject, "data")) {
                return list;
            }
            // Reuses optJsonObject to step down into data. optJSONObject returns null when data is
            // present but is not a JSON object.
            optJsonObject = optJsonObject.optJSONObject("data");
            if (isNoData(optJsonObject, "contact_list")) {
                return list;
            }
            JSONArray jsonArray = optJsonObject.optJSONArray("contact_list");
            int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                // getInstance reports a bad entry as RKZResponseStatus, which the JSONException
                // catch below does not intercept. It leaves this method directly, without a
                // partial list.
                list.add(getInstance(jsonArray.optString(i)));
            }
        } catch (JSONException e) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }

        return list;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void initUnnecessaryItems() {
        // An empty list: no response key is marked as unnecessary for this model.
        unnecessaryItems = new ArrayList<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFixationItems() {
        // The same six keys getInstance reads into fields, spelled as in the response. The two
        // name keys end in _cd_name, unlike the field names stamp_rally_name and
        // stamp_rally_spot_name.
        fixationItems = new ArrayList<>();
        fixationItems.add("contact_class_cd");
        fixationItems.add("stamp_rally_cd");
        fixationItems.add("stamp_rally_cd_name");
        fixationItems.add("stamp_rally_spot_cd");
        fixationItems.add("stamp_rally_spot_cd_name");
        fixationItems.add("contact_date");
    }

    /**
     * Jsonの各パラメータをString→各型へ変換する。
     *
     * @param json apiのdataJson
     * @return 各パラメータ値を含むMyStampHistory
     * @throws RKZResponseStatus 失敗
     */
    private MyStampHistory getInstance(String json) throws RKZResponseStatus {
        // A JSONException from one entry is rethrown as 5011, so one bad entry fails the whole
        // list. Keys are read through removeKeyFromJSON, and the keys left over are kept as
        // attributes.
        MyStampHistory stampHistory = new MyStampHistory();
        try {
            JSONObject jsonObject = new JSONObject(json);
            stampHistory.contact_class_cd = removeKeyFromJSON(jsonObject, "contact_class_cd");
            stampHistory.stamp_rally_cd = removeKeyFromJSON(jsonObject, "stamp_rally_cd");
            // Both name fields are filled from the _cd_name keys, not from keys spelled like the
            // fields.
            stampHistory.stamp_rally_name = removeKeyFromJSON(jsonObject, "stamp_rally_cd_name");
            stampHistory.stamp_rally_spot_cd = removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd");
            stampHistory.stamp_rally_spot_name = removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd_name");
            stampHistory.contact_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "contact_date"));
            stampHistory.setAttributesByJSON(jsonObject);
        } catch (JSONException e) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }
        return stampHistory;
    }

    public String getContactClassCd() {
        return contact_class_cd;
    }

    public Calendar getContactDate() {
        return contact_date;
    }

    public String getStampRallyCd() {
        return stamp_rally_cd;
    }

    public String getStampRallyName() {
        return stamp_rally_name;
    }

    public String getStampRallySpotCd() {
        return stamp_rally_spot_cd;
    }

    public String getStampRallySpotName() {
        return stamp_rally_spot_name;
    }

    public void setContactClassCd(String contact_class_cd) {
        this.contact_class_cd = contact_class_cd;
    }

    public void setContactDate(Calendar contact_date) {
        this.contact_date = contact_date;
    }

    public void setStampRallyCd(String stamp_rally_cd) {
        this.stamp_rally_cd = stamp_rally_cd;
    }

    public void setStampRallyName(String stamp_rally_name) {
        this.stamp_rally_name = stamp_rally_name;
    }

    public void setStampRallySpotCd(String stamp_rally_spot_cd) {
        this.stamp_rally_spot_cd = stamp_rally_spot_cd;
    }

    public void setStampRallySpotName(String stamp_rally_spot_name) {
        this.stamp_rally_spot_name = stamp_rally_spot_name;
    }
}
