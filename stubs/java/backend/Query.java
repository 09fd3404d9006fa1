// Stand-in for the back end that the client SDK talks to: search, order, paging and favourites of list calls.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every list call shares, for the records of one object as one user sees them:
 * <ul>
 * <li>search conditions contents[search_condition][col] = "value∀type" with the types of
 * RKZSearchCondition (several values comma-separated; a value without "∀" is equal), not_use_flg
 * among them (a record without it counts as "0");</li>
 * <li>the favourite filter [sys_favorite:with_favorite]=1 with [sys_favorite:is_favorite]=1|0;</li>
 * <li>order conditions contents[order_condition][col][sort_no|sort_type] (0001 ascending, 0002
 * descending), also on sys_favorite_sum:favorite_count and sys_favorite:update_dte;</li>
 * <li>contents[limit] and contents[offset] ({@link #page}).</li>
 * </ul>
 * A column is read from the record, else from its "attributes" object. Numbers compare as numbers,
 * other text as text (dates in yyyy-MM-dd HH:mm:ss order as text).
 */
public final class Query {

    private static final Pattern ORDER = Pattern.compile("contents\\[order_condition\\]\\[(.+)\\]\\[(sort_no|sort_type)\\]");

    private final Store store;
    private final String object;
    private final String keyColumn;
    private final String userId;

    /**
     * @param object    the object name the favourites are kept under (e.g. "news", "shop")
     * @param keyColumn the column that names a record for favourites (e.g. "code", "news_id", "id")
     * @param userId    the user the favourites are read for; null when the call has no user
     */
    public Query(Store store, String object, String keyColumn, String userId) {
        this.store = store;
        this.object = object;
        this.keyColumn = keyColumn;
        this.userId = userId;
    }

    /** The records that meet the call's search conditions and favourite filter, in the call's order. */
    public List<JSONObject> select(Call call, List<JSONObject> records) {
        Map<String, String> conditions = call.group("contents[search_condition]");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : records) {
            boolean keep = true;
            for (Map.Entry<String, String> c : conditions.entrySet()) {
                if (!c.getKey().startsWith("sys_favorite")) {
                    keep &= matches(value(record, c.getKey()), c.getValue());
                }
            }
            String isFavorite = conditions.get("sys_favorite:is_favorite");
            if ("1".equals(conditions.get("sys_favorite:with_favorite")) && isFavorite != null) {
                keep &= isFavorite.equals(favoriteDate(record) != null ? "1" : "0");
            }
            if (keep) {
                rows.add(record);
            }
        }
        TreeMap<Integer, String[]> order = new TreeMap<>();
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            Matcher m = ORDER.matcher(p.getKey());
            if (m.matches() && m.group(2).equals("sort_no")) {
                order.put(Integer.parseInt(p.getValue()), new String[] {m.group(1), call.get("contents[order_condition][" + m.group(1) + "][sort_type]")});
            }
        }
        Comparator<JSONObject> comparator = (a, b) -> 0;
        for (String[] o : order.values()) {
            Comparator<JSONObject> by = (a, b) -> compare(value(a, o[0]), value(b, o[0]));
            comparator = comparator.thenComparing("0002".equals(o[1]) ? by.reversed() : by);
        }
        rows.sort(comparator);
        return rows;
    }

    /**
     * The records of a master object (keyed by "code", no user) that meet the call's conditions, in
     * its order; only the one of contents[code] when the call names one.
     */
    public static List<JSONObject> master(Call call, String object) {
        List<JSONObject> rows = new Query(call.store, object, "code", null).select(call, call.store.records(object));
        String code = call.contents("code");
        rows.removeIf(row -> code != null && !code.equals(row.optString("code")));
        return rows;
    }

    /** The rows from contents[offset] (default 0), at most contents[limit] of them (default all). */
    public static List<JSONObject> page(Call call, List<JSONObject> rows) {
        int offset = Math.min(parse(call.contents("offset"), 0), rows.size());
        int limit = parse(call.contents("limit"), rows.size());
        return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + Math.max(limit, 0))));
    }

    /** A column of the record as text ("" when it has none). */
    public String value(JSONObject record, String column) {
        if (column.equals("sys_favorite_sum:favorite_count")) {
            return String.valueOf(favoriteCount(record));
        }
        if (column.equals("sys_favorite:update_dte")) {
            String date = favoriteDate(record);
            return date == null ? "" : date;
        }
        JSONObject attributes = record.optJSONObject("attributes");
        Object value = record.has(column) ? record.opt(column) : attributes == null ? null : attributes.opt(column);
        if (value == null || value == JSONObject.NULL) {
            return column.equals("not_use_flg") ? "0" : "";
        }
        return String.valueOf(value);
    }

    /** When this query's user marked the record as a favourite, or null. */
    public String favoriteDate(JSONObject record) {
        return userId == null ? null : store.favorites(object, value(record, keyColumn)).get(userId);
    }

    /** How many users marked the record as a favourite. */
    public int favoriteCount(JSONObject record) {
        return store.favorites(object, value(record, keyColumn)).size();
    }

    /** Puts sys_favorite {is_favorite, favorite_date} and sys_favorite_sum {favorite_count} into out, as RKZObjectData and UserDetail read them. */
    public JSONObject withFavorite(JSONObject out, JSONObject record) throws JSONException {
        String date = favoriteDate(record);
        out.put("sys_favorite", new JSONObject().put("is_favorite", date != null ? "1" : "0").put("favorite_date", date == null ? JSONObject.NULL : date));
        out.put("sys_favorite_sum", new JSONObject().put("favorite_count", String.valueOf(favoriteCount(record))));
        return out;
    }

    /** Whether a value meets a condition "value∀type" (or a bare value: equal). */
    public static boolean matches(String value, String condition) {
        int at = condition.lastIndexOf('\u2200');
        String type = at < 0 ? "equal" : condition.substring(at + 1);
        String argument = at < 0 ? condition : condition.substring(0, at);
        List<String> arguments = Arrays.asList(argument.split(",", -1));
        switch (type) {
            case "equal": return value.equals(argument);
            case "not_equal": return !value.equals(argument);
            case "in": return arguments.contains(value);
            case "not_in": return !arguments.contains(value);
            case "like_both": return value.contains(argument);
            case "like_before": return value.startsWith(argument);
            case "like_after": return value.endsWith(argument);
            case "like_or": return arguments.stream().anyMatch(a -> !a.isEmpty() && value.contains(a));
            case "greater_than_include": return !value.isEmpty() && compare(value, argument) >= 0;
            case "less_than_include": return !value.isEmpty() && compare(value, argument) <= 0;
            case "between_include":
            case "between_exclude":
                int inclusive = type.equals("between_include") ? 0 : 1;
                String low = arguments.get(0);
                String high = arguments.size() > 1 ? arguments.get(1) : "";
                return !value.isEmpty() && (low.isEmpty() || compare(value, low) >= inclusive)
                        && (high.isEmpty() || compare(high, value) >= inclusive);
            default:
                throw new BackendStandIn.ApiError("9001", "検索条件が正しくありません。(" + type + ")");
        }
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static int parse(String number, int otherwise) {
        try {
            return number == null ? otherwise : Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
