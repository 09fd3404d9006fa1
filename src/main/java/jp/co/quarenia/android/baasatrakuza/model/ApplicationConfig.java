/*
 * Turns the server's application settings response into an ApplicationConfig. getInstanceList
 * reads the "contents" object, takes only the first element of its "data" array and hands it to
 * getInstance. getInstance moves the known keys into typed fields and leaves every other key in
 * the inherited attributes map. Parse errors surface as RKZResponseStatus rather than
 * JSONException, and the getters and setters then read or replace the typed fields only.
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
 * アプリケーション設定モデルクラス
 * 
 *
 */
public class ApplicationConfig extends AttributesModel {

    /**
     * getInstance fills each field from the key of the same name; the String ones stay null when
     * that key is absent or JSON null, because removeKeyFromJSON returns null then.
     */
    private String code;
    private String name;
    private String short_name;
    private String version_android;
    private String version_ios;
    private Calendar app_end_dte;
    private Boolean app_end_flg;
    private String app_end_message;
    private String app_store_url;
    private String google_play_store_url;
    private Integer sort_no;
    private Boolean not_use_flg;

    /**
     * JSONから値を取得してApplicationConfigインスタンスを生成し返す。
     */
    private ApplicationConfig getInstance(String json) throws JSONException {
        // A fresh instance is built, so the object getInstance is called on serves only as a
        // parser and its own fields stay unchanged.
        ApplicationConfig instance = new ApplicationConfig();
        JSONObject js = new JSONObject(json);

        // Every key read here is also removed from js, so it will not reappear in attributes when
        // the remaining object is copied below.
        instance.code = removeKeyFromJSON(js, "code");
        instance.name = removeKeyFromJSON(js, "name");
        instance.short_name = removeKeyFromJSON(js, "short_name");
        instance.version_android = removeKeyFromJSON(js, "version_android");
        instance.version_ios = removeKeyFromJSON(js, "version_ios");
        // The date, the two flags and sort_no arrive as text and are converted by CalendarUtil and
        // StringUtil; what they yield for null or badly formed text is decided there.
        instance.app_end_dte = CalendarUtil.getCalendar(removeKeyFromJSON(js, "app_end_dte"));
        instance.app_end_flg = StringUtil.parseBoolean(removeKeyFromJSON(js, "app_end_flg"));
        instance.app_end_message = removeKeyFromJSON(js, "app_end_message");
        instance.app_store_url = removeKeyFromJSON(js, "app_store_url");
        instance.google_play_store_url = removeKeyFromJSON(js, "google_play_store_url");
        instance.sort_no = StringUtil.parseInteger(removeKeyFromJSON(js, "sort_no"));
        instance.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(js, "not_use_flg"));

        // Only keys still left in js reach attributes; update_notify_flg_android and
        // update_notify_flg_ios are listed in initFixationItems but are not read above, so they
        // are copied into attributes here.
        instance.setAttributesByJSON(js);

        // unnecessaryItems is empty for this class, so this call removes nothing as long as
        // initUnnecessaryItems stays as it is.
        instance.removeUnnecessaryItemsFromAttributes();
        return instance;
    }

    /**
     * アプリ終了日時の取得
     * @return アプリ終了日時
     */
    public Calendar getAppEndDte() {
        return app_end_dte;
    }

    /**
     * アプリ終了メッセージの取得
     * @return アプリ終了メッセージ
     */
    public String getAppEndMessage() {
        return app_end_message;
    }

    /**
     * アプリストアURLの取得
     * @return アプリストアURL
     */
    public String getAppStoreUrl() {
        return app_store_url;
    }

    /**
     * コードの取得
     * @return コード
     */
    public String getCode() {
        return code;
    }

    /**
     * Googleプレイストア用URLの取得
     * @return Googleプレイストア用URL
     */
    public String getGooglePlayStoreUrl() {
        return google_play_store_url;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        try {
            JSONObject jsonCont = new JSONObject(json);
            // optJSONObject gives null when "contents" is missing or not an object, and that null
            // is what isNoData is asked about next.
            jsonCont = jsonCont.optJSONObject("contents");

            // Unlike Beacon, having no data is treated as an error here and reported with the
            // wrong-process code instead of an empty list.
            if (isNoData(jsonCont, "data")) {
                throw new RKZResponseStatus(
                        RKZResponseStatus.ERROR_CODE_WRONG_PROCCESS, RKZResponseStatus.ERROR_MESSAGE_WRONG_PROCCESS);
            }

            JSONArray jsonData = jsonCont.optJSONArray("data");

            List<BaseData> results = new ArrayList<>();
            // Only element 0 is parsed, so any further elements are ignored; optString renders an
            // object element back as JSON text for getInstance to reparse, and if an empty array
            // gets past the check it gives "", which fails to parse and lands in the catch below.
            String jdata = jsonData.optString(0);
            results.add(getInstance(jdata));

            return results;
        } catch (JSONException e) {
            // JSON that cannot be parsed at any step is reported with the native error code and
            // the parser's message.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }
    }

    /**
     * 名称の取得
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 省略名称の取得
     * @return 省略名称
     */
    public String getShortName() {
        return short_name;
    }

    /**
     * 表示順の取得
     * @return 表示順
     */
    public Integer getSortNo() {
        return sort_no;
    }

    /**
     * AndroidのOSバージョンの取得
     * @return AndroidのOSバージョン
     */
    public String getVersionAndroid() {
        return version_android;
    }

    /**
     * iOSのOSバージョンの取得
     * @return iOSのOSバージョン
     */
    public String getVersionIos() {
        return version_ios;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFixationItems() {
        // These names mark the fixed keys that removeFixationItemsFromAttributes strips from
        // attributes; the AttributesModel constructor rebuilds the list for every new instance.
        fixationItems = new ArrayList<>();
        fixationItems.add("code");
        fixationItems.add("name");
        fixationItems.add("short_name");
        fixationItems.add("update_notify_flg_android");
        fixationItems.add("version_android");
        fixationItems.add("update_notify_flg_ios");
        fixationItems.add("version_ios");
        fixationItems.add("app_end_dte");
        fixationItems.add("app_end_flg");
        fixationItems.add("app_store_url");
        fixationItems.add("google_play_store_url");
        fixationItems.add("sort_no");
        fixationItems.add("not_use_flg");
        fixationItems.add("app_end_message");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initUnnecessaryItems() {
        // Left empty, so removeUnnecessaryItemsFromAttributes keeps every attribute key.
        unnecessaryItems = new ArrayList<>();
    }

    /**
     * アプリ終了フラグの取得
     * @return アプリ終了フラグ
     */
    public Boolean isAppEndFlg() {
        return app_end_flg;
    }

    /**
     * 利用不可フラグの取得
     * @return 利用不可フラグ
     */
    public Boolean isNotUseFlg() {
        return not_use_flg;
    }

    /**
     * アプリ終了日時の設定
     * @param app_end_dte アプリ終了日時
     */
    public void setAppEndDte(Calendar app_end_dte) {
        // The setters only replace the typed field with no conversion or check; attributes and the
        // JSON it came from are not changed.
        this.app_end_dte = app_end_dte;
    }

    /**
     * アプリ終了フラグの設定
     * @param app_end_flg アプリ終了フラグ
     */
    public void setAppEndFlg(Boolean app_end_flg) {
        this.app_end_flg = app_end_flg;
    }

    /**
     * アプリ終了メッセージの設定
     * @param app_end_message アプリ終了メッセージ
     */
    public void setAppEndMessage(String app_end_message) {
        this.app_end_message = app_end_message;
    }

    /**
     * アプリストアURLの設定
     * @param app_store_url アプリストアURL
     */
    public void setAppStoreUrl(String app_store_url) {
        this.app_store_url = app_store_url;
    }

    /**
     * コードの設定
     * @param code コード
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Googleプレイストア用URLの設定
     * @param google_play_store_url Googleプレイストア用URL
     */
    public void setGooglePlayStoreUrl(String google_play_store_url) {
        this.google_play_store_url = google_play_store_url;
    }

    /**
     * 名称の設定
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 利用不可フラグの設定
     * @param not_use_flg 利用不可フラグ
     */
    public void setNotUseFlg(Boolean not_use_flg) {
        this.not_use_flg = not_use_flg;
    }

    /**
     * 省略名称の設定
     * @param short_name 省略名称
     */
    public void setShortName(String short_name) {
        this.short_name = short_name;
    }

    /**
     * 表示順の設定
     * @param sort_no 表示順
     */
    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }

    /**
     * OSバージョン(Android)の設定
     * @param version_android OSバージョン(Android)
     */
    public void setVersionAndroid(String version_android) {
        this.version_android = version_android;
    }

    /**
     * OSバージョン(iOS)の設定
     * @param version_ios OSバージョン(iOS)
     */
    public void setVersionIos(String version_ios) {
        this.version_ios = version_ios;
    }
}
