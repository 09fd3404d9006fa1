// Stand-in for the back end that the client SDK talks to: coupons, stamp rallies, spots, beacons and contacts.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendStandIn.ApiError;

import static backend.BackendStandIn.list;
import static backend.BackendStandIn.ok;

/**
 * The shop calls, on the seed's masters coupon, stamp_rally, stamp_rally_spot (its spot named by
 * spot_cd), spot (its beacons named by their codes in "beacon") and beacon. What users do is kept as
 * records: "my_coupon" {contact_no, article_cd, article_cd_name, get_date, use_date, used_flg,
 * user_id, quantity}, one per coupon held, and "contact" (shared with my/point/add) {contact_no,
 * user_id, contact_class_cd, contact_method_class_cd, point, contact_date, and the free columns sent}.
 * Besides the statuses of {@link BackendStandIn}: 9013 too few points for an exchange.
 */
final class ShopApi {

    /** The contact fields that my/contacts/add takes from contents[...]. */
    private static final List<String> CONTACT_FIELDS = Arrays.asList("contact_class_cd", "contact_method_class_cd", "point");

    private ShopApi() {
    }

    static void register(BackendStandIn s) {
        s.tenant("masters/get/coupon", call -> list(Query.master(call, "coupon")));
        s.tenant("my/coupons/get", call -> list(select(call, "my_coupon", mine(call, "my_coupon"))));
        s.tenant("my/coupons/exchange", ShopApi::exchange);
        s.tenant("my/coupons/used", ShopApi::use);
        s.tenant("masters/get/stamp_rally", call -> list(Query.master(call, "stamp_rally")));
        s.tenant("stamp_rally_spots/get", ShopApi::stampRallySpots);
        s.tenant("my/stamps/add", ShopApi::addStamp);
        s.tenant("my/stamps/get", ShopApi::contacts);
        s.tenant("masters/get/spot", call -> list(Query.master(call, "spot")));
        s.tenant("masters/get/beacon", call -> list(Query.master(call, "beacon")));
        s.tenant("my/contacts/add", ShopApi::addContact);
        s.tenant("my/contacts/get", ShopApi::contacts);
    }

    private static List<JSONObject> select(Call call, String object, List<JSONObject> records) {
        return new Query(call.store, object, "code", null).select(call, records);
    }

    /** The records of the object that belong to the call's user (9007 for an unknown token). */
    private static List<JSONObject> mine(Call call, String object) {
        String userId = String.valueOf(call.store.user(call).opt("user_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : call.store.records(object)) {
            if (userId.equals(String.valueOf(record.opt("user_id")))) {
                rows.add(record);
            }
        }
        return rows;
    }

    /** The record of the object with this code, in use; else 9009. */
    private static JSONObject master(Call call, String object, String code) {
        JSONObject record = code == null ? null : call.store.find(object, "code", code);
        if (record == null || "1".equals(record.optString("not_use_flg"))) {
            throw new ApiError("9009", "データが見つかりません。(" + object + ")");
        }
        return record;
    }

    /** Spends point × quantity of the user's points on the coupon and gives the user quantity coupons. */
    private static Object exchange(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        JSONObject coupon = master(call, "coupon", call.contents("coupon_cd"));
        int quantity;
        try {
            quantity = Integer.parseInt(String.valueOf(call.contents("quantity")));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity < 1) {
            throw new ApiError("9001", "交換枚数が正しくありません。");
        }
        int cost = Integer.parseInt(coupon.optString("point", "0")) * quantity;
        if (user.getInt("point") < cost) {
            throw new ApiError("9013", "ポイントが不足しています。");
        }
        user.put("point", user.getInt("point") - cost);
        for (int i = 0; i < quantity; i++) {
            call.store.records("my_coupon").add(new JSONObject()
                    .put("contact_no", String.valueOf(call.store.next("my_coupon")))
                    .put("article_cd", coupon.getString("code"))
                    .put("article_cd_name", coupon.optString("name"))
                    .put("get_date", Store.now())
                    .put("use_date", "")
                    .put("used_flg", "0")
                    .put("user_id", user.get("user_id"))
                    .put("quantity", "1"));
        }
        return ok(new JSONObject());
    }

    /** Marks the user's coupon contents[contact_no] of contents[coupon_cd] used; one the user does not hold (or has used) is 9009. */
    private static Object use(Call call) throws JSONException {
        for (JSONObject myCoupon : mine(call, "my_coupon")) {
            if (myCoupon.optString("contact_no").equals(call.contents("contact_no"))
                    && myCoupon.optString("article_cd").equals(call.contents("coupon_cd"))
                    && "0".equals(myCoupon.optString("used_flg"))) {
                myCoupon.put("used_flg", "1").put("use_date", Store.now());
                return ok(new JSONObject());
            }
        }
        throw new ApiError("9009", "マイクーポンが見つかりません。");
    }

    /**
     * The stamp rally spots of contents[stamp_rally_id], of contents[spot_id], or at the spots that name
     * a beacon of contents[beacon_id]; with systemdate_validity_flg=1 only those whose stamp rally's
     * period holds now. Each comes with its spot.
     */
    private static Object stampRallySpots(Call call) throws JSONException {
        String rallyId = call.contents("stamp_rally_id");
        String spotId = call.contents("spot_id");
        String beaconId = call.contents("beacon_id");
        boolean now = "1".equals(call.contents("systemdate_validity_flg"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : select(call, "stamp_rally_spot", call.store.records("stamp_rally_spot"))) {
            JSONObject spot = call.store.find("spot", "code", row.optString("spot_cd"));
            JSONObject rally = call.store.find("stamp_rally", "code", row.optString("stamp_rally_cd"));
            if ((rallyId != null && !rallyId.equals(row.optString("stamp_rally_cd")))
                    || (spotId != null && !spotId.equals(row.optString("spot_cd")))
                    || (beaconId != null && (spot == null || !namesBeacon(call, spot, beaconId)))
                    || (now && (rally == null || !Query.matches(Store.now(), rally.optString("stamp_rally_start_date") + ","
                            + rally.optString("stamp_rally_end_date") + "\u2200between_include")))) {
                continue;
            }
            rows.add(new JSONObject(row.toString()).put("spot", spot == null ? JSONObject.NULL : spot));
        }
        return ok(new JSONObject().put("stamp_rally_spots", new JSONArray(rows)));
    }

    private static boolean namesBeacon(Call call, JSONObject spot, String beaconId) {
        List<String> codes = Arrays.asList(spot.optString("beacon").split(","));
        for (JSONObject beacon : call.store.records("beacon")) {
            if (beaconId.equals(beacon.optString("beacon_id")) && codes.contains(beacon.optString("code"))) {
                return true;
            }
        }
        return false;
    }

    /** A stamp (0014) at a spot of the stamp rally, or the stamp rally's completion (0015), as the user's contact. */
    private static Object addStamp(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        JSONObject rally = master(call, "stamp_rally", call.get("contents[free_columns][stamp_rally_cd]"));
        JSONObject contact = contact(call, user).put("stamp_rally_cd_name", rally.optString("name"));
        if ("0014".equals(call.contents("contact_class_cd"))) {
            JSONObject spot = master(call, "stamp_rally_spot", call.get("contents[free_columns][stamp_rally_spot_cd]"));
            if (!rally.getString("code").equals(spot.optString("stamp_rally_cd"))) {
                throw new ApiError("9009", "スタンプラリースポットが見つかりません。");
            }
            contact.put("stamp_rally_spot_cd_name", spot.optString("name"));
        } else if (!"0015".equals(call.contents("contact_class_cd"))) {
            throw new ApiError("9001", "接触種別コードが正しくありません。");
        }
        call.store.records("contact").add(contact);
        return ok(new JSONObject());
    }

    private static Object addContact(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        if (call.contents("contact_class_cd") == null) {
            throw new ApiError("9001", "接触種別コードがありません。");
        }
        call.store.records("contact").add(contact(call, user));
        return ok(new JSONObject());
    }

    /** A new contact of the user from contents[contact_class_cd|contact_method_class_cd|point|contact_date] and the free columns. */
    static JSONObject contact(Call call, JSONObject user) throws JSONException {
        JSONObject contact = new JSONObject()
                .put("contact_no", String.valueOf(call.store.next("contact")))
                .put("user_id", user.get("user_id"));
        for (String field : CONTACT_FIELDS) {
            if (call.contents(field) != null) {
                contact.put(field, call.contents(field));
            }
        }
        String date = call.contents("contact_date");
        contact.put("contact_date", date == null ? Store.now() : date);
        for (Map.Entry<String, String> free : call.group("contents[free_columns]").entrySet()) {
            contact.put(free.getKey(), free.getValue());
        }
        return contact;
    }

    /** The user's contacts that meet the call's conditions, in its order, as contents.data.contact_list. */
    private static Object contacts(Call call) throws JSONException {
        List<JSONObject> rows = select(call, "contact", mine(call, "contact"));
        return ok(new JSONObject().put("data", new JSONObject().put("contact_list", new JSONArray(rows))));
    }
}
