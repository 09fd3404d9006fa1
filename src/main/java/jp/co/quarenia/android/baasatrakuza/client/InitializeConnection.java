/*
 * Sends the tenant key, and the SDK license key when one is stored, as a tenant authentication
 * request. On a successful answer, callBack parses contents and saves the tenant id, base URL,
 * security key, event number and basic auth settings into Preference. It then posts the outcome
 * and status to the listener through HANDLER.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * テナント認証を行い、以降の通信で使うテナント設定を保存する通信クラスです.
 * <br><br>
 * パスを持たないため、認証URL（…/api_control/）へ送信します.
 */
class InitializeConnection extends RKZBaseConnection {

    private OnInitializeListener listener;

    public InitializeConnection(Context context, String tenantKey, OnInitializeListener listener, int timeout) {
        // The parameters are built statically because they have to exist before the base
        // constructor runs; the true flag and timeout go to the base unchanged.
        super(context, getParams(context, tenantKey), null, true, timeout);
        this.listener = listener;
    }

    private static Map<String, Object> getParams(Context context, String tenantKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("contents[tenant_key]", tenantKey);
        String licenseKey = Preference.getInstance().getEnabledSdkLicenseKey(context);
        // An empty license key is left out of the request.
        if (!StringUtil.isEmpty(licenseKey)) {
            params.put("contents[sdk_license_key]", licenseKey);
        }
        return params;
    }

    @Override
    public void callBack(final String contentsString, final RKZResponseStatus status) {
        RKZResponseStatus result = status;
        boolean isInitialized = false;
        // A failed status skips parsing and reaches the listener unchanged, with false.
        if (status.isSuccess()) {
            try {
                JSONObject contents = new JSONObject(contentsString).getJSONObject("contents");
                Preference preference = Preference.getInstance();
                preference.setTenantId(context, contents.getString("tenant_id"));
                String tenantBaseUrl = contents.getString("tenant_base_url");
                preference.setTenantBaseUrl(context, tenantBaseUrl.endsWith("/") ? tenantBaseUrl : tenantBaseUrl + "/");
                preference.setTenantSecurityKey(context, contents.getString("tenant_security_key"));
                preference.setRegistEventNo(context, contents.getString("regist_event_no"));
                // The basic auth fields are optional and default to "", and basic auth is on only
                // for "1".
                preference.setBasicAuthId(context, contents.optString("basic_auth_id"));
                preference.setBasicAuthPassword(context, contents.optString("basic_auth_password"));
                preference.setUseBasicAuth(context, "1".equals(contents.optString("use_basic_auth")));
                // Set only after every required field is read. A missing field throws partway,
                // keeping the values already saved and reporting ERROR_CODE_NATIVE with the parse
                // message.
                isInitialized = true;
            } catch (JSONException e) {
                result = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
            }
        }
        // Copied into finals so the posted Runnable can read them.
        final boolean answer = isInitialized;
        final RKZResponseStatus answerStatus = result;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialize(answer, answerStatus);
            }
        });
    }
}
