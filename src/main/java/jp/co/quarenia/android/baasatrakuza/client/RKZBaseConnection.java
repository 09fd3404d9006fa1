/*
 * Runs one multipart POST, against either the tenant API or the authorization endpoint, on its own
 * thread and reduces the outcome to a response string plus an RKZResponseStatus. execute takes the
 * URL, timeouts, Basic auth, language and user-agent headers from Preference and the app's
 * BuildConfig. It then writes params as form-data parts and reads the body to pull out its status
 * and message. run calls execute and passes both results to the subclass's callBack. HTTP errors,
 * timeouts and other exceptions are mapped to error codes in the status rather than thrown.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.RKZUploadFile;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

abstract class RKZBaseConnection extends Thread {

	/**
	 * Used only when mTimeout is not positive, and then only as the connect timeout (30 × 1000
	 * ms); the read timeout is left unchanged.
	 */
	private final int TIMEOUT_SECONDS = 30;

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the connection, so
	 * construction must happen on a thread that has a Looper; callBack implementations post to it
	 * to get off the network thread.
	 */
	final protected Handler HANDLER = new Handler();
	protected Context context;
	protected String path;
	protected Map<String, Object> params;
	protected BaseData baseData;
	/**
	 * When true, the request goes to the authorization URL with credentials from BuildConfig;
	 * otherwise it uses the tenant base URL and the Basic auth stored in Preference.
	 */
	protected boolean isTenantAuthorize;
	/**
	 * In milliseconds; constructors without a timeout set -1000, and a timeout of 0 seconds
	 * becomes 0, so both take the default branch in execute.
	 */
	protected int mTimeout;

	/**
	 * Picks the base from the sdk_license_key param containing "bp.", then lets BuildConfig
	 * override it. A Product field equal to "debug" in any case selects the dev endpoint, and a
	 * non-empty AuthorizationURL field replaces everything. The result always ends in
	 * "/api_control/": a base ending ".../baas-auth" becomes ".../baas-auth/api_control/".
	 */
	private String getAuthorizationURL() {
		String authorizationURL;
		if (params.containsKey("contents[sdk_license_key]") && ((String) params.get("contents[sdk_license_key]")).indexOf("bp.") != -1) {
			authorizationURL = "https://baas.service.example/apps/baas-auth/";
		} else {
			authorizationURL = "https://cloud.service.example/apps/baas-auth/";
		}
		Class<?> android_class = getBuildConfigClass(context.getPackageName());
		if (android_class != null) {
			try {
				String product = String.valueOf(android_class.getDeclaredField("Product").get(null));
				if (!(StringUtil.isEmpty(product)) && product.toUpperCase().equals("DEBUG")) {
					authorizationURL = "https://cloud.service.example/dev/baas-auth/";
				}
			} catch (final Exception ex) {
				;
			}
			try {
				String tenant_set_url = String.valueOf(android_class.getDeclaredField("AuthorizationURL").get(null));
				if (!StringUtil.isEmpty(tenant_set_url)) {
					authorizationURL = tenant_set_url;
				}
			} catch (final Exception ex) {
				;
			}
		}
		String url_end_str = authorizationURL.substring(authorizationURL.length() - 1);
		if (url_end_str.equals("/")) {
			return authorizationURL + "api_control/";
		} else {
			return authorizationURL + "/api_control/";
		}
	}

	/**
	 * Exactly two accountInfos are used as id and password; otherwise the stored pair is read.
	 * NO_WRAP keeps the Base64 output on one line, since the line breaks of the default flag would
	 * corrupt the header value.
	 */
	private String getBasicAuthHeaderParam(Context context, String... accountInfos) {
		Preference preference = Preference.getInstance();
		String id, password;
		if ((accountInfos != null) && (accountInfos.length == 2)) {
			id = accountInfos[0];
			password = accountInfos[1];
		} else {
			id = preference.getBasicAuthId(context);
			password = preference.getBasicAuthPassword(context);
		}
		String auth = id + ":" + password;
		return Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * For package "a.b.c" it tries a.b.c.BuildConfig, then a.b.BuildConfig, then a.BuildConfig,
	 * returning the first class found. If none loads, it logs the last name tried and returns
	 * null.
	 */
	private Class<?> getBuildConfigClass(String package_str) {
		List<String> package_str_list = Arrays.asList(package_str.split("\\."));
		String package_name = package_str;
		// try the package and then each parent package
		for (int i = 0; i < package_str_list.size(); i++) {
			package_name = TextUtils.join(".", package_str_list.subList(0, package_str_list.size() - i));
			try {
				return Class.forName(package_name + ".BuildConfig");
			} catch (Exception ex) {
				;
			}
		}
		Log.e("baasatrakuza", "(" + package_name + ") BuildConfig not found.");
		return null;
	}

	/**
	 * Reads a static BuildConfig field as text; a missing class, a missing field or an empty value
	 * all give defaultValue.
	 */
	private String getBuildConfigValue(String fieldName, String defaultValue) {
		Class<?> android_class = getBuildConfigClass(context.getPackageName());
		if (android_class != null) {
			try {
				String tenant_set_value = String.valueOf(android_class.getDeclaredField(fieldName).get(null));
				if (!StringUtil.isEmpty(tenant_set_value)) {
					return tenant_set_value;
				}
			} catch (final Exception ex) {
				;
			}
		}
		return defaultValue;
	}

	/**
	 * Reached when HttpURLConnection signals an error status with FileNotFoundException. The
	 * checks run in this order: during authorization a 401 means uninitialized; any status other
	 * than 503 becomes an HTTP error carrying the exception text. A 503 without a JSON body, or
	 * whose JSON has no status, is a system failure; otherwise the server's own status and message
	 * are returned. An IOException while probing also counts as a system failure.
	 */
	private RKZResponseStatus getErrorResponseStatus(HttpURLConnection connection, FileNotFoundException e) {
		try {
			if (isTenantAuthorize) {
				if (connection != null && connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					return new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_INITIALIZE_AUTH);
				}
			}
			if (connection == null || connection.getResponseCode() != HttpURLConnection.HTTP_UNAVAILABLE) {
				return new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_HTTP, e.getMessage());
			}

			if (!isJSONResponse(connection)) {
				return getSystemFailureErrorResponseStatus();
			}

			String response = getResponseJSON(connection.getErrorStream());
			String statusCode = getStatusCode(response);
			if (StringUtil.isEmpty(statusCode)) {
				return getSystemFailureErrorResponseStatus();
			}

			return new RKZResponseStatus(statusCode, getMessage(response));

		} catch (IOException ee) {
			return getSystemFailureErrorResponseStatus();
		}
	}

	/**
	 * "*****" must match the boundary declared in the Content-Type header and the closing
	 * "--*****--" line. Key "a" with value "1" gives a part whose header line names "a", followed
	 * by a blank line, then "1".
	 */
	private String getMultipartParam(String key, String value) {
		return new StringBuilder()
							.append("--*****\r\n")
							.append("Content-Disposition: form-data; name=\"" + key + "\"; charset=UTF-8\r\n")
							.append("\r\n")
							.append(value)
							.append("\r\n")
							.toString();
	}

	/**
	 * Reads 1024 chars at a time until read returns -1, decoding with the default charset; closing
	 * the reader also closes the stream.
	 */
	private String getResponseJSON(InputStream inputStream) throws IOException {
		InputStreamReader streamReader = new InputStreamReader(inputStream);
		StringBuilder responseJSON = new StringBuilder();
		char[] buf = new char[1024];
		int len;
		while (true) {
			len = streamReader.read(buf);
			if (len < 0) {
				break;
			}
			responseJSON.append(buf, 0, len);
		}
		streamReader.close();

		return responseJSON.toString();
	}

	/**
	 * optString turns a numeric status such as 1001 into "1001". Null means the body is empty, is
	 * not a JSON object, or has no status key.
	 */
	private String getStatusCode(String response) {
		if (StringUtil.isEmpty(response))
		{
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("status")) {
				return jsonObject.optString("status");
			}
		} catch (JSONException e) {
			// ignore malformed JSON
		}
		return null;
	}

	private RKZResponseStatus getSystemFailureErrorResponseStatus() {
		return new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_SYSTEM_FAILURE, RKZResponseStatus.ERROR_MESSAGE_SYSTEM_FAILURE + " : " + RKZResponseStatus.ERROR_MESSAGE_SYSTEM_FAILURE_DETAIL);
	}

	private boolean isJSONResponse(HttpURLConnection connection) {
		String contentType = connection.getHeaderField("Content-Type");
		return contentType != null && contentType.contains("application/json");
	}

	/**
	 * Writes nothing when value or its MIME type is null. Missing bytes become an empty part, and
	 * the fallback file name is used only when there are bytes to send but no name.
	 */
	private void setBinaryToOutputStream(String key, RKZUploadFile value, DataOutputStream dataOutputStream) throws IOException {
		if (value != null && value.getMimeType() != null) {
			byte[] buffer;
			if (value.getUploadFile() != null) {
				buffer = value.getUploadFile();
			} else {
				buffer = new byte[0];
			}
			String fileName;
			fileName = value.getFileName();
			if (value.getUploadFile() != null && value.getUploadFile().length != 0 && StringUtil.isEmpty(fileName)) {
				fileName = "__uploadFileName";
			}
			dataOutputStream.writeBytes("--*****\r\n");
			dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n" + "Content-Type: " + value.getMimeType() + "\r\n");
			dataOutputStream.writeBytes("\r\n");
			dataOutputStream.write(buffer, 0, buffer.length);
			dataOutputStream.writeBytes("\r\n");
		}
	}

	/**
	 * Returns {response body or null, status}. The body is set only after a response was fully
	 * read, and the status always holds either the server's status or an error code. Any error
	 * ends with a returned status instead of an exception, except a failed upload part, which
	 * returns early with ERROR_CODE_NATIVE.
	 */
	public Object[] execute() {

		String responseJSON = null;
		RKZResponseStatus status = null;
		Preference preference = Preference.getInstance();
		HttpURLConnection connection = null;
		try {
			String tenantBaseUrl;
			if (isTenantAuthorize) {
				tenantBaseUrl = getAuthorizationURL();
			} else {
				tenantBaseUrl = preference.getTenantBaseUrl(context);
			}
			String requestUrl;
			if (path != null) {
				requestUrl = tenantBaseUrl + path;
			} else {
				requestUrl = tenantBaseUrl;
			}

			URL url = new URL(requestUrl);

			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);

			// Redirects are turned off for this connection alone, not for the whole process.
			if (mTimeout > 0) {
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(mTimeout);
				connection.setReadTimeout(mTimeout);
			} else {
				connection.setConnectTimeout(TIMEOUT_SECONDS * 1000);
			}

			String authenticationUserName;
			String authenticationPassword;
			if (isTenantAuthorize == false) {
				authenticationUserName = preference.getBasicAuthId(context);
				authenticationPassword = preference.getBasicAuthPassword(context);
			} else {
				authenticationUserName = getBuildConfigValue("AuthorizationUsername", "YOUR_AUTHORIZATION_USERNAME");
				authenticationPassword = getBuildConfigValue("AuthorizationPassword", "YOUR_AUTHORIZATION_PASSWORD");
			}

			String basicAuthHeaderParam = getBasicAuthHeaderParam(context, authenticationUserName, authenticationPassword);
			if (!StringUtil.isEmpty(basicAuthHeaderParam)) {
				connection.setRequestProperty("Authorization", "Basic " + basicAuthHeaderParam);
			}
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");

			// Only Chinese sends language plus region: zh_TW sends "zh-TW", while ja_JP sends just
			// "ja".
			Locale locale = preference.getLocale(context);
			String acceptLang = locale.getLanguage();
			if (locale.getLanguage().equals("zh")) {
				acceptLang = locale.getLanguage() + "-" + locale.getCountry();
			}

			connection.setRequestProperty("Accept-Language", acceptLang);
			connection.setRequestProperty("User-Agent", getUserAgent(acceptLang));

			// Keys are written in the map's iteration order. Upload files become binary parts and
			// every other value goes through String.valueOf, so a null value is sent as the text
			// "null".
			DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
			for (String key : params.keySet()) {
				Object want_set_object = params.get(key);
				if (want_set_object instanceof RKZUploadFile) {
					RKZUploadFile upload_file = (RKZUploadFile) want_set_object;
					try {
						setBinaryToOutputStream(key, upload_file, dataOutputStream);
					} catch (IOException ex) {
						status = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_FILE_UPLOAD_IOE);
						return new Object[] { null, status };
					}
				} else {
					String want_set_value = String.valueOf(want_set_object);
					String multipartParam = getMultipartParam(key, want_set_value);
					dataOutputStream.write(multipartParam.getBytes());
				}
			}

			// The closing boundary must come before getInputStream, which completes the request
			// and blocks until the response arrives.
			dataOutputStream.writeBytes("--*****--\r\n");
			String response = getResponseJSON(connection.getInputStream());

			dataOutputStream.close();

			// A body that parses but has no status is treated as a native error, while
			// responseJSON still carries the raw body.
			String statusCode = getStatusCode(response);
			if (!StringUtil.isEmpty(statusCode)) {
				status = new RKZResponseStatus(statusCode, getMessage(response));
			} else {
				status = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}
			responseJSON = response;
		} catch (SocketTimeoutException ex) {
			status = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_TIMEOUT, ex.getMessage());
		} catch (FileNotFoundException ex) {
			status = getErrorResponseStatus(connection, ex);
		} catch (final Exception ex) {
			status = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_HTTP, ex.getMessage());
		}
		return new Object[] { responseJSON, status };
	}

	/**
	 * Joins "message" and contents.detail_message with " : ". For example, "Error" and "bad id"
	 * give "Error : bad id", and a detail alone gives " : bad id". It returns "" when neither is
	 * present, and null for an empty or malformed body.
	 */
	public String getMessage(String response) {

		if (StringUtil.isEmpty(response))
		{
			return null;
		}

		try {
			String result = "";
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("message")) {
				result = result + jsonObject.optString("message");
			}
			boolean res = jsonObject.has("contents");
			if (res) {
				JSONObject contentObject = jsonObject.optJSONObject("contents");
				if (contentObject != null) {
					res = contentObject.has("detail_message");
					if (res) {
						String detailMessage = contentObject.optString("detail_message");
						if (!StringUtil.isEmpty(detailMessage)) {
							result = result + " : " + detailMessage;
						}
					}
				}
			}
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * For example, language "ja", app "Foo" version "1.2", API level 30 and model "X" give the SDK
	 * token and version, then "(ja) Foo/1.2 (AndroidSDK/30,X)". A missing app_name resource or
	 * package info leaves that part empty.
	 */
	public String getUserAgent(String locale) {
		StringBuilder builder = new StringBuilder();
		builder.append("BaaS@rakuzaSDK/3.3.0 (").append(locale).append(") ");
		int resId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
		String appName = "";

		if (resId != 0) {
			appName = context.getResources().getString(resId);
		}

		String appVersion = "";
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) { /* ignore */
		}

		builder.append(appName)
				.append("/")
				.append(appVersion)
				.append(" (AndroidSDK/")
				.append(Build.VERSION.SDK_INT)
				.append(",")
				.append(Build.MODEL)
				.append(")");
		return builder.toString();
	}

	/**
	 * The request runs on this thread, so start() must be used rather than run() from the UI
	 * thread. String.valueOf turns a null body into the text "null" before callBack sees it.
	 */
	@Override
	public void run() {
		Object[] results = execute();
		callBack(String.valueOf(results[0]), (RKZResponseStatus) results[1]);
	}

	public abstract void callBack(String responseJSON, RKZResponseStatus status);

	/**
	 * No timeout is given, so mTimeout is set negative to select the 30-second connect default.
	 */
	public RKZBaseConnection(Context context, String path, Map<String, Object> params, BaseData baseData, boolean isTenantAuthorize) {
		this.context = context;
		this.path = path;
		this.params = params;
		this.baseData = baseData;
		this.isTenantAuthorize = isTenantAuthorize;
		mTimeout = -1000;
	}

	public RKZBaseConnection(Context context, Map<String, Object> params, BaseData baseData, boolean isTenantAuthorize) {
		this.context = context;
		this.params = params;
		this.baseData = baseData;
		this.isTenantAuthorize = isTenantAuthorize;
		mTimeout = -1000;
	}

	/**
	 * timeout is in seconds and converted to milliseconds here.
	 */
	public RKZBaseConnection(Context context, Map<String, Object> params, BaseData baseData, boolean isTenantAuthorize, int timeout) {
		this.context = context;
		this.params = params;
		this.baseData = baseData;
		this.isTenantAuthorize = isTenantAuthorize;
		mTimeout = timeout * 1000;
	}

	/**
	 * Delegates to the timeout constructor, then sets the path, which that constructor leaves
	 * null.
	 */
	public RKZBaseConnection(Context context, String path, Map<String, Object> params, BaseData baseData, boolean isTenantAuthorize, int timeout) {
		this(context, params, baseData, isTenantAuthorize, timeout);
		this.path = path;
	}

}
