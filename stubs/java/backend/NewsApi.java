// Stand-in for the back end that the client SDK talks to: news, their read state and favourites.
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendStandIn.ApiError;

import static backend.BackendStandIn.list;
import static backend.BackendStandIn.ok;
import static backend.BackendStandIn.paging;

/**
 * The news calls. A news item is a record of the object "news" (seed section objects.news); one
 * with release_target_kbn "0002" goes to the users whose fields (or attributes) meet each of its
 * news_segment_conditions {column: condition as in a search condition}. my/news/read keeps
 * {news_tenant_id, news_id, user_id, readed_dte} in "news_read"; the read history of
 * masters/add/news_read_history is the object "news_read_history". Favourites are kept under
 * "news" by news_id.
 */
final class NewsApi {

    private NewsApi() {
    }

    static void register(BackendStandIn s) {
        s.tenant("news/get", call -> list(Query.page(call, select(call))));
        s.tenant("news/get_and_count", call -> {
            List<JSONObject> rows = select(call);
            return paging(rows.size(), Query.page(call, rows));
        });
        s.tenant("my/news/read", NewsApi::read);
        s.tenant("masters/get/news_read_history", call -> list(Query.master(call, "news_read_history")));
        s.tenant("masters/add/news_read_history", NewsApi::addReadHistory);
        s.tenant("my/favorite/news/add/", call -> favorite(call, true));
        s.tenant("my/favorite/news/delete/", call -> favorite(call, false));
    }

    /**
     * The news that meet the call's conditions, as the user of contents[user_access_token] (if any)
     * sees them: search and order conditions, contents[search_tenant_id],
     * contents[only_match_segment_flg], contents[read_history_kbn] (0001 read, 0002 unread), with
     * is_favorite/favorite_date when contents[with_favorite_flg] is 1 and favorite_count when
     * contents[favorite_summary_flg] is 1.
     */
    private static List<JSONObject> select(Call call) throws JSONException {
        Store store = call.store;
        JSONObject user = call.contents("user_access_token") == null ? null : store.user(call);
        String userId = user == null ? null : user.getString("user_id");
        Query query = new Query(store, "news", "news_id", userId);
        String tenant = call.contents("search_tenant_id");
        String readKbn = call.contents("read_history_kbn");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject news : query.select(call, store.records("news"))) {
            boolean match = matchesSegment(query, news, user);
            String readDate = readDate(store, news, userId);
            if ((tenant != null && !tenant.equals(news.optString("tenant_id")))
                    || ("1".equals(call.contents("only_match_segment_flg")) && !match)
                    || ("0001".equals(readKbn) && readDate == null) || ("0002".equals(readKbn) && readDate != null)) {
                continue;
            }
            JSONObject row = new JSONObject(news.toString());
            if (user != null) {
                row.put("match_segment_flg", match ? "1" : "0");
                row.put("readed_flg", readDate != null ? "1" : "0").put("readed_dte", readDate == null ? JSONObject.NULL : readDate);
            }
            if ("1".equals(call.contents("with_favorite_flg"))) {
                String date = query.favoriteDate(news);
                row.put("is_favorite", date != null ? "1" : "0").put("favorite_date", date == null ? JSONObject.NULL : date);
            }
            if ("1".equals(call.contents("favorite_summary_flg"))) {
                row.put("favorite_count", String.valueOf(query.favoriteCount(news)));
            }
            rows.add(row);
        }
        return rows;
    }

    /** Whether the news goes to the user: news for everyone always, segment news when the user meets its conditions. */
    private static boolean matchesSegment(Query query, JSONObject news, JSONObject user) throws JSONException {
        if (!"0002".equals(news.optString("release_target_kbn"))) {
            return true;
        }
        JSONObject conditions = news.optJSONObject("news_segment_conditions");
        if (user == null || conditions == null) {
            return false;
        }
        for (Iterator<String> columns = conditions.keys(); columns.hasNext(); ) {
            String column = columns.next();
            if (!Query.matches(query.value(user, column), conditions.getString(column))) {
                return false;
            }
        }
        return true;
    }

    /** When the user read the news (my/news/read), or null. */
    private static String readDate(Store store, JSONObject news, String userId) {
        for (JSONObject read : store.records("news_read")) {
            if (read.optString("user_id").equals(userId) && read.optString("news_id").equals(news.optString("news_id"))
                    && read.optString("news_tenant_id").equals(news.optString("tenant_id"))) {
                return read.optString("readed_dte");
            }
        }
        return null;
    }

    private static JSONObject news(Call call, String tenantId, String newsId) {
        for (JSONObject news : call.store.records("news")) {
            if (news.optString("news_id").equals(newsId) && (tenantId == null || news.optString("tenant_id").equals(tenantId))) {
                return news;
            }
        }
        throw new ApiError("9009", "お知らせが見つかりません。");
    }

    private static Object read(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        JSONObject news = news(call, call.contents("news_tenant_id"), call.contents("news_id"));
        if (readDate(call.store, news, user.getString("user_id")) == null) {
            call.store.records("news_read").add(new JSONObject().put("news_tenant_id", news.getString("tenant_id"))
                    .put("news_id", news.getString("news_id")).put("user_id", user.getString("user_id")).put("readed_dte", Store.now()));
        }
        return ok(new JSONObject());
    }

    /** One record per news item and user access token; registering again replaces the read date. */
    private static Object addReadHistory(Call call) throws JSONException {
        JSONObject free = call.attributes("contents[free_columns]", new ArrayList<>());
        if (free.optString("news_id").isEmpty() || free.optString("user_access_token").isEmpty()) {
            throw new ApiError("9001", "お知らせIDまたはユーザアクセストークンがありません。");
        }
        List<JSONObject> records = call.store.records("news_read_history");
        records.removeIf(r -> r.optString("name").equals(call.contents("name")));
        records.add(free.put("code", String.valueOf(call.store.next("news_read_history"))).put("name", call.contents("name"))
                .put("read_flg", "1").put("sort_no", "1").put("not_use_flg", "0"));
        return ok(new JSONObject());
    }

    private static Object favorite(Call call, boolean on) throws JSONException {
        JSONObject user = call.store.user(call);
        JSONObject news = news(call, null, call.contents("data_cd"));
        call.store.favorite("news", news.getString("news_id"), user.getString("user_id"), on);
        return ok(new JSONObject());
    }
}
