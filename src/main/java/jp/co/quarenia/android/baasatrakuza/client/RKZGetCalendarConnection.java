/*
 * Asks the tenant API for a date and returns it to an OnGetCalendarListener as a Calendar. Each
 * constructor fixes isTenantAuthorize to false, so requests use the tenant base URL and stored
 * Basic auth. callBack posts to HANDLER, so the listener runs on the thread that created the
 * connection. There it reads contents.system_date from the response and hands the result of
 * CalendarUtil.getCalendar to the listener.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RKZGetCalendarConnection extends RKZBaseConnection {

	private OnGetCalendarListener listener;

	public RKZGetCalendarConnection(Context context, String path, Map<String, Object> params, BaseData baseData, OnGetCalendarListener listener) {
		super(context, path, params, baseData, false);
		this.listener = listener;
	}

	public RKZGetCalendarConnection(Context context, String path, Map<String, Object> params, BaseData baseData, OnGetCalendarListener listener,
			int timeout) {
		super(context, path, params, baseData, false, timeout);
		this.listener = listener;
	}

	public RKZGetCalendarConnection(Context context, Map<String, Object> params, BaseData baseData, OnGetCalendarListener listener) {
		super(context, params, baseData, false);
		this.listener = listener;
	}

	/**
	 * The body is parsed only for a successful status. A JSONException is reported as
	 * ERROR_CODE_NATIVE, and a failed status is passed to the listener with a null Calendar.
	 */
	@Override
	public void callBack(final String responseJSON, final RKZResponseStatus status) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (status.isSuccess()) {
					try {
						JSONObject jsonObject = new JSONObject(responseJSON);
						JSONObject contentsObject = jsonObject.optJSONObject("contents");
						Calendar calendar = CalendarUtil.getCalendar(contentsObject.optString("system_date"));
						listener.onGetCalendar(calendar, status);
					} catch (JSONException e) {
						listener.onGetCalendar(null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage()));
					}
				} else {
					listener.onGetCalendar(null, status);
				}
			}
		});
	}
}
