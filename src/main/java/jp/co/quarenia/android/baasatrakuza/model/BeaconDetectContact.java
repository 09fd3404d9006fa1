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
 * 検知ビーコン送信データモデルクラス
 * 
 *
 */
public class BeaconDetectContact extends BaseData {

    private String beacon_id;
    private String beacon_spot_cd;
    private String contact_class_cd;
    private String contact_class_cd_name;
    private Calendar contact_date;
    private String contact_method_class_cd;
    private String contact_method_class_cd_name;
    private String contact_no;
    private String remarks;
    private Integer rssi;
    private String target_tenant_id;
    private String user_id;

    /**
     * ビーコン識別情報(UUID)を取得
     * @return ビーコン識別情報(UUID)
     */
    public String getBeaconId() {
        return beacon_id;
    }

    /**
     * ビーコンスポットコードを取得
     * @return ビーコンスポットコード
     */
    public String getBeaconSpotCd() {
        return beacon_spot_cd;
    }

    /**
     * 接触種別コードを取得
     * @return 接触種別コード
     */
    public String getContactClassCd() {
        return contact_class_cd;
    }

    /**
     * 接触種別コード名を取得
     * @return 接触種別コード名
     */
    public String getContactClassCdName() {
        return contact_class_cd_name;
    }

    /**
     * 日時を取得
     * @return 日時
     */
    public Calendar getContactDate() {
        return contact_date;
    }

    /**
     * 接触手段種別コードを取得
     * @return 接触手段種別コード
     */
    public String getContactMethodClassCd() {
        return contact_method_class_cd;
    }

    /**
     * 接触手段種別コード名を取得
     * @return 接触手段種別コード名
     */
    public String getContactMethodClassCdName() {
        return contact_method_class_cd_name;
    }

    /**
     * 接触人数を取得
     * @return 接触人数
     */
    public String getContactNo() {
        return contact_no;
    }

    /**
     * JSONから値を取得してインスタンスを返す
     *
     * @param json JSON文字列
     * @return JSONから値を取得して返却したインスタンス
     * @throws JSONException
     */
    public BeaconDetectContact getInstance(String json) throws JSONException {

        // This class has no attributes map, so keys not listed below are dropped. Unlike Beacon,
        // keys are read without being removed from the JSON.
        BeaconDetectContact instance = new BeaconDetectContact();
        JSONObject js = new JSONObject(json);

        // As in removeKeyFromJSON, a key that is absent or holds JSON null gives null (optText).
        instance.beacon_id = optText(js, "beacon_id");
        instance.beacon_spot_cd = optText(js, "beacon_spot_cd");
        instance.contact_class_cd = optText(js, "contact_class_cd");
        instance.contact_class_cd_name = optText(js, "contact_class_cd_name");
        instance.contact_method_class_cd = optText(js, "contact_method_class_cd");
        instance.contact_method_class_cd_name = optText(js, "contact_method_class_cd_name");
        instance.contact_no = optText(js, "contact_no");
        // The date and rssi are passed on as text, and a missing or null key passes null.
        instance.contact_date = CalendarUtil.getCalendar(optText(js, "contact_date"));
        instance.remarks = optText(js, "remarks");
        instance.rssi = StringUtil.parseInteger(optText(js, "rssi"));
        instance.target_tenant_id = optText(js, "target_tenant_id");
        instance.user_id = optText(js, "user_id");

        return instance;
    }

    /** The key's value as text, or null when the key is absent or holds JSON null. */
    private static String optText(JSONObject js, String key) {
        return js.isNull(key) ? null : js.optString(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        try {
            // Three levels are checked. A missing contents or data is an SDK error (code 5011),
            // while a missing contact_list gives an empty list.
            JSONObject jobj = new JSONObject(json);

            if (isNoData(jobj, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            jobj = jobj.optJSONObject("contents");

            if (isNoData(jobj, "data")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            // Here data is an object holding contact_list, not an array as in Beacon.
            jobj = jobj.optJSONObject("data");

            if (isNoData(jobj, "contact_list")) {
                return new ArrayList<>();
            }

            JSONArray jsonList = jobj.optJSONArray("contact_list");

            List<BaseData> list = new ArrayList<>();
            for (int i = 0; i < jsonList.length(); i++) {
                // Each element's JSON text is parsed again into a new instance.
                list.add(getInstance(jsonList.optString(i)));
            }

            return list;
        } catch (JSONException e) {
            // Parse failures become code 5011 with the parser message.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }
    }

    /**
     * 備考を取得
     * @return 備考
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * RSSIを取得
     * @return RSSI
     */
    public Integer getRssi() {
        return rssi;
    }

    /**
     * 操作対象のテナントIDを取得
     * @return 操作対象のテナントID
     */
    public String getTargetTenantId() {
        return target_tenant_id;
    }

    /**
     * ユーザIDを取得
     * @return ユーザID
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * ビーコン識別情報(UUID)を設定
     * @param beacon_id ビーコン識別情報(UUID)
     */
    public void setBeaconId(String beacon_id) {
        this.beacon_id = beacon_id;
    }

    /**
     * ビーコンスポットコードを設定
     * @param beacon_spot_cd ビーコンスポットコード
     */
    public void setBeaconSpotCd(String beacon_spot_cd) {
        this.beacon_spot_cd = beacon_spot_cd;
    }

    /**
     * 接触種別コードを設定
     * @param contact_class_cd 接触種別コード
     */
    public void setContactClassCd(String contact_class_cd) {
        this.contact_class_cd = contact_class_cd;
    }

    /**
     * 接触種別コード名を設定
     * @param contact_class_cd_name 接触種別コード名
     */
    public void setContactClassCdName(String contact_class_cd_name) {
        this.contact_class_cd_name = contact_class_cd_name;
    }

    /**
     * 日時を設定
     * @param contact_date 日時
     */
    public void setContactDate(Calendar contact_date) {
        this.contact_date = contact_date;
    }

    /**
     * 接触手段種別コードを設定
     * @param contact_method_class_cd 接触手段種別コード
     */
    public void setContactMethodClassCd(String contact_method_class_cd) {
        this.contact_method_class_cd = contact_method_class_cd;
    }

    /**
     * 接触手段種別コード名を設定
     * @param contact_method_class_cd_name 接触手段種別コード名
     */
    public void setContactMethodClassCdName(String contact_method_class_cd_name) {
        this.contact_method_class_cd_name = contact_method_class_cd_name;
    }

    /**
     * 接触人数を設定
     * @param contact_no 接触人数
     */
    public void setContactNo(String contact_no) {
        this.contact_no = contact_no;
    }

    /**
     * 備考を設定
     * @param remarks 備考
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * RSSIを設定
     * @param rssi RSSI
     */
    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    /**
     * 操作対象のテナントIDを設定
     * @param target_tenant_id 操作対象のテナントID
     */
    public void setTargetTenantId(String target_tenant_id) {
        this.target_tenant_id = target_tenant_id;
    }

    /**
     * ユーザIDを設定
     * @param user_id ユーザID
     */
    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

}
