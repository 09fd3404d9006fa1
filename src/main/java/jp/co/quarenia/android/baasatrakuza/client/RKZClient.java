package jp.co.quarenia.android.baasatrakuza.client;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddDetectBeaconContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddFavoriteListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddMyStampListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallySpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.Contact;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * Single shared client. All requests are posted to HANDLER and answered through the listener
 * passed in; nothing is returned directly.
 */
public class RKZClient {
	//インスタンス
	private static final RKZClient INSTANCE = new RKZClient();
	
	//ハンドラ
	private static final Handler HANDLER = new Handler();
	
	//アプリケーションコンテキスト
	private static Context appContext;
	
	//タイムアウト時間
	private int mTimeout = -1;
	
	/**
	 * Private so INSTANCE stays the only object; callers go through getInstance().
	 */
	private RKZClient(){};

	/**
	 * 検索条件のカラム名をパラメータ指定用に変換する。
	 * @param searchConditions
	 * @return
	 */
	private final List<RKZSearchCondition> convertSearchCondition(List<RKZSearchCondition> searchConditions) {
		// 置き換えるカラム名
		final Map<String, String> searchColumns = new HashMap<String, String>();
		searchColumns.put("code", "contact_no");
		searchColumns.put("coupon_cd", "article_cd");
		searchColumns.put("coupon_name", "article_cd_name");
		
		for (RKZSearchCondition condition : searchConditions) {
			if (searchColumns.containsKey(condition.getSearchColumn())) {
				condition.setSearchColumn(searchColumns.get(condition.getSearchColumn()));
			}
		}
		return searchConditions;
	}
	
	/**
	 * 属性情報のPostパラメータリストを取得する。
	 * @param attributes
	 * @param isAdd
	 * @return
	 */
	private Map<String, Object> getAttributesParams(Map<String, Object> attributes, boolean isAdd) {
		Map<String, Object> params = new HashMap<String, Object>();
		String contentsTag = "";

		if (attributes == null) {
			return params;
		}
		
		if (isAdd) {
			contentsTag = "contents[free_columns]";
		} else {
			contentsTag = "contents";
		}
		int i = 0, size = attributes.size();
		String[] keys = new String[size];
		attributes.keySet().toArray(keys);
		for (i = 0; i < size; i++) {
			String key = keys[i];
			params.put(contentsTag + "[" + key + "]", attributes.get(key));
		}
		return params;
	}

	/**
	 * インスタンスを取得する。
	 * @return
	 */
	public static RKZClient getInstance() {
		return INSTANCE;
	}
	
	/**
	 * nullを削除したパラメータリストを取得する。
	 * @param params
	 * @return
	 */
	private Map<String, Object> getRemoveNullParams(Map<String, Object> params) {
		Map<String, Object> returnParams = new HashMap<String, Object>();
		for (String key : params.keySet()) {
			Object obj = params.get(key);
			if (obj instanceof String) {
				String value = String.valueOf(obj);
				if (!value.equals("null")) {
					returnParams.put(key, value);
				}
			} else if (obj != null) {
				returnParams.put(key, obj);
			}
		}
		return returnParams;
	}

	/**
	 * SPOT一覧を取得する。
	 * @param params
	 * @param rKZApiSearchCondition
	 * @param rKZApiSortCondition
	 * @param onGetStampRallySpotListListener
	 */
	private void getStampRallySpotList(
			Map<String, Object> params,
			List<RKZSearchCondition> rKZApiSearchCondition,
			List<RKZSortCondition> rKZApiSortCondition,
			OnGetStampRallySpotListListener onGetStampRallySpotListListener)
	{
		// With no listener there is nowhere to report a result, so nothing is queued or sent.
		if (onGetStampRallySpotListListener == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!RKZClient.isInitialized()) {
					// 初期化されていない
					onGetStampRallySpotListListener.onGetStampRallySpotList(
							new ArrayList<StampRallySpot>(),
							new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				Map<String, Object> insertParams = getRemoveNullParams(params);
				try{
					// Building the search or sort parameters can throw RKZResponseStatus. In that
					// case the listener gets an empty list and that status, and no request is
					// made.
					insertParams.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
					insertParams.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
				}catch(RKZResponseStatus status){
					onGetStampRallySpotListListener.onGetStampRallySpotList(new ArrayList<StampRallySpot>(), status);
					return;
				}
				new RKZGetDataListConnection(
						appContext,
						"stamp_rally_spots/get",
						insertParams,
						new StampRallySpot(),
						new OnGetDataListListener() {
							@Override
							public void onGetDataList(List<BaseData> data, RKZResponseStatus status) {
								// On failure the listener still gets a non-null, empty list
								// together with the status.
								List<StampRallySpot> retData = new ArrayList<StampRallySpot>();

								// 取得成功時のみリストに格納
								if (status.isSuccess()) {
									for (BaseData message : data) {
										// The cast holds because the connection is given a
										// StampRallySpot as the type to build.
										StampRallySpot returnMessage = (StampRallySpot)message;
										retData.add(returnMessage);
									}
								}

								// リスナを実行
								onGetStampRallySpotListListener.onGetStampRallySpotList(retData, status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * 初期化されているかを判定する。
	 * @return
	 */
	public static boolean isInitialized() {
		// Before a context is set there is nothing to read the settings from. After that, all four
		// stored values must be non-empty.
		if (appContext == null) {
			return false;
		}
		Preference preference = Preference.getInstance();
		return !StringUtil.isEmpty(preference.getTenantId(appContext))
				&& !StringUtil.isEmpty(preference.getTenantBaseUrl(appContext))
				&& !StringUtil.isEmpty(preference.getTenantSecurityKey(appContext))
				&& !StringUtil.isEmpty(preference.getRegistEventNo(appContext));
	}

	/**
	 * クーポン情報リストからクーポンコードのユニークリストを生成する。
	 * @param coupons
	 * @return
	 */
	private List<String> myCouponsToUniqCouponCds(List<MyCoupon> coupons) {
		// Keeps the first-seen order without repeats. For example, codes A, B, A give [A, B]. The
		// contains check makes this quadratic in the number of coupons.
		List<String> couponCds = new ArrayList<String>();
		for (MyCoupon coupon : coupons) {
			if (!couponCds.contains(coupon.getCouponCd())) {
				couponCds.add(coupon.getCouponCd());
			}
		}
		return couponCds;
	}

	/**
	 * コンタクトを登録する。
	 * @param userAccessToken
	 * @param contactData
	 * @param onAddContactListener
	 */
	public void addContact(final String userAccessToken, final Contact contactData, final OnAddContactListener onAddContactListener) {
		if (onAddContactListener == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				// Failures are reported through the listener instead of being thrown. 9012 means
				// the client is not set up, and 9020 means input is missing.
				if (!RKZClient.isInitialized()) {
					// 初期化されていない
					onAddContactListener.onAddContact(new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// トークンなし
					onAddContactListener.onAddContact(new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
					return;
				}
				if (contactData == null) {
					// コンタクト情報なし
					onAddContactListener.onAddContact(new RKZResponseStatus("9020", "コンタクトデータがありません"));
					return;
				}
				Map<String, Object> insertParams = new HashMap<String, Object>();
				insertParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
				insertParams.put("contents[user_access_token]", userAccessToken);
				insertParams.put("contents[contact_class_cd]", contactData.getContactClassCd());
				insertParams.put("contents[contact_method_class_cd]", contactData.getContactMethodClassCd());
				insertParams.put("contents[point]", contactData.getPoint());
				// The contact's own parameters are taken before its attributes are pruned. The
				// attributes come last, so an attribute that maps to the same key replaces the
				// earlier value.
				insertParams.putAll(getContactParams(contactData, true));
				// These calls act on the caller's Contact, so its attributes differ after this
				// method runs.
				contactData.removeFixationItemsFromAttributes();
				contactData.removeUnnecessaryItemsFromAttributes();
				insertParams.putAll(getAttributesParams(contactData.getAttributes(), true));
				
				// Optional fields left null are left out of the request rather than sent empty.
				insertParams = getRemoveNullParams(insertParams);
				
				new RKZGetStatusCodeConnection(
						appContext,
						"my/contacts/add",
						insertParams,
						new OnGetStatusCodeListener() {
							@Override
							public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
								onAddContactListener.onAddContact(status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * オブジェクトデータを登録する。
	 * @param rKZData
	 * @param onAddRKZObjectDataListener
	 */
	public void addData(final RKZObjectData rKZData, final OnAddRKZObjectDataListener onAddRKZObjectDataListener) {
		if (onAddRKZObjectDataListener == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				// Unlike addContact, this listener also gets the code as its first argument,
				// matching the status it receives.
				if (!RKZClient.isInitialized()) {
					// 初期化されていない
					onAddRKZObjectDataListener.onAddRKZObjectData(
							"9012",
							new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				if (rKZData == null) {
					// オブジェクト情報なし
					onAddRKZObjectDataListener.onAddRKZObjectData(
							"9020",
							new RKZResponseStatus(
									"9020", "オブジェクト情報がありません。"));
					return;
				}
				if (StringUtil.isEmpty(rKZData.getObjectId())) {
					// オブジェクトIDなし
					onAddRKZObjectDataListener.onAddRKZObjectData(
							"9020",
							new RKZResponseStatus(
									"9020", "オブジェクトIDがありません。"));
					return;
				}
				if (StringUtil.isEmpty(rKZData.getName())) {
					// 名称なし
					onAddRKZObjectDataListener.onAddRKZObjectData(
							"9020",
							new RKZResponseStatus(
									"9020", "名称がありません。"));
					return;
				}
				Map<String, Object> insertParams = new HashMap<String, Object>();
				Preference preference = Preference.getInstance();
				// This prunes the caller's object. The attributes are added first here, so the
				// fixed fields put after them win on a shared key.
				rKZData.removeFixationItemsFromAttributes();
				rKZData.removeUnnecessaryItemsFromAttributes();
				insertParams.putAll(getAttributesParams(rKZData.getAttributes(), true));

				insertParams.put("tenant_id", preference.getTenantId(appContext));
				if (!StringUtil.isEmpty(rKZData.getCode())) {
					insertParams.put("contents[code]", rKZData.getCode());
				}
				if (!StringUtil.isEmpty(rKZData.getName())) {
					insertParams.put("contents[name]", rKZData.getName());
				}
				if (!StringUtil.isEmpty(rKZData.getShortName())) {
					insertParams.put("contents[free_columns][short_name]", rKZData.getShortName());
				}
				if (rKZData.getSortNo() != null) {
					// Sort number is sent as text and is only included when it was set.
					insertParams.put("contents[free_columns][sort_no]", StringUtil.parseString(rKZData.getSortNo()));
				}
				
				insertParams = getRemoveNullParams(insertParams);
				
				new RKZGetStatusCodeConnection(
						appContext,
						"masters/add/" + rKZData.getObjectId(),
						insertParams,
						new OnGetStatusCodeListener() {
							@Override
							public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
								onAddRKZObjectDataListener.onAddRKZObjectData(statusCode, status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * ビーコン検出ログを作成する。
	 * @param userAccessToken
	 * @param beaconId
	 * @param beaconSpotCd
	 * @param rssi
	 * @param detectBeaconDatetime
	 * @param remarks
	 * @param onAddDetectBeaconContact
	 */
	public void addDetectBeaconContact(
			final String userAccessToken,
			final String beaconId,
			final String beaconSpotCd,
			final Integer rssi,
			final Calendar detectBeaconDatetime,
			final String remarks,
			final OnAddDetectBeaconContactListener onAddDetectBeaconContact)
	{
		if (onAddDetectBeaconContact == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!RKZClient.isInitialized()) {
					// 初期化されていない
					onAddDetectBeaconContact.onAddDetectBeaconContact(
							"9012",
							new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// ユーザアクセストークンなし
					onAddDetectBeaconContact.onAddDetectBeaconContact(
							"9020",
							new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
					return;
				}
				if (StringUtil.isEmpty(beaconId)) {
					// ビーコンIDなし
					onAddDetectBeaconContact.onAddDetectBeaconContact(
							"9020",
							new RKZResponseStatus("9020", "ビーコンIdがありません。"));
					return;
				}
				// The detection time is sent at second precision using CalendarUtil's format.
				if (detectBeaconDatetime == null) {
					// ビーコン検出日時なし
					onAddDetectBeaconContact.onAddDetectBeaconContact(
							"9020",
							new RKZResponseStatus("9020", "日付データがありません。"));
					return;
				}
				String dateString = CalendarUtil.getSecondText(detectBeaconDatetime);
				Map<String, Object> insertParams = new HashMap<String, Object>();
				
				insertParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
				insertParams.put("contents[user_access_token]", userAccessToken);
				insertParams.put("contents[contact_date]", dateString);
				// Fixed class and method codes that this call always sends. Callers cannot
				// override them.
				insertParams.put("contents[contact_class_cd]", "0012");
				insertParams.put("contents[contact_method_class_cd]", "0008");
				insertParams.put("contents[free_columns][beacon_id]", beaconId);
				// The spot code and remarks are optional; if they are null they are dropped before
				// sending.
				insertParams.put("contents[free_columns][beacon_spot_cd]", beaconSpotCd);
				insertParams.put("contents[free_columns][rssi]", StringUtil.parseString(rssi));
				insertParams.put("contents[free_columns][remarks]", remarks);
				
				insertParams = getRemoveNullParams(insertParams);
				
				new RKZGetStatusCodeConnection(
						appContext,
						"my/contacts/add",
						insertParams,
						new OnGetStatusCodeListener() {
							@Override
							public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
								onAddDetectBeaconContact.onAddDetectBeaconContact(statusCode, status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * お知らせをお気に入りに追加。
	 * @param news
	 * @param userAccessToken
	 * @param onAddFavoriteListener
	 */
	public void addFavoriteToNews(
			final News news,
			final String userAccessToken,
			final OnAddFavoriteListener onAddFavoriteListener)
	{
		if (onAddFavoriteListener == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!RKZClient.isInitialized()) {
					// 初期化されていない
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				// The news object itself is read without a null check, so only its ID and the
				// token are validated here.
				if (StringUtil.isEmpty(news.getNewsId())) {
					// IDなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// アクセストークンなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
					return;
				}
				Map<String, Object> insertParams = new HashMap<String, Object>();
				insertParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
				insertParams.put("contents[data_cd]", news.getNewsId());
				insertParams.put("contents[user_access_token]", userAccessToken);

				insertParams = getRemoveNullParams(insertParams);
				
				new RKZGetStatusCodeConnection(
						appContext,
						"my/favorite/news/add/",
						insertParams,
						new OnGetStatusCodeListener() {
							@Override
							public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
								onAddFavoriteListener.onAddFavorite(status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * オブジェクトデータをお気に入りに追加。
	 * @param objectData
	 * @param userAccessToken
	 * @param onAddFavoriteListener
	 */
	public void addFavoriteToObjectData(
			final RKZObjectData objectData,
			final String userAccessToken,
			final OnAddFavoriteListener onAddFavoriteListener)
	{
		if (onAddFavoriteListener == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!RKZClient.isInitialized()) {
					// 初期化されていない
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				// Both the object ID and the code are required: the ID picks the path and the code
				// names the record.
				if (StringUtil.isEmpty(objectData.getObjectId())) {
					// IDなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
					return;
				}
				if (StringUtil.isEmpty(objectData.getCode())) {
					// コードなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus("9020", "コードがありません。"));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// アクセストークンなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
					return;
				}
				Map<String, Object> insertParams = new HashMap<String, Object>();
				insertParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
				insertParams.put("contents[data_object_name]", objectData.getObjectId());
				insertParams.put("contents[data_cd]", objectData.getCode());
				insertParams.put("contents[user_access_token]", userAccessToken);
				
				insertParams = getRemoveNullParams(insertParams);
				
				new RKZGetStatusCodeConnection(
						appContext,
						"my/favorite/masters/add/" + objectData.getObjectId(),
						insertParams,
						new OnGetStatusCodeListener() {
							@Override
							public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
								onAddFavoriteListener.onAddFavorite(status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * addFavoriteToObjectDataの別名。
	 * @param objectData
	 * @param userAccessToken
	 * @param onAddFavoriteListener
	 */
	public void addFavoriteToObjecttData(
			final RKZObjectData objectData,
			final String userAccessToken,
			final OnAddFavoriteListener onAddFavoriteListener)
	{
		// Delegates unchanged, so both names behave identically.
		addFavoriteToObjectData(objectData, userAccessToken, onAddFavoriteListener);
	}

	/**
	 * スタンプを登録する。
	 * @param userAccessToken
	 * @param stampRallyId
	 * @param stampRallySpotcd
	 * @param onAddMyStampListener
	 */
	public void addMyStamp(
			final String userAccessToken,
			final String stampRallyId,
			final String stampRallySpotcd,
			final OnAddMyStampListener onAddMyStampListener)
	{
		if (onAddMyStampListener == null) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!RKZClient.isInitialized()) {
					// 初期化されていない
					onAddMyStampListener.onAddMyStamp(
							new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// トークンなし
					onAddMyStampListener.onAddMyStamp(
							new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
					return;
				}
				if (StringUtil.isEmpty(stampRallyId)) {
					// スタンプラリーIDなし
					onAddMyStampListener.onAddMyStamp(
							new RKZResponseStatus("9020", "スタンプラリーIDがありません"));
					return;
				}
				if (StringUtil.isEmpty(stampRallySpotcd)) {
					// スポットIDなし
					onAddMyStampListener.onAddMyStamp(
							new RKZResponseStatus("9020", "スポットIDがありません"));
					return;
				}

				Map<String, Object> contactParams = new HashMap<String, Object>();
				contactParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
				contactParams.put("contents[user_access_token]", userAccessToken);
				// Fixed codes that mark this entry as a stamp contact.
				contactParams.put("contents[contact_class_cd]", "0014");
				contactParams.put("contents[contact_method_class_cd]", "0009");
				contactParams.put("contents[free_columns][stamp_rally_cd]", stampRallyId);
				contactParams.put("contents[free_columns][stamp_rally_spot_cd]", stampRallySpotcd);
				
				contactParams = getRemoveNullParams(contactParams);
				
				new RKZGetStatusCodeConnection(
						appContext,
						"my/stamps/add",
						contactParams,
						new OnGetStatusCodeListener() {
							@Override
							public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
								onAddMyStampListener.onAddMyStamp(status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * addFavoriteToNewsの別名。
	 * @param news
	 * @param userAccessToken
	 * @param onAddFavoriteListener
	 */
	public void addNewsToFavorite(
			final News news,
			final String userAccessToken,
			final OnAddFavoriteListener onAddFavoriteListener)
	{
		// Delegates unchanged, so both names behave identically.
		addFavoriteToNews(news, userAccessToken, onAddFavoriteListener);
	}

	/**
	 * addFavoriteToObjectDataの別名。
	 * @param objectData
	 * @param userAccessToken
	 * @param onAddFavoriteListener
	 */
	public void addObjectDataToFavorite(
			final RKZObjectData objectData,
			final String userAccessToken,
			final OnAddFavoriteListener onAddFavoriteListener)
	{
		// Delegates unchanged, so both names behave identically.
		addFavoriteToObjectData(objectData, userAccessToken, onAddFavoriteListener);
	}
}
