// Stand-in for the back end that the client SDK talks to: object data, user details and their favourites.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendStandIn.ApiError;

import static backend.BackendStandIn.list;
import static backend.BackendStandIn.ok;
import static backend.BackendStandIn.paging;

/**
 * The object data calls (masters/..., fields/get/{obj}), the user details and the favourites of both.
 * <ul>
 * <li>An object's records: {object_id, code, name, short_name, sort_no, not_use_flg, sys_insert_date,
 * sys_update_date, attributes}; the free columns that are not the fixed ones go to attributes. A
 * delete marks records not_use_flg=1: those that meet the search conditions, every one with
 * contents[all_delete_flg]=1, none without conditions.</li>
 * <li>Location: the spot field (contents[spot_field_name], else "latitude_longitude") holds
 * "latitude∀longitude"; a record is kept when it lies within contents[location][range] metres of
 * the point.</li>
 * <li>Relation: a field definition with relation_object_id names the object whose record code the
 * field holds; that record (in turn with its relations, to contents[tree_count] levels, default 1)
 * takes the code's place.</li>
 * <li>User details of an object are the records of "user_detail/{obj}": {id, code, object_id,
 * object_sort_no, user_id, user_tenant_id, user_no, visibility, not_use_flg, sys_insert_date,
 * sys_update_date, attributes}. Visibility 0001 only the owner sees, 0002 also any user, 0003
 * anyone; contents[visibility][i] narrows to those listed.</li>
 * <li>Favourites are kept per object and code, per "user_detail/{obj}" and id.</li>
 * </ul>
 */
final class ObjectsApi {

    /** Free columns of an object record that are not attributes. */
    private static final List<String> COLUMNS = Arrays.asList("name", "short_name", "sort_no", "not_use_flg");

    /** Free columns of a user detail that are not attributes. */
    private static final List<String> DETAIL_COLUMNS = Arrays.asList("object_sort_no", "visibility", "not_use_flg");

    private ObjectsApi() {
    }

    static void register(BackendStandIn s) {
        s.tenant("masters/add/*", ObjectsApi::add);
        s.tenant("masters/edit/*", ObjectsApi::edit);
        s.tenant("masters/delete/*", call -> ok(new JSONObject().put("mst_delete_cnt",
                retire(call, new Query(call.store, call.rest, "code", null), call.store.records(call.rest), COLUMNS))));
        s.tenant("masters/get/qrcode", ObjectsApi::qrCode);
        s.tenant("masters/get/*", ObjectsApi::get);
        s.tenant("masters/ex/get/*", ObjectsApi::get);
        s.tenant("fields/get/*", call -> ok(new JSONObject().put("field_list",
                call.store.fields(call.rest, "1".equals(call.contents("not_visible_flg"))))));
        s.tenant("my/user_detail/add/*", ObjectsApi::addDetail);
        s.tenant("my/user_detail/edit/*", ObjectsApi::editDetail);
        s.tenant("my/user_detail/delete/*", call -> ok(new JSONObject().put("mst_delete_cnt",
                retire(call, new Query(call.store, "user_detail/" + call.rest, "id", null), details(call, false), DETAIL_COLUMNS))));
        s.tenant("my/user_detail/ex/get/*", call -> page(call, "user_detail/" + call.rest, details(call, false), 0));
        s.tenant("user_detail/get/*", call -> page(call, "user_detail/" + call.rest, details(call, true), 0));
        s.tenant("my/favorite/masters/add/*", call -> favorite(call, call.rest, "code", call.contents("data_cd"), true));
        s.tenant("my/favorite/masters/delete/*", call -> favorite(call, call.rest, "code", call.contents("data_cd"), false));
        s.tenant("my/favorite/user_detail/add", call -> favorite(call, "user_detail/" + call.contents("data_object_name"), "id", call.contents("id"), true));
        s.tenant("my/favorite/user_detail/delete", call -> favorite(call, "user_detail/" + call.contents("data_object_name"), "id", call.contents("id"), false));
    }

    /** The user id of the call's contents[user_access_token] (9007 when unknown), or null without one. */
    private static String userId(Call call) throws JSONException {
        return call.contents("user_access_token") == null ? null : call.store.user(call).getString("user_id");
    }

    /** Sets the free columns named to the record, the others to its attributes. */
    private static void set(Call call, JSONObject record, Collection<String> columns) throws JSONException {
        Map<String, String> free = call.group("contents[free_columns]");
        for (String column : columns) {
            if (free.containsKey(column)) {
                record.put(column, free.get(column));
            }
        }
        JSONObject attributes = call.attributes("contents[free_columns]", columns);
        for (Iterator<String> names = attributes.keys(); names.hasNext(); ) {
            String name = names.next();
            record.getJSONObject("attributes").put(name, attributes.get(name));
        }
        record.put("sys_update_date", Store.now());
    }

    private static Object add(Call call) throws JSONException {
        Store store = call.store;
        String code = call.contents("code");
        while (code == null) {
            code = String.valueOf(store.next("code/" + call.rest));
            code = store.find(call.rest, "code", code) == null ? code : null;
        }
        if (store.find(call.rest, "code", code) != null) {
            throw new ApiError("9001", "コードは既に使われています。");
        }
        JSONObject record = new JSONObject().put("object_id", call.rest).put("code", code).put("name", call.contents("name"))
                .put("not_use_flg", "0").put("sys_insert_date", Store.now()).put("attributes", new JSONObject());
        set(call, record, COLUMNS);
        store.records(call.rest).add(record);
        return ok(new JSONObject());
    }

    private static Object edit(Call call) throws JSONException {
        JSONObject record = call.store.find(call.rest, "code", call.contents("code"));
        if (record == null) {
            throw new ApiError("9009", "データがありません。");
        }
        set(call, record, COLUMNS);
        return ok(new JSONObject());
    }

    /** Marks the records in use that the call names with its free columns (not_use_flg=1); answers how many. */
    private static int retire(Call call, Query query, List<JSONObject> records, Collection<String> columns) throws JSONException {
        boolean all = "1".equals(call.contents("all_delete_flg"));
        if (!all && call.group("contents[search_condition]").isEmpty()) {
            return 0;
        }
        int count = 0;
        for (JSONObject record : all ? records : query.select(call, records)) {
            if (query.value(record, "not_use_flg").equals("0")) {
                set(call, record, columns);
                count++;
            }
        }
        return count;
    }

    private static Object qrCode(Call call) throws JSONException {
        List<JSONObject> rows = new Query(call.store, "qrcode", "qr_code", null).select(call, call.store.records("qrcode"));
        rows.removeIf(row -> !row.optString("qr_code").equals(call.contents("qr_code")));
        if (rows.isEmpty()) {
            throw new ApiError("9009", "QRコードが見つかりません。");
        }
        JSONObject qr = new JSONObject(rows.get(0).toString());
        qr.remove("qr_code");
        return ok(qr);
    }

    /** masters/get/{obj} (contents[code]), masters/get/{obj}/location, masters/get/{obj}/relation and masters/ex/get/{obj}. */
    private static Object get(Call call) throws JSONException {
        String[] path = call.rest.split("/");
        String kind = path.length > 1 ? path[1] : "";
        if (path.length > 2 || !kind.matches("|location|relation")) {
            throw new ApiError(404);
        }
        Query query = new Query(call.store, path[0], "code", null);
        List<JSONObject> rows = new ArrayList<>(call.store.records(path[0]));
        String code = call.contents("code");
        rows.removeIf(row -> code != null && !code.equals(query.value(row, "code")) || kind.equals("location") && !near(call, query, row));
        int treeCount = kind.equals("relation") ? Integer.parseInt(call.contents("tree_count") == null ? "1" : call.contents("tree_count")) : 0;
        return page(call, path[0], rows, treeCount);
    }

    /** Whether the record's spot field lies within range of the call's point; true without a full location. */
    private static boolean near(Call call, Query query, JSONObject record) {
        String latitude = call.get("contents[location][latitude]");
        String longitude = call.get("contents[location][longitude]");
        String range = call.get("contents[location][range]");
        if (latitude == null || longitude == null || range == null) {
            return true;
        }
        String field = call.contents("spot_field_name") == null ? "latitude_longitude" : call.contents("spot_field_name");
        String[] position = query.value(record, field).split("\u2200");
        if (position.length != 2) {
            return false;
        }
        double la1 = Math.toRadians(Double.parseDouble(latitude));
        double la2 = Math.toRadians(Double.parseDouble(position[0]));
        double lo = Math.toRadians(Double.parseDouble(position[1]) - Double.parseDouble(longitude));
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(lo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a)) <= Double.parseDouble(range);
    }

    /**
     * The rows that meet the call (search, favourite filter, order) for its user, a page of them with
     * the total; with the favourite and its count when asked for, and the relations to treeCount levels.
     */
    private static JSONObject page(Call call, String object, List<JSONObject> records, int treeCount) throws JSONException {
        Query query = new Query(call.store, object, object.startsWith("user_detail/") ? "id" : "code", userId(call));
        boolean favorites = "1".equals(call.get("contents[search_condition][sys_favorite:with_favorite]"))
                || "1".equals(call.get("contents[search_condition][sys_favorite_sum:with_summary]"));
        List<JSONObject> rows = query.select(call, records);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : Query.page(call, rows)) {
            JSONObject row = new JSONObject(record.toString());
            if (favorites) {
                query.withFavorite(row, record);
            }
            relate(call.store, object, row, treeCount);
            out.add(row);
        }
        return paging(rows.size(), out);
    }

    /** Puts in place of each relation field's code the related record, to treeCount levels. */
    private static void relate(Store store, String object, JSONObject row, int treeCount) throws JSONException {
        JSONObject attributes = row.optJSONObject("attributes");
        if (treeCount <= 0 || attributes == null) {
            return;
        }
        JSONObject fields = store.fields(object, true);
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            String related = fields.getJSONObject(name).optString("relation_object_id", null);
            JSONObject record = related == null ? null : store.find(related, "code", attributes.optString(name));
            if (record != null) {
                JSONObject inner = new JSONObject(record.toString()).put("object_id", related);
                relate(store, related, inner, treeCount - 1);
                attributes.put(name, inner);
            }
        }
    }

    /** The user details of the call's object that its user may see: own ones, or (shared) those visible, by contents[id]. */
    private static List<JSONObject> details(Call call, boolean shared) throws JSONException {
        String userId = shared ? userId(call) : call.store.user(call).getString("user_id");
        Collection<String> visibility = call.group("contents[visibility]").values();
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : call.store.records("user_detail/" + call.rest)) {
            String v = record.getString("visibility");
            boolean own = record.getString("user_id").equals(userId);
            boolean seen = shared ? (own || v.equals("0003") || v.equals("0002") && userId != null) && (visibility.isEmpty() || visibility.contains(v)) : own;
            if (seen && (call.contents("id") == null || call.contents("id").equals(record.getString("id")))) {
                records.add(record);
            }
        }
        return records;
    }

    private static Object addDetail(Call call) throws JSONException {
        Store store = call.store;
        JSONObject user = store.user(call);
        JSONObject record = new JSONObject().put("id", String.valueOf(store.next("user_detail")))
                .put("code", String.valueOf(store.next("user_detail/" + call.rest))).put("object_id", call.rest)
                .put("user_id", user.get("user_id")).put("user_tenant_id", store.tenant.get("tenant_id")).put("user_no", user.get("user_no"))
                .put("visibility", "0001").put("not_use_flg", "0").put("sys_insert_date", Store.now()).put("attributes", new JSONObject());
        set(call, record, DETAIL_COLUMNS);
        store.records("user_detail/" + call.rest).add(record);
        return list(Collections.singletonList(record));
    }

    private static Object editDetail(Call call) throws JSONException {
        for (JSONObject record : details(call, false)) {
            if (record.getString("code").equals(call.contents("code")) && record.getString("not_use_flg").equals("0")) {
                set(call, record, DETAIL_COLUMNS);
                return list(Collections.singletonList(record));
            }
        }
        throw new ApiError("9009", "データがありません。");
    }

    /** Marks (on) or unmarks the record of the object named by column = key as the user's favourite. */
    private static Object favorite(Call call, String object, String column, String key, boolean on) throws JSONException {
        String userId = call.store.user(call).getString("user_id");
        if (key == null || call.store.find(object, column, key) == null) {
            throw new ApiError("9009", "データがありません。");
        }
        call.store.favorite(object, key, userId, on);
        return ok(new JSONObject());
    }
}
