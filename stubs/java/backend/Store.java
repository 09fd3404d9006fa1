// Stand-in for the back end that the client SDK talks to: its records, seeded from seed.json.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the stand-in keeps: the seed's tenant settings and field definitions, and per object name a
 * list of records (JSON objects), starting with the seed's "objects" sections. Users are the
 * records of the object "user". Favourites are kept per object, record key and user id. Everything
 * lives as long as the stand-in; the server answers one call at a time.
 */
public final class Store {

    /** The seed's "tenant" section: tenant_id, tenant_key, tenant_security_key, regist_event_no, basic_auth_id, basic_auth_password, authorization_username, authorization_password. */
    public final JSONObject tenant;
    private final JSONObject seed;
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private final Map<String, Map<String, String>> favorites = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();

    Store(JSONObject seed) throws JSONException {
        this.seed = seed;
        this.tenant = seed.getJSONObject("tenant");
        JSONObject objects = seed.getJSONObject("objects");
        for (Iterator<String> names = objects.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray list = objects.getJSONArray(name);
            for (int i = 0; i < list.length(); i++) {
                records(name).add(list.getJSONObject(i));
            }
        }
    }

    /** A section of the seed as it is (e.g. "session_settings"), or null. */
    public JSONObject seed(String section) {
        return seed.optJSONObject(section);
    }

    /** The records of an object, in the order added; the list itself, so callers add and remove in it. */
    public List<JSONObject> records(String object) {
        return records.computeIfAbsent(object, k -> new ArrayList<>());
    }

    /** The first record of the object whose column has this value (compared as text), or null. */
    public JSONObject find(String object, String column, String value) {
        for (JSONObject record : records(object)) {
            if (record.has(column) && String.valueOf(record.opt(column)).equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** The next number of a sequence: 1, 2, 3, ... */
    public int next(String sequence) {
        return sequences.merge(sequence, 1, Integer::sum);
    }

    /** The user whose user_access_token this is, or null. */
    public JSONObject userByToken(String token) {
        return token == null ? null : find("user", "user_access_token", token);
    }

    /** The user of the call's contents[user_access_token]; a token that is missing or unknown answers 9007. */
    public JSONObject user(Call call) {
        JSONObject user = userByToken(call.contents("user_access_token"));
        if (user == null) {
            throw new BackendStandIn.ApiError("9007", "ユーザアクセストークンが正しくありません。");
        }
        return user;
    }

    /**
     * The field definitions of an object ("user" for the user fields) from the seed's "fields" section as
     * the SDK reads them ({name: {label_str, ..., not_visible_flg}}); those with not_visible_flg "1" only
     * when asked for.
     */
    public JSONObject fields(String object, boolean withInvisible) throws JSONException {
        JSONObject all = seed.getJSONObject("fields").optJSONObject(object);
        JSONObject fields = new JSONObject();
        if (all != null) {
            for (Iterator<String> names = all.keys(); names.hasNext(); ) {
                String name = names.next();
                if (withInvisible || !"1".equals(all.getJSONObject(name).optString("not_visible_flg"))) {
                    fields.put(name, all.getJSONObject(name));
                }
            }
        }
        return fields;
    }

    /** Marks (on) or unmarks a record as the user's favourite; the record is named by its object and key. */
    public void favorite(String object, String key, String userId, boolean on) {
        Map<String, String> users = favorites(object, key);
        if (on) {
            users.putIfAbsent(userId, now());
        } else {
            users.remove(userId);
        }
    }

    /** Who marked the record as a favourite: user id to the date marked. */
    public Map<String, String> favorites(String object, String key) {
        return favorites.computeIfAbsent(object + "\u0000" + key, k -> new LinkedHashMap<>());
    }

    /** The stand-in's clock as the SDK reads dates: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A new random token (user access tokens and the like). */
    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
