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
import jp.co.quarenia.android.baasatrakuza.listener.OnAddUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAuthModelChangeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnClearPushDeviceTokenListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteFavoriteListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPointListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnUpdateUserAccessTokenListener;
import jp.co.quarenia.android.baasatrakuza.model.Point;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import android.app.Activity;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditPasswordListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZWebViewListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnExchangeCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetApplicationSettingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetContactListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallyListListener;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;
import java.util.Arrays;
import java.util.Locale;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDetectBeaconContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetLocaleListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZFieldDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;
import jp.co.quarenia.android.baasatrakuza.model.LocaleData;
import jp.co.quarenia.android.baasatrakuza.model.ObjectDataExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.RKZLocation;
import jp.co.quarenia.android.baasatrakuza.model.RKZQRCodeData;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetAcquisitionStateOfStampListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPagingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetReleasedNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListener;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;
import jp.co.quarenia.android.baasatrakuza.model.NewsExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.UserDetailExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnOpenPushListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReadNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistPushDeviceTokenListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnStampCompleteListener;
import jp.co.quarenia.android.baasatrakuza.model.Spot;
import jp.co.quarenia.android.baasatrakuza.listener.OnUseMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.listener.OnSetLocaleListener;
import jp.co.quarenia.android.baasatrakuza.model.UsedLanguage;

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
			Object paramValue = params.get(key);
			if (paramValue instanceof String) {
				String value = String.valueOf(paramValue);
				if (!value.equals("null")) {
					returnParams.put(key, value);
				}
			} else if (paramValue != null) {
				returnParams.put(key, paramValue);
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
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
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
								List<StampRallySpot> spots = new ArrayList<StampRallySpot>();

								// 取得成功時のみリストに格納
								if (status.isSuccess()) {
									for (BaseData spot : data) {
										// The cast holds because the connection is given a
										// StampRallySpot as the type to build.
										spots.add((StampRallySpot) spot);
									}
								}

								// リスナを実行
								onGetStampRallySpotListListener.onGetStampRallySpotList(spots, status);
							}
						},
						mTimeout
					).start();
			}
		});
	}

	/**
	 * ステータスを空のページングデータとともにページングのリスナーへ返す。
	 */
	private static final class ErrorNotifier {
		static <T extends BaseData> void notifyFailure(OnGetPagingDataListener<T> listener, RKZResponseStatus status) {
			listener.onGetPagingData(new PagingData<T>(), status);
		}

		static <T extends BaseData> void notifyError(String code, String message, OnGetPagingDataListener<T> listener, PagingData<T> emptyPaging) {
			listener.onGetPagingData(emptyPaging, new RKZResponseStatus(code, message));
		}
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
					onAddContactListener.onAddContact(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// トークンなし
					onAddContactListener.onAddContact(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
					return;
				}
				if (contactData == null) {
					// コンタクト情報なし
					onAddContactListener.onAddContact(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, "コンタクトデータがありません"));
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
							RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				if (rKZData == null) {
					// オブジェクト情報なし
					onAddRKZObjectDataListener.onAddRKZObjectData(
							RKZResponseStatus.ERROR_CODE_VALIDATE,
							new RKZResponseStatus(
									RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_RKZ_OBJECT_DATA_MODEL));
					return;
				}
				if (StringUtil.isEmpty(rKZData.getObjectId())) {
					// オブジェクトIDなし
					onAddRKZObjectDataListener.onAddRKZObjectData(
							RKZResponseStatus.ERROR_CODE_VALIDATE,
							new RKZResponseStatus(
									RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
					return;
				}
				if (StringUtil.isEmpty(rKZData.getName())) {
					// 名称なし
					onAddRKZObjectDataListener.onAddRKZObjectData(
							RKZResponseStatus.ERROR_CODE_VALIDATE,
							new RKZResponseStatus(
									RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NAME));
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
							RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// ユーザアクセストークンなし
					onAddDetectBeaconContact.onAddDetectBeaconContact(
							RKZResponseStatus.ERROR_CODE_VALIDATE,
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
					return;
				}
				if (StringUtil.isEmpty(beaconId)) {
					// ビーコンIDなし
					onAddDetectBeaconContact.onAddDetectBeaconContact(
							RKZResponseStatus.ERROR_CODE_VALIDATE,
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_BEACON_ID));
					return;
				}
				// The detection time is sent at second precision using CalendarUtil's format.
				if (detectBeaconDatetime == null) {
					// ビーコン検出日時なし
					onAddDetectBeaconContact.onAddDetectBeaconContact(
							RKZResponseStatus.ERROR_CODE_VALIDATE,
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_DATE));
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
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				// The news object itself is read without a null check, so only its ID and the
				// token are validated here.
				if (StringUtil.isEmpty(news.getNewsId())) {
					// IDなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// アクセストークンなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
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
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				// Both the object ID and the code are required: the ID picks the path and the code
				// names the record.
				if (StringUtil.isEmpty(objectData.getObjectId())) {
					// IDなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
					return;
				}
				if (StringUtil.isEmpty(objectData.getCode())) {
					// コードなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, "コードがありません。"));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// アクセストークンなし
					onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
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
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					// トークンなし
					onAddMyStampListener.onAddMyStamp(
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
					return;
				}
				if (StringUtil.isEmpty(stampRallyId)) {
					// スタンプラリーIDなし
					onAddMyStampListener.onAddMyStamp(
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_STAMP_RALLY_ID));
					return;
				}
				if (StringUtil.isEmpty(stampRallySpotcd)) {
					// スポットIDなし
					onAddMyStampListener.onAddMyStamp(
							new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_SPOT_ID));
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

    /**
     * ポイントを追加します。<br>
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param point 追加するポイント数(必須)
     * @param contactDate 連絡（利用）日時 ※nullの場合送信されません
     * @param onAddPointListener レスポンスリスナ
     */
    public void addPoint(final String userAccessToken, final Integer point,
                         final Calendar contactDate, final OnGetPointListener onAddPointListener) {
        // With no listener there is nobody to report to, so no check is made and no request is
        // sent. Every method below starts this way.
        if (onAddPointListener == null) {
            return;
        }
        // Even validation failures reach the listener through this post, so the listener is never
        // called before the public method has returned. It runs on HANDLER's thread, not the
        // caller's.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // An empty Point is passed instead of null, so listeners of this method always
                    // receive a non-null Point, even on errors.
                    onAddPointListener.onGetPoint(new Point(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onAddPointListener.onGetPoint(new Point(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                // Zero is rejected along with null. Negative values pass this check and are sent
                // as they are.
                if (point ==null || point ==0 ) {
                    onAddPointListener.onGetPoint(new Point(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_ADD_POINT));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                // Sent as a decimal string; for example, 150 becomes "150".
                params.put("contents[point]", String.valueOf(point.intValue()));
                params.put("contents[contact_class_cd]", "0008");
                params.put("contents[contact_method_class_cd]", "0009");

                //連絡日
                if (contactDate != null) {
                    // The contact date is sent only when given. It is formatted by
                    // CalendarUtil.getSecondText.
                    params.put("contents[contact_date]", CalendarUtil.getSecondText(contactDate));
                }

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetSingleDataConnection conn = new RKZGetSingleDataConnection(appContext,
                        "my/point/add", removeNullParams, new Point(),
                        new OnGetSingleDataListener() {
                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus result) {
                        // On failure the listener gets a new empty Point instead of the
                        // connection's data. On success the data is cast to Point, which matches
                        // the Point passed as the prototype above.
                        Point point = new Point();
                        if (result.isSuccess()) {
                            point = (Point) data;
                        }
                        onAddPointListener.onGetPoint(point, result);
                    }
                },mTimeout);
                // The connection is created and started on HANDLER's thread, inside the posted
                // task.
                conn.start();
            }
        });
    }

    /**
     * ユーザー情報(マイ情報)詳細を追加します。<br>
     *
     * @param userDetail ユーザー情報
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onAddUserDetailListener レスポンスリスナ
     */
    public void addUserDetail(final UserDetail userDetail, final String userAccessToken,
                              final OnAddUserDetailListener onAddUserDetailListener) {
        if (onAddUserDetailListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // Unlike addPoint, errors here hand the listener a null detail.
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // The checks run in a fixed order: initialization, detail, token, then object id.
                // Only the first failure is reported.
                if (userDetail == null) {
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_DETAIL_MODEL));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                // The object id is checked after the token, and it becomes the last path segment
                // of the request.
                if (StringUtil.isEmpty(userDetail.getObjectId())) {
                    onAddUserDetailListener.onAddUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                //固定項目・不要項目を属性から除去
                userDetail.removeFixationItemsFromAttributes();
                userDetail.removeUnnecessaryItemsFromAttributes();

                // Attributes go in first so the tenant_id and token entries put after them replace
                // any attribute that turns out to use the same key.
                params.putAll(getAttributesParams(userDetail.getAttributes(),true));

                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);

                //公開可・不可
                if(userDetail.getVisibility() != null) {
                    // Visibility is sent only when set; otherwise the key is left out entirely.
                    params.put("contents[free_columns][visibility]", userDetail.getVisibility().getString());
                }

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetSingleDataConnection conn = new RKZGetSingleDataConnection(appContext,
                        "my/user_detail/add/" + userDetail.getObjectId(), removeNullParams,
                        new UserDetail(), new OnGetSingleDataListener() {
                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus result) {
                        // The object id from the request is set on the returned detail, so the
                        // listener sees the same object id it sent.
                        UserDetail detail = (UserDetail) data;
                        detail.setObjectId(userDetail.getObjectId());

                        onAddUserDetailListener.onAddUserDetail(detail, result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ユーザー情報(マイ情報)をお気に入りにします。<br>
     *
     * @param userDetail ユーザー情報
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onAddFavoriteListener レスポンスリスナ
     */
    public void addUserDetailToFavorite(final UserDetail userDetail, final String userAccessToken,
                                        final OnAddFavoriteListener onAddFavoriteListener) {
        if (onAddFavoriteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (userDetail == null) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_DETAIL_MODEL));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                if (StringUtil.isEmpty(userDetail.getObjectId())) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // Both the object id and the record id are required. The object id is sent as
                // data_object_name and the id as contents[id].
                if (StringUtil.isEmpty(userDetail.getId())) {
                    onAddFavoriteListener.onAddFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[data_object_name]", userDetail.getObjectId());
                params.put("contents[id]", userDetail.getId());

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "my/favorite/user_detail/add", removeNullParams,
                        new OnGetStatusCodeListener() {
                    @Override
                    public void onGetStatusCode(String id, RKZResponseStatus result) {
                        onAddFavoriteListener.onAddFavorite(result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 機種変更認証を行います(パスワードなし)。<br>
     *
     * @param modelChangeCode 機種変更コード
     * @param onAuthModelChangeListener レスポンスリスナ
     */
    public void authModelChange(final String modelChangeCode,
                                final OnAuthModelChangeListener onAuthModelChangeListener) {
        if (onAuthModelChangeListener == null) {
            return;
        }
        // The password argument is null, so the no-password case goes through the same
        // two-argument overload.
        authModelChange(modelChangeCode, null, onAuthModelChangeListener);
    }

    /**
     * ユーザー情報(マイ情報)詳細を全て削除します。<br>
     *
     * @param objectId オブジェクトID(必須)
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param deleteListener レスポンスリスナ
     */
    public void deleteAllUserDetail(final String objectId, final String userAccessToken,
                                    final OnDeleteUserDetailListener deleteListener) {
        if (deleteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // Every error path reports a count of 0.
                    deleteListener.onDeleteUserDetail(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // The object id is required because it is appended to the delete path below.
                if (StringUtil.isEmpty(objectId)) {
                    deleteListener.onDeleteUserDetail(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    deleteListener.onDeleteUserDetail(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));
                // The object id goes in the URL path, and the body carries the all-delete and
                // not-use flags together with the token.
                params.put("contents[all_delete_flg]", "1"); //全削除フラグ
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[free_columns][not_use_flg]", "1"); //利用停止フラグ

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetDeleteCntConnection conn = new RKZGetDeleteCntConnection(appContext,
                        "my/user_detail/delete/" + objectId, removeNullParams,
                        null, new OnGetDeleteCntListener() {
                    @Override
                    public void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus result) {
                        // On failure the count is forced to 0, whatever the connection reported.
                        if (result.isSuccess()) {
                            deleteListener.onDeleteUserDetail(deleteCnt, result);
                        } else {
                            deleteListener.onDeleteUserDetail(0, result);
                        }
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ニュースをお気に入りから削除します。<br>
     *
     * @param news ニュースデータ
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onDeleteFavoritelistener レスポンスリスナ
     */
    public void deleteFavoriteToNews(final News news, final String userAccessToken,
                                     final OnDeleteFavoriteListener onDeleteFavoritelistener) {
        if (onDeleteFavoritelistener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    onDeleteFavoritelistener.onDeleteFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                //ニュースID(data_cd)チェック
                if (news == null || StringUtil.isEmpty(news.getNewsId())) {
                    onDeleteFavoritelistener.onDeleteFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    onDeleteFavoritelistener.onDeleteFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));
                // The news id goes in the body as data_cd, and the path stays fixed.
                params.put("contents[data_cd]", news.getNewsId());
                params.put("contents[user_access_token]", userAccessToken);

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);
                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "my/favorite/news/delete/", removeNullParams,
                        new OnGetStatusCodeListener() {
                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus result) {
                        onDeleteFavoritelistener.onDeleteFavorite(result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ユーザアクセストークン更新：プレ更新<br>
     *
     * @param nowUserAccessToken 現在のユーザアクセストークン
     * @param onUpdateUserAccessTokenListener レスポンスリスナ
     */
    public void beginUpdateUserAccessToken(final String nowUserAccessToken,
                                           final OnUpdateUserAccessTokenListener onUpdateUserAccessTokenListener) {
        if (onUpdateUserAccessTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // On errors the new token passed to the listener is null.
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }
                if (StringUtil.isEmpty(nowUserAccessToken)) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));

                // This is the first step of a two-step token change. commitUpdateUserAccessToken
                // completes it by sending the same current token to ".../fixed".
                params.put("contents[mode]", "pre_update");
                params.put("contents[now_user_access_token]", nowUserAccessToken);

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetNewUserAccessTokenConnection conn =
                        new RKZGetNewUserAccessTokenConnection(appContext, "my/user_access_token/update", removeNullParams,
                                new OnGetStringListener() {
                                    @Override
                                    public void onGetString(String newUserAccessToken, RKZResponseStatus result) {
                                        onUpdateUserAccessTokenListener.onUpdateUserAccessToken(newUserAccessToken, result);
                                    }
                                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 通知デバイストークンをクリアします。<br>
     *
     * @param userAccessToken ユーザアクセストークン(必須)
     * @param onClearPushDeviceTokenListener レスポンスリスナ
     */
    public void clearPushDeviceToken(final String userAccessToken,
                                     final OnClearPushDeviceTokenListener onClearPushDeviceTokenListener) {
        if (onClearPushDeviceTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!RKZClient.isInitialized()) {
                    // 初期化されていない
                    onClearPushDeviceTokenListener.onClearPushDeviceToken(RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                //ユーザアクセストークンチェック
                if (StringUtil.isEmpty(userAccessToken)) {
                    // The error code "9020" is also passed as the first argument, where a
                    // successful call passes the connection's id.
                    onClearPushDeviceTokenListener.onClearPushDeviceToken(RKZResponseStatus.ERROR_CODE_VALIDATE,
                            new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_VALIDATE,
                                    RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));

                //デバイストークンを空にして送信
                params.put("contents[user_access_token]", userAccessToken);
                // An empty string, not null, so the key is still sent and the stored device token
                // is cleared.
                params.put("contents[push_device_token]", "");
                params.put("contents[smartphonesb_cd]", "0001");

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "my/user/update_device_token", removeNullParams,
                        new OnGetStatusCodeListener() {
                            @Override
                            public void onGetStatusCode(String id, RKZResponseStatus result) {
                                onClearPushDeviceTokenListener.onClearPushDeviceToken(id, result);
                            }
                        },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * ユーザアクセストークン更新：本更新<br>
     *
     * @param preUserAccessToken 現在のユーザアクセストークン
     * @param onUpdateUserAccessTokenListener レスポンスリスナ
     */
    public void commitUpdateUserAccessToken(final String preUserAccessToken,
                                            final OnUpdateUserAccessTokenListener onUpdateUserAccessTokenListener) {
        if (onUpdateUserAccessTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }
                // This must be the same token that was sent to beginUpdateUserAccessToken.
                if (StringUtil.isEmpty(preUserAccessToken)) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();

                params.put("tenant_id", pref.getTenantId(appContext));

                // Unlike the pre-update request, no mode parameter is sent; the endpoint path
                // alone marks this as the commit step.
                params.put("contents[now_user_access_token]", preUserAccessToken);

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                RKZGetNewUserAccessTokenConnection conn =
                        new RKZGetNewUserAccessTokenConnection(appContext, "my/user_access_token/fixed", removeNullParams,
                                new OnGetStringListener() {
                                    @Override
                                    public void onGetString(String newUserAccessToken, RKZResponseStatus result) {
                                        onUpdateUserAccessTokenListener.onUpdateUserAccessToken(newUserAccessToken, result);
                                    }
                                },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 指定したオブジェクトのデータをすべて削除します。<br>
     *
     * @param objectId オブジェクトID(必須)
     * @param deleteDataListener データ削除レスポンスリスナ
     */
    public void deleteAllData(final String objectId,
                              final OnDeleteDataListener deleteDataListener) {
        if (deleteDataListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    deleteDataListener.onDeleteData(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // Without an object id the path would have no object to delete from, so nothing is
                // sent.
                if (StringUtil.isEmpty(objectId)) {
                    deleteDataListener.onDeleteData(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                Preference pref = Preference.getInstance();

                Map<String, Object> params = new HashMap<String, Object>();

                //セーフティフラグ
                params.put("contents[safety_flg]", "0");
                //全削除フラグ
                params.put("contents[all_delete_flg]", "1");

                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[free_columns][not_use_flg]", "1");

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                // The object id is appended to the path; the body carries only the flags and the
                // tenant id.
                RKZGetDeleteCntConnection conn = new RKZGetDeleteCntConnection(appContext,
                        "masters/delete/" + objectId, removeNullParams, null,
                        new OnGetDeleteCntListener() {
                            @Override
                            public void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus result) {
                                // As in deleteAllUserDetail, a failed result always reports a
                                // count of 0.
                                if (result.isSuccess()) {
                                    deleteDataListener.onDeleteData(deleteCnt, result);
                                } else {
                                    deleteDataListener.onDeleteData(0, result);
                                }

                            }
                        },mTimeout);
                conn.start();
            }
        });
    }

    /**
     * 登録済データを1件削除します(利用停止フラグを立てて更新します)。<br>
     *
     * @param objectId     オブジェクトID(必須)
     * @param code         削除したいデータのコード
     * @param deleteListener レスポンスリスナ
     */
    public void deleteData(final String objectId, final String code,
                           final OnDeleteRKZObjectDataListener deleteListener) {
        if (deleteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化chk
                if (!RKZClient.isInitialized()) {
                    // On validation errors the error code is also passed as the id argument. A
                    // successful call passes the id the connection returned.
                    deleteListener.onDeleteRKZObjectData(RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(objectId)) {
                    deleteListener.onDeleteRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // The code is required because it alone selects the record to flag.
                if (StringUtil.isEmpty(code)) {
                    deleteListener.onDeleteRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            "コードがありません。"));
                    return;
                }

                Preference pref = Preference.getInstance();

                Map<String, Object> params = new HashMap<String, Object>();

                // The record is not removed here. Its not_use_flg is set to "1" through the edit
                // endpoint, selected by code.
                params.put("contents[code]", code);
                params.put("contents[free_columns][not_use_flg]", "1");

                params.put("tenant_id", pref.getTenantId(appContext));

                //nullの値を持つパラメータを除去
                Map<String, Object> removeNullParams = getRemoveNullParams(params);

                // The object id goes in the URL path, and the record is chosen by contents[code].
                RKZGetStatusCodeConnection conn = new RKZGetStatusCodeConnection(appContext,
                        "masters/edit/" + objectId, removeNullParams,
                        new OnGetStatusCodeListener() {
                    @Override
                    public void onGetStatusCode(String id, RKZResponseStatus result) {
                        deleteListener.onDeleteRKZObjectData(id, result);
                    }
                },mTimeout);
                conn.start();
            }
        });
    }


    /**
     * オブジェクトデータをお気に入りから削除するAPI<br>
     * １件のオブジェクトデータをお気に入りから削除<br>
     *
     * @param objectData
     *            お気に入り登録されたオブジェクトデータ
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteFavoriteToObjectData(final RKZObjectData objectData,
                                           final String userAccessToken, final OnDeleteFavoriteListener listener) {
        // A null listener turns the call into a silent no-op: no request is sent and nothing
        // reports the skip. Every other outcome, including validation errors, comes from a
        // Runnable posted to HANDLER, not from inside this call.
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // Initialisation is checked when the posted Runnable runs, not when the method is
                // called.
                if (!isInitialized()) {
                    listener.onDeleteFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                } else {
                    // Checks run in this order (object ID, code, token), and only the first
                    // failure is reported. All of them use code 9020.
                    if (StringUtil.isEmpty(objectData.getObjectId())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }
                    if (StringUtil.isEmpty(objectData.getCode())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, "コードがありません。"));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    // The object ID is sent in the body as data_object_name and is also appended
                    // to the request path below.
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    param.put("contents[data_object_name]",
                            objectData.getObjectId());
                    param.put("contents[data_cd]", objectData.getCode());
                    param.put("contents[user_access_token]", userAccessToken);
                    param = getRemoveNullParams(param);
                    // The listener gets only the RKZResponseStatus; the status string from the
                    // connection is dropped.
                    new RKZGetStatusCodeConnection(appContext,
                            "my/favorite/masters/delete/"
                                    + objectData.getObjectId(), param,
                            new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    listener.onDeleteFavorite(result);
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * News情報をお気に入りから削除するAPI<br>
     * １件のNews情報を削除<br>
     *
     * @param news
     *            お気に入り登録されたNewsデータ
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteNewsFromFavorite(final News news, final String userAccessToken,
                                       final OnDeleteFavoriteListener listener) {
        // Delegates unchanged, so validation, error codes and the request are exactly those of
        // deleteFavoriteToNews.
        deleteFavoriteToNews(news, userAccessToken, listener);
    }

    /**
     * オブジェクトデータをお気に入りから削除するAPI<br>
     * １件のオブジェクトデータをお気に入りから削除<br>
     *
     * @param objectData
     *            お気に入り登録されたオブジェクトデータ
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteObjectDataFromFavorite(final RKZObjectData objectData,
                                             final String userAccessToken, final OnDeleteFavoriteListener listener) {
        // Delegates unchanged, so validation and error codes are exactly those of
        // deleteFavoriteToObjectData.
        deleteFavoriteToObjectData(objectData, userAccessToken, listener);
    }

    /**
     * ユーザアカウントを削除するAPI<br>
     * ユーザアカウントを削除する<br>
     *
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param onDeleteUserListener
     *            APIレスポンスListener
     */
    public void deleteUser(final String userAccessToken,
                           final OnDeleteUserListener onDeleteUserListener) {
        // A null listener means nothing is sent and nothing is reported.
        if (onDeleteUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                if (!isInitialized()) {
                    onDeleteUserListener.onDeleteUser(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                } else {
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onDeleteUserListener.onDeleteUser(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    // Only the tenant and the token identify the account. The request goes out as
                    // soon as the token is non-empty, with no further check in this method.
                    param.put("contents[user_access_token]", userAccessToken);
                    param = getRemoveNullParams(param);
                    new RKZGetStatusCodeConnection(appContext,
                            "my/user/delete_account", param,
                            new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    onDeleteUserListener.onDeleteUser(result);

                                }
                            }, mTimeout).start();

                }
            }
        });
    }

    /**
     * ユーザーdetail情報を削除するAPI<br>
     *
     * @param objectId
     *            オブジェクトID
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param searchCondition
     *            検索条件
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteUserDetail(final String objectId, final String userAccessToken,
                                 final List<RKZSearchCondition> searchCondition,
                                 final OnDeleteUserDetailListener listener) {
        // Every failure path reports a count of 0, including initialisation, validation and
        // search-condition errors. Callers should trust the count only when the status is a
        // success.
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                if (!isInitialized()) {
                    listener.onDeleteUserDetail(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                } else {
                    if (StringUtil.isEmpty(objectId)) {
                        listener.onDeleteUserDetail(0, new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onDeleteUserDetail(0, new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));

                        return;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    param.put("contents[user_access_token]", userAccessToken);
                    // not_use_flg is always sent as "1", whatever the search conditions are.
                    param.put("contents[free_columns][not_use_flg]", "1");
                    // A null or empty condition list is sent as an empty search_condition rather
                    // than being left out.
                    if (searchCondition == null || searchCondition.isEmpty()) {
                        param.put("contents[search_condition]", "");
                    } else {
                        // A bad condition is signalled by ApiParameterUtil throwing
                        // RKZResponseStatus. That status goes straight to the listener with a
                        // count of 0, and no request is sent.
                        try {
                            param.putAll(ApiParameterUtil
                                    .getSearchConditionParams(searchCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onDeleteUserDetail(0, e);
                            return;
                        }
                    }
                    param = getRemoveNullParams(param);
                    new RKZGetDeleteCntConnection(appContext,
                            "my/user_detail/delete/" + objectId, param, null,
                            new OnGetDeleteCntListener() {

                                @Override
                                public void onGetDeleteCnt(Integer cnt,
                                                           RKZResponseStatus result) {
                                    // cnt is forwarded only on success. A failed response is
                                    // reported as 0 whatever count the connection supplied.
                                    if (result.isSuccess()) {
                                        listener.onDeleteUserDetail(cnt, result);
                                    } else {
                                        listener.onDeleteUserDetail(0, result);
                                    }
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * ユーザーdetail詳細情報をお気に入りから削除するAPI<br>
     *
     * @param userDetail
     *            お気に入り登録されたユーザー詳細情報
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param listener
     *            APIレスポンスListener
     */
    public void deleteUserDetailFromFavorite(final UserDetail userDetail,
                                             final String userAccessToken, final OnDeleteFavoriteListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                if (!isInitialized()) {
                    listener.onDeleteFavorite(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                } else {
                    // userDetail is null-checked first because its getters are used next. The
                    // token is checked before the object ID and the ID, so the message reported
                    // depends on this order.
                    if (userDetail == null) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_USER_DETAIL_MODEL));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getObjectId())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getId())) {
                        listener.onDeleteFavorite(new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_ID));
                        return;
                    }

                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    param.put("contents[user_access_token]",
                            userAccessToken);
                    param.put("contents[data_object_name]",
                            userDetail.getObjectId());
                    param.put("contents[id]",
                            userDetail.getId());

                    param = getRemoveNullParams(param);
                    new RKZGetStatusCodeConnection(
                            appContext,
                            "my/favorite/user_detail/delete", param,
                            new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    listener.onDeleteFavorite(result);
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * 指定したオブジェクトIDの１件のデータの編集を行う
     *
     * @param rKZData
     *            編集対象のデータ情報
     * @param onEditRKZObjectDataListener
     *            APIレスポンスListener
     */
    public void editData(final RKZObjectData rKZData,
                         final OnEditRKZObjectDataListener onEditRKZObjectDataListener) {
        // A null listener means nothing is sent. This listener also receives a status string; on
        // local errors it equals the error code in the result.
        if (onEditRKZObjectDataListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    onEditRKZObjectDataListener.onEditRKZObjectData(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                } else {
                    if (rKZData == null) {
                        onEditRKZObjectDataListener.onEditRKZObjectData(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_RKZ_OBJECT_DATA_MODEL));
                        return;
                    }
                    if (StringUtil.isEmpty(rKZData.getObjectId())) {
                        onEditRKZObjectDataListener.onEditRKZObjectData(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }
                    if (StringUtil.isEmpty(rKZData.getCode())) {
                        onEditRKZObjectDataListener.onEditRKZObjectData(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE, "コードがありません。"));
                        return;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    // These calls change the caller's rKZData attributes in place. They must run
                    // before getAttributesParams, or the removed items would be sent.
                    rKZData.removeFixationItemsFromAttributes();
                    rKZData.removeUnnecessaryItemsFromAttributes();
                    // Attributes are added first, so the fixed fields put below replace any
                    // attribute entry with the same key.
                    param.putAll(getAttributesParams(rKZData.getAttributes(), true));
                    param.put("tenant_id",
                            preference.getTenantId(appContext));
                    // コード
                    if (!StringUtil.isEmpty(rKZData.getCode())) {
                        param.put("contents[code]",
                                rKZData.getCode());
                    }
                    // 名称
                    if (!StringUtil.isEmpty(rKZData.getName())) {
                        param.put("contents[free_columns][name]",
                                rKZData.getName());
                    }
                    // 名称（短縮）
                    if (!StringUtil.isEmpty(rKZData.getShortName())) {
                        param.put("contents[free_columns][short_name]",
                                rKZData.getShortName());
                    }
                    // 表示順
                    if (rKZData.getSortNo() != null) {
                        param.put("contents[free_columns][sort_no]",
                                StringUtil.parseString(rKZData.getSortNo()));
                    }
                    param = getRemoveNullParams(param);
                    // On this path the status string is whatever the connection reports, not a
                    // local error code.
                    new RKZGetStatusCodeConnection(appContext,
                            "masters/edit/" + rKZData.getObjectId(), param,
                            new OnGetStatusCodeListener() {
                                @Override
                                public void onGetStatusCode(String status,
                                                            RKZResponseStatus result) {
                                    onEditRKZObjectDataListener.onEditRKZObjectData(
                                            status, result);
                                }
                            }, mTimeout).start();
                }
            }
        });
    }

    /**
     * パスワードの編集処理を行う
     *
     * @param userAccessToken
     *            ユーザアクセストークン
     * @param nowPassword
     *            現在のパスワード
     * @param newPassword
     *            新しいパスワード
     * @param onEditPasswordListener
     *            APIレスポンスListener
     */
    public void editPassword(final String userAccessToken, final String nowPassword,
                             final String newPassword, final OnEditPasswordListener onEditPasswordListener) {
        // A null listener means nothing is sent and nothing is reported.
        if (onEditPasswordListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    onEditPasswordListener.onEditPassword(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                } else {
                    // Validation order is token, then current password, then new password. The
                    // first failure is reported with 9020.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onEditPasswordListener
                                .onEditPassword(new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE,
                                        RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    if (StringUtil.isEmpty(nowPassword)) {
                        onEditPasswordListener
                                .onEditPassword(new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_NOW_PASSWORD));
                        return;
                    }
                    if (StringUtil.isEmpty(newPassword)) {
                        onEditPasswordListener
                                .onEditPassword(new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_NEW_PASSWORD));
                        return;
                    }
                    // This takes two requests. The user is fetched first to get its last update
                    // time, which the password edit sends as user_update_dte. If that fetch fails,
                    // its status is passed on and the password request is never sent.
                    getUser(userAccessToken, new OnGetUserListener() {
                        @Override
                        public void onGetUser(User user, RKZResponseStatus result) {
                            if (result.isSuccess()) {
                                // user is only dereferenced after the fetch succeeded.
                                Calendar userUpdateDte = user.getLastUpdateDte();
                                Map<String, Object> param = new HashMap<String, Object>();
                                Preference preference = Preference.getInstance();
                                param.put("tenant_id",
                                        preference.getTenantId(appContext));
                                // mode is always "execute".
                                param.put("contents[mode]", "execute");
                                param.put("contents[user_access_token]",
                                        userAccessToken);
                                param.put("contents[now_password]", nowPassword);
                                param.put("contents[new_password]", newPassword);
                                // The update time is sent as seconds-precision text from
                                // CalendarUtil.getSecondText.
                                param.put("contents[user_update_dte]",
                                        CalendarUtil.getSecondText(userUpdateDte));
                                param = getRemoveNullParams(param);
                                new RKZGetStatusCodeConnection(appContext,
                                        "my/password/edit", param,
                                        new OnGetStatusCodeListener() {
                                            @Override
                                            public void onGetStatusCode(String status,
                                                                        RKZResponseStatus result) {
                                                onEditPasswordListener
                                                        .onEditPassword(result);
                                            }
                                        }, mTimeout).start();
                            } else {
                                onEditPasswordListener.onEditPassword(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * パスワード変更画面（RKZWebView）を取得する
     *
     * @param activity
     *            呼び出し元のActivity
     * @param userAccessToken
     *            ユーザのアクセストークン
     * @param webViewClient
     *            RKZWebView用のWebViewClient
     * @param onGetRKZWebViewListener
     *            API実行結果Listener
     */
    public void editPasswordRKZWebView(final Activity activity,
                                       final String userAccessToken, final RKZWebViewClient webViewClient,
                                       final OnGetRKZWebViewListener onGetRKZWebViewListener) {
        // A null listener means nothing is created and nothing is reported.
        if (onGetRKZWebViewListener == null) {
            return;
        }
        // Unlike the other methods, initialisation is tested on the calling thread at call time.
        // The result is still delivered through HANDLER in both branches.
        if (isInitialized()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The token is checked before webViewClient. activity is passed on without a
                    // check.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onGetRKZWebViewListener.onGetRKZWebViewListener(null,
                                new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE,
                                        RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    } else if (webViewClient == null) {
                        onGetRKZWebViewListener.onGetRKZWebViewListener(null,
                                new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE,
                                        RKZResponseStatus.MESSAGE_NO_RKZ_WEB_VIEW_CLIENT));
                    } else {
                        // Success is reported as 1001 together with a new EditPasswordRKZWebView.
                        // Every failure delivers a null view.
                        onGetRKZWebViewListener.onGetRKZWebViewListener(
                                new EditPasswordRKZWebView(activity,
                                        userAccessToken, webViewClient),
                                new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API,
                                        RKZResponseStatus.SUCCESS_MESSAGE_API));
                    }
                }
            });
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onGetRKZWebViewListener.onGetRKZWebViewListener(null,
                            new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                                    RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            });
        }

    }

    /**
     * ユーザ情報を編集するAPI<br>
     *
     * @param userData
     *            ユーザ情報
     * @param onEditUserListener
     *            APIレスポンスListenerセットする
     */
    public void editUser(final User userData, final OnEditUserListener onEditUserListener) {
        // A null listener means nothing is sent and nothing is reported.
        if (onEditUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // Error results carry an empty new User(), never null. Listeners must check the
                // status rather than test the user for null.
                if (!isInitialized()) {
                    onEditUserListener.onEditUser(new User(),
                            new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }
                if (userData == null) {
                    onEditUserListener.onEditUser(new User(),
                            new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_VALIDATE,
                                    RKZResponseStatus.MESSAGE_NO_USER_MODEL));
                    return;
                }
                // The token is read from userData itself, not taken as a separate argument.
                String userAccessToken = userData.getUserAccessToken();
                if (StringUtil.isEmpty(userAccessToken)) {
                    onEditUserListener.onEditUser(new User(),
                            new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_VALIDATE,
                                    RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                // Clears the last update date on the caller's object before getUserParams reads
                // it. The caller's User stays changed even if the request later fails.
                userData.setLastUpdateDte(null);
                Map<String, Object> param = new HashMap<String, Object>();
                Preference preference = Preference.getInstance();
                param.put("tenant_id",
                        preference.getTenantId(appContext));
                param.put("contents[user_access_token]",
                        userAccessToken);
                //ユーザ大区分コード
                param.put("contents[free_columns][user_high_class_cd]",
                        "0001");
                //ユーザ加入日
                if (userData.getJoinDte() != null) {
                    // Join date and birthday are sent as seconds text. Null dates are left out.
                    param.put("contents[free_columns][join_dte]",
                            CalendarUtil.getSecondText(userData.getJoinDte()));
                }
                //ユーザ生年月日
                if (userData.getBirthDay() != null) {
                    param.put("contents[free_columns][birth_day]",
                            CalendarUtil.getSecondText(userData.getBirthDay()));
                }
                // This is added after the fixed entries above, so any key getUserParams also
                // produces replaces them. The attributes added next override both.
                param.putAll(getUserParams(userData, true));
                // This is the same in-place attribute clean-up as in editData. It runs after
                // getUserParams and before the attributes are read.
                userData.removeFixationItemsFromAttributes();
                userData.removeUnnecessaryItemsFromAttributes();
                param.putAll(getAttributesParams(userData.getAttributes(), true));
                param = getRemoveNullParams(param);
                new RKZGetSingleDataConnection(appContext, "my/user/edit",
                        param, new User(), new OnGetSingleDataListener() {
                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus result) {
                        // On failure the listener gets a fresh empty User. On success it gets the
                        // parsed User, with the access token copied from the request so the caller
                        // gets back the token it sent.
                        User user = new User();
                        if (result.isSuccess()) {
                            // The cast relies on the connection filling data from the User
                            // template passed in.
                            user = (User) data;
                            user.setUserAccessToken(userData.getUserAccessToken());
                        }
                        onEditUserListener.onEditUser(user, result);
                    }
                }, mTimeout).start();
            }
        });
    }

    /**
     * ユーザ詳細編集 APIを呼び出します。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) が返されることがあります。
     * @param userDetail ユーザー詳細データ
     * @param userAccessToken アクセストークン
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnEditUserDetailListener}
     */
    public void editUserDetail(final UserDetail userDetail, final String userAccessToken,
                               final OnEditUserDetailListener listener) {
        // With a null listener the call does nothing at all: no request is sent and nothing is
        // posted.
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checks run in this order and stop at the first failure: initialization, then the
                // detail itself, then token, object id and code. The null check on userDetail has
                // to come before any getter on it.
                if (isInitialized()) {
                    if (userDetail == null) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_DETAIL_MODEL));
                        return;
                    }
                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getObjectId())) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }
                    if (StringUtil.isEmpty(userDetail.getCode())) {
                        listener.onEditUserDetail(null, new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, "コードがありません。"));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    // These calls change the caller's UserDetail attributes in place before they
                    // are turned into parameters.
                    userDetail.removeFixationItemsFromAttributes();
                    userDetail.removeUnnecessaryItemsFromAttributes();

                    // Attribute parameters go in first, so the fixed keys put afterwards replace
                    // any entry with the same key.
                    params.putAll(RKZClient.this.getAttributesParams(userDetail.getAttributes(), true));
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);
                    params.put("contents[code]", userDetail.getCode());

                    // Optional fields are sent only when set. Leaving them null keeps them out of
                    // the request.
                    if (userDetail.getObjectSortNo() != null) {
                        params.put("contents[free_columns][object_sort_no]", userDetail.getObjectSortNo());
                    }
                    if (userDetail.getVisibility() != null) {
                        params.put("contents[free_columns][visibility]", userDetail.getVisibility().getString());
                    }
                    // Every request map in this class passes through getRemoveNullParams just
                    // before the connection is created.
                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetSingleDataConnection(appContext, "my/user_detail/edit/" + userDetail.getObjectId(),
                            params, new UserDetail(), new OnGetSingleDataListener() {
                        @Override
                        public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                            // The object id is set from the request object, so the listener gets
                            // the id that was edited.
                            UserDetail editedDetail = (UserDetail) data;
                            editedDetail.setObjectId(userDetail.getObjectId());
                            listener.onEditUserDetail(editedDetail, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onEditUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * ユーザー情報編集 RKZ WebView を生成します。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) が返されることがあります。
     * @param activity アクティビティ
     * @param user RKZ 会員情報
     * @param webViewClient {@link jp.co.quarenia.android.baasatrakuza.client.RKZWebViewClient}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZWebViewListener}
     */
    public void editUserRKZWebView(final Activity activity, final User user, final RKZWebViewClient webViewClient, final OnGetRKZWebViewListener listener) {
        if (listener == null) {
            return;
        }
        // Unlike the other methods, initialization is checked at call time rather than inside the
        // posted task. Both outcomes are still delivered through the handler.
        if (!isInitialized()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetRKZWebViewListener(null,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            });
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The user is checked before any getter is called on it. After that the token
                    // is checked, then the web view client.
                    if (user == null) {
                        listener.onGetRKZWebViewListener(null,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_MODEL));
                    } else {
                        if (StringUtil.isEmpty(user.getUserAccessToken())) {
                            listener.onGetRKZWebViewListener(null,
                                    new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                            return;
                        }
                        if (webViewClient == null) {
                            listener.onGetRKZWebViewListener(null,
                                    new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_RKZ_WEB_VIEW_CLIENT));
                        } else {
                            // Status "1001" reports success. The activity is passed on without a
                            // null check.
                            listener.onGetRKZWebViewListener(new EditUserRKZWebView(activity, user, webViewClient), new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API));
                        }
                    }
                }
            });
        }
    }

    /**
     * クーポン交換 APIを呼び出すために利用するメソッドです。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) が返されることがあります。
     * @param userAccessToken ユーザーアクセストークン
     * @param code クーポンコードを指定してください
     * @param quantity 交換枚数を指定してください (1以上)
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnExchangeCouponListener}
     */
    public void exchangeCoupon(final String userAccessToken, final String code, final Integer quantity,
                               final OnExchangeCouponListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    if (StringUtil.isEmpty(userAccessToken)) {
                        // For local failures the first argument repeats the status code: "9020"
                        // here and "9012" for initialization.
                        listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    if (StringUtil.isEmpty(code)) {
                        listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_CODE));
                        return;
                    }
                    // Quantity must be non-null and at least 1. It is sent as a string.
                    if (quantity == null || quantity < 1) {
                        listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_INVALID_COUPON_QUANTITY));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[coupon_cd]", code);
                    params.put("contents[user_access_token]", userAccessToken);
                    params.put("contents[quantity]", StringUtil.parseString(quantity));

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetStatusCodeConnection(appContext, "my/coupons/exchange",
                            params, new OnGetStatusCodeListener() {
                        @Override
                        public void onGetStatusCode(String code, RKZResponseStatus status) {
                            listener.onExchangeCoupon(code, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * スタンプラリーを取得するためのAPIを呼び出します。
     * エラーの場合は 9012 (初期化エラー) などが返されることがあります。
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallyListListener}
     */
    public void getAllStampRallyList(final List<RKZSearchCondition> rKZApiSearchCondition,
                                     final List<RKZSortCondition> rKZApiSortCondition,
                                     final OnGetStampRallyListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // This default is put before the search conditions, so a not_use_flg key
                    // produced from the conditions replaces it.
                    params.put("contents[search_condition][not_use_flg]", "0");
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus e) {
                        // If a condition cannot be turned into parameters, the call ends here. The
                        // thrown status goes to the listener with an empty list, and no request is
                        // sent.
                        listener.onGetStampRallyList(new ArrayList<StampRally>(), e);
                        return;
                    }
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus e) {
                        listener.onGetStampRallyList(new ArrayList<StampRally>(), e);
                        return;
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "masters/get/stamp_rally", params,
                            new StampRally(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<StampRally> stampRallies = new ArrayList<>();
                            // On failure the listener still gets a non-null, empty list, even if
                            // the connection passed entries.
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    stampRallies.add((StampRally) data);
                                }
                            }
                            listener.onGetStampRallyList(stampRallies, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetStampRallyList(new ArrayList<StampRally>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * アプリケーション設定を取得するメソッドです。固定設定されたコード 0001 を利用する。
     * エラーの場合は 9012 (初期化エラー) などが返されることがあります。
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetApplicationSettingDataListener}
     */
    public void getApplicationSettingData(final OnGetApplicationSettingDataListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // The setting record is always requested by the fixed code "0001".
                    params.put("contents[code]", "0001");
                    params.put("contents[search_condition][not_use_flg]", "0");

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetSingleDataConnection(appContext, "masters/get/application_config",
                            params, new ApplicationConfig(), new OnGetSingleDataListener() {
                        @Override
                        public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                            // A failed request yields a new empty ApplicationConfig instead of
                            // null.
                            ApplicationConfig config = new ApplicationConfig();
                            if (status.isSuccess()) {
                                config = (ApplicationConfig) data;
                                listener.onGetApplicationSettingData(config, status);
                            } else {
                                listener.onGetApplicationSettingData(config, status);
                            }
                        }
                    }, mTimeout).start();
                } else {
                    // The initialization error likewise comes with an empty ApplicationConfig,
                    // never null.
                    listener.onGetApplicationSettingData(new ApplicationConfig(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * Beaconを取得するためのAPIを呼び出します。引数で検索条件とソート条件を指定することができます。
     * エラーの場合は 9012 (初期化エラー) などが返されることがあります。
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconListListener}
     */
    public void getBeaconList(final List<RKZSearchCondition> rKZApiSearchCondition,
                              final List<RKZSortCondition> rKZApiSortCondition,
                              final OnGetBeaconListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[search_condition][not_use_flg]", "0");
                    // Null condition lists are skipped here, so only the not_use_flg default and
                    // the tenant id are sent.
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconList(new ArrayList<Beacon>(), e);
                            return;
                        }
                    }
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconList(new ArrayList<Beacon>(), e);
                            return;
                        }
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "masters/get/beacon", params, new Beacon(),
                            new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<Beacon> beacons = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    beacons.add((Beacon) data);
                                }
                            }
                            listener.onGetBeaconList(beacons, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetBeaconList(new ArrayList<Beacon>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * Beacon に関連しているスポットを取得する API を呼び出す。
     * 先に Beacon 一覧を取得し、各スポットに設定します。
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconSpotListListener}
     */
    public void getBeaconSpotList(final List<RKZSearchCondition> rKZApiSearchCondition,
                                  final List<RKZSortCondition> rKZApiSortCondition,
                                  final OnGetBeaconSpotListListener listener) {
        if (listener == null) {
            return;
        }
        // This method neither checks initialization nor posts to the handler itself. getBeaconList
        // does both, so an initialization error arrives here as a failed beacon status and is
        // passed on unchanged. The beacon list is always fetched with no search or sort
        // conditions, so the caller's conditions apply only to the spot request.
        getBeaconList(null, null, new OnGetBeaconListListener() {
            @Override
            public void onGetBeaconList(List<Beacon> beaconList, RKZResponseStatus status) {
                // The spot request is made only after the beacon list has succeeded, so the two
                // requests never run at the same time.
                if (status.isSuccess()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[search_condition][not_use_flg]", "0");
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), e);
                            return;
                        }
                    }
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus e) {
                            listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), e);
                            return;
                        }
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "masters/get/spot",
                            params, new BeaconSpot(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<BeaconSpot> beaconSpots = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    BeaconSpot beaconSpot = (BeaconSpot) data;
                                    // Every spot gets the same beacon list object. It holds all
                                    // beacons returned above, not only those that belong to that
                                    // spot.
                                    beaconSpot.setBeacon(beaconList);
                                    beaconSpots.add(beaconSpot);
                                }
                            }
                            listener.onGetBeaconSpotList(beaconSpots, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), status);
                }
            }
        });
    }

    /**
     * ユーザーのコンタクト一覧を取得します。
     * エラーの場合は 9012 (初期化エラー) または 9020 (必須項目エラー) などが返されることがあります。
     * @param userAccessToken ユーザーアクセストークン
     * @param rKZApiSearchCondition 検索条件{@link RKZSearchCondition}
     * @param rKZApiSortCondition ソート条件{@link RKZSortCondition}
     * @param listener {@link jp.co.quarenia.android.baasatrakuza.listener.OnGetContactListListener}
     */
    public void getContactList(final String userAccessToken, final List<RKZSearchCondition> rKZApiSearchCondition,
                               final List<RKZSortCondition> rKZApiSortCondition,
                               final OnGetContactListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    // Only null is rejected here. An empty token is sent as it is.
                    if (userAccessToken == null) {
                        listener.onGetContactList(new ArrayList<Contact>(), new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus e) {
                        listener.onGetContactList(new ArrayList<Contact>(), e);
                        return;
                    }
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus e) {
                        listener.onGetContactList(new ArrayList<Contact>(), e);
                        return;
                    }

                    params = RKZClient.this.getRemoveNullParams(params);
                    new RKZGetDataListConnection(appContext, "my/contacts/get", params,
                            new Contact(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                            ArrayList<Contact> contacts = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    contacts.add((Contact) data);
                                }
                            }
                            listener.onGetContactList(contacts, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetContactList(new ArrayList<Contact>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                                    RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * Builds contact fields as request parameters. With isAttributes true the keys are nested
     * under free_columns, for example "contents[free_columns][rssi]". With false the same key
     * reads "contents[rssi]". A null contact gives an empty map.
     */
    public Map<String, Object> getContactParams(Contact contact, boolean isAttributes){
        Map<String, Object> params = new HashMap<>();
        if (contact != null) {
            String prefix = "contents";
            if (isAttributes) {
                prefix = "contents[free_columns]";
            }
            // Fields that are null are put as null values. The request methods in this class pass
            // their maps through getRemoveNullParams before sending.
            params.put(prefix + "[contact_item_no]", contact.getContactItemNo());
            params.put(prefix + "[contact_item_name]", contact.getContactItemName());
            params.put(prefix + "[entry_no]", contact.getEntryNo());
            params.put(prefix + "[status_cd]", contact.getStatusCd());
            params.put(prefix + "[place_cd]", contact.getPlaceCd());
            params.put(prefix + "[remarks]", contact.getRemarks());
            params.put(prefix + "[deposit_no]", contact.getDepositNo());
            params.put(prefix + "[beacon_id]", contact.getBeaconId());
            params.put(prefix + "[beacon_spot_cd]", contact.getBeaconSpotCd());
            // Only rssi and quantity are turned into strings. The other fields go in as their
            // getters return them.
            params.put(prefix + "[rssi]", StringUtil.parseString(contact.getRssi()));
            params.put(prefix + "[coupon_cd]", contact.getCouponCd());
            params.put(prefix + "[quantity]", StringUtil.parseString(contact.getQuantity()));
            params.put(prefix + "[stamp_rally_cd]", contact.getStampRallyCd());
            params.put(prefix + "[stamp_rally_spot_cd]", contact.getStampRallySpotCd());
        }
        return params;
    }

    /**
     * クーポン取得（クーポンコード指定).
     *
     * @param code     クーポンコード
     * @param listener クーポン取得完了リスナー
     */
    public void getCoupon(final String code, final OnGetCouponListener listener) {
        // With no listener there is nobody to report to, so nothing is posted and no request is
        // made.
        if (listener == null) {
            return;
        }
        // All work, including the initialization check, is deferred to the handler thread. The
        // listener is never called before this method returns.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetCoupon(new Coupon(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // クーポンコードが指定されていない場合はエラー
                if(StringUtil.isEmpty(code)) {
                    listener.onGetCoupon(new Coupon(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_COUPON_CODE));
                    return;
                }

                // リクエストパラメータ
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[code]", code);
                // This fixed condition is sent with every coupon lookup, including the one
                // getMyCoupon makes.
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // クーポン取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "masters/get/coupon", removeParams, new Coupon(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {
                                Coupon coupon = new Coupon();
                                // On failure the listener gets an empty Coupon, never null.
                                if (status.isSuccess()) {
                                    // The cast relies on the connection returning the type of the
                                    // prototype passed in, which here is Coupon.
                                    coupon = (Coupon) baseData;
                                }
                                listener.onGetCoupon(coupon, status);
                            }
                        }, mTimeout);
                connection.start();

            }
        });
    }

    /**
     * クーポン一覧取得.
     *
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         クーポン一覧取得完了リスナー
     */
    public void getCouponList(final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetCouponListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetCouponList(new ArrayList<Coupon>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // This fixed condition is put first. A caller condition that produces the same key
                // overwrites it through putAll below.
                params.put("contents[search_condition][not_use_flg]", "0");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                    } catch(RKZResponseStatus e) {
                        // A condition that cannot be converted is reported with the thrown status
                        // as the status, and no request is sent.
                        listener.onGetCouponList(new ArrayList<Coupon>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetCouponList(new ArrayList<Coupon>(), e);
                        return;
                    }
                }

                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // クーポン一覧取得
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "masters/get/coupon", removeParams, new Coupon(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                List<Coupon> coupons = new ArrayList<Coupon>();
                                if (status.isSuccess()) {
                                    // Each element is cast to Coupon. This relies on the
                                    // connection building elements from the Coupon prototype.
                                    for (BaseData baseData : baseDataList) {
                                        coupons.add((Coupon) baseData);
                                    }
                                }
                                listener.onGetCouponList(coupons, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * オブジェクトデータ取得（オブジェクトID、コード指定).
     *
     * @param objectName オブジェクトID
     * @param code       コード
     * @param listener   オブジェクトデータ取得完了リスナー
     */
    public void getData(final String objectName, final String code, final OnGetRKZObjectDataListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー（通知はハンドラ経由）
                if(!RKZClient.isInitialized()) {
                    // Unlike the other checks here, this error is posted once more to the handler,
                    // so the listener is called on a later message.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                        }
                    });
                    return;
                }

                // オブジェクトIDが指定されていない場合はエラー
                if(StringUtil.isEmpty(objectName)) {
                    listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // コードが指定されていない場合はエラー
                if(StringUtil.isEmpty(code)) {
                    listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, "コードがありません。"));
                    return;
                }

                // リクエストパラメータ
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("action", "get_master");
                params.put("contents[object_name]", objectName);
                params.put("contents[code]", code);
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // オブジェクトデータ取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "masters/get/" + objectName, removeParams, new RKZObjectData(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {
                                RKZObjectData data = new RKZObjectData();
                                if (status.isSuccess()) {
                                    data = (RKZObjectData) baseData;
                                    // objectId is set from the requested name, and only on
                                    // success. A failed result keeps an empty RKZObjectData.
                                    data.setObjectId(objectName);
                                }
                                listener.onGetRKZObjectData(data, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * オブジェクトデータ取得（QRコード指定).
     *
     * @param qrCode   QRコード
     * @param listener オブジェクトデータ取得完了リスナー
     */
    public void getDataFromQRCode(final String qrCode, final OnGetRKZObjectDataListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー（通知はハンドラ経由）
                if(!RKZClient.isInitialized()) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                        }
                    });
                    return;
                }

                // QRコードが指定されていない場合はエラー
                if(StringUtil.isEmpty(qrCode)) {
                    listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_QR_CODE));
                    return;
                }

                // リクエストパラメータ
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[qr_code]", qrCode);
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // QRコード情報取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "masters/get/qrcode", removeParams, new RKZQRCodeData(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseDataResult, RKZResponseStatus status) {
                                if(status.isSuccess()) {
                                    RKZQRCodeData data = (RKZQRCodeData) baseDataResult;

                                    // オブジェクトデータ取得
                                    getData(data.object_name, data.code, listener);

                                } else {
                                    listener.onGetRKZObjectData(new RKZObjectData(), status);
                                }
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * オブジェクトデータ一覧取得（拡張用属性を指定しない）。
     *
     * @param objectName       オブジェクトID
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         オブジェクトデータ取得完了リスナー
     */
    public void getDataList(final String objectName, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetRKZObjectDataListListener listener) {
        // A default ObjectDataExtensionAttribute is passed, so no extension attributes are
        // requested.
        getDataList(objectName, searchConditions, sortConditions, new ObjectDataExtensionAttribute(), listener);
    }

    /**
     * オブジェクトデータ一覧取得（座標情報指定).
     *
     * @param objectName       オブジェクトID
     * @param location         座標情報
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         オブジェクトデータ一覧取得完了リスナー
     */
    public void getDataListWithLocation(final String objectName, final RKZLocation location, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetRKZObjectDataListListener listener) {
        // null is passed for the extension attribute argument of the fuller overload.
        getDataListWithLocation(objectName, location, null, searchConditions, sortConditions, listener);
    }

    /**
     * オブジェクトデータ一覧取得（関連オブジェクト取得）。
     *
     * @param objectName       オブジェクトID
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         オブジェクトデータ一覧取得完了リスナー
     */
    public void getDataListWithRelationObjects(final String objectName, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetRKZObjectDataListListener listener) {
        // null is passed for the argument between objectName and the conditions.
        getDataListWithRelationObjects(objectName, null, searchConditions, sortConditions, listener);
    }

    /**
     * オブジェクトデータ取得（座標情報指定).
     *
     * @param objectName オブジェクトID
     * @param code       コード
     * @param location   座標情報
     * @param listener   オブジェクトデータ取得完了リスナー
     */
    public void getDataWithLocation(String objectName, String code, RKZLocation location, OnGetRKZObjectDataListener listener) {
        // null is passed as the last argument before the listener.
        getDataWithLocation(objectName, code, location, null, listener);
    }

    /**
     * オブジェクトデータ取得（関連オブジェクト取得）。
     *
     * @param objectName オブジェクトID
     * @param code       コード
     * @param listener   オブジェクトデータ取得完了リスナー
     */
    public void getDataWithRelationObjects(String objectName, String code, OnGetRKZObjectDataListener listener) {
        // null is passed as the argument after code.
        getDataWithRelationObjects(objectName, code, null, listener);
    }

    /**
     * オブジェクトフィールド情報一覧取得（可視フィールドのみを取得）。
     *
     * @param objectName オブジェクトID
     * @param listener   オブジェクトフィールド情報一覧取得完了リスナー
     */
    public void getFieldDataList(String objectName, OnGetRKZFieldDataListListener listener) {
        // Boolean.TRUE limits the result to visible fields.
        getFieldDataList(objectName, Boolean.TRUE, listener);
    }

    /**
     * マイビーコンコンタクト取得（ビーコンコンタクト履歴）。
     *
     * @param userAccessToken  ユーザアクセストークン
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         マイビーコンコンタクト取得完了リスナー
     */
    public void getDetectBeaconContact(final String userAccessToken, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetDetectBeaconContactListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);

                // ビーコンコンタクトは固定検索条件指定
                params.put("contents[search_condition][contact_class_cd]", "0012");
                params.put("contents[search_condition][contact_method_class_cd]", "0008");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), e);
                        return;
                    }
                }

                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // マイビーコンコンタクト情報取得（ビーコンコンタクト履歴）
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "my/contacts/get", removeParams, new BeaconDetectContact(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                List<BeaconDetectContact> contacts = new ArrayList<BeaconDetectContact>();
                                // On failure the listener still gets an empty list, never null.
                                if (status.isSuccess()) {
                                    for (BaseData baseData : baseDataList) {
                                        contacts.add((BeaconDetectContact) baseData);
                                    }
                                }
                                listener.onGetDetectBeaconContact(contacts, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * ロケール情報を返却。
     *
     * @return ロケール
     */
    public Locale getLocale() {
        // This reads Preference directly on the caller's thread, with no handler post and no
        // initialization check.
        return Preference.getInstance().getLocale(appContext);
    }

    /**
     * ロケール情報取得。
     *
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         ロケール情報取得完了リスナー
     */
    public void getLocaleList(final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetLocaleListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetLocaleList(new ArrayList<LocaleData>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[search_condition][not_use_flg]", "0");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetLocaleList(new ArrayList<LocaleData>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetLocaleList(new ArrayList<LocaleData>(), e);
                        return;
                    }
                }

                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // ロケール情報取得
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "masters/get/tenant_language", removeParams, new LocaleData(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                List<LocaleData> localeDatas = new ArrayList<LocaleData>();
                                // On failure the listener still gets an empty list, never null.
                                if (status.isSuccess()) {
                                    for (BaseData baseData : baseDataList) {
                                        localeDatas.add((LocaleData) baseData);
                                    }
                                }
                                listener.onGetLocaleList(localeDatas, status);
                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * マイクーポン取得（マイクーポンコード指定).
     *
     * @param userAccessToken ユーザアクセストークンコード
     * @param code            マイクーポンコード
     * @param listener        マイクーポン取得完了リスナー
     */
    public void getMyCoupon(final String userAccessToken, final String code, final OnGetMyCouponListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // ユーザーアクセストークンが指定されていない場合はエラー
                if(StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                // マイクーポンコードが指定されていない場合はエラー
                if(StringUtil.isEmpty(code)) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_CODE));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[search_condition][contact_no]", code);
                params.put("contents[search_condition][not_use_flg]", "0");
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // クーポン取得
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "my/coupons/get", removeParams, new MyCoupon(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {
                                // This empty object is used only when the first request fails.
                                final MyCoupon emptyCoupon = new MyCoupon();
                                if (status.isSuccess()) {
                                    // This MyCoupon is filled in later and passed to the listener.
                                    final MyCoupon myCoupon = (MyCoupon) baseData;
                                    // The coupon master is fetched in a second request. This goes
                                    // through getCoupon, so an empty coupon code or an unknown
                                    // coupon fails the whole call.
                                    getCoupon(myCoupon.getCouponCd(), new OnGetCouponListener() {
                                        @Override
                                        public void onGetCoupon(Coupon coupon, RKZResponseStatus status) {
                                            if(status.isSuccess()) {
                                                myCoupon.setCoupon(coupon);
                                                // The reported status is a new "1001" status, not
                                                // the status from either request.
                                                listener.onGetMyCoupon(myCoupon, new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API));
                                            } else {
                                                // If the coupon lookup fails, the listener gets an
                                                // empty MyCoupon, not the partly filled myCoupon.
                                                listener.onGetMyCoupon(new MyCoupon(), status);
                                            }
                                        }
                                    });

                                } else {
                                    listener.onGetMyCoupon(emptyCoupon, status);
                                }

                            }
                        }, mTimeout);
                connection.start();
            }
        });
    }

    /**
     * マイクーポン一覧取得.
     *
     * @param userAccessToken  ユーザアクセストークンコード
     * @param searchConditions 検索条件
     * @param sortConditions   ソート条件
     * @param listener         マイクーポン一覧取得完了リスナー
     */
    public void getMyCouponList(final String userAccessToken, final List<RKZSearchCondition> searchConditions, final List<RKZSortCondition> sortConditions, final OnGetMyCouponListListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // 初期化されていない場合はエラー
                if(!RKZClient.isInitialized()) {
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // ユーザーアクセストークンが指定されていない場合はエラー
                if(StringUtil.isEmpty(userAccessToken)) {
                    // An empty token fails here before any request is made. getDetectBeaconContact
                    // has no such check.
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                // リクエストパラメータ
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[search_condition][not_use_flg]", "0");

                // 検索条件が指定されている場合
                if(searchConditions != null) {

                    // 検索条件を変換
                    List<RKZSearchCondition> convertConditions = convertSearchCondition(searchConditions);

                    // 検索条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(convertConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetMyCouponList(new ArrayList<MyCoupon>(), e);
                        return;
                    }
                }

                // ソート条件が指定されている場合
                if(sortConditions != null) {

                    // ソート条件パラメータを取得
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(sortConditions));
                    } catch(RKZResponseStatus e) {
                        listener.onGetMyCouponList(new ArrayList<MyCoupon>(), e);
                        return;
                    }
                }

                // Null values are removed only after the caller's conditions have been merged, so
                // nulls from either source are dropped.
                Map<String, Object> removeParams = getRemoveNullParams(params); // null値を除去

                // マイクーポン一覧取得
                RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "my/coupons/get", removeParams, new MyCoupon(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {
                                // If the list is empty, no coupon lookup is made. The listener
                                // gets an empty list along with the original status, which may be
                                // a success.
                                if (!status.isSuccess() || baseDataList.isEmpty()) {
                                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), status);
                                    return;
                                }

                                final List<MyCoupon> resultList = new ArrayList<MyCoupon>();
                                // myCoupons is the same list object as resultList. setCoupon on
                                // each entry changes the objects that are reported at 688.
                                final List<MyCoupon> myCoupons = resultList;
                                for (BaseData baseData : baseDataList) {
                                    myCoupons.add((MyCoupon) baseData);
                                }

                                // クーポン共通情報を取得
                                List<RKZSearchCondition> searchConditions = Arrays
                                        .asList(new RKZSearchCondition(RKZSearchCondition.IN, "code", myCouponsToUniqCouponCds(myCoupons)));
                                // getCouponList posts another runnable, so this step repeats the
                                // initialization check and adds the fixed not_use_flg condition.
                                getCouponList(searchConditions, null, new OnGetCouponListListener() {
                                    @Override
                                    public void onGetCouponList(List<Coupon> coupons, RKZResponseStatus status) {
                                        if (status.isSuccess()) {
                                            // クーポン共通情報を設定
                                            for (MyCoupon coupon : myCoupons) {
                                                // Every MyCoupon receives the whole fetched coupon
                                                // list, not a single coupon.
                                                coupon.setCoupon(coupons);
                                            }
                                            // On success the list status is replaced with a fresh
                                            // "1001" status. The status from the first request is
                                            // not forwarded.
                                            listener.onGetMyCouponList(resultList, new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API));
                                        } else {
                                            // If the coupon lookup fails, all my-coupons already
                                            // fetched are dropped. The listener gets an empty list
                                            // with the coupon lookup's status.
                                            listener.onGetMyCouponList(new ArrayList<MyCoupon>(), status);
                                        }
                                    }
                                });
                            }
                        }, mTimeout);
                connection.start();
            }

        });
    }


    /* アプリケーションコンテキスト */
    /* 通信タイムアウト */
    /**
     * スタンプ獲得状況一覧取得を行う。
     *
     * @param userAccessToken    ユーザーアクセストークン
     * @param rkzApiSearchCondition SearchCondition
     * @param rkzApiSortCondition SortCondition
     * @param onGetAcquisitionStateOfStampListener レスポンス受け取りリスナ
     */
    public void getMyStampHistoryList(final String userAccessToken, final List<RKZSearchCondition> rkzApiSearchCondition,
                                    final List<RKZSortCondition> rkzApiSortCondition,
                                    final OnGetAcquisitionStateOfStampListener onGetAcquisitionStateOfStampListener) {
        // A null listener ends the call at once: no request is sent and no error is reported,
        // since there is nowhere to report it.
        if (onGetAcquisitionStateOfStampListener == null) {
            return;
        }

        // All checks run inside the posted task, so the listener is never called from within this
        // method. It is called later, even for a validation error, and callers must not expect a
        // result on return.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // "9012" marks a client that is not initialized. The listener gets an empty
                    // list, never null, so callers can iterate without a null check.
                    onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // ゲスト
                if (StringUtil.isEmpty(userAccessToken)) {
                    // This endpoint has no guest mode. A null or empty token is rejected with
                    // "9020" before any parameter is built.
                    onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);

                // The caller's conditions are copied into a new list so the fixed condition
                // appended below never changes the list the caller passed in. A null list just
                // means no caller conditions.
                List<RKZSearchCondition> searchConditions = new ArrayList<>();
                if (rkzApiSearchCondition != null) {
                    searchConditions.addAll(rkzApiSearchCondition);
                }
                List<String> contactClassCodes = new ArrayList<>();
                // These two contact class codes are always added as an "in" condition after the
                // caller's conditions. A caller cannot remove this filter, only narrow the results
                // further.
                contactClassCodes.add("0014");
                contactClassCodes.add("0015");
                searchConditions.add(new RKZSearchCondition(RKZSearchCondition.IN,"contact_class_cd",contactClassCodes));
                try {
                    // A bad condition surfaces as a thrown RKZResponseStatus. It goes to the
                    // listener unchanged with an empty list, and no request is sent.
                    params.putAll(ApiParameterUtil.getSearchConditionParams(searchConditions));
                } catch (RKZResponseStatus status) {
                    onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), status);
                    return;
                }

                // Sorting is optional. When it is null, no sort keys are added and the server's
                // default order applies.
                if (rkzApiSortCondition != null) {
                    try {
                        // putAll overwrites keys already present, so a generated sort key equal to
                        // an earlier key replaces it.
                        params.putAll(ApiParameterUtil.getSortConditionParams(rkzApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(new ArrayList<>(), status);
                        return;
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetDataListConnection connection = new RKZGetDataListConnection(
                        appContext,
                        "my/stamps/get",
                        params,
                        new MyStampHistory(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {

                                // On failure the listener gets this empty list, not null, along
                                // with the failing status.
                                List<MyStampHistory> myStamps = new ArrayList<MyStampHistory>();

                                if (status.isSuccess()) {
                                    for (BaseData data : datas) {
                                        // The cast assumes every element has the type of the
                                        // MyStampHistory prototype given to the connection. Any
                                        // other element type throws ClassCastException inside the
                                        // callback.
                                        MyStampHistory myStamp = (MyStampHistory) data;
                                        myStamps.add(myStamp);
                                    }
                                }

                                onGetAcquisitionStateOfStampListener.onGetAcquisitionStateOfStamp(myStamps, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * お知らせ取得を行う。
     *
     * @param newsId           お知らせID
     * @param onGetNewsListener レスポンス受け取りリスナ
     */
    public void getNews(final String newsId, final OnGetNewsListener onGetNewsListener) {
        // The tenant id is read from Preference here, at call time, before the delegate runs its
        // own checks.
        getNews(newsId, Preference.getInstance().getTenantId(appContext), onGetNewsListener);
    }

    /**
     * お知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetNewsListListener レスポンス受け取りリスナ
     */
    public void getNewsList(Integer limit,
                     List<RKZSearchCondition> searchConditions,
                     List<RKZSortCondition> sortConditions,
                     OnGetNewsListListener onGetNewsListListener) {
        // Uses a fresh default NewsExtensionAttribute so the caller does not need one.
        getNewsList(limit, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetNewsListListener);
    }

    /**
     * お知らせ既読取得を行う。
     * (このメソッドを利用する前に初期化の処理を行って下さい。)
     *
     * @param newsId        お知らせID
     * @param userAccessToken         ユーザアクセストークン
     * @param onGetNewsReadHistoryListener レスポンス受け取りリスナ
     */
    public void getNewsReadHistory(final String newsId,
                                   final String userAccessToken,
                                   final OnGetNewsReadHistoryListener onGetNewsReadHistoryListener) {
        // The stored tenant id is filled in, so callers supply only the news id and token.
        getNewsReadHistory(newsId, Preference.getInstance().getTenantId(appContext), userAccessToken, onGetNewsReadHistoryListener);
    }

    /**
     * お知らせ既読一覧取得を行う。
     * (このメソッドを利用する前に初期化の処理を行って下さい。)
     *
     * @param userAccessToken                 ユーザアクセストークン
     * @param onGetNewsReadHistoryListListener レスポンス受け取りリスナ
     */
    public void getNewsReadHistoryList(final String userAccessToken,
                                       final OnGetNewsReadHistoryListListener onGetNewsReadHistoryListListener) {
        // A null listener sends nothing, as in the other list methods.
        if (onGetNewsReadHistoryListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    onGetNewsReadHistoryListListener.onGetNewsReadHistoryList(new ArrayList<>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // ゲスト
                if (StringUtil.isEmpty(userAccessToken)) {
                    // Read history is per user, so a null or empty token is rejected with "9020"
                    // and an empty list.
                    onGetNewsReadHistoryListListener.onGetNewsReadHistoryList(new ArrayList<>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                // On this endpoint the token goes under search_condition, not directly under
                // contents as on the stamp and user detail endpoints. Keep this key shape when
                // editing.
                params.put("contents[search_condition][user_access_token]", userAccessToken);
                // Only records with not_use_flg "0" are requested. The order on news_id is fixed,
                // and this method accepts no caller conditions.
                params.put("contents[search_condition][not_use_flg]", "0");
                params.put("contents[order_condition][news_id][sort_no]", "1");
                params.put("contents[order_condition][news_id][sort_type]", RKZSortCondition.ASC);

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetDataListConnection connection = new RKZGetDataListConnection(
                        appContext,
                        "masters/get/news_read_history",
                        params,
                        new NewsReadHistory(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {

                                List<NewsReadHistory> newsReadHistories = new ArrayList<NewsReadHistory>();

                                if (status.isSuccess()) {
                                    for (BaseData data : datas) {
                                        NewsReadHistory newsReadHistory = (NewsReadHistory) data;
                                        // Every row returned is a read history entry, so each one
                                        // is marked read before it is handed on. An empty result
                                        // yields an empty list.
                                        newsReadHistory.setReadFlg(Boolean.TRUE);
                                        newsReadHistories.add(newsReadHistory);
                                    }
                                }

                                // On failure the list is empty rather than null, and the status
                                // carries the error.
                                onGetNewsReadHistoryListListener.onGetNewsReadHistoryList(newsReadHistories, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * ページング対応のGet共通メソッド
     *
     * @param objectKey                      オブジェクトキー
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener 取得結果コールバック
     */
    public void getPaginateDataList(final String objectKey,
                                    final Integer limit,
                                    final Integer offset,
                                    final List<RKZSearchCondition> searchConditions,
                                    final List<RKZSortCondition> sortConditions,
                                    final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {
        // Delegates with a fresh default ObjectDataExtensionAttribute.
        getPaginateDataList(objectKey, limit, offset, searchConditions, sortConditions, new ObjectDataExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * 位置情報と共にページング対応のGet共通メソッド
     *
     * @param objectKey                      オブジェクトキー
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param location                       位置情報
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener 取得結果コールバック
     */
    public void getPaginateDataListWithLocation(final String objectKey,
                                                final Integer limit,
                                                final Integer offset,
                                                final RKZLocation location,
                                                final List<RKZSearchCondition> searchConditions,
                                                final List<RKZSortCondition> sortConditions,
                                                final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {
        // Delegates with null in the argument after location and keeps the other arguments in
        // order.
        getPaginateDataListWithLocation(objectKey, limit, offset, location, null, searchConditions, sortConditions,
                                        onGetPagingDataListener);
    }

    /**
     * ページング対応（リレーションあり）のGet共通メソッド
     *
     * @param objectKey                      オブジェクトキー
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener 取得結果コールバック
     */
    public void getPaginateDataListWithRelationObjects(final String objectKey,
                                                       final Integer limit,
                                                       final Integer offset,
                                                       final List<RKZSearchCondition> searchConditions,
                                                       final List<RKZSortCondition> sortConditions,
                                                       final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {
        // Delegates with null in the argument after offset.
        getPaginateDataListWithRelationObjects(objectKey, limit, offset, null, searchConditions, sortConditions,
                                                onGetPagingDataListener);
    }

    /**
     * ページング対応のお知らせ一覧を取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateNewsList(Integer limit,
                             Integer offset,
                             List<RKZSearchCondition> searchConditions,
                             List<RKZSortCondition> sortConditions,
                             OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getPaginateNewsList(limit, offset, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ページング対応の配信お知らせ一覧を取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateReleasedNewsList(Integer limit,
                                     Integer offset,
                                     List<RKZSearchCondition> searchConditions,
                                     List<RKZSortCondition> sortConditions,
                                     OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getPaginateReleasedNewsList(limit, offset, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ページング対応のセグメントお知らせ一覧取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param segmentId                      セグメントID
     * @param segmentFlag                    セグメント配信フラグ
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateSegmentNewsList(Integer limit,
                            Integer offset,
                            String segmentId,
                            Boolean segmentFlag,
                            List<RKZSearchCondition> searchConditions,
                            List<RKZSortCondition> sortConditions,
                            OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute. segmentId and segmentFlag pass
        // through unchanged.
        getPaginateSegmentNewsList(limit, offset, segmentId, segmentFlag, searchConditions, sortConditions,
                new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ページング対応の配信セグメントお知らせ一覧取得を行う。
     *
     * @param limit                          取得件数
     * @param offset                         取得開始位置
     * @param segmentId                      セグメントID
     * @param segmentFlag                    セグメント配信フラグ
     * @param searchConditions               検索条件
     * @param sortConditions                 ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateReleasedSegmentNewsList(Integer limit,
                        Integer offset,
                        String segmentId,
                        Boolean segmentFlag,
                        List<RKZSearchCondition> searchConditions,
                        List<RKZSortCondition> sortConditions,
                        OnGetPagingDataListener<News> onGetPagingDataListener) {
        // Delegates with a fresh default NewsExtensionAttribute. segmentId and segmentFlag pass
        // through unchanged.
        getPaginateReleasedSegmentNewsList(limit, offset, segmentId, segmentFlag, searchConditions, sortConditions,
                new NewsExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * 共有ユーザ詳細情報一覧取得を行う。
     *
     * @param objectId                ユーザ詳細リストに含まれる案件ID
     * @param userAccessToken         ユーザアクセストークン
     * @param limit                   取得件数
     * @param offset                  取得開始位置
     * @param visibility              公開属性
     * @param rkzApiSearchCondition   検索条件
     * @param rkzApiSortCondition     ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateSharedUserDetailList(final String objectId,
                                                final String userAccessToken,
                                                final Integer limit,
                                                final Integer offset,
                                                final List<UserDetail.VisibilityType> visibility,
                                                final List<RKZSearchCondition> rkzApiSearchCondition,
                                                final List<RKZSortCondition> rkzApiSortCondition,
                                                final OnGetPagingDataListener<UserDetail> onGetPagingDataListener) {
        // A null listener ends the call silently. Without a listener, no request is made.
        if (onGetPagingDataListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // Each early failure hands the listener a new empty PagingData, never null.
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // 案件ID
                if (StringUtil.isEmpty(objectId)) {
                    // The object id becomes part of the request path, so a null or empty id is
                    // rejected before anything is built.
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // 取得件数
                if (limit == null) {
                    // limit and offset are required here, and null is rejected with "9020". Zero
                    // and negative values are not checked and go to the server as given.
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_LIMIT));
                    return;
                }

                // 取得開始位置
                if (offset == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OFFSET));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));

                // The token is optional. When it is null or empty, the key is left out and the
                // request is made without a user.
                if (!StringUtil.isEmpty(userAccessToken)) {
                    params.put("contents[user_access_token]", userAccessToken);
                }
                // limit and offset go into the map as Integer objects, not strings.
                params.put("contents[limit]", limit);
                params.put("contents[offset]", offset);
                //削除フラグが立っているものは取得しないように
                params.put("contents[search_condition][not_use_flg]", "0");

                if (visibility != null) {
                    for (int i = 0; i < visibility.size(); i++) {
                        String key = "visibility";
                        // Each visibility becomes an indexed key. For example, a list of two
                        // entries yields contents[visibility][0] and contents[visibility][1], each
                        // holding that entry's getString(). An empty list adds nothing.
                        params.put("contents[" + key + "][" + i + "]", visibility.get(i).getString());
                    }
                }

                // Caller conditions are merged after the fixed not_use_flg entry. putAll
                // overwrites equal keys, so a caller condition that produces the same key replaces
                // that entry.
                if (rkzApiSearchCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rkzApiSearchCondition));
                    } catch (RKZResponseStatus status) {
                        // A condition that cannot be converted is reported with an empty
                        // PagingData, and no request is sent.
                        onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }
                if (rkzApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rkzApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                String url = "user_detail/get/" + objectId;

                RKZGetPagingDataConnection connection = new RKZGetPagingDataConnection(
                        appContext,
                        url,
                        params,
                        new UserDetail(),
                        new OnGetPagingDataListener<UserDetail>() {
                            @Override
                            public void onGetPagingData(PagingData<UserDetail> pagingData, RKZResponseStatus status) {
                                // The response does not set the object id on each detail, so the
                                // id from the request path is copied onto every returned
                                // UserDetail. This loop runs whatever the status is.
                                for (UserDetail userDetail : pagingData.getDatas()) {
                                    userDetail.setObjectId(objectId);
                                }

                                // The paging data object is passed on as received after stamping,
                                // not copied.
                                onGetPagingDataListener.onGetPagingData(pagingData, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * ページング対応のユーザ詳細情報一覧取得を行う。
     *
     * @param objectId                ユーザ詳細リストに含まれる案件ID
     * @param userAccessToken         ユーザアクセストークン
     * @param limit                   取得件数
     * @param offset                  取得開始位置
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetPagingDataListener レスポンス受け取りリスナ
     */
    public void getPaginateUserDetailList(final String objectId,
                                          final String userAccessToken,
                                          final Integer limit,
                                          final Integer offset,
                                          final List<RKZSearchCondition> searchConditions,
                                          final List<RKZSortCondition> sortConditions,
                                          final OnGetPagingDataListener<UserDetail> onGetPagingDataListener) {
        // Delegates with a fresh default UserDetailExtensionAttribute.
        getPaginateUserDetailList(objectId, userAccessToken, limit, offset, searchConditions, sortConditions,
                                    new UserDetailExtensionAttribute(), onGetPagingDataListener);
    }

    /**
     * ポイント取得を行う。
     *
     * @param userAccessToken  ユーザアクセストークン
     * @param onGetPointListener レスポンス受け取りリスナ
     */
    public void getPoint(String userAccessToken,
                         final OnGetPointListener onGetPointListener) {

        // A null listener ends the call before getUser is called, so no user request is made.
        if (onGetPointListener == null) {
            return;
        }

        // There is no separate point endpoint here. The point comes from the user record, so every
        // check and error of getUser, including an empty token, applies unchanged.
        getUser(userAccessToken, new OnGetUserListener() {

            @Override
            public void onGetUser(User user, RKZResponseStatus status) {
                if (status.isSuccess()) {
                    Point point = new Point();
                    // Only the point and the user id are copied into the new Point. Other user
                    // fields are dropped.
                    point.setPoint(user.getPoint());
                    point.setUserId(user.getUserId());

                    onGetPointListener.onGetPoint(point, status);
                } else {
                    // On failure the listener gets an empty Point, never null, with getUser's
                    // status passed through.
                    onGetPointListener.onGetPoint(new Point(), status);
                }
            }
        });
    }


    /**
     * 配信お知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetReleasedNewsListener レスポンス受け取りリスナ
     */
    public void getReleasedNewsList(Integer limit,
                             List<RKZSearchCondition> searchConditions,
                             List<RKZSortCondition> sortConditions,
                             OnGetReleasedNewsListListener onGetReleasedNewsListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getReleasedNewsList(limit, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetReleasedNewsListener);
    }

    /**
     * セグメントお知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param segmentId               セグメントID
     * @param segmentFlag             セグメント配信フラグ
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetNewsListListener レスポンス受け取りリスナ
     */
    public void getSegmentNewsList(Integer limit,
                            String segmentId,
                            Boolean segmentFlag,
                            List<RKZSearchCondition> searchConditions,
                            List<RKZSortCondition> sortConditions,
                            OnGetNewsListListener onGetNewsListListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getSegmentNewsList(limit, segmentId, segmentFlag, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetNewsListListener);
    }

    /**
     * 配信セグメントお知らせ一覧取得を行う。
     *
     * @param limit                   取得件数
     * @param segmentId               セグメントID
     * @param segmentFlag             セグメント配信フラグ
     * @param searchConditions        検索条件
     * @param sortConditions          ソート条件
     * @param onGetReleasedNewsListListener レスポンス受け取りリスナ
     */
    public void getReleasedSegmentNewsList(Integer limit,
                                    String segmentId,
                                    Boolean segmentFlag,
                                    List<RKZSearchCondition> searchConditions,
                                    List<RKZSortCondition> sortConditions,
                                    OnGetReleasedNewsListListener onGetReleasedNewsListListener) {
        // Delegates with a fresh default NewsExtensionAttribute.
        getReleasedSegmentNewsList(limit, segmentId, segmentFlag, searchConditions, sortConditions, new NewsExtensionAttribute(), onGetReleasedNewsListListener);
    }

    /**
     * 共有ユーザ詳細情報取得を行う。
     *
     * @param objectId         案件ID
     * @param userAccessToken  ユーザアクセストークン
     * @param detailId         ユーザ詳細ID
     * @param visibilityType   公開属性
     * @param onGetUserDetailListener レスポンス受け取りリスナ
     */
    public void getSharedUserDetail(final String objectId,
                                    final String userAccessToken,
                                    final String detailId,
                                    final List<UserDetail.VisibilityType> visibilityType,
                                    final OnGetUserDetailListener onGetUserDetailListener) {
        // A null listener ends the call silently.
        if (onGetUserDetailListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // Unlike the list methods, this single-item method reports every failure with
                    // a null UserDetail, so callers must check the status before using the result.
                    onGetUserDetailListener.onGetUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // 案件ID
                if (StringUtil.isEmpty(objectId)) {
                    // objectId and detailId are both required, and each null or empty value is
                    // rejected with "9020". The token may be missing.
                    onGetUserDetailListener.onGetUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // ID
                if (StringUtil.isEmpty(detailId)) {
                    onGetUserDetailListener.onGetUserDetail(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));

                if (!StringUtil.isEmpty(userAccessToken)) {
                    params.put("contents[user_access_token]", userAccessToken);
                }
                // detailId picks one record. not_use_flg "0" still limits the match to records not
                // flagged as deleted.
                params.put("contents[id]", detailId);
                params.put("contents[search_condition][not_use_flg]", "0");

                if (visibilityType != null) {
                    for (int i = 0; i < visibilityType.size(); i++) {
                        String key = "visibility";
                        // Same indexed visibility keys as the list methods. A null list sends no
                        // visibility.
                        params.put("contents[" + key + "][" + i + "]", visibilityType.get(i).getString());
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(
                        appContext,
                        "user_detail/get/" + objectId,
                        params,
                        new UserDetail(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                                // The result stays null unless the status is success. On success,
                                // the cast assumes the connection returned a UserDetail.
                                UserDetail userDetail = null;

                                if (status.isSuccess()) {
                                    userDetail = (UserDetail) data;
                                    // The id from the request path is stamped onto the result,
                                    // since the response does not set it.
                                    userDetail.setObjectId(objectId);
                                }

                                onGetUserDetailListener.onGetUserDetail(userDetail, status);
                            }
                        },
                        mTimeout);

                // リクエスト開始
                connection.start();
            }
        });
    }

    /**
     * 共有ユーザ詳細情報一覧取得を行う。
     *
     * @param objectId                  案件ID
     * @param userAccessToken           ユーザアクセストークン
     * @param visibility                公開属性
     * @param rkzApiSearchCondition    検索条件
     * @param rkzApiSortCondition      ソート条件
     * @param onGetUserDetailListListener レスポンス受け取りリスナ
     */
    public void getSharedUserDetailList(final String objectId,
                                        final String userAccessToken,
                                        final List<UserDetail.VisibilityType> visibility,
                                        final List<RKZSearchCondition> rkzApiSearchCondition,
                                        final List<RKZSortCondition> rkzApiSortCondition,
                                        final OnGetUserDetailListListener onGetUserDetailListListener) {
        // A null listener ends the call silently.
        if (onGetUserDetailListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                /* 利用可能有無チェック処理 */
                if (!isInitialized()) {
                    // Early failures give an empty list, never null.
                    onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // 案件ID
                if (StringUtil.isEmpty(objectId)) {
                    onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));

                // The token is optional. When it is null or empty, the request goes without it.
                if (!StringUtil.isEmpty(userAccessToken)) {
                    params.put("contents[user_access_token]", userAccessToken);
                }
                //削除フラグが立っているものは取得しないように
                params.put("contents[search_condition][not_use_flg]", "0");

                if (visibility != null) {
                    for (int i = 0; i < visibility.size(); i++) {
                        String key = "visibility";
                        params.put("contents[" + key + "][" + i + "]", visibility.get(i).getString());
                    }
                }

                // Caller conditions are merged after not_use_flg and visibility. An equal
                // generated key overwrites the earlier entry.
                if (rkzApiSearchCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rkzApiSearchCondition));
                    } catch (RKZResponseStatus status) {
                        onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), status);
                        return;
                    }
                }
                if (rkzApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rkzApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        // A bad sort condition is reported with an empty list, and no request is
                        // sent.
                        onGetUserDetailListListener.onGetUserDetailList(new ArrayList<UserDetail>(), status);
                        return;
                    }
                }

                /* パラメータから不要なパラメータを削除 */
                params = getRemoveNullParams(params);

                /* APIリクエスト実行 */
                RKZGetDataListConnection connection = new RKZGetDataListConnection(
                        appContext,
                        "user_detail/get/" + objectId,
                        params,
                        new UserDetail(),
                        new OnGetDataListListener() {

                            @Override
                            public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {

                                List<UserDetail> userDetailList = new ArrayList<UserDetail>();

                                // Elements are collected only on success. Otherwise the listener
                                // gets an empty list along with the status.
                                if (status.isSuccess()) {
                                    for (BaseData data : datas) {
                                        UserDetail userDetail = (UserDetail) data;
                                        // Each returned detail gets the object id used in the
                                        // request path.
                                        userDetail.setObjectId(objectId);

                                        userDetailList.add(userDetail);
                                    }
                                }

                                onGetUserDetailListListener.onGetUserDetailList(userDetailList, status);
                            }
                        },
                        mTimeout);
                // リクエスト開始
                connection.start();
            }
        });
    }


    /**
     * スポット情報リストを取得します。<br>
     * 取得条件：利用停止フラグ = 0(利用停止ではない)<br>
     *
     * @param rKZApiSearchCondition 取得データの条件
     * @param rKZApiSortCondition   取得データのソート順
     * @param onGetSpotListListener スポットリスト取得の結果通知を受ける
     */
    public void getSpotList(final List<RKZSearchCondition> rKZApiSearchCondition, final List<RKZSortCondition> rKZApiSortCondition, final OnGetSpotListListener onGetSpotListListener) {
        if (onGetSpotListListener == null) {
            return;
        }
        // The request is posted to HANDLER, so the listener is never called from inside this
        // method. The initialization check runs when the Runnable executes, not at call time.
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    Preference preference = Preference.getInstance();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[search_condition][not_use_flg]", "0");

                    //検索条件追加
                    if (rKZApiSearchCondition != null) {
                        // If a search condition cannot be turned into parameters, the listener
                        // gets an empty list and that status, and no request is sent. Sort
                        // conditions are handled the same way below.
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus rKZResponseStatus) {
                            List<Spot> spotList = new ArrayList<Spot>();
                            onGetSpotListListener.onGetSpotList(spotList, rKZResponseStatus);
                            return;
                        }
                    }

                    //ソートキー追加
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus rKZResponseStatus) {
                            List<Spot> spotList = new ArrayList<Spot>();
                            onGetSpotListListener.onGetSpotList(spotList, rKZResponseStatus);
                            return;
                        }
                    }

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetDataListConnection rKZGetDataListConnection = new RKZGetDataListConnection(appContext,
                            "masters/get/spot",
                            params,
                            new Spot(),
                            new OnGetDataListListener() {

                                @Override
                                public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus responseStatus) {
                                    // The listener always gets a list, never null. It is empty
                                    // unless the request succeeded.
                                    List<Spot> spotList = new ArrayList<Spot>();
                                    if (responseStatus.isSuccess()) {
                                        for (BaseData baseData : baseDataList) {
                                            // Each item is cast to Spot; a Spot is passed to the
                                            // connection as the data object for this request.
                                            Spot spot = (Spot) baseData;
                                            spotList.add(spot);
                                        }
                                    }
                                    onGetSpotListListener.onGetSpotList(spotList, responseStatus);
                                }
                            }, mTimeout);
                    // The connection is started from inside the posted Runnable, so the timeout
                    // used is the value of mTimeout when the Runnable runs.
                    rKZGetDataListConnection.start();

                } else {
                    //初期化エラー
                    List<Spot> spotList = new ArrayList<Spot>();
                    // Code 9012 is the status used for an uninitialized client in every method
                    // that checks initialization.
                    onGetSpotListListener.onGetSpotList(spotList, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * スタンプラリーリストを取得します。<br>
     * 取得条件はスタンプラリー開始日時 <= 現在日時 <= スタンプラリー終了日時で、利用停止フラグ = 0のもの<br>
     * 未初期化の場合は何も行いません。<br>
     *
     * @param rKZApiSearchCondition 取得データの条件
     * @param rKZApiSortCondition   取得データのソート順
     * @param onGetStampRallyListListener   スタンプラリーリスト取得の結果通知を受ける
     */
    public void getStampRallyList(final List<RKZSearchCondition> rKZApiSearchCondition, final List<RKZSortCondition> rKZApiSortCondition, final OnGetStampRallyListListener onGetStampRallyListListener) {
        // Unlike the posted methods, this runs on the calling thread. A null listener, or a client
        // that is not initialized, returns without any callback.
        if (onGetStampRallyListListener != null) {
            //初期化チェック
            if (isInitialized()) {
                Preference preference = Preference.getInstance();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("action", "get_master");
                params.put("contents[object_name]", "stamp_rally");
                params.put("contents[search_condition][not_use_flg]", "0");

                ArrayList<RKZSearchCondition> searchCondition = new ArrayList<RKZSearchCondition>();
                //条件追加
                if (rKZApiSearchCondition != null) {
                    // The caller's conditions are copied into a new list, so the date conditions
                    // added below never change the caller's list.
                    searchCondition.addAll(rKZApiSearchCondition);
                }

                //現在日時に合致する日時が　スタンプラリー開始日時 <= 現在日時 <= スタンプラリー終了日時の期間内の条件を設定
                Calendar currentCalendar = Calendar.getInstance();
                // The current time is sent as minute text from CalendarUtil, and that text is the
                // value both bounds are compared against.
                String datetime = CalendarUtil.getMinuteText(currentCalendar);
                ArrayList<String> values = new ArrayList<String>();
                values.add(datetime);
                // "less_than_include" on the start date and "greater_than_include" on the end date
                // together keep only rallies where start <= now <= end. Both conditions share the
                // single value in values, so the two bounds always use the same instant.
                RKZSearchCondition start = new RKZSearchCondition(RKZSearchCondition.LESS_THAN_INCLUDE, "stamp_rally_start_date", values);
                searchCondition.add(start);
                RKZSearchCondition end = new RKZSearchCondition(RKZSearchCondition.GREATER_THAN_INCLUDE, "stamp_rally_end_date", values);
                searchCondition.add(end);

                // The date conditions are passed on together with the caller's conditions and the
                // fixed parameters above.
                getAllStampRallyList(searchCondition, rKZApiSortCondition, onGetStampRallyListListener);
            }
        }
    }

    /**
     * ビーコンIDからスタンプラリースポット情報を取得します。<br>
     * 取得条件：利用停止フラグが「0」、現在日付で有効、ビーコンIDが一致するもの<br>
     *
     * @param beaconId                              ビーコンID
     * @param rKZApiSearchCondition                 取得データの条件
     * @param rKZApiSortCondition                   取得データのソート順
     * @param onGetStampRallySpotListListener       スタンプラリースポットリスト取得の結果通知を受ける
     */
    public void getStampRallySpotListByBeaconId(String beaconId, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetStampRallySpotListListener onGetStampRallySpotListListener) {
        // This method is neither posted nor checked for initialization. When the ID is empty, the
        // listener is called at once on the calling thread, so it must not be null here.
        if (StringUtil.isEmpty(beaconId)) {
            onGetStampRallySpotListListener.onGetStampRallySpotList(new ArrayList<>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_BEACON_ID));
            return;
        }

        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant_id", preference.getTenantId(appContext));
        params.put("contents[search_condition][not_use_flg]", "0");
        // With systemdate_validity_flg set to 1, the results are limited to entries valid on the
        // current date, as in the spot-ID lookup. The stamp-rally-ID lookup does not send this
        // flag.
        params.put("contents[systemdate_validity_flg]", "1");
        params.put("contents[beacon_id]", beaconId);
        // The fixed parameters are passed to getStampRallySpotList along with the caller's search
        // and sort conditions.
        getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, onGetStampRallySpotListListener);
    }

    /**
     * スポットIDからスタンプラリースポット情報を取得します。<br>
     * 取得条件：利用停止フラグが「0」、現在日付で有効、スポットIDが一致するもの<br>
     *
     * @param spotId                                スポットID
     * @param rKZApiSearchCondition                 取得データの条件
     * @param rKZApiSortCondition                   取得データのソート順
     * @param onGetStampRallySpotListListener       スタンプラリースポットリスト取得の結果通知を受ける
     */
    public void getStampRallySpotListBySpotId(String spotId, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetStampRallySpotListListener onGetStampRallySpotListListener) {
        if (StringUtil.isEmpty(spotId)) {
            onGetStampRallySpotListListener.onGetStampRallySpotList(new ArrayList<>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_SPOT_ID));
            return;
        }

        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant_id", preference.getTenantId(appContext));
        params.put("contents[search_condition][not_use_flg]", "0");
        params.put("contents[systemdate_validity_flg]", "1");
        params.put("contents[spot_id]", spotId);
        getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, onGetStampRallySpotListListener);
    }

    /**
     * スタンプラリーIDからスタンプラリースポット情報を取得します。<br>
     * 取得条件：利用停止フラグが「0」、スタンプラリーIDが一致するもの<br>
     *
     * @param stampRallyId                          スタンプラリーID
     * @param rKZApiSearchCondition                 取得データの条件
     * @param rKZApiSortCondition                   取得データのソート順
     * @param onGetStampRallySpotListListener       スタンプラリースポットリスト取得の結果通知を受ける
     */
    public void getStampRallySpotListByStampRallyId(String stampRallyId, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetStampRallySpotListListener onGetStampRallySpotListListener) {
        if (StringUtil.isEmpty(stampRallyId)) {
            onGetStampRallySpotListListener.onGetStampRallySpotList(new ArrayList<>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_STAMP_RALLY_ID));
            return;
        }

        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant_id", preference.getTenantId(appContext));
        params.put("contents[search_condition][not_use_flg]", "0");
        // No validity flag is sent here, so this lookup is not limited to the current date.
        params.put("contents[stamp_rally_id]", stampRallyId);
        getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, onGetStampRallySpotListListener);
    }

    /**
     * システム日時を取得します。
     *
     * @param onGetSystemDateListener システム日時取得の結果通知を受ける
     */
    public void getSystemDate(final OnGetSystemDateListener onGetSystemDateListener) {
        if (onGetSystemDateListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    Preference preference = Preference.getInstance();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // This asks the server to return the date in this format.
                    params.put("contents[format]", "Y-m-d H:i:s");

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetCalendarConnection rKZGetCalendarConnection = new RKZGetCalendarConnection(appContext, "system_date/get/", params, null, new OnGetCalendarListener() {
                        @Override
                        public void onGetCalendar(Calendar responseValue, RKZResponseStatus responseStatus) {
                            if (responseStatus.isSuccess()) {
                                //成功終了
                                onGetSystemDateListener.onGetSystemDateListener(responseValue, responseStatus);
                            } else {
                                //エラー
                                onGetSystemDateListener.onGetSystemDateListener(null, responseStatus);
                            }
                        }
                    }, mTimeout);
                    rKZGetCalendarConnection.start();
                } else {
                    //初期化エラー
                    onGetSystemDateListener.onGetSystemDateListener(null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * ユーザ情報を取得します。
     *
     * @param userAccessToken  ユーザアクセストークン
     * @param onGetUserListener 結果通知を受ける
     */
    public void getUser(final String userAccessToken, final OnGetUserListener onGetUserListener) {
        if (onGetUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    // The token is checked only after the initialization check, so an
                    // uninitialized client reports 9012 even when the token is empty.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        //空エラー
                        onGetUserListener.onGetUser(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    Map<String, Object> params = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    // The tenant ID is sent twice, as tenant_id and as contents[tenant_id].
                    params.put("contents[tenant_id]", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetSingleDataConnection rKZGetSingleDataConnection = new RKZGetSingleDataConnection(appContext,
                            "my/user/get",
                            params,
                            new User(),
                            new OnGetSingleDataListener() {
                                @Override
                                public void onGetSingleData(BaseData baseData, RKZResponseStatus responseStatus) {
                                    // The listener always gets a User, never null. On failure it
                                    // is a new, empty one.
                                    User user = new User();
                                    if (responseStatus.isSuccess()) {
                                        user = (User) baseData;
                                        // The returned user is given the access token that was
                                        // passed in.
                                        user.setUserAccessToken(userAccessToken);
                                    }
                                    onGetUserListener.onGetUser(user, responseStatus);
                                }
                            }, mTimeout);
                    rKZGetSingleDataConnection.start();
                } else {
                    //初期化エラー
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));

                }
            }
        });
    }

    /**
     * ユーザー実績詳細を取得します。<br>
     * 拡張属性は空のものを使用します。
     *
     * @param objectId                  オブジェクトID
     * @param userAccessToken           ユーザーアクセストークン
     * @param userDetailId              ユーザー実績詳細ID
     * @param onGetUserDetailListener   実績詳細取得結果通知を受ける
     */
    public void getUserDetail(String objectId, String userAccessToken, String userDetailId, OnGetUserDetailListener onGetUserDetailListener) {
        getUserDetail(objectId, userAccessToken, userDetailId, new UserDetailExtensionAttribute(), onGetUserDetailListener);
    }

    /**
     * ユーザー実績詳細リストを取得します。<br>
     * 拡張属性は空のものを使用します。
     *
     * @param objectId                 オブジェクトID
     * @param userAccessToken          ユーザアクセストークン
     * @param rKZApiSearchCondition    取得データの条件
     * @param rKZApiSortCondition      取得データのソート順
     * @param onGetUserDetailListListener ユーザー実績データ取得結果通知を受ける
     */
    public void getUserDetailList(String objectId, String userAccessToken, List<RKZSearchCondition> rKZApiSearchCondition, List<RKZSortCondition> rKZApiSortCondition, OnGetUserDetailListListener onGetUserDetailListListener) {
        getUserDetailList(objectId, userAccessToken, rKZApiSearchCondition, rKZApiSortCondition, new UserDetailExtensionAttribute(), onGetUserDetailListListener);
    }

    /**
     * ユーザ拡張情報のフィールド情報リストを取得します。<br>
     * 表示フラグが有効のモノのみ取得する。
     *
     * @param onGetRKZFieldDataListListener 拡張情報のフィールド情報リスト取得の結果通知を受ける
     */
    public void getUserFieldDataList(OnGetRKZFieldDataListListener onGetRKZFieldDataListListener) {
        getUserFieldDataList(true, onGetRKZFieldDataListListener);
    }

    /**
     * ユーザー新規登録もしくはユーザー情報更新のAPIに設定するパラメータを取得する。
     *
     * @param user        ユーザー情報
     * @param useFreeColumns 自由項目を使用する場合：true 自由項目を使用しない場合：false
     *
     * @return リクエストするパラメータ
     */
    public Map<String, Object> getUserParams(User user, boolean useFreeColumns) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (user != null) {
            // With useFreeColumns true, every key is nested under free_columns. For example,
            // user_no becomes "contents[free_columns][user_no]" instead of "contents[user_no]". A
            // null user gives an empty map.
            String column = "contents";
            if (useFreeColumns) {
                column = "contents[free_columns]";
            }
            params.put(column + "[user_no]", user.getUserNo());
            params.put(column + "[sex_cd]", user.getSexCd());
            params.put(column + "[age_config]", user.getAgeConfig());
            params.put(column + "[business_class_cd]", user.getBusinessClassCd());
            params.put(column + "[state_cd]", user.getStateCd());
            // Dates are sent as date text from CalendarUtil, not as Calendar objects.
            params.put(column + "[join_dte]", CalendarUtil.getDateText(user.getJoinDte()));
            params.put(column + "[login_id]", user.getLoginId());
            params.put(column + "[user_name]", user.getUserName());
            params.put(column + "[user_last_name]", user.getUserLastName());
            params.put(column + "[user_first_name]", user.getUserFirstName());
            params.put(column + "[user_furigana]", user.getUserFurigana());
            params.put(column + "[user_last_furigana]", user.getUserLastFurigana());
            params.put(column + "[user_first_furigana]", user.getUserFirstFurigana());
            params.put(column + "[birth_day]", CalendarUtil.getDateText(user.getBirthDay()));
            params.put(column + "[point]", String.valueOf(user.getPoint()));
            params.put(column + "[user_access_token]", String.valueOf(user.getUserAccessToken()));
            params.put(column + "[user_id]", user.getUserId());
        }
        return params;
    }

    /**
     * アプリケーションのクライアントを初期化します。<br>
     *
     * @param applicationContext 現在のコンテキスト
     * @param tenantKey               テナント認証キー
     * @param onInitializeListener    初期化結果通知を受ける
     */
    public void initialize(final Context applicationContext, final String tenantKey, final OnInitializeListener onInitializeListener) {
        if (onInitializeListener == null) {
            return;
        }
        // The application context is stored on the calling thread before the post, so later calls
        // find it even while initialization is still running. A null listener returns before this
        // line, and then no context is stored. applicationContext must not be null.
        appContext = applicationContext.getApplicationContext();
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // An empty tenant key fails with 9012 and false, and no connection is made.
                if (StringUtil.isEmpty(tenantKey)) {
                    RKZResponseStatus rKZResponseStatus = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, "\u30c6\u30ca\u30f3\u30c8\u8a8d\u8a3c\u30ad\u30fc\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002");
                    onInitializeListener.onInitialize(false, rKZResponseStatus);
                } else {
                    // mTimeout is read when this Runnable runs.
                    InitializeConnection initializeConnection = new InitializeConnection(appContext, tenantKey, onInitializeListener, mTimeout);
                    initializeConnection.start();
                }
            }
        });

    }

    /**
     * Pushの開封を登録します。<br>
     *
     * @param userAccessToken    ユーザアクセストークン
     * @param pushNo             Push番号
     * @param onOpenPushListener Push開封登録の結果通知を受ける
     */
    public void openPush(final String userAccessToken, final Integer pushNo, final OnOpenPushListener onOpenPushListener) {
        if (onOpenPushListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // This method has no initialization check. Validation failures pass "9020" as the
                // status code along with the status object.
                if (StringUtil.isEmpty(userAccessToken)) {
                    onOpenPushListener.onOpenPush(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                if (pushNo == null) {
                    onOpenPushListener.onOpenPush(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_PUSH_NO));
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                // pushNo is stored as an Integer, not as text.
                params.put("contents[push_no]", pushNo);

                //空値排除処理を行う。
                params = getRemoveNullParams(params);

                //RKZGetStatusCodeConnectionを生成
                RKZGetStatusCodeConnection rKZGetStatusCodeConnection = new RKZGetStatusCodeConnection(appContext,
                        "my/push/read",
                        params,
                        new OnGetStatusCodeListener() {
                            @Override
                            public void onGetStatusCode(String statusCode, RKZResponseStatus rKZResponseStatus) {
                                onOpenPushListener.onOpenPush(statusCode, rKZResponseStatus);
                            }
                        }, mTimeout);
                rKZGetStatusCodeConnection.start();
            }
        });

    }

    /**
     * ニュースの既読処理を行います。<br>
     * テナントIDは保存済みのものを使用します。
     *
     * @param newsId   ニュースID
     * @param userAccessToken ユーザアクセストークン
     * @param onReadNewsListener 取得結果通知を受ける {@link OnReadNewsListener}
     */
    public void readNews(String newsId, String userAccessToken, OnReadNewsListener
            onReadNewsListener) {
        // The tenant ID is read from Preference when this method is called.
        readNews(newsId, Preference.getInstance().getTenantId(appContext), userAccessToken, onReadNewsListener);
    }

    /**
     * 機種変更コードを登録します。<br>
     *
     * @param modelChangeCode     機種変更コード
     * @param onRegistModelChangeCodeListener 機種変更コード登録結果通知を受ける
     */
    public void registModelChangeCode(String modelChangeCode, OnRegistModelChangeCodeListener onRegistModelChangeCodeListener) {
        if (onRegistModelChangeCodeListener == null) {
            return;
        }
        // The three optional arguments are passed as null.
        registModelChangeCode(modelChangeCode, null, null, null, onRegistModelChangeCodeListener);
    }

    /**
     * ニュース既読履歴を登録します。<br>
     * テナントIDは保存済みのものを使用します。
     *
     * @param newsId   ニュースID
     * @param userAccessToken ユーザアクセストークン
     * @param date     日時
     * @param onRegistNewsReadHistoryListener {@link OnRegistNewsReadHistoryListener}
     */
    public void registNewsReadHistory(String newsId, String userAccessToken, Calendar date, OnRegistNewsReadHistoryListener onRegistNewsReadHistoryListener) {
        // The tenant ID is read from Preference when this method is called.
        registNewsReadHistory(newsId, Preference.getInstance().getTenantId(appContext), userAccessToken, date, onRegistNewsReadHistoryListener);
    }

    /**
     * プッシュ通知先デバイストークンを登録します。
     *
     * @param userAccessToken   ユーザアクセストークン
     * @param deviceToken       プッシュデバイストークン
     * @param onRegistPushDeviceTokenListener デバイストークン登録結果通知を受ける
     */
    public void registPushDeviceToken(final String userAccessToken, final String deviceToken, final OnRegistPushDeviceTokenListener onRegistPushDeviceTokenListener) {
        if (onRegistPushDeviceTokenListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // Both tokens are checked before any request is made. Each failure reports "9020"
                // as the status code, after the initialization check (9012).
                if (!RKZClient.isInitialized()) {
                    onRegistPushDeviceTokenListener.onRegistPushDeviceToken(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }
                if (StringUtil.isEmpty(userAccessToken)) {
                    //ユーザアクセストークンがない
                    onRegistPushDeviceTokenListener.onRegistPushDeviceToken(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                if (StringUtil.isEmpty(deviceToken)) {
                    //デバイストークンがない
                    onRegistPushDeviceTokenListener.onRegistPushDeviceToken(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_PUSH_DEVICE_TOKEN));
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                Preference preference = Preference.getInstance();
                params.put("tenant_id", preference.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[push_device_token]", deviceToken);
                // This fixed value is sent with every device token.
                params.put("contents[smartphonesb_cd]", "0001");

                //空値排除処理を行う。
                params = getRemoveNullParams(params);

                //RKZGetStatusCodeConnectionを生成
                RKZGetStatusCodeConnection rKZGetStatusCodeConnection = new RKZGetStatusCodeConnection(appContext,
                        "my/user/update_device_token",
                        params,
                        new OnGetStatusCodeListener() {
                            @Override
                            public void onGetStatusCode(String statusCode, RKZResponseStatus rKZResponseStatus) {
                                onRegistPushDeviceTokenListener.onRegistPushDeviceToken(statusCode, rKZResponseStatus);
                            }
                        }, mTimeout);
                rKZGetStatusCodeConnection.start();
            }
        });
    }

    /**
     * ユーザ情報を登録します。
     *
     * @param user         ユーザ情報
     * @param onGetUserListener  結果通知を受ける
     */
    public void registUser(final User user, final OnGetUserListener onGetUserListener) {
        if (onGetUserListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                //初期化チェック
                if (isInitialized()) {
                    // A null user is reported with 9020 and an empty User, and the request is not
                    // sent.
                    if (user == null) {
                        //Userオブジェクト空エラー
                        onGetUserListener.onGetUser(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_MODEL));
                        return;
                    }
                    //パラメーター作成
                    Map<String, Object> params = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();

                    //ユーザー登録機能で設定できない属性をあらかじめ削除する
                    user.removeFixationItemsFromAttributes();

                    //ユーザー登録機能で不要なキー、値をあらかじめ削除する
                    user.removeUnnecessaryItemsFromAttributes();

                    //ユーザー属性作成
                    params.putAll(getAttributesParams(user.getAttributes(), true));

                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[mode]", "execute");
                    params.put("contents[event_no]", preference.getRegistEventNo(appContext));
                    // This fixed value is sent for every registration.
                    params.put("contents[free_columns][user_high_class_cd]", "0001");

                    //ユーザーパラメータ作成（自由項目）
                    params.putAll(getUserParams(user, true));

                    //空値排除
                    params = getRemoveNullParams(params);

                    RKZGetSingleDataConnection rKZGetSingleDataConnection = new RKZGetSingleDataConnection(appContext,
                            "users/regist",
                            params,
                            new User(),
                            new OnGetSingleDataListener() {
                                @Override
                                public void onGetSingleData(BaseData baseData, RKZResponseStatus responseStatus) {
                                    // This local user shadows the outer one. The listener gets the
                                    // server's User on success and a new, empty one otherwise.
                                    User user = new User();
                                    if (responseStatus.isSuccess()) {
                                        user = (User) baseData;
                                    }
                                    onGetUserListener.onGetUser(user, responseStatus);
                                }
                            }, mTimeout);
                    rKZGetSingleDataConnection.start();
                } else {
                    //初期化エラー
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * ライブラリのデフォルトのタイムアウト時間を指定します。
     *
     * @param timeout サーバへの接続タイムアウト時間。0以下を指定した場合は{@code -1}となります。
     * @return RKZClient
     */
    public RKZClient setDefaultTimeout(int timeout) {
        if (timeout <= 0) {
            // This changes the timeout of the shared instance from getInstance, not of the object
            // it is called on, and returns that shared instance. Clients already made by
            // setTimeout keep their own value. Values of 0 or less become -1, which means no
            // timeout was given.
            RKZClient.getInstance().mTimeout = -1;
        } else {
            RKZClient.getInstance().mTimeout = timeout;
        }
        return RKZClient.getInstance();
    }

    /**
     * ローカライズ情報を設定します。
     *
     * @param locale ローカライズ
     */
    public void setLocale(Locale locale) {
        if (locale != null) {
            // A null locale is ignored, and the saved locale is left as it was.
            Preference.getInstance().setLocale(appContext, locale);
        }
    }

    /**
     * タイムアウト時間を指定した新しいクライアントを返します。
     *
     * @param timeout サーバへの接続タイムアウト時間。0以下を指定した場合は{@code -1}となります。
     * @return RKZClient
     */
    public RKZClient setTimeout(int timeout) {
        // This always returns a new client and leaves the shared instance unchanged. For example,
        // setTimeout(0) gives a client with mTimeout -1, and setTimeout(5000) gives one with 5000.
        RKZClient client = new RKZClient();
        if (timeout <= 0) {
            client.mTimeout = -1;
        } else {
            client.mTimeout = timeout;
        }
        return client;
    }

    /**
     * ユーザのスタンプラリー完了状態を登録します。<br>
     *
     * @param userAccessToken         ユーザーアクセストークン
     * @param stampRallyId            スタンプラリーID
     * @param onStampCompleteListener スタンプラリー達成登録の結果通知を受ける
     */
    public void stampComplete(final String userAccessToken, final String stampRallyId, final OnStampCompleteListener onStampCompleteListener) {
        if (onStampCompleteListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {

            @Override
            public void run() {
                // The arguments are validated before the initialization check, so an empty token
                // or ID is reported as 9020 even when the client is not initialized.
                if (StringUtil.isEmpty(userAccessToken)) {
                    onStampCompleteListener.onStampComplete(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                if (StringUtil.isEmpty(stampRallyId)) {
                    onStampCompleteListener.onStampComplete(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_STAMP_RALLY_ID));
                    return;
                }
                //初期化チェック
                if (isInitialized()) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    Preference preference = Preference.getInstance();
                    params.put("tenant_id", preference.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);
                    // Fixed contact class codes are sent with every stamp completion.
                    params.put("contents[contact_class_cd]", "0015");
                    params.put("contents[contact_method_class_cd]", "0009");
                    // The stamp rally ID is sent as stamp_rally_cd under free_columns.
                    params.put("contents[free_columns][stamp_rally_cd]", stampRallyId);

                    //空値排除処理を行う。
                    params = getRemoveNullParams(params);

                    //RKZGetStatusCodeConnectionを生成
                    RKZGetStatusCodeConnection rKZGetStatusCodeConnection = new RKZGetStatusCodeConnection(appContext,
                            "my/stamps/add",
                            params,
                            new OnGetStatusCodeListener() {
                                @Override
                                public void onGetStatusCode(String statusCode, RKZResponseStatus rKZResponseStatus) {
                                    // Only the status object reaches the listener, and the status
                                    // code is dropped.
                                    onStampCompleteListener.onStampComplete(rKZResponseStatus);
                                }
                            }, mTimeout);
                    rKZGetStatusCodeConnection.start();

                } else {
                    //初期化エラー
                    onStampCompleteListener.onStampComplete(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * ユーザーアクセストークン更新APIを実行します。
     *
     * <p>
     * ユーザーアクセストークンを更新します。
     * </p>
     *
     * @param userAccessToken ユーザーアクセストークン (必須)
     * @param onUpdateUserAccessTokenListener ユーザーアクセストークン更新リスナー
     */
    public void updateUserAccessToken(final String userAccessToken,
            final OnUpdateUserAccessTokenListener onUpdateUserAccessTokenListener) {

        // リスナーが設定されていなければ処理しない
        if (onUpdateUserAccessTokenListener == null) return;

        // All checks run inside the posted runnable, so the listener is called from the handler's
        // looper and never before this method has returned, even for input errors. A null listener
        // is the only case that returns with no message posted.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // The token is checked only after initialization, so an uninitialized client
                // reports "9012" even when the token is also missing.
                if (StringUtil.isEmpty(userAccessToken)) {
                    onUpdateUserAccessTokenListener.onUpdateUserAccessToken(null,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[mode]", "update");
                params.put("contents[now_user_access_token]", userAccessToken);
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetNewUserAccessTokenConnection(appContext, "my/user_access_token/update", params,
                        new OnGetStringListener() {

                    @Override
                    public void onGetString(String newAccessToken, RKZResponseStatus status) {
                        onUpdateUserAccessTokenListener.onUpdateUserAccessToken(newAccessToken, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 電子クーポン使用登録APIを実行します。
     *
     * <p>
     * 電子クーポンを使用登録します。
     * </p>
     *
     * @param userAccessToken ユーザーアクセストークン (必須)
     * @param myCoupon マイクーポン情報 (必須)
     * @param onUseMyCouponListener マイクーポン使用登録リスナー
     */
    public void useMyCoupon(final String userAccessToken,
                            final MyCoupon myCoupon,
                            final OnUseMyCouponListener onUseMyCouponListener) {

        // リスナーが設定されていなければ処理しない
        if (onUseMyCouponListener == null) return;

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    // Local errors repeat the status code as the first argument. Callers get
                    // "9012" or "9020" there, and the server's status code only once a request was
                    // sent.
                    onUseMyCouponListener.onUseMyCoupon(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // クーポン情報が未指定の場合はエラー
                if (myCoupon == null) {
                    onUseMyCouponListener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_MODEL));
                    return;
                }

                // クーポンコードは必須なのでクーポンコードが未指定の場合はエラー
                if (StringUtil.isEmpty(myCoupon.getCouponCd())) {
                    onUseMyCouponListener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_COUPON_CODE));
                    return;
                }

                // マイクーポンコードは必須なのでマイクーポンコードが未指定の場合はエラー
                if (StringUtil.isEmpty(myCoupon.getCode())) {
                    onUseMyCouponListener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_CODE));
                    return;
                }

                // ユーザーアクセストークンは必須なのでユーザーアクセストークンが未指定の場合はエラー
                if (StringUtil.isEmpty(userAccessToken)) {
                    onUseMyCouponListener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                String couponCd = myCoupon.getCouponCd();
                String code = myCoupon.getCode();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The server's contact_no is filled from MyCoupon.getCode(), not from a field of
                // that name.
                params.put("contents[contact_no]", code);
                params.put("contents[coupon_cd]", couponCd);
                params.put("contents[user_access_token]", userAccessToken);
                // Always "1", so each call registers exactly one use of the coupon.
                params.put("contents[quantity]", "1");
                params = getRemoveNullParams(params);
                new RKZGetStatusCodeConnection(appContext, "my/coupons/used", params,
                        new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
                        onUseMyCouponListener.onUseMyCoupon(statusCode, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * ユーザ認証APIを実行します。
     *
     * <p>
     * ログインIDとパスワードでログイン認証を行います。
     * </p>
     *
     * @param loginId ログインID (必須)
     * @param password パスワード (必須)
     * @param onGetUserListener ログイン認証結果取得リスナー
     */
    public void userAuth(
            final String loginId,
            final String password,
            final OnGetUserListener onGetUserListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetUserListener == null) return;

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    // Every failure path hands the listener a new empty User rather than null, so
                    // callers can read the result without a null check.
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // --------------------
                // 入力チェック(ログインIDorパスワード未指定はエラー)
                // --------------------
                if (StringUtil.isEmpty(loginId)) {
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_LOGIN_ID));
                    return;
                } else if(StringUtil.isEmpty(password)) {
                    onGetUserListener.onGetUser(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_PASSWORD));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[login_id]", loginId);
                params.put("contents[password]", password);
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetSingleDataConnection(appContext, "users/auth", params, new User(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus status) {

                        User user = new User();
                        // The cast to User is done only on success. Any failure yields the empty
                        // User created above.
                        if (status.isSuccess()) {
                            user = (User) data;
                        }
                        onGetUserListener.onGetUser(user, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 新端末認証APIを実行します。
     *
     * <p>
     * 機種変更認証コードで新端末の認証を行い、成功した場合は新端末のユーザー情報を取得します。<br>
     * </p>
     *
     * @param modelChangeCode 機種変更認証コード (必須)
     * @param password パスワード
     * @param onAuthModelChangeListener 新端末認証APIリスナー
     */
    public void authModelChange(
            final String modelChangeCode,
            final String password,
            final OnAuthModelChangeListener onAuthModelChangeListener) {

        // リスナーが設定されていなければ処理しない
        if (onAuthModelChangeListener == null) return;

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onAuthModelChangeListener.onAuthModelChange(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // --------------------
                // 入力チェック(認証コード未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(modelChangeCode)) {
                    onAuthModelChangeListener.onAuthModelChange(new User(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_MODEL_CHANGE_CODE));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                params.put("contents[model_change_code]", modelChangeCode);
                // Password is optional here and may be null, unlike in userAuth where an empty
                // password is rejected before any request.
                params.put("contents[password]", password);
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetSingleDataConnection(appContext, "my/model_change/auth", params, new User(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus status) {

                        if(status.isSuccess()) {
                            User userAuthModel = (User) data;
                            // ------------------------------------------------------
                            // 紐づき確認に成功した場合は新端末のユーザー情報の取得を行う
                            // ------------------------------------------------------
                            getUser(userAuthModel.getUserAccessToken(), new OnGetUserListener() {

                                @Override
                                public void onGetUser(User user, RKZResponseStatus getUserStatus) {
                                    onAuthModelChangeListener.onAuthModelChange(user, getUserStatus);
                                }
                            });
                        } else {
                            // On failure the server status is passed through with an empty User,
                            // and getUser is not called.
                            onAuthModelChangeListener.onAuthModelChange(new User(), status);
                        }
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * データ削除APIを実行します。
     *
     * <p>
     * オブジェクトIDで指定されたマスタテーブルを条件に基づき削除します。<br>
     * </p>
     *
     * @param objectId         オブジェクトID (必須)
     * @param rKZApiSearchCondition  検索条件リスト (任意)
     * @param onDeleteDataListener   データ削除取得リスナー
     */
    public void deleteData(
            final String objectId,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final OnDeleteDataListener onDeleteDataListener) {

        // リスナーが設定されていなければ処理しない
        if (onDeleteDataListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onDeleteDataListener.onDeleteData(0, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトID未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    onDeleteDataListener.onDeleteData(0, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // These two fixed values go with every delete, whatever conditions the caller
                // gives.
                params.put("contents[safety_flg]", "1");
                params.put("contents[free_columns][not_use_flg]", "1");

                // 検索条件を設定
                if (rKZApiSearchCondition == null || rKZApiSearchCondition.size() == 0) {
                    params.put("contents[search_condition]", "");
                } else {
                    try {
                        // ApiParameterUtil reports bad conditions by throwing an
                        // RKZResponseStatus. That same object is handed to the listener as the
                        // status, and no request is sent.
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus exception) {
                        onDeleteDataListener.onDeleteData(0, exception);
                        return;
                    }
                }
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                new RKZGetDeleteCntConnection(appContext, "masters/delete/" + objectId, params, null,
                        new OnGetDeleteCntListener() {

                    @Override
                    public void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus status) {

                        // The count is passed through only on success. Any failure reports 0, so
                        // callers can't tell a failed delete from one that matched nothing by the
                        // count alone.
                        if (status.isSuccess()) {
                            onDeleteDataListener.onDeleteData(deleteCnt, status);
                        } else {
                            onDeleteDataListener.onDeleteData(0, status);
                        }
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 位置情報付きデータ一覧取得APIを実行します。
     *
     * <p>
     * マスタデータ(店舗情報などの多様なデータ項目)を一覧で取得します。<br>
     * 検索や任意のソートを設定することができます。<br>
     * </p>
     *
     * @param objectId 				オブジェクトID (必須)
     * @param location              位置情報（緯度・経度・範囲）
     * @param spotFieldName         「緯度・経度」項目の記載されているコラム名
     * @param rKZApiSearchCondition 検索条件リスト (任意)
     * @param rKZApiSortCondition   ソート条件リスト (任意)
     * @param onGetRKZObjectDataListListener マスタデータリスト取得リスナー
     */
    public void getDataListWithLocation(
                            final String objectId,
                            final RKZLocation location,
                            final String spotFieldName,
                            final List<RKZSearchCondition> rKZApiSearchCondition,
                            final List<RKZSortCondition>   rKZApiSortCondition,
                            final OnGetRKZObjectDataListListener onGetRKZObjectDataListListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetRKZObjectDataListListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトID未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // 緯度・経度
                if (location != null) {
                    // Each location field is sent only when set, so a location with only a
                    // latitude sends just that one key.
                    if (location.getLatitude() != null)
                        params.put("contents[location][latitude]", location.getLatitude());
                    if (location.getLongitude() != null)
                        params.put("contents[location][longitude]", location.getLongitude());
                    if (location.getRange() != null)
                        params.put("contents[location][range]", location.getRange());
                }
                // 緯度・経度項目名
                if (spotFieldName != null)	params.put("contents[spot_field_name]", spotFieldName);
                // 検索条件を設定
                if (rKZApiSearchCondition != null) {
                    // Only a null list is skipped. An empty list is still passed to
                    // getSearchConditionParams.
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // ソート条件指定
                if (rKZApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // 削除フラグ指定
                params.put("contents[search_condition][not_use_flg]", "0");
                // The result replaces params, so every entry must be put before this line. The
                // not_use_flg of "0" above is put after the caller's conditions and so overrides
                // any same-named key they produced.
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                String apiName = "masters/get/" + objectId + "/location";
                new RKZGetDataListConnection(appContext, apiName, params, new RKZObjectData(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        ArrayList<RKZObjectData> list = new ArrayList<RKZObjectData>();
                        // On failure the listener gets an empty list, never null, so callers can
                        // iterate without a null check.
                        if (status.isSuccess()) {
                            for (BaseData data : baseDataList) {
                                // Each item is cast to RKZObjectData and stamped with the
                                // requested objectId, so every returned row carries the id it was
                                // fetched under.
                                final RKZObjectData rkzObjectData = (RKZObjectData) data;
                                rkzObjectData.setObjectId(objectId);
                                list.add(rkzObjectData);
                            }
                        }
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(list, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 関連オブジェクト付きデータ一覧取得APIを実行します。
     *
     * <p>
     * マスタデータ(店舗情報などの多様なデータ項目)を一覧で取得します。<br>
     * 検索や任意のソートを設定することができます。<br>
     * </p>
     *
     * @param objectId              オブジェクトID (必須)
     * @param treeCount             関連オブジェクトの深さ
     * @param rKZApiSearchCondition 検索条件リスト (任意)
     * @param rKZApiSortCondition   ソート条件リスト (任意)
     * @param onGetRKZObjectDataListListener マスタデータリスト取得リスナー
     */
    public void getDataListWithRelationObjects(
                            final String objectId,
                            final Integer treeCount,
                            final List<RKZSearchCondition> rKZApiSearchCondition,
                            final List<RKZSortCondition>   rKZApiSortCondition,
                            final OnGetRKZObjectDataListListener onGetRKZObjectDataListListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetRKZObjectDataListListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (!isInitialized()) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(
                            new ArrayList<RKZObjectData>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトID未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(
                            new ArrayList<RKZObjectData>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // This flag is put before the caller's search conditions are merged with putAll,
                // so a key of the same name from getSearchConditionParams replaces it. In
                // getDataListWithLocation the same flag is put after the merge, so there it always
                // wins.
                params.put("contents[search_condition][not_use_flg]", "0");
                // 関連オブジェクトの深さ
                params.put("contents[tree_count]", treeCount);
                // 検索条件を設定
                if (rKZApiSearchCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // ソート条件指定
                if (rKZApiSortCondition != null) {
                    try {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus exception) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), exception);
                        return;
                    }
                }
                // treeCount is put even when null, and this call runs after it, so whatever this
                // returns is what is sent.
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                String apiName = "masters/get/" + objectId + "/relation";
                new RKZGetDataListConnection(appContext, apiName, params, new RKZObjectData(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        ArrayList<RKZObjectData> list = new ArrayList<RKZObjectData>();
                        if (status.isSuccess()) {
                            for (BaseData data : baseDataList) {
                                // Same stamping as in getDataListWithLocation, applied only to a
                                // successful response.
                                final RKZObjectData rkzObjectData = (RKZObjectData) data;
                                rkzObjectData.setObjectId(objectId);
                                list.add(rkzObjectData);
                            }
                        }
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(list, status);
                    }
                }, mTimeout).start();
            }
        });
    }


    /**
     * 位置情報付きデータ取得APIを実行します。
     *
     * <p>
     * マスタデータ(店舗情報などの多様なデータ項目)を1件取得します。<br>
     * </p>
     *
     * @param objectId 				オブジェクトID (必須)
     * @param code                  コード (必須)
     * @param location              位置情報（緯度・経度・範囲）
     * @param spotFieldName         「緯度・経度」項目の記載されているコラム名
     * @param onGetRKZObjectDataListener マスタデータ取得リスナー
     */
    public void getDataWithLocation(
                            final String objectId,
                            final String code,
                            final RKZLocation location,
                            final String spotFieldName,
                            final OnGetRKZObjectDataListener onGetRKZObjectDataListener) {

        // リスナーが設定されていなければ処理しない
        if (onGetRKZObjectDataListener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    // Unlike the other checks here, this error is posted once more, so the
                    // listener runs in a later message on the same looper rather than inside this
                    // runnable.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            onGetRKZObjectDataListener.onGetRKZObjectData(new RKZObjectData(),
                                    new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                        }
                    });
                    return;
                }

                // --------------------
                // 入力チェック(オブジェクトIDorコード未指定の場合はエラー)
                // --------------------
                if (StringUtil.isEmpty(objectId)) {
                    // The object ID is checked before the code, so when both are missing only the
                    // object ID message is sent.
                    onGetRKZObjectDataListener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    onGetRKZObjectDataListener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, "コードがありません。"));
                    return;
                }

                // --------------------
                // 入力パラメータ設定
                // --------------------
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The code and the operator travel in one value. For example, code "A01" is sent
                // as "A01∀equal", so only an exact match on code is asked for.
                params.put("contents[search_condition][code]", code + "∀equal");
                // 緯度・経度
                if (location != null) {
                    if (location.getLatitude() != null)
                        params.put("contents[location][latitude]", location.getLatitude());
                    if (location.getLongitude() != null)
                        params.put("contents[location][longitude]", location.getLongitude());
                    if (location.getRange() != null)
                        params.put("contents[location][range]", location.getRange());
                }
                // 緯度・経度項目名
                if (spotFieldName != null)	params.put("contents[spot_field_name]", spotFieldName);
                // 削除フラグ指定
                params.put("contents[search_condition][not_use_flg]", "0");
                params = getRemoveNullParams(params);

                // --------------------
                // API実行
                // --------------------
                String apiName = "masters/get/" + objectId + "/location";
                new RKZGetSingleDataConnection(appContext, apiName, params, new RKZObjectData(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData data, RKZResponseStatus status) {

                        // Starts as an empty object so a failed request still gives the listener a
                        // non-null value. The cast and objectId stamping happen only on success.
                        RKZObjectData rkzObjectData = new RKZObjectData();
                        if(status.isSuccess()) {
                            rkzObjectData = (RKZObjectData) data;
                            rkzObjectData.setObjectId(objectId);
                        }
                        onGetRKZObjectDataListener.onGetRKZObjectData(rkzObjectData, status);
                    }
                }, mTimeout).start();
            }
        });
    }

    /**
     * データオブジェクトと紐づくオブジェクトの情報も一度に取得します。
     * @param objectId 取得するオブジェクトID
     * @param code 取得するデータのコード
     * @param treeCount 取得するオブジェクトの階層数
     * @param onGetRKZObjectDataListener レスポンスを受けるリスナ
     */
    public void getDataWithRelationObjects(final String objectId,
                                             final String code,
                                             final Integer treeCount,
                                             final OnGetRKZObjectDataListener onGetRKZObjectDataListener) {

        // A null listener means nothing is posted and no request is sent; the call is silently
        // dropped.
        if (onGetRKZObjectDataListener == null){
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        // Posting means the listener is never called before this method returns, even for argument
        // errors.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 初期化チェック
                if (!isInitialized()) {
                    // 未初期化エラーは改めてハンドラ経由で通知する
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only this method posts the init error a second time, so it fires one
                            // loop turn later than the other errors here. The other methods call
                            // the listener directly inside the first post.
                            onGetRKZObjectDataListener.onGetRKZObjectData(
                                    new RKZObjectData(),
                                    new RKZResponseStatus(
                                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                                            RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                        }
                    });
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    // Argument errors carry code 9020 and an empty object rather than null, so
                    // listeners need not null-check the data.
                    onGetRKZObjectDataListener.onGetRKZObjectData(
                            new RKZObjectData(),
                            new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_VALIDATE,
                                    RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // コードのチェック
                if (StringUtil.isEmpty(code)) {
                    onGetRKZObjectDataListener.onGetRKZObjectData(
                            new RKZObjectData(),
                            new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_VALIDATE,
                                    "コードがありません。"));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                // The tenant id is read from Preference at request time, not when the client is
                // created.
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The search value is the code, the separator U+2200 and the operator name, e.g.
                // "A001" becomes "A001∀equal". The same layout is used for the date conditions in
                // getPaginateReleasedNewsList.
                postParams.put("contents[search_condition][code]", code + "\u2200" + RKZSearchCondition.EQUAL);
                // Only records whose not_use_flg is "0" are requested.
                postParams.put("contents[search_condition][not_use_flg]", "0");
                // treeCount is not checked, so a null is put in the map as is before
                // getRemoveNullParams runs.
                postParams.put("contents[tree_count]", treeCount);

                // Must stay after the last put, since later puts are not passed through it. The
                // result replaces postParams.
                postParams = getRemoveNullParams(postParams);

                String uri = "masters/get/" + objectId + "/relation";

                new RKZGetSingleDataConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZObjectData(),
                        new OnGetSingleDataListener() {
                            @Override
                            public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                                // On failure the listener gets a fresh empty RKZObjectData, not
                                // whatever the connection returned.
                                RKZObjectData objectData = new RKZObjectData();
                                if (status.isSuccess()) {
                                    // The cast relies on the connection returning the same type as
                                    // the RKZObjectData passed as its fourth argument.
                                    objectData = (RKZObjectData) data;

                                    // オブジェクトIDを設定する
                                    objectData.setObjectId(objectId);
                                }

                                // データ取得処理完了
                                onGetRKZObjectDataListener.onGetRKZObjectData(objectData, status);
                            }
                        },
                        mTimeout).start();
            }
        });
    }

    /**
     * フィールド情報の一覧を取得します。
     * @param objectId 取得したいオブジェクトID
     * @param visibleFieldOnly フィールド非表示項目を取得しない場合はtrue
     * @param onGetRKZFieldDataListListener レスポンスを受けるリスナ
     */
    public void getFieldDataList(final String objectId,
                                        final Boolean visibleFieldOnly,
                                        final OnGetRKZFieldDataListListener onGetRKZFieldDataListListener) {

        if (onGetRKZFieldDataListListener == null){
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 初期化チェック
                if (!isInitialized()) {
                    // Here the init error is delivered directly inside the first post, in the same
                    // turn as the other argument errors.
                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(
                            new ArrayList<RKZFieldData>(), new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_UNINITIALIZED,
                                    RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(
                            new ArrayList<RKZFieldData>(), new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_VALIDATE,
                                    RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                // Only an explicit false adds not_visible_flg "1". Both null and true leave the
                // parameter out and give the same request.
                if (visibleFieldOnly != null && !visibleFieldOnly)
                    postParams.put("contents[not_visible_flg]", "1");

                postParams = getRemoveNullParams(postParams);

                String uri = "fields/get/" + objectId;

                new RKZGetDataListConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZFieldData(),
                        new OnGetDataListListener() {
                            @Override
                            public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {
                                // On failure the listener receives an empty list, never null.
                                ArrayList<RKZFieldData> fieldList = new ArrayList<>();

                                if (status.isSuccess()) {
                                    for (BaseData data : dataList) {
                                        // Each element is cast; this relies on the connection
                                        // building RKZFieldData from the prototype it was given.
                                        fieldList.add((RKZFieldData) data);
                                    }
                                }

                                // データ取得完了
                                onGetRKZFieldDataListListener.onGetRKZFieldDataList(fieldList, status);
                            }
                        }, mTimeout).start();
            }
        });
    }

    /**
     * 位置情報に基づいて取得したオブジェクトの一覧を取得します。
     *検索条件、ソート順の指定も可能です
     * @param objectId 取得したいオブジェクトID
     * @param limit 取得してくる件数
     * @param offset 取得し始める位置の指定
     * @param location 取得したい位置情報
     * @param spotFieldName 位置情報を持つフィールド名の指定
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateDataListWithLocation(final String objectId,
                                                final Integer limit,
                                                final Integer offset,
                                                final RKZLocation location,
                                                final String spotFieldName,
                                                final List<RKZSearchCondition> searchCondition,
                                                final List<RKZSortCondition> sortCondition,
                                                final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String errorCode;
                String errorMessage;

                // 初期化チェック
                if (!isInitialized()) {
                    errorCode = RKZResponseStatus.ERROR_CODE_UNINITIALIZED;
                    errorMessage = RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_OBJECT_ID;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_LIMIT;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_OFFSET;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);

                // Each location part is added separately, so a partial location such as latitude
                // only can be sent. A null location sends no location keys at all.
                if (location != null) {
                    if (location.getLatitude() != null) {
                        postParams.put("contents[location][latitude]", location.getLatitude());
                    }

                    if (location.getLongitude() != null) {
                        postParams.put("contents[location][longitude]", location.getLongitude());
                    }

                    if (location.getRange() != null) {
                        postParams.put("contents[location][range]", location.getRange());
                    }
                }

                // An empty spotFieldName is still sent; only null is skipped.
                if (spotFieldName != null) {
                    postParams.put("contents[spot_field_name]", spotFieldName);
                }

                if (searchCondition != null) {
                    try {
                        // RKZResponseStatus is thrown here as an exception. The caught status goes
                        // to the listener and no request is made.
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        // A bad sort condition ends the call the same way, even though any search
                        // parameters were already built.
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }

                }

                // 取得対象のオブジェクトデータは以下の条件に該当するもの
                // 利用停止フラグが「0」
                postParams.put("contents[search_condition][not_use_flg]", "0");

                postParams = getRemoveNullParams(postParams);

                String uri = "masters/get/" + objectId + "/location";
                new RKZGetPagingDataConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZObjectData(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // Runs for failed responses as well as successful ones. Every
                                // returned element is stamped with the requested objectId before
                                // the listener sees it.
                                List<RKZObjectData> objectDataList = data.getDatas();

                                for (RKZObjectData objectData : objectDataList) {
                                    // オブジェクトIDを設定する
                                    objectData.setObjectId(objectId);
                                }

                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        }, mTimeout).start();
            }
        });
    }

    /**
     * データオブジェクトに紐づくオブジェクトの一覧をページングで取得します。
     * @param objectId 取得したいオブジェクトID
     * @param limit 取得してくる件数
     * @param offset 取得し始める位置の指定
     * @param treeCount 検索時の階層数
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateDataListWithRelationObjects(final String objectId,
                                                       final Integer limit,
                                                       final Integer offset,
                                                       final Integer treeCount,
                                                       final List<RKZSearchCondition> searchCondition,
                                                       final List<RKZSortCondition> sortCondition,
                                                       final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String errorCode;
                String errorMessage;

                // 初期化チェック
                if (!isInitialized()) {
                    errorCode = RKZResponseStatus.ERROR_CODE_UNINITIALIZED;
                    errorMessage = RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // オブジェクトIDのチェック
                if (StringUtil.isEmpty(objectId)) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_OBJECT_ID;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_LIMIT;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_OFFSET;
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);
                // treeCount is not checked, unlike limit and offset; a null is put in the map as
                // is before getRemoveNullParams runs.
                postParams.put("contents[tree_count]",treeCount);

                // 取得対象のオブジェクトデータは以下の条件に該当するもの
                // 利用停止フラグが「0」
                postParams.put("contents[search_condition][not_use_flg]", "0");

                if (searchCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(), rkzResponseStatus);
                        return;
                    }

                }
                // Runs after the last put, so every parameter above is passed through it.
                postParams = getRemoveNullParams(postParams);

                String uri = "masters/get/" + objectId + "/relation";
                new RKZGetPagingDataConnection(
                        appContext,
                        uri,
                        postParams,
                        new RKZObjectData(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // As in the location variant, objectId is stamped whatever the
                                // status.
                                List<RKZObjectData> objectDataList = data.getDatas();

                                for (RKZObjectData objectData : objectDataList) {
                                    // オブジェクトIDを設定する
                                    objectData.setObjectId(objectId);
                                }

                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        }, mTimeout).start();
            }
        });
    }

    /**
     * ニュースの一覧を取得します。検索条件・ソート順の指定も可能です
     * @param limit 取得してくる件数
     * @param offset 取得し始める位置の指定
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param extensionAttribute 拡張属性
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateNewsList(final Integer limit,
                                    final Integer offset,
                                    final List<RKZSearchCondition> searchCondition,
                                    final List<RKZSortCondition> sortCondition,
                                    final NewsExtensionAttribute extensionAttribute,
                                    final OnGetPagingDataListener<News> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String errorCode;
                String errorMessage;

                // 初期化チェック
                if (!isInitialized()) {
                    errorCode = RKZResponseStatus.ERROR_CODE_UNINITIALIZED;
                    errorMessage = RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED;
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_LIMIT;
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_OFFSET;
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 拡張属性が空にある
                if (extensionAttribute == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE;
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);

                if (searchCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // Added after search and sort, so extension keys win on any clash with them or
                // with limit and offset.
                postParams.putAll(extensionAttribute.createExtensionAttribute());
                postParams = getRemoveNullParams(postParams);

                // The endpoint is fixed, and the result is passed through unchanged with no
                // objectId stamping.
                new RKZGetPagingDataConnection(
                        appContext,
                        "news/get_and_count",
                        postParams,
                        new News(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        },
                        mTimeout
                ).start();
            }
        });
    }

    /**
     * 公開しているニュースの一覧を取得します。
     * @param limit 取得してくる件数の指定
     * @param offset 取得し始める位置の指定
     * @param searchCondition 検索条件
     * @param sortCondition ソート順
     * @param extensionAttribute 拡張属性
     * @param onGetPagingDataListener レスポンスを受けるリスナ
     */
    public void getPaginateReleasedNewsList(final Integer limit,
                                            final Integer offset,
                                            final List<RKZSearchCondition> searchCondition,
                                            final List<RKZSortCondition> sortCondition,
                                            final NewsExtensionAttribute extensionAttribute,
                                            final OnGetPagingDataListener<News> onGetPagingDataListener) {

        if (onGetPagingDataListener == null) {
            // リスナーがない場合存在する意味がないのでreturn
            return;
        }

        // The server date is fetched before any argument is checked. A missing limit, offset or
        // extensionAttribute therefore still costs one date request before the error is reported.
        // This method has no isInitialized() check of its own, so an init failure arrives only
        // through the status forwarded at 614.
        getSystemDate(new OnGetSystemDateListener() {
            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus status) {
                // A failed date lookup is forwarded with its own status and an empty PagingData.
                if (!status.isSuccess()) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), status);
                    return;
                }

                String errorCode;
                String errorMessage;

                // 取得上限数のチェック
                if (limit == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_LIMIT;
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 取得開始位置にエラーがある
                if (offset == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_OFFSET;
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // 拡張属性が空にある
                if (extensionAttribute == null) {
                    errorCode = RKZResponseStatus.ERROR_CODE_VALIDATE;
                    errorMessage = RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE;
                    onGetPagingDataListener.onGetPagingData(new PagingData<News>(), new RKZResponseStatus(errorCode, errorMessage));
                    return;
                }

                // POSTパラメータを設定する
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                // Both release bounds use the same minute-resolution text of the server time,
                // followed by U+2200 and the operator name. These filters are put before the
                // caller's search conditions, so a condition generating the same key replaces
                // them.
                postParams.put("contents[search_condition][release_from_date]", CalendarUtil.getMinuteText(calendar) + "\u2200" + RKZSearchCondition.LESS_THAN_INCLUDE);
                postParams.put("contents[search_condition][release_end_date]", CalendarUtil.getMinuteText(calendar) + "\u2200" + RKZSearchCondition.GREATER_THAN_INCLUDE);
                // Only news with release_flg "1" is requested.
                postParams.put("contents[search_condition][release_flg]", "1");

                // Put after the release filters; limit and offset keys are distinct from them, so
                // order does not matter here.
                postParams.put("contents[limit]", limit);
                postParams.put("contents[offset]", offset);

                if (searchCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSearchConditionParams(searchCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // ソートが指定されている場合はソート条件を付加する
                if (sortCondition != null) {
                    try {
                        Map<String, String> scParams = ApiParameterUtil.getSortConditionParams(sortCondition);

                        postParams.putAll(scParams);

                    } catch (RKZResponseStatus rkzResponseStatus) {
                        onGetPagingDataListener.onGetPagingData(new PagingData<News>(), rkzResponseStatus);
                        return;
                    }
                }

                // Extension attributes go in last, so on a key clash they replace the release
                // filters, limit, offset and any search or sort entry.
                postParams.putAll(extensionAttribute.createExtensionAttribute());
                postParams = getRemoveNullParams(postParams);

                new RKZGetPagingDataConnection(
                        appContext,
                        "news/get_and_count",
                        postParams,
                        new News(),
                        new OnGetPagingDataListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onGetPagingData(PagingData data, RKZResponseStatus status) {
                                // ページングデータ取得完了
                                onGetPagingDataListener.onGetPagingData(data, status);
                            }
                        },
                        mTimeout
                ).start();
            }
        });
    }


    /**
     * ニュース情報をページング対応して取得する
     *
     * @param limit                 取得件数
     * @param offset                取得開始位置
     * @param userAccessToken       ユーザーアクセストークン
     * @param onlyMatchSegment      セグメント該当のみ
     * @param rKZApiSearchCondition 検索パラメータ
     * @param rKZApiSortCondition   ソートパラメータ
     * @param extensionAttribute    拡張パラメータ
     * @param onGetPagingDataListener レスポンス受け取り
     */
    public void getPaginateReleasedSegmentNewsList(
            final Integer limit,
            final Integer offset,
            final String userAccessToken,
            final Boolean onlyMatchSegment,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<News> onGetPagingDataListener) {

        // With no listener there is nowhere to deliver a result, so the system date is not
        // requested either.
        if (onGetPagingDataListener == null) {
            // 進行無し
            return;
        }

        // システム日時を取得してから検索する
        getSystemDate(new OnGetSystemDateListener() {
            // Argument checks run only after the system date call returns. If that call fails, its
            // status is reported even when limit or offset is also missing.
            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus rkzStatus) {
                if (!rkzStatus.isSuccess()) {
                    // システム日時取得エラー
                    ErrorNotifier.notifyFailure(onGetPagingDataListener, rkzStatus);
                    return;
                }

                // Checks run in the order limit, offset, token, extension attribute. Only the
                // first failure is reported, always with code 9020 and an empty PagingData rather
                // than null.
                if (limit == null) {
                    ErrorNotifier.notifyError(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_LIMIT,
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                if (offset == null) {
                    ErrorNotifier.notifyError(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_OFFSET,
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    ErrorNotifier.notifyError(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN,
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                // Required because its parameters are merged unconditionally further down.
                if (extensionAttribute == null) {
                    ErrorNotifier.notifyError(
                            RKZResponseStatus.ERROR_CODE_VALIDATE,
                            RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE,
                            onGetPagingDataListener,
                            new PagingData<News>());
                    return;
                }

                // Both release date conditions below are built from the calendar delivered by
                // getSystemDate. Each is followed by a fixed character and a comparison keyword,
                // so one instant bounds both ends of the release window.
                Map<String, Object> params = new HashMap<>();
                Preference preference = Preference.getInstance();

                // テナントID
                params.put("tenant_id", preference.getTenantId(appContext));

                // 検索条件
                // 配信日時：システム日時以下
                params.put("contents[search_condition][release_from_date]", CalendarUtil.getMinuteText(calendar) + "\u2200" + RKZSearchCondition.LESS_THAN_INCLUDE);
                // 配信終了日時：システム日時以上
                params.put("contents[search_condition][release_end_date]", CalendarUtil.getMinuteText(calendar) + "\u2200" + RKZSearchCondition.GREATER_THAN_INCLUDE);
                // 配信フラグ：1
                params.put("contents[search_condition][release_flg]", "1");

                // 取得件数
                params.put("contents[limit]", limit);
                // 取得開始位置
                params.put("contents[offset]", offset);
                // ユーザーアクセストークン
                params.put("contents[user_access_token]", userAccessToken);
                // 配信対象検索のみ
                // ・true
                // ・false（デフォルト）
                if (onlyMatchSegment != null) {
                    // A null onlyMatchSegment is sent as "0", the same as false, so the flag is
                    // always present in the request.
                    params.put("contents[only_match_segment_flg]", (onlyMatchSegment ? "1" : "0"));
                } else {
                    params.put("contents[only_match_segment_flg]", "0");
                }

                // 任意検索条件
                if (rKZApiSearchCondition != null) {
                    try {
                        // HashMap.putAll overwrites on equal keys. A caller condition that yields
                        // one of the fixed keys above, such as the release dates or release flag,
                        // replaces the fixed value.
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus status) {
                        // A condition the util rejects arrives as a thrown RKZResponseStatus and
                        // goes to the listener as the failure. No request is sent.
                        ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                        return;
                    }
                }

                // 任意ソート条件設定
                if (rKZApiSortCondition != null) {
                    try {
                        // Sort parameters are merged after search parameters, so the sort entry
                        // wins on a key clash.
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    } catch (RKZResponseStatus status) {
                        ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                        return;
                    }
                }

                // 拡張パラメータ
                params.putAll(extensionAttribute.createExtensionAttribute());

                // Runs after every merge, extension parameters included, so no key added earlier
                // escapes it. Extension parameters were merged last and override any earlier key
                // with the same name.
                params = getRemoveNullParams(params);

                // The wrapper forwards page and status untouched, so the caller sees exactly what
                // the connection reports.
                new RKZGetPagingDataConnection(appContext, "news/get_and_count", params, new News(), new OnGetPagingDataListener<News>() {
                    @Override
                    public void onGetPagingData(PagingData<News> pagingData, RKZResponseStatus status) {
                        onGetPagingDataListener.onGetPagingData(pagingData, status);
                    }
                }, mTimeout).start();
            }
        });
    }

    /**
     * セグメントに該当するニュース情報をページング対応して取得する
     *
     * @param limit                 取得件数
     * @param offset                取得開始位置
     * @param userAccessToken       ユーザーアクセストークン
     * @param onlyMatchSegment      セグメント該当のみ
     * @param rKZApiSearchCondition 検索パラメータ
     * @param rKZApiSortCondition   ソートパラメータ
     * @param extensionAttribute    拡張パラメータ
     * @param onGetPagingDataListener レスポンス受け取り
     */
    public void getPaginateSegmentNewsList(
            final Integer limit,
            final Integer offset,
            final String userAccessToken,
            final Boolean onlyMatchSegment,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<News> onGetPagingDataListener) {

        // No listener means no work and no callback at all.
        if (onGetPagingDataListener == null) {
            // 進行無し
            return;
        }

        // Every outcome, including argument errors, is delivered from the posted Runnable. The
        // listener is never called before this method returns.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // Unlike getPaginateReleasedSegmentNewsList, this path adds no release date or
                // release flag conditions. Only the caller's conditions and segment flag narrow
                // the result.
                if (RKZClient.isInitialized()) {
                    // Same check order and error code as the released-news variant. The first
                    // missing argument stops the request.
                    if (limit == null) {
                        ErrorNotifier.notifyError(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_LIMIT,
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    if (offset == null) {
                        ErrorNotifier.notifyError(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_OFFSET,
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        ErrorNotifier.notifyError(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN,
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    if (extensionAttribute == null) {
                        ErrorNotifier.notifyError(
                                RKZResponseStatus.ERROR_CODE_VALIDATE,
                                RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE,
                                onGetPagingDataListener,
                                new PagingData<News>());
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();

                    // テナントID
                    params.put("tenant_id", preference.getTenantId(appContext));

                    // 取得件数
                    params.put("contents[limit]", limit);

                    // 取得開始位置
                    params.put("contents[offset]", offset);

                    // ユーザーアクセストークン
                    params.put("contents[user_access_token]", userAccessToken);

                    // 配信対象検索のみ
                    // ・true
                    // ・false（デフォルト）
                    if (onlyMatchSegment != null) {
                        // Null is treated as false here too, so the flag is always sent.
                        params.put("contents[only_match_segment_flg]", (onlyMatchSegment ? "1" : "0"));
                    } else {
                        params.put("contents[only_match_segment_flg]", "0");
                    }

                    // 任意検索条件
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus status) {
                            ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                            return;
                        }
                    }

                    // 任意ソート条件設定
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus status) {
                            ErrorNotifier.notifyFailure(onGetPagingDataListener, status);
                            return;
                        }
                    }

                    // 拡張パラメータ
                    params.putAll(extensionAttribute.createExtensionAttribute());

                    // Applied after the extension parameters are merged, so their keys are covered
                    // as well.
                    params = getRemoveNullParams(params);

                    new RKZGetPagingDataConnection(appContext, "news/get_and_count", params, new News(), new OnGetPagingDataListener<News>() {
                        @Override
                        public void onGetPagingData(PagingData<News> pagingData, RKZResponseStatus status) {
                            onGetPagingDataListener.onGetPagingData(pagingData, status);
                        }
                    }, mTimeout).start();

                } else {
                    // Code 9012 is what every posted method here reports when isInitialized() is
                    // false.
                    ErrorNotifier.notifyError(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED, onGetPagingDataListener, new PagingData<News>());
                }
            }
        });
    }

    /**
     * スタンプラリースポット情報を取得
     *
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition   ソート条件
     * @param onGetStampRallySpotListListener レスポンス受け取り
     */
    public void getStampRallySpotList(
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            OnGetStampRallySpotListListener onGetStampRallySpotListListener) {

        // Fixed conditions for the spot list are built here. They are handed, together with the
        // caller's conditions, to the overload that takes a prepared map.
        Preference preference = Preference.getInstance();
        Map<String, Object> params = new HashMap<>();

        // テナントID
        params.put("tenant_id", preference.getTenantId(appContext));

        // 非表示フラグ設定
        params.put("contents[search_condition][not_use_flg]", "0");

        // システム日時有効フラグ：1
        params.put("contents[systemdate_validity_flg]", "1");

        // The caller's search and sort lists are passed on as given, null included.
        getStampRallySpotList(
                params,
                rKZApiSearchCondition,
                rKZApiSortCondition,
                onGetStampRallySpotListListener);
    }

    /**
     * 個人明細単体検索
     *
     * @param objectId           オブジェクトID
     * @param userAccessToken    ユーザーアクセストークン
     * @param userDetailId       ユーザー明細ID
     * @param extensionAttribute 拡張パラメータ
     * @param listener           検索結果取得
     */
    public void getUserDetail(
            final String objectId,
            final String userAccessToken,
            final String userDetailId,
            final UserDetailExtensionAttribute extensionAttribute,
            final OnGetUserDetailListener listener) {
        // Silent return; no error can be reported without a listener.
        if (listener == null) {
            return;
        }

        HANDLER.post(new Runnable() {

            @Override
            public void run() {

                if (RKZClient.isInitialized()) {

                    // Each failed check hands the listener a null UserDetail and code 9020. The
                    // checks stop at the first failure, in the order objectId, token,
                    // userDetailId, extension attribute.
                    if (StringUtil.isEmpty(objectId)) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }

                    if (StringUtil.isEmpty(userDetailId)) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_ID));
                        return;
                    }

                    if (extensionAttribute == null) {
                        listener.onGetUserDetail(null,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));
                        return;
                    }

                    // Final only because the map is built once and then cleaned into removeParams.
                    // The cleaned copy is what is sent.
                    final Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();

                    // テナントID
                    params.put("tenant_id", preference.getTenantId(appContext));

                    // ユーザーアクセストークン
                    params.put("contents[user_access_token]", userAccessToken);

                    // ID
                    params.put("contents[id]", userDetailId);

                    // 非表示フラグ
                    params.put("contents[search_condition][not_use_flg]", "0");

                    // 拡張パラメータ
                    params.putAll(extensionAttribute.createExtensionAttribute());

                    Map<String, Object> removeParams = getRemoveNullParams(params);

                    // objectId is appended to the path rather than sent as a parameter.
                    new RKZGetSingleDataConnection(appContext,
                            "my/user_detail/ex/get/" + objectId,
                            removeParams,
                            new UserDetail(), new OnGetSingleDataListener() {
                        @Override
                        public void onGetSingleData(BaseData result, RKZResponseStatus status) {
                            UserDetail data = null;
                            // On failure the listener receives null, not an empty UserDetail. On
                            // success the result carries the objectId passed to this call.
                            if (status.isSuccess()) {
                                data = (UserDetail) result;
                                data.setObjectId(objectId);
                            }
                            listener.onGetUserDetail(data, status);
                        }
                    }, mTimeout).start();
                } else {
                    listener.onGetUserDetail(null,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * ユーザー項目情報取得
     *
     * @param visibleFieldOnly 有効のみ取得
     * @param onGetRKZFieldDataListListener 取得結果
     */
    public void getUserFieldDataList(
            final Boolean visibleFieldOnly,
            final OnGetRKZFieldDataListListener onGetRKZFieldDataListListener) {

        // Silent return when there is no listener.
        if (onGetRKZFieldDataListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (RKZClient.isInitialized()) {
                    Map<String, Object> params = new HashMap<>();
                    Preference preference = Preference.getInstance();

                    // テナントID
                    params.put("tenant_id", preference.getTenantId(appContext));

                    // 登録通番
                    params.put("contents[regist_event_no]", preference.getRegistEventNo(appContext));

                    // ユーザー大分類コード
                    params.put("contents[user_high_class_cd]", "0001");

                    // 非表示項目も取得する場合
                    if ((visibleFieldOnly != null) && !visibleFieldOnly) {
                        // Only an explicit false adds not_visible_flg. Null and true both leave
                        // the key out.
                        params.put("contents[not_visible_flg]", "1");
                    }

                    params = getRemoveNullParams(params);

                    new RKZGetDataListConnection(appContext, "fields/get/user",
                            params,
                            new RKZFieldData(),
                            new OnGetDataListListener() {
                                @Override
                                public void onGetDataList(List<BaseData> result, RKZResponseStatus status) {

                                    // Never null: on failure it stays empty and the status carries
                                    // the reason.
                                    List<RKZFieldData> fields = new ArrayList<>();

                                    if (status.isSuccess()) {
                                        for (BaseData baseData : result) {
                                            fields.add((RKZFieldData) baseData);
                                        }
                                    }
                                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(fields, status);
                                }
                            },
                            mTimeout).start();
                } else {
                    // Uninitialized client yields an empty list with code 9012, matching the other
                    // methods.
                    onGetRKZFieldDataListListener.onGetRKZFieldDataList(new ArrayList<RKZFieldData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * 自分の機種変更コードを登録する。<br>
     *
     * @param userAccessToken 機種変更コードを登録したいユーザーのユーザーアクセストークン
     * @param password 機種変更コード登録時に入力したパスワード
     * @param limitCode 制限回数
     * @param limitMinute 制限時間
     * @param onRegistModelChangeCodeListener 機種変更コードの登録に関する結果通知を得るためのリスナ
     */
    public void registModelChangeCode(
            final String userAccessToken,
            final String password,
            final Integer limitCode,
            final Integer limitMinute,
            final OnRegistModelChangeCodeListener onRegistModelChangeCodeListener) {

        // No listener, no request and no callback.
        if (null == onRegistModelChangeCodeListener) {
            return;
        }

        HANDLER.post(new Runnable() {

            @Override
            public void run() {

                if (RKZClient.isInitialized()) {
                    // Only the token is checked. Password, limitCode and limitMinute pass through
                    // as given, nulls included, into getRemoveNullParams.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        onRegistModelChangeCodeListener.onRegistModelChangeCode(
                                null, null,
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();

                    // テナントID
                    params.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    // ユーザーアクセストークン
                    params.put("contents[user_access_token]", userAccessToken);

                    // パスワード
                    params.put("contents[password]", password);

                    // 制限回数
                    params.put("contents[limit_code]", limitCode);

                    // 制限時間
                    params.put("contents[limit_minute]", limitMinute);

                    Map<String, Object> removeParams = getRemoveNullParams(params);

                    // Null is passed where the other connections receive a model instance.
                    new RKZGetRegistModelChangeCodeConnection(appContext, "my/model_change/regist", removeParams,
                            null, new OnRegistModelChangeCodeListener() {
                        @Override
                        public void onRegistModelChangeCode(String code, Calendar limitDate, RKZResponseStatus result) {
                            // The code, limit date and status are forwarded untouched.
                            onRegistModelChangeCodeListener.onRegistModelChangeCode(code, limitDate, result);
                        }
                    }, mTimeout).start();
                } else {
                    // ライブラリ初期化されていない
                    onRegistModelChangeCodeListener.onRegistModelChangeCode(null, null,
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

    /**
     * データリストを取得する<br>
     *
     * @param objectId オブジェクトID
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param extensionAttribute 拡張パラメータ
     * @param onGetRKZObjectDataListListener レスポンス受け取り
     */
    public void getDataList(
            final String objectId,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final ObjectDataExtensionAttribute extensionAttribute,
            final OnGetRKZObjectDataListListener onGetRKZObjectDataListListener) {

        // Returns with no callback when the listener is null.
        if (onGetRKZObjectDataListListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (RKZClient.isInitialized()) {
                    // Every failure path in this method hands back a new empty list, never null,
                    // along with the status.
                    if (StringUtil.isEmpty(objectId)) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }

                    if (extensionAttribute == null) {
                        onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();

                    // テナントID
                    params.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    // 非表示フラグ設定
                    params.put("contents[search_condition][not_use_flg]", "0");

                    // 任意検索条件
                    if (rKZApiSearchCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus status) {
                            // A condition rejected by the util is reported as the failure status;
                            // nothing is sent.
                            onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                    status);
                            return;
                        }
                    }

                    // 任意ソート条件設定
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus status) {
                            onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                                    status);
                            return;
                        }
                    }

                    // 拡張パラメータ
                    params.putAll(extensionAttribute.createExtensionAttribute());

                    // Cleaned after all merges so extension and condition keys are included.
                    Map<String, Object> removeParams = getRemoveNullParams(params);

                    // objectId is part of the path, so a different objectId addresses a different
                    // data set.
                    new RKZGetDataListConnection(appContext, "masters/ex/get/" + objectId,
                            removeParams, new RKZObjectData(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> result, RKZResponseStatus status) {
                            // Stays empty unless the status is success.
                            List<RKZObjectData> objectDataList = new ArrayList<>();
                            if (status.isSuccess()) {
                                for (BaseData baseData : result) {
                                    // Each entry is tagged with the objectId used in the request
                                    // path, so callers can tell which data set it came from.
                                    RKZObjectData objectData = (RKZObjectData) baseData;
                                    // オブジェクトIDをフィールドに設定
                                    objectData.setObjectId(objectId);

                                    objectDataList.add(objectData);
                                }
                            }
                            onGetRKZObjectDataListListener.onGetRKZObjectDataList(objectDataList, status);
                        }
                    }, mTimeout).start();
                } else {
                    onGetRKZObjectDataListListener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }


    /**
     *[RKZClient] : [お知らせ機能]<br>
     *[Summary] : お知らせを取得<br>
     *<br>
     *[API] :<br>
     * ・news/get<br>
     * <br>
     *[Param] :<br>
     *
     *@param limit 取得件数<br>
     *0以上を指定する。nullの場合は空文字を送信する<br>
     *<br>
     *@param rKZApiSearchCondition お知らせ取得検索条件<br>
     *Nullの場合は条件なし<br>
     *<br>
     *@param rKZApiSortCondition お知らせ取得ソート条件<br>
     *Nullの場合はソート条件なし<br>
     *<br>
     *@param extensionAttribute 拡張パラメータ<br>
     *null不可<br>
     *<br>
     *@param onGetNewsListListener 必須<br>
     *結果受け取りListener<br>
     */
    public void getNewsList(Integer limit,
            List<RKZSearchCondition> rKZApiSearchCondition,
            List<RKZSortCondition> rKZApiSortCondition,
            NewsExtensionAttribute extensionAttribute,
            final OnGetNewsListListener onGetNewsListListener){

        // A null listener ends the call silently. Nothing is posted and no request is made,
        // because there would be nowhere to report the result.
        if(onGetNewsListListener == null) {
            return;
        }

        //Handlerに処理を投げる
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Every check runs inside the posted runnable, so even argument errors reach the
                // listener asynchronously, never before getNewsList returns. Initialization is
                // checked first, so an uninitialized client reports 9012 even when the other
                // arguments are also bad.
                if(!RKZClient.isInitialized()) {
                    //未初期化
                    onGetNewsListListener.onGetNewsList(
                            new ArrayList<News>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // Only negatives are rejected: null means "no limit given" and 0 passes. For
                // example, limit = -1 gives status 9020 and an empty list.
                if ((limit != null) && (limit < 0)) {
                    //limitが０以上でない
                    onGetNewsListListener.onGetNewsList(new ArrayList<News>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_ILLEGAL_NEWS_LIMIT));
                    return;
                }

                // extensionAttribute is required even though search and sort are optional, because
                // createExtensionAttribute is called on it unconditionally below.
                if (extensionAttribute == null) {
                    //extensionAttributeがない
                    onGetNewsListListener.onGetNewsList(
                            new ArrayList<News>(), new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));
                    return;
                }

                // 設定情報を作成
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                if (limit != null) {
                    // A null limit is sent as an empty string, as the method contract states,
                    // instead of leaving the key out. A non-null limit is sent as text, not as an
                    // Integer.
                    param.put("contents[limit]", StringUtil.parseString(limit));
                } else {
                    param.put("contents[limit]", "");
                }

                // A conversion error in the search conditions is thrown as RKZResponseStatus and
                // passed straight to the listener with an empty list. No request is sent in that
                // case.
                if (rKZApiSearchCondition != null) {
                    try {
                        // 検索条件の作成
                        Map<String, String> searchConditions = ApiParameterUtil
                                .getSearchConditionParams(rKZApiSearchCondition);
                        // putAll replaces any key already in param, so the order of these steps
                        // decides which value wins. The extension attributes are merged last and
                        // can override tenant_id, limit or any search or sort entry built above.
                        param.putAll(searchConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), status);
                        return;
                    }
                }

                // Sort conditions are handled the same way: a conversion error stops the call
                // before any request is made.
                if (rKZApiSortCondition != null) {
                    try {
                        // ソート条件の作成
                        Map<String, String> sortConditions = ApiParameterUtil
                                .getSortConditionParams(rKZApiSortCondition);
                        param.putAll(sortConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), status);
                        return;
                    }
                }

                // 拡張パラメータの作成
                Map<String, Object> extensionAttributeParams
                = extensionAttribute.createExtensionAttribute();
                param.putAll(extensionAttributeParams);

                // The connection receives this filtered map, not param itself.
                Map<String, Object> setting = getRemoveNullParams(param);

                // mTimeout is read when this runnable runs, not when getNewsList was called. A
                // change made to it between the call and the post still applies to this request.
                new RKZGetDataListConnection(appContext, "news/get",
                        setting, new News(), new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> datas, RKZResponseStatus status) {
                        List<News> responseDatas = new ArrayList<News>();
                        // On a failed status the returned datas are ignored and the listener gets
                        // an empty, non-null list. On success each item is cast to News, matching
                        // the News instance handed to the connection.
                        if (status.isSuccess()) {
                            for (BaseData data : datas) {
                                responseDatas.add((News) data);
                            }
                        }
                        onGetNewsListListener.onGetNewsList(responseDatas, status);
                    }
                }, mTimeout).start();
            }
        });
    }

    /**
     *[RKZClient] : [データ関連機能]<br>
     *[Summary] : オブジェクトデータ一覧の取得（page応答あり）<br>
     *<br>
     *[API] :<br>
     * ・masters/ex/get/:object_id<br>
     * <br>
     *[Param] :<br>
     *
     * @param objectId オブジェクトデータのID（必須）<br>
     *<br>
     * @param limit 取得件数（必須）<br>
     *<br>
     * @param offset 取得開始位置（必須）<br>
     *<br>
     * @param rKZApiSearchCondition デフォルト値：null(指定なし)<br>
     * 検索条件を指定する<br>
     *<br>
     * @param rKZApiSortCondition デフォルト値：null(指定なし)<br>
     * ソート条件を指定する<br>
     *<br>
     * @param extensionAttribute 拡張パラメータ<br>
     * <br>
     * @param onGetPagingDataListener 結果受け取りListener<br>
     */
    public void getPaginateDataList(final String objectId, final Integer limit, final Integer offset,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final ObjectDataExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<RKZObjectData> onGetPagingDataListener) {

        // As with the other calls, a null listener makes this a silent no-op.
        if(onGetPagingDataListener == null) {
            return;
        }

        //Handlerに処理を投げる
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checks run in this order: initialization, objectId, limit, offset,
                // extensionAttribute. Only the first failure is reported.
                if(!RKZClient.isInitialized()) {
                    //未初期化
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // objectIdがない
                if (StringUtil.isEmpty(objectId)) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }
                // limitがない
                if (limit == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_LIMIT));
                    return;
                }
                // offsetがない
                if (offset == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OFFSET));
                    return;
                }
                // extensionAttributeがない
                if (extensionAttribute == null) {
                    onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));
                    return;
                }
                // 取得条件を作成
                Map<String, Object> param = new HashMap<String, Object>();

                param.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // Here limit and offset go into the map as Integer objects, unlike the news calls,
                // which send limit as text.
                param.put("contents[limit]", limit);
                param.put("contents[offset]", offset);
                // not_use_flgは0固定にする
                param.put("contents[search_condition][not_use_flg]", "0");

                // Caller conditions are merged after the fixed not_use_flg entry. If one yields
                // the same key, the caller's value replaces the fixed "0".
                if (rKZApiSearchCondition != null) {
                    try {
                        // 検索条件の作成
                        Map<String, String> searchConditions = ApiParameterUtil
                                .getSearchConditionParams(rKZApiSearchCondition);
                        param.putAll(searchConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                                status);
                        return;
                    }
                }

                if (rKZApiSortCondition != null) {
                    try {
                        // ソート条件の作成
                        Map<String, String> sortConditions = ApiParameterUtil
                                .getSortConditionParams(rKZApiSortCondition);
                        param.putAll(sortConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataListener.onGetPagingData(new PagingData<RKZObjectData>(),
                                status);
                        return;
                    }
                }

                // 拡張パラメータの作成
                Map<String, Object> extensionAttributeParams = extensionAttribute
                        .createExtensionAttribute();
                param.putAll(extensionAttributeParams);

                Map<String, Object> setting = getRemoveNullParams(param);

                // URLを作成
                String url = "masters/ex/get/" + objectId;

                // オブジェクトデータ一覧取得 (page応答あり)
                new RKZGetPagingDataConnection(appContext, url, setting, new RKZObjectData(),
                        new OnGetPagingDataListener<RKZObjectData>() {

                    @Override
                    public void onGetPagingData(PagingData<RKZObjectData> data,
                            RKZResponseStatus status) {

                        // This loop runs whatever the status is, before the caller's listener.
                        // Each returned item gets the objectId taken from the request path.
                        for(RKZObjectData objectData : data.getDatas()){
                            objectData.setObjectId(objectId);
                        }

                        onGetPagingDataListener.onGetPagingData(data, status);
                    }
                }, mTimeout).start();
            }
        });

    }

    /**
     *[RKZClient] : [データ関連機能]<br>
     *[Summary] : ユーザ詳細一覧の取得（page応答あり）<br>
     *<br>
     *[API] :<br>
     * ・my/user_detail/ex/get/:object_id<br>
     * <br>
     *[Param] :<br>
     *
     * @param objectId オブジェクトデータのID（必須）<br>
     *<br>
     * @param userAccessToken ユーザーアクセストークン（必須）<br>
     *<br>
     * @param limit 取得件数（必須）<br>
     *<br>
     * @param offset 取得開始位置（必須）<br>
     *<br>
     * @param rKZApiSearchCondition デフォルト値：null(指定なし)<br>
     * 検索条件を指定する<br>
     *<br>
     * @param rKZApiSortCondition デフォルト値：null(指定なし)<br>
     * ソート条件を指定する<br>
     *<br>
     * @param extensionAttribute 拡張パラメータ<br>
     * <br>
     * @param onGetPagingDataList 結果受け取りListener<br>
     */
    public void getPaginateUserDetailList(final String objectId, final String userAccessToken,
            final Integer limit, final Integer offset,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final UserDetailExtensionAttribute extensionAttribute,
            final OnGetPagingDataListener<UserDetail> onGetPagingDataList) {

        if(onGetPagingDataList == null) {
            return;
        }

        //Handlerに処理を投げる
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checks run in this order: initialization, objectId, userAccessToken, limit,
                // offset, extensionAttribute. Only the first failure is reported.
                if(!RKZClient.isInitialized()) {
                    //未初期化
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // objectIdがない
                if (StringUtil.isEmpty(objectId)) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }
                // userAccessTokenがない
                if (StringUtil.isEmpty(userAccessToken)) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                // limitがない
                if (limit == null) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_LIMIT));
                    return;
                }
                // offsetがない
                if (offset == null) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OFFSET));
                    return;
                }
                // extensionAttributeがない
                if (extensionAttribute == null) {
                    onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(),
                            new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));
                    return;
                }
                // 取得条件を作成
                Map<String, Object> param = new HashMap<String, Object>();

                param.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                // The user access token travels inside the contents parameters, not in the path.
                param.put("contents[user_access_token]", userAccessToken);
                param.put("contents[limit]", limit);
                param.put("contents[offset]", offset);
                // not_use_flgは0固定にする
                param.put("contents[search_condition][not_use_flg]", "0");

                // Caller conditions are merged after not_use_flg and the user access token. A
                // search condition with the same key replaces those entries.
                if (rKZApiSearchCondition != null) {
                    try {
                        // 検索条件の作成
                        Map<String, String> searchConditions = ApiParameterUtil
                                .getSearchConditionParams(rKZApiSearchCondition);
                        param.putAll(searchConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }

                if (rKZApiSortCondition != null) {
                    try {
                        // ソート条件の作成
                        Map<String, String> sortConditions = ApiParameterUtil
                                .getSortConditionParams(rKZApiSortCondition);
                        param.putAll(sortConditions);
                    } catch (RKZResponseStatus status) {
                        // エラーの場合返す
                        onGetPagingDataList.onGetPagingData(new PagingData<UserDetail>(), status);
                        return;
                    }
                }

                // 拡張パラメータの作成
                Map<String, Object> extensionAttributeParams = extensionAttribute
                        .createExtensionAttribute();
                param.putAll(extensionAttributeParams);

                Map<String, Object> setting = getRemoveNullParams(param);

                // URLを作成
                String url = "my/user_detail/ex/get/" + objectId;

                // ユーザ詳細一覧取得 (page応答あり)
                new RKZGetPagingDataConnection(appContext, url, setting, new UserDetail(),
                        new OnGetPagingDataListener<UserDetail>() {

                    @Override
                    public void onGetPagingData(PagingData<UserDetail> data,
                            RKZResponseStatus status) {

                        // Every returned UserDetail gets the objectId used in the request path,
                        // regardless of status.
                        for(UserDetail objectData : data.getDatas()){
                            objectData.setObjectId(objectId);
                        }

                        onGetPagingDataList.onGetPagingData(data, status);
                    }
                }, mTimeout).start();

            }

        });

    }

    /**
     *[RKZClient] : [お知らせ機能]<br>
     *[Summary] : 公開中のお知らせを取得<br>
     *<br>
     *[Description] : <br>
     * ・サーバの現在時刻を取得し、公開期間内かつ公開フラグが1のお知らせを取得する。<br>
     * <br>
     *[API] :<br>
     * ・news/get<br>
     * <br>
     *[Param] :<br>
     *
     *@param limit 取得件数<br>
     *0以上を指定する。nullの場合は空文字を送信する<br>
     *<br>
     *@param rKZApiSearchCondition お知らせ取得検索条件<br>
     *Nullの場合は条件なし<br>
     *<br>
     *@param rKZApiSortCondition お知らせ取得ソート条件<br>
     *Nullの場合はソート条件なし<br>
     *<br>
     *@param extensionAttribute 拡張パラメータ<br>
     *null不可<br>
     *<br>
     *@param onGetReleasedNewsListListener 必須<br>
     *結果受け取りListener<br>
     */
    public void getReleasedNewsList(final Integer limit,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetReleasedNewsListListener onGetReleasedNewsListListener){

        // A null listener ends the call before the server time is requested.
        if(onGetReleasedNewsListListener == null) {
            return;
        }

        //現在時刻を取得
        getSystemDate(new OnGetSystemDateListener() {

            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus status) {
                // Using the server's clock instead of the device's keeps a wrongly set device
                // clock from changing which news counts as released.
                if(status.isSuccess()){
                    if ((limit != null) && (limit < 0)) {
                        //limitが０以上でない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(),
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_ILLEGAL_NEWS_LIMIT));
                        return;
                    }

                    if (extensionAttribute == null) {
                        //extensionAttributeがない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(), new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));
                        return;
                    }

                    // 設定情報を作成
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    //公開期間が現在時刻を含むお知らせに絞る
                    param.put("contents[search_condition][release_from_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200" + RKZSearchCondition.LESS_THAN_INCLUDE);
                    param.put("contents[search_condition][release_end_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200" + RKZSearchCondition.GREATER_THAN_INCLUDE);

                    //公開フラグは１(公開)固定にする
                    param.put("contents[search_condition][release_flg]", "1");

                    if (limit != null) {
                        param.put("contents[limit]", StringUtil.parseString(limit));
                    } else {
                        param.put("contents[limit]", "");
                    }

                    // The caller's search conditions are merged after the fixed release filters. A
                    // condition that produces the same key as release_from_date, release_end_date
                    // or release_flg replaces the fixed value.
                    if (rKZApiSearchCondition != null) {
                        try {
                            // 検索条件の作成
                            Map<String, String> searchConditions
                            = ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition);
                            param.putAll(searchConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    if (rKZApiSortCondition != null) {
                        try {
                            // ソート条件の作成
                            Map<String, String> sortConditions
                            = ApiParameterUtil.getSortConditionParams(rKZApiSortCondition);
                            param.putAll(sortConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    // 拡張パラメータの作成
                    Map<String, Object> extensionAttributeParams
                    = extensionAttribute.createExtensionAttribute();
                    param.putAll(extensionAttributeParams);

                    Map<String, Object> setting = getRemoveNullParams(param);

                    new RKZGetDataListConnection(appContext, "news/get",
                            setting, new News(), new OnGetDataListListener() {

                        @Override
                        public void onGetDataList(List<BaseData> datas,
                                RKZResponseStatus status) {
                            List<News> responseDatas = new ArrayList<News>();
                            // A failed status yields an empty list, so the listener never receives
                            // null.
                            if (status.isSuccess()) {
                                for (BaseData data : datas) {
                                    responseDatas.add((News) data);
                                }
                            }
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    responseDatas, status);
                        }
                    }, mTimeout).start();
                } else {
                    // When the server time cannot be fetched, its status is passed through
                    // unchanged with an empty list, and no news request is made.
                    onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                            new ArrayList<News>(), status);
                }
            }
        });

    }

    /**
     *[RKZClient] : [お知らせ機能]<br>
     *[Summary] : 公開中のお知らせをセグメント指定で取得<br>
     *<br>
     *[Description] : <br>
     * ・サーバの現在時刻を取得し、公開期間内かつ公開フラグが1のお知らせを取得する。<br>
     * <br>
     *[API] :<br>
     * ・news/get<br>
     * <br>
     *[Param] :<br>
     *
     *@param limit 取得件数<br>
     *0以上を指定する。nullの場合は空文字を送信する<br>
     *<br>
     *@param userAccessToken ユーザーアクセストークン（必須）<br>
     *<br>
     *@param onlyMatchSegment セグメントマッチング<br>
     *nullの場合はfalseとして扱う<br>
     *<br>
     *@param rKZApiSearchCondition お知らせ取得検索条件<br>
     *Nullの場合は条件なし<br>
     *<br>
     *@param rKZApiSortCondition お知らせ取得ソート条件<br>
     *Nullの場合はソート条件なし<br>
     *<br>
     *@param extensionAttribute 拡張パラメータ<br>
     *null不可<br>
     *<br>
     *@param onGetReleasedNewsListListener 必須<br>
     *結果受け取りListener<br>
     */
    public void getReleasedSegmentNewsList(
            final Integer limit, final String userAccessToken,final Boolean onlyMatchSegment,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition,
            final NewsExtensionAttribute extensionAttribute,
            final OnGetReleasedNewsListListener onGetReleasedNewsListListener){

        if(onGetReleasedNewsListListener == null) {
            return;
        }

        //現在時刻を取得
        getSystemDate(new OnGetSystemDateListener() {

            @Override
            public void onGetSystemDateListener(Calendar calendar, RKZResponseStatus status) {
                if(status.isSuccess()){
                    if ((limit != null) && (limit < 0)) {
                        //limitが０以上でない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(),
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_ILLEGAL_NEWS_LIMIT));
                        return;
                    }

                    // An empty or null token is rejected. This check comes after the limit check,
                    // so a negative limit is reported first.
                    if (StringUtil.isEmpty(userAccessToken)) {
                        //userAccessTokenがない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(),
                                new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }

                    if (extensionAttribute == null) {
                        //extensionAttributeがない
                        onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                new ArrayList<News>(), new RKZResponseStatus(
                                        RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));
                        return;
                    }

                    // 設定情報を作成
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("tenant_id", Preference.getInstance().getTenantId(appContext));

                    //公開期間が現在時刻を含むお知らせに絞る
                    param.put("contents[search_condition][release_from_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200" + RKZSearchCondition.LESS_THAN_INCLUDE);
                    param.put("contents[search_condition][release_end_date]",
                            CalendarUtil.getMinuteText(calendar)
                            + "\u2200" + RKZSearchCondition.GREATER_THAN_INCLUDE);

                    //公開フラグは１(公開)固定にする
                    param.put("contents[search_condition][release_flg]", "1");

                    if (limit != null) {
                        param.put("contents[limit]",
                                StringUtil.parseString(limit));
                    } else {
                        param.put("contents[limit]", "");
                    }

                    param.put("contents[user_access_token]",
                            userAccessToken);

                    //セグメントマッチングのフラグ、nullの場合0
                    if (onlyMatchSegment != null) {
                        param.put("contents[only_match_segment_flg]",
                                onlyMatchSegment ? "1" : "0");
                    } else {
                        param.put("contents[only_match_segment_flg]", "0");
                    }

                    if (rKZApiSearchCondition != null) {
                        try {
                            // 検索条件の作成
                            Map<String, String> searchConditions
                            = ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition);
                            param.putAll(searchConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    if (rKZApiSortCondition != null) {
                        try {
                            // ソート条件の作成
                            Map<String, String> sortConditions
                            = ApiParameterUtil.getSortConditionParams(rKZApiSortCondition);
                            param.putAll(sortConditions);
                        } catch (RKZResponseStatus status1) {
                            // エラーの場合返す
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    new ArrayList<News>(), status1);
                            return;
                        }
                    }

                    // 拡張パラメータの作成
                    Map<String, Object> extensionAttributeParams
                    = extensionAttribute.createExtensionAttribute();
                    param.putAll(extensionAttributeParams);

                    Map<String, Object> setting = getRemoveNullParams(param);

                    new RKZGetDataListConnection(appContext, "news/get",
                            setting, new News(), new OnGetDataListListener() {

                        @Override
                        public void onGetDataList(List<BaseData> datas,
                                RKZResponseStatus status) {
                            List<News> responseDatas = new ArrayList<News>();
                            if (status.isSuccess()) {
                                for (BaseData data : datas) {
                                    responseDatas.add((News) data);
                                }
                            }
                            onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                                    responseDatas, status);
                        }
                    }, mTimeout).start();
                } else {
                    // A failed server-time fetch ends the call with that status and an empty list.
                    // The news request is never sent.
                    onGetReleasedNewsListListener.onGetReleasedNewsListListener(
                            new ArrayList<News>(), status);
                }
            }
        });

    }


    /**
     * This requests news by segment. Limit, search, sort and segment flag may be null. The token
     * and extension attribute are required. The listener always gets a list, which is empty on any
     * error.
     */
    public void getSegmentNewsList(final Integer limit, final String userAccessToken,
                                   final Boolean onlyMatchSegment, final List<RKZSearchCondition> rKZApiSearchCondition,
                                   final List<RKZSortCondition> rKZApiSortCondition, final NewsExtensionAttribute extensionAttribute,
                                   final OnGetNewsListListener onGetNewsListListener) {

        // With no listener there is nowhere to report to, so nothing is posted and no request is
        // made.
        if (onGetNewsListListener == null) {
            return;
        }

        // Validation is posted rather than run inline, so even an input error reaches the listener
        // later, never before this method returns.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {

                if (isInitialized()) {

                    if (limit != null) {
                        if (limit < 0) {
                            onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_ILLEGAL_NEWS_LIMIT));
                            return;
                        }
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }

                    if (extensionAttribute == null) {
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));

                        return;
                    }

                    Map<String, Object> params = new HashMap<String,Object>();
                    params.put("tenant_id",  Preference.getInstance().getTenantId(appContext));

                    if (limit != null) {
                        params.put("contents[limit]", StringUtil.parseString(limit));
                    } else {
                        // A null limit is sent as an empty string, not left out. Zero passes the
                        // check above and is sent as "0".
                        params.put("contents[limit]", "");
                    }
                    params.put("contents[user_access_token]", userAccessToken);

                    if (onlyMatchSegment != null ) {
                        // A null flag is sent the same as false, as "0".
                        params.put("contents[only_match_segment_flg]", onlyMatchSegment ? "1" : "0");
                    } else {
                        params.put("contents[only_match_segment_flg]", "0");
                    }

                    if (rKZApiSearchCondition != null) {
                        try {
                            // The helper reports bad conditions by throwing a status, which is
                            // passed straight to the listener with an empty list.
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        } catch (RKZResponseStatus status) {
                            onGetNewsListListener.onGetNewsList(new ArrayList<News>(), status);
                            return;
                        }
                    }
                    if (rKZApiSortCondition != null) {
                        try {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        } catch (RKZResponseStatus status) {
                            onGetNewsListListener.onGetNewsList(new ArrayList<News>(), status);
                            return;
                        }
                    }

                    // Extension attributes go in last, so any key they share with the limit, flag
                    // or condition entries replaces those values.
                    params.putAll(extensionAttribute.createExtensionAttribute());

                    // Only this filtered map is sent. The unfiltered params map is not used after
                    // this point.
                    Map<String, Object> removeNullParams = getRemoveNullParams(params);
                    RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "news/get",
                            removeNullParams, new News(), new OnGetDataListListener() {
                        @Override
                        public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {

                            List<News> newsList = new ArrayList<>();
                            // On failure the listener gets an empty list, never null, and whatever
                            // dataList holds is ignored.
                            if (status.isSuccess()) {
                                for (BaseData data : dataList) {
                                    // The cast relies on every entry being the News type passed to
                                    // the connection.
                                    News news = (News) data;
                                    newsList.add(news);
                                }
                            }
                            onGetNewsListListener.onGetNewsList(newsList, status);
                        }
                    }, mTimeout);
                    connection.start();

                } else {
                    onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }

            }
        });
    }

	/**
	 * This fetches extended user details for objectId. The id, token and extension attribute are
	 * required, and the listener always gets a list.
	 */
	public void getUserDetailList(final String objectId, final String userAccessToken,
								  final List<RKZSearchCondition> rKZApiSearchCondition,
								  final List<RKZSortCondition> rKZApiSortCondition,
								  final UserDetailExtensionAttribute extensionAttribute,
								  final OnGetUserDetailListListener listener) {
		if (listener == null) {
			return;
		}

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
				if (isInitialized()) {

					if (StringUtil.isEmpty(objectId)) {
                        listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
						return;
					}

					if (extensionAttribute == null) {
                        listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_EXTENSION_ATTRIBUTE));

						return;
					}

					Map<String, Object> params = new HashMap<>();
					params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
					params.put("contents[user_access_token]", userAccessToken);
					// This is set before the caller's conditions, so a search condition that
					// produces the same key replaces it.
					params.put("contents[search_condition][not_use_flg]", "0");

					if (rKZApiSearchCondition != null) {
						try {
							params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
						} catch (RKZResponseStatus status) {
                            listener.onGetUserDetailList(new ArrayList<UserDetail>(), status);
                            return;
                        }
                    }
                    if (rKZApiSortCondition != null) {
						try {
							params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
						} catch (RKZResponseStatus status) {
                            listener.onGetUserDetailList(new ArrayList<UserDetail>(), status);
                            return;
                        }
                    }

					params.putAll(extensionAttribute.createExtensionAttribute());

					Map<String, Object> removeNullParams = getRemoveNullParams(params);
					// The objectId is appended to the path exactly as given.
					RKZGetDataListConnection connection = new RKZGetDataListConnection(appContext, "my/user_detail/ex/get/" + objectId,
							removeNullParams, new UserDetail(), new OnGetDataListListener() {
						@Override
						public void onGetDataList(List<BaseData> dataList, RKZResponseStatus status) {

							List<UserDetail> userDetailList = new ArrayList<>();
							if (status.isSuccess()) {
								for (BaseData data : dataList) {
									UserDetail detail = (UserDetail) data;
									// Each returned detail is given the objectId that was
									// requested, before it reaches the listener.
									detail.setObjectId(objectId);
									userDetailList.add(detail);
								}
							}
							listener.onGetUserDetailList(userDetailList, status);
						}
					}, mTimeout);
					connection.start();

				} else {
					listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
				}
			}
		});
	}

	/**
	 * This sets the user's language. Without a token the change is only local.
	 */
	public void setLocale(final String userAccessToken, final Locale locale, final OnSetLocaleListener onSetLocaleListener) {
		if (onSetLocaleListener == null) {
			return;
		}
		HANDLER.post(new Runnable() {

			@Override
			public void run() {
				if (!isInitialized()) {
					// This method reports a null locale on error, where the other methods report
					// an empty object.
					onSetLocaleListener.onSetLocale(null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				if (locale == null ) {
					onSetLocaleListener.onSetLocale(null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_LOCALE));
					return;
				}
				String localeStr = locale.getLanguage();
				// Only Chinese keeps its country. For example, zh_TW is sent as "zh-TW", while
				// en_US is sent as just "en".
				if (locale.getLanguage().equals("zh")) {
					localeStr = localeStr + "-" + locale.getCountry();
				}
				// Without a token, only the single-argument setLocale is applied, and the listener
				// gets the requested locale with status 1001. The server is never contacted.
				if(StringUtil.isEmpty(userAccessToken)) {
					setLocale(locale);
					onSetLocaleListener.onSetLocale(locale, new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.MESSAGE_NOT_SAVE_LOCALE));
					return;
				}

				Map<String, Object> params = new HashMap<>();
				params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
				params.put("contents[user_access_token]", userAccessToken);
				params.put("contents[language_cd]", localeStr);

				Map<String, Object> removeNullParams = getRemoveNullParams(params);

				RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "my/language/edit",
						removeNullParams, new UsedLanguage(), new OnGetSingleDataListener() {
					@Override
					public void onGetSingleData(BaseData data, RKZResponseStatus status) {
						// On failure the listener receives a null locale. On success the server's
						// updated locale is applied locally first and then reported.
						Locale setLocale = null;
						if (status.isSuccess()) {
							UsedLanguage language = (UsedLanguage) data;
							setLocale = language.getUpdateLocale();
							setLocale(setLocale);
						}
						onSetLocaleListener.onSetLocale(setLocale, status);
					}
				}, mTimeout);
				connection.start();
			}
		});
	}

    /**
     * This fetches one news item from tenantId's news. Both ids are required.
     */
    public void getNews(final String newsId, final String tenantId, final OnGetNewsListener onGetNewsListener) {
        if (onGetNewsListener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    if (StringUtil.isEmpty(newsId)) {
                        onGetNewsListener.onGetNews(new News(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NEWS_ID));
                        return;
                    }

                    if (StringUtil.isEmpty(tenantId)) {
                        onGetNewsListener.onGetNews(new News(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_TENANT_ID));
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    // The request's own tenant comes from Preference. The caller's tenantId is
                    // only the tenant being searched.
                    params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                    params.put("contents[search_condition][news_id]", newsId);
                    params.put("contents[search_tenant_id]", tenantId);

                    Map<String, Object> removeNullParams = getRemoveNullParams(params);
                    RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "news/get",
                            removeNullParams, new News(), new OnGetSingleDataListener() {
                        @Override
                        public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                            // On failure the listener gets a new empty News, not null.
                            News news = new News();
                            if (status.isSuccess()) {
                                news = (News) data;
                            }
                            onGetNewsListener.onGetNews(news, status);
                        }
                    }, mTimeout);
                    connection.start();

                } else {
                    onGetNewsListener.onGetNews(new News(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            }
        });
    }

  /**
   * This reports whether the user has read a news item. A missing history record is reported as
   * unread with a normal status.
   */
  public void getNewsReadHistory(final String newsId, final String tenantId, final String userAccessToken, final OnGetNewsReadHistoryListener onGetNewsReadHistoryListener){
     if (onGetNewsReadHistoryListener == null) {
          return;
      }

      HANDLER.post(new Runnable() {
          @Override
          public void run() {
              if (isInitialized()) {

                  if (StringUtil.isEmpty(newsId)) {
                      onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NEWS_ID));
                      return;
                  }

                  if (StringUtil.isEmpty(userAccessToken)) {
                      onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                      return;
                  }
                  if (StringUtil.isEmpty(tenantId)) {
                      onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_TENANT_ID));
                      return;
                  }
                  Map<String, Object> params = new HashMap<>();
                  params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                  params.put("contents[search_condition][news_tenant_id]", tenantId);
                  params.put("contents[search_condition][news_id]", newsId);
                  params.put("contents[search_condition][user_access_token]", userAccessToken);
                  // Only history records whose not_use_flg is "0" are searched.
                  params.put("contents[search_condition][not_use_flg]","0");

                  Map<String, Object> removeNullParams = getRemoveNullParams(params);
                  RKZGetSingleDataConnection connection = new RKZGetSingleDataConnection(appContext, "masters/get/news_read_history",
                          removeNullParams, new NewsReadHistory(), new OnGetSingleDataListener() {
                      @Override
                      public void onGetSingleData(BaseData data, RKZResponseStatus status) {
                          NewsReadHistory readHistory = new NewsReadHistory();
                          if (status.isSuccess()) {
                              readHistory = (NewsReadHistory) data;
                              readHistory.setNewsId(newsId);
                              // A record came back, so the news counts as read.
                              readHistory.setReadFlg(Boolean.TRUE);
                          } else if (status.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_WRONG_PROCCESS)) {
                              // No history found: report the news as unread with a normal status
                              readHistory.setNewsId(newsId);
                              readHistory.setReadFlg(Boolean.FALSE);
                              status = new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API,RKZResponseStatus.SUCCESS_MESSAGE_API);
                          }
                          onGetNewsReadHistoryListener.onGetNewsReadHistory(readHistory, status);
                      }
                  }, mTimeout);
                  connection.start();

              } else {
                  onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));

              }
              }
      });
      }

 /**
  * This marks a news item as read for the user. All three strings are required.
  */
 public void readNews(final String newsId, final String tenantId, final String userAccessToken, final OnReadNewsListener listener) {
     if (listener == null) {
         return;
     }
     HANDLER.post(new Runnable() {
         @Override
         public void run() {
             if (isInitialized()) {
                 if (StringUtil.isEmpty(newsId)) {
                     // For local input errors the first argument repeats the status code. For a
                     // completed request it is the code returned by the connection.
                     listener.onReadNews(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NEWS_ID));
                     return;
                 }

                 if (StringUtil.isEmpty(tenantId)) {
                     listener.onReadNews(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_TENANT_ID));
                     return;
                 }
                 if(StringUtil.isEmpty(userAccessToken)){
                     listener.onReadNews(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                     return;
                 }
                 Map<String, Object> params = new HashMap<>();
                 params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                 params.put("contents[news_tenant_id]", tenantId);
                 params.put("contents[user_access_token]", userAccessToken);
                 params.put("contents[news_id]", newsId);

                 Map<String, Object> removeNullParams = getRemoveNullParams(params);
                 RKZGetStatusCodeConnection connection = new RKZGetStatusCodeConnection(appContext, "my/news/read",
                         removeNullParams, new OnGetStatusCodeListener() {
                     @Override
                     public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
                         listener.onReadNews(statusCode, status);
                     }
                 }, mTimeout);
                 connection.start();

             } else {
                 listener.onReadNews(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
             }
         }
     });
 }

    /**
     * This adds a read-history record for the user at readDate. All arguments are required.
     */
    public void registNewsReadHistory(final String newsId, final String tenantId, final String userAccessToken, final Calendar readDate, final OnRegistNewsReadHistoryListener onRegistNewsReadHistoryListener) {
        if (onRegistNewsReadHistoryListener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    if (StringUtil.isEmpty(newsId)) {
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory( RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NEWS_ID));
                        return;
                    }

                    if (StringUtil.isEmpty(tenantId)) {
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_TENANT_ID));
                        return;
                    }
                    if(StringUtil.isEmpty(userAccessToken)){
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                        return;
                    }
                    if (readDate == null) {
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_DATE));
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("tenant_id", Preference.getInstance().getTenantId(appContext));
                    // The name is the three values joined with no separator. For example, "t1",
                    // "n2" and "abc" give "t1n2abc".
                    params.put("contents[name]", tenantId + newsId + userAccessToken);
                    params.put("contents[free_columns][news_tenant_id]", tenantId);
                    params.put("contents[free_columns][user_access_token]", userAccessToken);
                    params.put("contents[free_columns][news_id]", newsId);
                    // The read date is sent as text produced by CalendarUtil.getMinuteText.
                    params.put("contents[free_columns][read_date]", CalendarUtil.getMinuteText(readDate));

                    Map<String, Object> removeNullParams = getRemoveNullParams(params);
                    RKZGetStatusCodeConnection connection = new RKZGetStatusCodeConnection(appContext, "masters/add/news_read_history",
                            removeNullParams, new OnGetStatusCodeListener() {
                        @Override
                        public void onGetStatusCode(String statusCode, RKZResponseStatus status) {
                            onRegistNewsReadHistoryListener.onRegistNewsReadHistory(statusCode, status);
                        }
                    }, mTimeout);
                    connection.start();

                } else {
                    onRegistNewsReadHistoryListener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));

                }
            }
        });
    }

}
