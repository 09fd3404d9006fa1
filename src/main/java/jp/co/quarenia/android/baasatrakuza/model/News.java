/*
 * Models a news item and turns a news API response into a list of them. The list may be a bare
 * array under contents or an array under contents.data. Each element goes through getInstance,
 * which takes every known key into a typed field and then hands what is left to
 * setAttributesByJSON, trimmed by removeUnnecessaryItemsFromAttributes. Flags are converted by
 * StringUtil, dates by CalendarUtil and the segment conditions by JSONUtil. initFixationItems and
 * initUnnecessaryItems supply the key lists for the AttributesModel base, and the remaining
 * members are plain getters and setters.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.JSONUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * お知らせ情報モデル
 */
public class News extends AttributesModel {
    /** 投稿者 */
    private String author;

    /** リリース有無　リリース／未リリース */
    private Boolean release_flg;

    /** カテゴリ */
    private String category;

    /** カテゴリ名称 */
    private String category_name;

    /** ID */
    private String news_id;

    /** テナントID */
    private String tenant_id;

    /** 写真 */
    private String photo;

    /** お知らせ日時 */
    private Calendar date;

    /** 概要 */
    private String description;

    /** ジャンル */
    private String genre;

    /** ジャンル名 */
    private String genre_name;

    /** リリース終了日時 */
    private Calendar release_end_date;

    /** リリース開始日時 */
    private Calendar release_from_date;

    /** リリース対象 */
    private String release_target_kbn;

    /** リリース対象名称 */
    private String release_target_kbn_name;

    /** RSSフラグ */
    private Boolean rss_flg;
    /** プッシュ通知日時 */
    private Calendar push_time;
    /** プッシュ配信済みフラグ */
    private Boolean push_done_flg;

    /** 見出し */
    private String title;

    /** URL */
    private String url;

    /** プッシュ通知を使用するかどうか */
    private Boolean use_push_flg;

    /** 読み込み済みフラグ */
    private Boolean readed_flg;
    /** 読み込み済み日時 */
    private Calendar readed_dte;

    /** お気に入り */
    Boolean is_favorite;
    /** お気に入り登録日時 */
    Calendar favorite_date;
    /** お気に入り集計数 */
    Integer favorite_count;
    /** ニュースセグメント */
    private Map<String, Object> news_segment_conditions;
    /** ニュースセグメントと利用者のセグメントとが一致したか */
    private Boolean match_segment_flg;

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return category_name;
    }

    public Calendar getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Boxed Integer: null on a News that was created with new and never filled by getInstance or
     * setFavoriteCount.
     */
    public Integer getFavoriteCount() {
        return favorite_count;
    }


    public Calendar getFavoriteDate() {
        return favorite_date;
    }

    public String getGenre() {
        return genre;
    }

    public String getGenreName() {
        return genre_name;
    }

    /**
     * Jsonの各パラメータをString→各型へ変換する。
     *
     * @param json apiのdataJson
     * @return 各パラメータ値を含むNews
     * @throws org.json.JSONException json解析失敗
     */
    public News getInstance(String json) throws JSONException {
        News news = new News();
        JSONObject jsonObject = new JSONObject(json);
        news.author = removeKeyFromJSON(jsonObject, "author");
        news.release_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "release_flg"));
        news.category = removeKeyFromJSON(jsonObject, "category");
        news.category_name = removeKeyFromJSON(jsonObject, "category_name");
        news.news_id = removeKeyFromJSON(jsonObject, "news_id");
        news.tenant_id = removeKeyFromJSON(jsonObject, "tenant_id");
        news.photo = removeKeyFromJSON(jsonObject, "photo");
        news.date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "date"));
        news.description = removeKeyFromJSON(jsonObject, "description");
        news.genre = removeKeyFromJSON(jsonObject, "genre");
        news.genre_name = removeKeyFromJSON(jsonObject, "genre_name");
        news.release_end_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "release_end_date"));
        news.release_from_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "release_from_date"));
        news.release_target_kbn = removeKeyFromJSON(jsonObject, "release_target_kbn");
        news.release_target_kbn_name = removeKeyFromJSON(jsonObject, "release_target_kbn_name");
        news.rss_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "rss_flg"));
        news.title = removeKeyFromJSON(jsonObject, "title");
        news.url = removeKeyFromJSON(jsonObject, "url");
        news.use_push_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "use_push_flg"));
        news.push_done_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "push_done_flg"));
        news.push_time = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "push_time"));
        // The conditions arrive as a string under one key and are turned into a Map by JSONUtil.
        // The match flag is converted like the other flags.
        news.news_segment_conditions = JSONUtil.toMap(removeKeyFromJSON(jsonObject, "news_segment_conditions"));
        news.match_segment_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "match_segment_flg"));

        // Read-state and favorite values go through the same converters. favorite_count is text
        // turned into an Integer by StringUtil.parseInteger, and readed_dte is the key's spelling
        // in the response.
        news.readed_flg = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "readed_flg"));
        news.readed_dte = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "readed_dte"));
        news.is_favorite = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "is_favorite"));
        news.favorite_date = CalendarUtil.getCalendar(removeKeyFromJSON(jsonObject, "favorite_date"));
        news.favorite_count = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "favorite_count"));

        // Gets the same JSONObject only after every key above has passed through
        // removeKeyFromJSON. removeUnnecessaryItemsFromAttributes runs last, against the list from
        // initUnnecessaryItems, which is empty for News.
        news.setAttributesByJSON(jsonObject);
        news.removeUnnecessaryItemsFromAttributes();

        return news;
    }

    /**
     * Unlike the other models shown, empty contents is not an error here: it gives an empty list.
     * If contents is an array it is used directly. Otherwise contents is read as an object and its
     * data array is used, and empty data again gives an empty list.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        List<BaseData> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (isNoData(jsonObject, "contents")) {
                return list;
            }

            // optJSONArray returns null when contents is not an array, for example an object, and
            // that selects the nested contents.data path below.
            JSONArray jsonArray = jsonObject.optJSONArray("contents");
            if (null == jsonArray) {
                JSONObject optJsonObject = jsonObject.optJSONObject("contents");

                if (isNoData(optJsonObject, "data")) {
                    return list;
                }
                // getJSONArray, unlike optJSONArray, throws JSONException when data is missing or
                // not an array. The catch then turns it into RKZResponseStatus with
                // ERROR_CODE_NATIVE.
                jsonArray = optJsonObject.getJSONArray("data");
            }

            int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                // Each element's JSON text is parsed again by getInstance on this instance. One
                // element that is not an object aborts the whole list.
                list.add(getInstance(jsonArray.optString(i)));
            }
        } catch (JSONException e) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
        }

        return list;
    }

    /**
     * Boxed Boolean: callers must allow for null, as on a News created with new and never filled.
     */
    public Boolean getIsFavorite() {
        return is_favorite;
    }

    public Boolean getMatchSegmentFlg() {

        return match_segment_flg;
    }

    public String getNewsId() {
        return news_id;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this News.
     */
    public Map<String, Object> getNewsSegmentConditions() {
        return news_segment_conditions;
    }

    public String getPhoto() {
        return photo;
    }

    public Calendar getPushTime() {
        return push_time;
    }

    public Calendar getReadedDte() {
        return readed_dte;
    }

    public Boolean getReadedFlg() {
        return readed_flg;
    }

    public Calendar getReleaseEndDate() {
        return release_end_date;
    }

    public Calendar getReleaseFromDate() {
        return release_from_date;
    }

    public String getReleaseTargetKbn() {
        return release_target_kbn;
    }

    public String getReleaseTargetKbnName() {
        return release_target_kbn_name;
    }

    public String getTenantId() {
        return tenant_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFixationItems() {
        // Response keys that have their own typed fields in this class, spelled exactly as in the
        // JSON, such as readed_dte.
        fixationItems = new ArrayList<>();
        fixationItems.add("author");
        fixationItems.add("release_flg");
        fixationItems.add("category");
        fixationItems.add("category_name");
        fixationItems.add("news_id");
        fixationItems.add("tenant_id");
        fixationItems.add("photo");
        fixationItems.add("date");
        fixationItems.add("description");
        fixationItems.add("genre");
        fixationItems.add("genre_name");
        fixationItems.add("release_end_date");
        fixationItems.add("release_from_date");
        fixationItems.add("release_target_kbn");
        fixationItems.add("release_target_kbn_name");
        fixationItems.add("rss_flg");
        fixationItems.add("title");
        fixationItems.add("url");
        fixationItems.add("use_push_flg");
        fixationItems.add("push_done_flg");
        fixationItems.add("push_time");
        fixationItems.add("readed_flg");
        fixationItems.add("readed_dte");
        fixationItems.add("is_favorite");
        fixationItems.add("favorite_date");
        fixationItems.add("favorite_count");

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initUnnecessaryItems() {
        // An empty list: News marks no response key as unnecessary.
        unnecessaryItems = new ArrayList<>();

    }

    public Boolean isPushDoneFlg() {
        return push_done_flg;
    }

    public Boolean isReleaseFlg() {
        return release_flg;
    }

    public Boolean isRssFlg() {
        return rss_flg;
    }

    public Boolean isUsePushFlg() {
        return use_push_flg;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavoriteCount(Integer favorite_count) {
        this.favorite_count = favorite_count;
    }

    public void setFavoriteDate(Calendar favorite_date) {
        this.favorite_date = favorite_date;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setGenreName(String genre_name) {
        this.genre_name = genre_name;
    }

    public void setIsFavorite(Boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setMatchSegmentFlg(Boolean match_segment_flg) {
        this.match_segment_flg = match_segment_flg;
    }

    public void setNewsId(String news_id) {
        this.news_id = news_id;
    }

    /**
     * Keeps the caller's map as given, without copying it, so later changes to that map are
     * visible through getNewsSegmentConditions.
     */
    public void setNewsSegmentConditions(Map<String, Object> news_segment_conditions) {
        this.news_segment_conditions = news_segment_conditions;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPushDoneFlg(Boolean push_done_flg) {
        this.push_done_flg = push_done_flg;
    }

    public void setPushTime(Calendar push_time) {
        this.push_time = push_time;
    }

    public void setReadedDte(Calendar readed_dte) {
        this.readed_dte = readed_dte;
    }

    public void setReadedFlg(Boolean readed_flg) {
        this.readed_flg = readed_flg;
    }

    public void setReleaseEndDate(Calendar release_end_date) {
        this.release_end_date = release_end_date;
    }

    public void setReleaseFlg(Boolean release_flg) {
        this.release_flg = release_flg;
    }

    public void setReleaseFromDate(Calendar release_from_date) {
        this.release_from_date = release_from_date;
    }

    public void setReleaseTargetKbn(String release_target_kbn) {
        this.release_target_kbn = release_target_kbn;
    }

    public void setReleaseTargetKbnName(String release_target_kbn_name) {
        this.release_target_kbn_name = release_target_kbn_name;
    }

    public void setRssFlg(Boolean rss_flg) {
        this.rss_flg = rss_flg;
    }

    public void setTenantId(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsePushFlg(Boolean use_push_flg) {
        this.use_push_flg = use_push_flg;
    }
}
