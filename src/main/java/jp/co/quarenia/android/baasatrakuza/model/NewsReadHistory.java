/*
 * Parses a news read-history response into NewsReadHistory objects, one per element of
 * contents.data. getInstanceList passes each element's JSON text to getInstance. getInstance takes
 * the six known keys into typed fields, then applies setAttributesByJSON and
 * removeUnnecessaryItemsFromAttributes to what remains. initFixationItems names those six keys,
 * and initUnnecessaryItems names four keys for removal.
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
 * お知らせ既読情報モデル
 */
public class NewsReadHistory extends AttributesModel {
    /** お知らせテナントID */
    private String news_tenant_id;
    /** お知らせID */
    private String news_id;
    /** 既読フラグ */
    private Boolean read_flg;
    /** 既読日時 */
    private Calendar read_date;
    /** 表示順 */
    private Integer sort_no;
    /** 未使用フラグ */
    private Boolean not_use_flg;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        List<BaseData>list=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(json);
            // Empty contents is an error, while contents without data gives an empty list.
            if(isNoData(jsonObject,"contents")){
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_CODE_NATIVE);
            }
            JSONObject optJsonObject=jsonObject.optJSONObject("contents");
            if(isNoData(optJsonObject,"data")){
                return list;
            }
            JSONArray jsonArray=optJsonObject.optJSONArray("data");

            for(int i=0;i<jsonArray.length();i++){
                // Each element's JSON text is parsed again by getInstance. A JSONException from
                // any element is caught below and rethrown as RKZResponseStatus, so one bad
                // element fails the whole call.
                list.add(getInstance(jsonArray.optString(i)));
            }
        } catch (JSONException e) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }
        return list;
    }
    /**
     * Jsonの各パラメータをString→各型へ変換する。
     *
     * @param json apiのdataJson
     * @return 各パラメータ値を含むNewsReadHistory
     * @throws JSONException json解析失敗
     */
    private NewsReadHistory getInstance(String json) throws JSONException {
        // Returns a new instance rather than filling this one. read_flg and not_use_flg are
        // converted by StringUtil.parseBoolean, sort_no by StringUtil.parseInteger and read_date
        // by CalendarUtil.
        NewsReadHistory readHistory=new NewsReadHistory();
        JSONObject jsonObject =new JSONObject(json);
        readHistory.news_tenant_id=removeKeyFromJSON(jsonObject,"news_tenant_id");
        readHistory.news_id=removeKeyFromJSON(jsonObject,"news_id");
        readHistory.read_flg= StringUtil.parseBoolean(removeKeyFromJSON(jsonObject,"read_flg"));
        readHistory.read_date= CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject,"read_date"));
        readHistory.sort_no =StringUtil.parseInteger(removeKeyFromJSON(jsonObject,"sort_no"));
        readHistory.not_use_flg=StringUtil.parseBoolean(removeKeyFromJSON(jsonObject,"not_use_flg"));
        // Runs only after the six known keys have been read through removeKeyFromJSON.
        // removeUnnecessaryItemsFromAttributes is applied next, against the list set up in
        // initUnnecessaryItems.
        readHistory.setAttributesByJSON(jsonObject);
        readHistory.removeUnnecessaryItemsFromAttributes();
        return readHistory;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void initUnnecessaryItems() {
        unnecessaryItems=new ArrayList<>();
        // code, name, short_name and user_access_token are the four response keys this model names
        // as unnecessary.
        unnecessaryItems.add("code");
        unnecessaryItems.add("name");
        unnecessaryItems.add("short_name");
        unnecessaryItems.add("user_access_token");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFixationItems() {
        // The same six keys getInstance reads into typed fields, spelled as in the response.
        fixationItems=new ArrayList<>();
        fixationItems.add("news_tenant_id");
        fixationItems.add("news_id");
        fixationItems.add("read_flg");
        fixationItems.add("read_date");
        fixationItems.add("sort_no");
        fixationItems.add("not_use_flg");
    }

    public String getNewsId() {
        return news_id;
    }

    public String getNewsTenantId() {
        return news_tenant_id;
    }

    public Calendar getReadDate() {
        return read_date;
    }

    public Integer getSortNo() {
        return sort_no;
    }
    /**
     * Boxed Boolean: null on an instance never filled by getInstance or setNotUseFlg.
     */
    public Boolean isNotUseFlg() {
        return not_use_flg;
    }
    public Boolean isReadFlg() {
        return read_flg;
    }
    public void setNewsId(String news_id) {
        this.news_id = news_id;
    }

    public void setNewsTenantId(String news_tenant_id) {
        this.news_tenant_id = news_tenant_id;
    }

    public void setNotUseFlg(Boolean not_use_flg) {
        this.not_use_flg = not_use_flg;
    }

    public void setReadDate(Calendar read_date) {
        this.read_date = read_date;
    }

    public void setReadFlg(Boolean read_flg) {
        this.read_flg = read_flg;
    }

    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }
}
