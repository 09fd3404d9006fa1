// Stand-in for the back end that the client SDK talks to: users, their account and the client settings.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendStandIn.ApiError;

import static backend.BackendStandIn.list;
import static backend.BackendStandIn.ok;

/**
 * The user calls. A user is a record of the object "user": the fields of {@link #FIELDS}, its
 * attributes under "attributes", and what only the stand-in sees: password, language_cd (from the
 * Accept-Language of users/regist, then my/language/edit), pre_access_token (between
 * my/user_access_token/update pre_update and fixed), push_device_token, smartphonesb_cd,
 * push_reads {push number: date opened}, model_change {code, password, limit_date, tries}. my/point/add
 * also adds the user's contact to "contact", as {@link ShopApi#contact} makes it.
 */
final class UsersApi {

    /** The user fields in user_info, as User reads them. */
    static final List<String> FIELDS = Arrays.asList("user_id", "login_id", "user_name", "user_last_name",
            "user_first_name", "user_furigana", "user_last_furigana", "user_first_furigana", "sex_cd", "birth_day",
            "state_cd", "user_no", "join_dte", "update_date", "business_class_cd", "age_config", "point", "user_access_token");

    /** Fields that the stand-in sets, not the calls. */
    private static final List<String> FIXED = Arrays.asList("user_id", "user_no", "update_date", "point", "user_access_token");

    /** Free columns that are not attributes. */
    private static final List<String> NOT_ATTRIBUTES = new ArrayList<>(FIELDS);

    static {
        NOT_ATTRIBUTES.add("user_high_class_cd");
        NOT_ATTRIBUTES.add("password");
    }

    private UsersApi() {
    }

    static void register(BackendStandIn s) {
        s.tenant("users/regist", UsersApi::regist);
        s.tenant("users/auth", UsersApi::auth);
        s.tenant("my/user/get", call -> info(call.store.user(call)));
        s.tenant("my/user/edit", UsersApi::edit);
        s.tenant("my/user/delete_account", UsersApi::deleteAccount);
        s.tenant("my/password/edit", UsersApi::editPassword);
        s.tenant("my/user_access_token/update", UsersApi::updateToken);
        s.tenant("my/user_access_token/fixed", UsersApi::fixToken);
        s.tenant("my/model_change/regist", UsersApi::registModelChange);
        s.tenant("my/model_change/auth", UsersApi::authModelChange);
        s.tenant("my/user/update_device_token", UsersApi::updateDeviceToken);
        s.tenant("my/push/read", UsersApi::readPush);
        s.tenant("my/language/edit", UsersApi::editLanguage);
        s.tenant("my/point/add", UsersApi::addPoint);
        s.tenant("masters/get/tenant_language", call -> list(Query.master(call, "tenant_language")));
        s.tenant("masters/get/application_config", call -> list(Query.master(call, "application_config")));
        s.tenant("system_date/get/", call -> ok(new JSONObject().put("system_date", Store.now())));
        s.tenant("fields/get/user", call -> ok(new JSONObject().put("field_list",
                call.store.fields("user", "1".equals(call.contents("not_visible_flg"))))));
        s.open("api/webview/user/edit", UsersApi::userPage);
        s.open("api/webview/password/edit", UsersApi::passwordPage);
    }

    /** The user as my/user/get and the other user calls answer it: contents.user_info. */
    static JSONObject info(JSONObject user) throws JSONException {
        JSONObject info = new JSONObject();
        for (String field : FIELDS) {
            info.put(field, user.opt(field));
        }
        info.put("attributes", user.getJSONObject("attributes"));
        return ok(new JSONObject().put("user_info", info));
    }

    private static void set(Call call, JSONObject user) throws JSONException {
        Map<String, String> free = call.group("contents[free_columns]");
        for (String field : FIELDS) {
            if (!FIXED.contains(field) && free.containsKey(field)) {
                user.put(field, free.get(field));
            }
        }
        if (free.containsKey("user_high_class_cd")) {
            user.put("user_high_class_cd", free.get("user_high_class_cd"));
        }
        JSONObject attributes = call.attributes("contents[free_columns]", NOT_ATTRIBUTES);
        for (java.util.Iterator<String> names = attributes.keys(); names.hasNext(); ) {
            String name = names.next();
            user.getJSONObject("attributes").put(name, attributes.get(name));
        }
        user.put("update_date", Store.now());
    }

    private static Object regist(Call call) throws JSONException {
        Store store = call.store;
        if (!"execute".equals(call.contents("mode")) || !store.tenant.getString("regist_event_no").equals(call.contents("event_no"))) {
            throw new ApiError("9001", "登録モードまたはイベント番号が正しくありません。");
        }
        String loginId = call.get("contents[free_columns][login_id]");
        if (loginId != null && store.find("user", "login_id", loginId) != null) {
            throw new ApiError("9001", "ログインIDは既に使われています。");
        }
        int number = store.next("user");
        JSONObject user = new JSONObject()
                .put("user_id", String.valueOf(number))
                .put("user_no", String.format("%08d", number))
                .put("join_dte", Store.now())
                .put("point", 0)
                .put("user_access_token", Store.token())
                .put("language_cd", call.header("Accept-Language"))
                .put("password", call.get("contents[free_columns][password]"))
                .put("attributes", new JSONObject());
        set(call, user);
        store.records("user").add(user);
        return info(user);
    }

    private static Object auth(Call call) throws JSONException {
        JSONObject user = call.store.find("user", "login_id", call.contents("login_id"));
        if (user == null || !user.has("password") || !user.getString("password").equals(call.contents("password"))) {
            throw new ApiError("9008", "ログインIDまたはパスワードが正しくありません。");
        }
        return info(user);
    }

    private static Object edit(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        set(call, user);
        return info(user);
    }

    private static Object deleteAccount(Call call) throws JSONException {
        call.store.records("user").remove(call.store.user(call));
        return ok(new JSONObject());
    }

    private static Object editPassword(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        String newPassword = call.contents("new_password");
        if (!"execute".equals(call.contents("mode")) || newPassword == null || newPassword.isEmpty()) {
            throw new ApiError("9001", "新しいパスワードがありません。");
        }
        if (!user.has("password") || !user.getString("password").equals(call.contents("now_password"))) {
            throw new ApiError("9008", "現在のパスワードが正しくありません。");
        }
        user.put("password", newPassword).put("update_date", Store.now());
        return ok(new JSONObject());
    }

    private static JSONObject userOfNowToken(Call call) throws JSONException {
        JSONObject user = call.store.userByToken(call.contents("now_user_access_token"));
        if (user == null) {
            throw new ApiError("9007", "ユーザアクセストークンが正しくありません。");
        }
        return user;
    }

    /** pre_update keeps a new token until my/user_access_token/fixed; update replaces the token at once. */
    private static Object updateToken(Call call) throws JSONException {
        JSONObject user = userOfNowToken(call);
        String token = Store.token();
        if ("pre_update".equals(call.contents("mode"))) {
            user.put("pre_access_token", token);
        } else if ("update".equals(call.contents("mode"))) {
            user.put("user_access_token", token);
        } else {
            throw new ApiError("9001", "更新モードが正しくありません。");
        }
        return ok(new JSONObject().put("new_access_token", token));
    }

    private static Object fixToken(Call call) throws JSONException {
        JSONObject user = userOfNowToken(call);
        Object token = user.remove("pre_access_token");
        if (token == null) {
            throw new ApiError("9001", "仮更新されたユーザアクセストークンがありません。");
        }
        user.put("user_access_token", token);
        return ok(new JSONObject().put("new_access_token", token));
    }

    /** A code valid for contents[limit_minute] minutes (default 1440), for contents[limit_code] wrong passwords (default any). */
    private static Object registModelChange(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        int minutes = call.contents("limit_minute") == null ? 1440 : Integer.parseInt(call.contents("limit_minute"));
        String limitDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + minutes * 60000L));
        String code = Store.token().substring(0, 8).toUpperCase();
        user.put("model_change", new JSONObject().put("code", code).put("password", call.contents("password"))
                .put("limit_date", limitDate).put("tries", call.contents("limit_code")));
        return ok(new JSONObject().put("model_change_code", code).put("limit_date", limitDate));
    }

    /** The code's user gets a new token for the new device (the old device's token ends) and the code is used up. */
    private static Object authModelChange(Call call) throws JSONException {
        for (JSONObject user : call.store.records("user")) {
            JSONObject change = user.optJSONObject("model_change");
            if (change == null || !change.getString("code").equals(call.contents("model_change_code"))
                    || change.getString("limit_date").compareTo(Store.now()) < 0) {
                continue;
            }
            if (change.has("password") && !change.getString("password").equals(call.contents("password"))) {
                if (change.has("tries") && change.put("tries", change.getInt("tries") - 1).getInt("tries") <= 0) {
                    user.remove("model_change");
                }
                break;
            }
            user.remove("model_change");
            user.put("user_access_token", Store.token());
            return info(user);
        }
        throw new ApiError("9008", "機種変更コードまたはパスワードが正しくありません。");
    }

    private static Object updateDeviceToken(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        String token = call.contents("push_device_token");
        if (token == null) {
            throw new ApiError("9001", "Push通知デバイストークンがありません。");
        }
        user.put("push_device_token", token).put("smartphonesb_cd", call.contents("smartphonesb_cd"));
        return ok(new JSONObject());
    }

    private static Object readPush(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        String pushNo = call.contents("push_no");
        if (pushNo == null) {
            throw new ApiError("9001", "プッシュ番号がありません。");
        }
        if (!user.has("push_reads")) {
            user.put("push_reads", new JSONObject());
        }
        if (!user.getJSONObject("push_reads").has(pushNo)) {
            user.getJSONObject("push_reads").put(pushNo, Store.now());
        }
        return ok(new JSONObject());
    }

    /** Only a language of the tenant (masters tenant_language, in use) is taken. */
    private static Object editLanguage(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        String language = call.contents("language_cd");
        JSONObject known = call.store.find("tenant_language", "language_cd", String.valueOf(language));
        if (known == null || "1".equals(known.optString("not_use_flg"))) {
            throw new ApiError("9001", "言語コードが正しくありません。");
        }
        user.put("language_cd", language);
        return ok(new JSONObject().put("update_language_cd", language));
    }

    private static Object addPoint(Call call) throws JSONException {
        JSONObject user = call.store.user(call);
        int point;
        try {
            point = Integer.parseInt(call.contents("point"));
        } catch (NumberFormatException e) {
            throw new ApiError("9001", "ポイント数が正しくありません。");
        }
        user.put("point", user.getInt("point") + point);
        call.store.records("contact").add(ShopApi.contact(call, user));
        return ok(new JSONObject().put("point", String.valueOf(user.getInt("point"))).put("user_id", user.get("user_id")));
    }

    private static JSONObject pageUser(Call call) throws JSONException {
        JSONObject user = call.store.userByToken(call.get("user_access_token"));
        return user != null && call.store.tenant.getString("tenant_id").equals(call.get("tenant_id")) ? user : null;
    }

    /** The user edit page: a form for the user's name; saved, it leads to apicall://loto. */
    private static Object userPage(Call call) throws JSONException {
        JSONObject user = pageUser(call);
        if (user == null) {
            return page("ユーザーが見つかりません。", "");
        }
        if ("POST".equals(call.method)) {
            user.put("user_name", call.get("user_name")).put("update_date", Store.now());
            return done();
        }
        return page("ユーザー情報編集", form("<input name=\"user_name\" value=\"" + escape(user.optString("user_name")) + "\">"));
    }

    /** The password page: the current password must match; changed, it leads to apicall://loto. */
    private static Object passwordPage(Call call) throws JSONException {
        JSONObject user = pageUser(call);
        if (user == null) {
            return page("ユーザーが見つかりません。", "");
        }
        String error = "";
        if ("POST".equals(call.method)) {
            String newPassword = call.get("new_password");
            if (user.has("password") && user.getString("password").equals(call.get("now_password"))
                    && newPassword != null && !newPassword.isEmpty()) {
                user.put("password", newPassword).put("update_date", Store.now());
                return done();
            }
            error = "<p>現在のパスワードが正しくありません。</p>";
        }
        return page("パスワード変更", error + form("<input type=\"password\" name=\"now_password\">"
                + "<input type=\"password\" name=\"new_password\">"));
    }

    private static String form(String inputs) {
        return "<form method=\"post\">" + inputs + "<button type=\"submit\">保存</button></form>"
                + "<a href=\"apicall://loto\">戻る</a>";
    }

    private static String done() {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta http-equiv=\"refresh\" content=\"0;url=apicall://loto\">"
                + "</head><body><a href=\"apicall://loto\">完了</a></body></html>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
