/*
 * Stores and reads the client's settings as strings in the app's default SharedPreferences, one
 * fully qualified key per setting. All access goes through the single shared instance. Each getter
 * reads one key through getValue and returns null when that key was never written. Each setter
 * writes one key through setValue. Two "enabled" getters prefer a manually set value over the
 * regular one, and the locale is kept as three keys that getLocale puts back together.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

class Preference {

	/**
	 * The constructor is private, so this is the only instance; it keeps no fields of its own, and
	 * every value lives in SharedPreferences.
	 */
	static final Preference instance = new Preference();

	private Preference() {
	}

	/**
	 * Going through the application context means every caller reaches the same default
	 * preferences file, whichever Context it passes.
	 */
	private SharedPreferences getDefaultSharedPreference(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static Preference getInstance() {
		return instance;
	}

	/**
	 * Returns null when the key is absent; SharedPreferences.getString throws ClassCastException
	 * if the key holds a non-String value.
	 */
	private String getValue(Context context, String key) {
		return getDefaultSharedPreference(context).getString(key, null);
	}

	/**
	 * commit() blocks the calling thread until the value is written, and its boolean result is not
	 * checked, so callers get no signal either way.
	 */
	private void setValue(Context context, String key, String value) {
		SharedPreferences preferences = getDefaultSharedPreference(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getBasicAuthId(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthId");
	}

	public String getBasicAuthPassword(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthPassword");
	}

	public String getBeaconetsAuthPassword(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword");
	}

	public String getBeaconetsAuthPasswordManuallySet(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword_manually_set");
	}

	/**
	 * The manually set password takes priority; only when StringUtil.isEmpty rejects it does the
	 * regular stored password come back, which itself may be null.
	 */
	public String getEnabledBeaconetsAuthPassword(Context context) {
		String manuallySetPassword = getBeaconetsAuthPasswordManuallySet(context);
		if (StringUtil.isEmpty(manuallySetPassword)) {
			return getBeaconetsAuthPassword(context);
		}
		return manuallySetPassword;
	}

	/**
	 * Same precedence as the password: a non-empty manually set key wins, otherwise the regular
	 * stored key is returned.
	 */
	public String getEnabledSdkLicenseKey(Context context) {
		String manuallySetLicenseKey = getSdkLicenseKeyManuallySet(context);
		if (StringUtil.isEmpty(manuallySetLicenseKey)) {
			return getSdkLicenseKey(context);
		}
		return manuallySetLicenseKey;

	}

	/**
	 * Rebuilds a Locale from the three keys written by setLocale, using as many parts as are
	 * present. For example, stored "zh", "TW" and "" yield new Locale("zh", "TW"), while nothing
	 * stored at all yields the device default locale.
	 */
	public Locale getLocale(Context context) {
		String language = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.language");
		String country = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.country");
		String variant = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.variant");
		if (StringUtil.isEmpty(language) && StringUtil.isEmpty(country) && StringUtil.isEmpty(variant)) {
			return Locale.getDefault();
		} else {
			if (StringUtil.isEmpty(country) && StringUtil.isEmpty(variant)) {
				return new Locale(language);
			} else {
				if (StringUtil.isEmpty(variant)) {
					return new Locale(language, country);
				} else {
					return new Locale(language, country, variant);
				}
			}
		}
	}

	public String getRegistEventNo(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.registEventNo");
	}

	public String getSdkLicenseKey(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey");
	}

	public String getSdkLicenseKeyManuallySet(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey_manually_set");
	}

	public String getTenantBaseUrl(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantBaseUrl");
	}

	public String getTenantId(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantId");
	}

	public String getTenantSecurityKey(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantSecurityKey");
	}

	/**
	 * The stored text is turned into a Boolean by StringUtil.parseBoolean; setUseBasicAuth writes
	 * it through StringUtil.parseString so the two round-trip.
	 */
	public Boolean isUseBasicAuth(Context context) {
		return StringUtil.parseBoolean(getValue(context, "jp.co.quarenia.android.baasatrakuza.client.useBasicAuth"));
	}

	public void setBasicAuthId(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthId", value);
	}

	public void setBasicAuthPassword(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthPassword", value);
	}

	public void setBeaconetsAuthPassword(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword", value);
	}

	public void setBeaconetsAuthPasswordManuallySet(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword_manually_set", value);
	}

	/**
	 * Locale getters return "" for parts that are not set, so Locale.JAPAN stores "ja", "JP" and
	 * "". Each key is committed separately.
	 */
	public void setLocale(Context context, Locale locale) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.language", locale.getLanguage());
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.country", locale.getCountry());
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.variant", locale.getVariant());
	}

	public void setRegistEventNo(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.registEventNo", value);
	}

	public void setSdkLicenseKey(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey", value);
	}

	public void setSdkLicenseKeyManuallySet(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey_manually_set", value);
	}

	public void setTenantBaseUrl(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantBaseUrl", value);
	}

	public void setTenantId(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantId", value);
	}

	public void setTenantSecurityKey(Context context, String value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantSecurityKey", value);
	}

	/**
	 * The boolean is stored as text because every setting in this class goes through putString.
	 */
	public void setUseBasicAuth(Context context, boolean value) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.useBasicAuth", StringUtil.parseString(Boolean.valueOf(value)));
	}
}
