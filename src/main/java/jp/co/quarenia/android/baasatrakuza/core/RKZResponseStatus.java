/*
 * Carries the result of an SDK call as a status code plus a message. Because it extends Exception,
 * the same object can be thrown as a failure or read as a plain result. The public constants hold
 * the codes and Japanese messages: "1001" is API success; "011", "5011" and the 9xxx codes cover
 * HTTP, SDK, system, maintenance, procedure, initialization, validation, class and timeout errors;
 * the MESSAGE_ strings describe missing or invalid arguments. The constructor sets both fields
 * once, the two getters read them back, and isSuccess compares the code with the API success code.
 */
package jp.co.quarenia.android.baasatrakuza.core;

import java.net.HttpURLConnection;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * Instances are both a value and a checked exception, so code that throws one must declare or
 * catch it, while code that only inspects a status can still call isSuccess on it.
 */
public class RKZResponseStatus extends Exception{
	/**
	 * Exception is Serializable, so a fixed serialVersionUID stops the JVM from deriving one from
	 * the class shape, which would change whenever members are added or removed.
	 */
	private static final long serialVersionUID = 1169518181518L;

	/** HTTPステータスの成功コード */
	public static final String SUCCESS_CODE_HTTP = String.valueOf(HttpURLConnection.HTTP_OK);
	/** ステータス 成功コード */
	public static final String SUCCESS_CODE_API = "1001";
	/** ステータス 成功メッセージ */
	public static final String SUCCESS_MESSAGE_API = "正常終了";

	/** メソッド処理エラーコード(HTTP) */
	public static final String ERROR_CODE_HTTP = "011";
	/** メソッド処理エラーコード(SDK) */
	public static final String ERROR_CODE_NATIVE = "5011";
	/** メソッド処理エラーメッセージ(HTTP) */
	public static final String ERROR_MESSAGE_HTTP = "HTTPエラー";
	/** メソッド処理エラーメッセージ(SDK) */
	public static final String ERROR_MESSAGE_NATIVE = "SDKエラー";

	/** システム障害エラーコード */
	public static final String ERROR_CODE_SYSTEM_FAILURE = "9010";
	/** システム障害エラーメッセージ */
	public static final String ERROR_MESSAGE_SYSTEM_FAILURE = "システム障害エラー";
	/** システム障害詳細エラーメッセージ */
	public static final String ERROR_MESSAGE_SYSTEM_FAILURE_DETAIL = "一時的にシステムが停止しています。しばらくしてから再接続してください。";

	/** メンテナンスエラーコード */
	public static final String ERROR_CODE_UNDER_MAINTENANCE = "9009";

	/** 処理プロシージャ不正エラーコード */
	public static final String ERROR_CODE_WRONG_PROCCESS = "9011";
	/** 処理プロシージャ不正エラーメッセージ */
	public static final String ERROR_MESSAGE_WRONG_PROCCESS = "API整合性エラー";

	/** テナントクライアント初期化エラーコード */
	public static final String ERROR_CODE_UNINITIALIZED = "9012";
	/** テナントクライアント初期化エラーメッセージ */
	public static final String ERROR_MESSAGE_UNINITIALIZED = "RKZClient初期化エラー";
	/** テナントクライアント初期化失敗メッセージ */
	public static final String ERROR_MESSAGE_INITIALIZE = "初期化に失敗しました。";
	/** テナントクライアント初期化失敗メッセージ(AuthorizationUsername,Password不正) */
	public static final String ERROR_MESSAGE_INITIALIZE_AUTH = "AuthorizationUsernameまたはAuthorizationPasswordが正しくありません。";

	/** 入力チェックエラーコード */
	public static final String ERROR_CODE_VALIDATE = "9020";
	/** クラスエラーコード */
	public static final String ERROR_CODE_CLASS = "9021";
	/** タイムアウトエラーコード */
	public static final String ERROR_CODE_TIMEOUT = "9031";
	/** アップロードファイル添付失敗メッセージ */
	public static final String ERROR_MESSAGE_FILE_UPLOAD_IOE = "アップロードファイルの添付処理に失敗しました。";

	/** テナント認証キーが正しくありません。 */
	public static final String MESSAGE_INVALID_CLIENT_KEY = "テナント認証キーが正しくありません。";
	/** 言語情報がありません。 */
	public static final String MESSAGE_NO_LOCALE = "言語情報がありません";
	/** ユーザーアクセストークンが未指定のため、ユーザー情報の更新を行いません。 */
	public static final String MESSAGE_NOT_SAVE_LOCALE = "ユーザーアクセストークンが指定されていないため、ユーザー情報の更新は行われませんでした";

	/** テナントIDがありません。 */
	public static final String MESSAGE_NO_TENANT_ID = "テナントIDがありません";

	/** スポットIDがありません。 */
	public static final String MESSAGE_NO_SPOT_ID = "スポットIDがありません";
	/** スタンプラリーIDがありません。 */
	public static final String MESSAGE_NO_STAMP_RALLY_ID = "スタンプラリーIDがありません";
	/** ユーザーアクセストークンがありません。 */
	public static final String MESSAGE_NO_USER_ACCESS_TOKEN = "ユーザアクセストークンがありません。";
	/** 取得件数がありません。 */
	public static final String MESSAGE_NO_LIMIT = "取得件数がありません。";
	/** 取得開始位置がありません。 */
	public static final String MESSAGE_NO_OFFSET = "取得開始位置がありません。";
	/** 拡張パラメータがありません。 */
	public static final String MESSAGE_NO_EXTENSION_ATTRIBUTE = "拡張パラメータがありません。";

	/** ユーザー情報がありません。 */
	public static final String MESSAGE_NO_USER_MODEL = "ユーザー情報がありません。";
	/** IDがありません。 */
	public static final String MESSAGE_NO_ID = "IDがありません。";
	/** ユーザーログインIDがありません。 */
	public static final String MESSAGE_NO_USER_LOGIN_ID = "ログインIDがありません。";
	/** ユーザーパスワードがありません。 */
	public static final String MESSAGE_NO_USER_PASSWORD = "パスワードがありません。";
	/** ユーザー詳細情報がありません。 */
	public static final String MESSAGE_NO_USER_DETAIL_MODEL = "ユーザー詳細情報がありません。";
	/** 運営テナントIDがありません。 */
	public static final String MESSAGE_NO_OPERATION_TENANT_ID = "運営テナントIDがありません。";
	/** 名称がありません。 */
	public static final String MESSAGE_NO_NAME = "名称がありません。";
	/** ユーザー新パスワードがありません。 */
	public static final String MESSAGE_NO_USER_NEW_PASSWORD = "新パスワードがありません。";
	/** ユーザー現パスワードがありません。 */
	public static final String MESSAGE_NO_USER_NOW_PASSWORD = "現在のパスワードがありません。";
	/** 認証コードがありません。 */
	public static final String MESSAGE_NO_USER_MODEL_CHANGE_CODE = "認証コードがありません。";
	/** Push通知デバイストークンがありません。 */
	public static final String MESSAGE_NO_PUSH_DEVICE_TOKEN = "Push通知デバイストークンがありません。";
	/** Push通知番号がありません。 */
	public static final String MESSAGE_NO_PUSH_NO = "プッシュ番号がありません。";
	/** RKZWebViewClientオブジェクトがありません。 */
	public static final String MESSAGE_NO_RKZ_WEB_VIEW_CLIENT = "RKZWebViewClientオブジェクトがありません。";

	/** オブジェクト情報がありません。 */
	public static final String MESSAGE_NO_RKZ_OBJECT_DATA_MODEL = "オブジェクト情報がありません。";
	/** オブジェクトIDがありません。 */
	public static final String MESSAGE_NO_OBJECT_ID = "オブジェクトIDがありません。";
	/** ユーザー中分類コードがありません。 */
	public static final String MESSAGE_NO_USER_MIDDLE_CLASS_CATEGORY_CD = "ユーザー中分類コードがありません。";
	/** ユーザー中分類情報がありません。 */
	public static final String MESSAGE_NO_USER_MIDDLE_CLASS_MODEL = "ユーザー中分類情報がありません。";


	/** イベントエントリー情報がありません。 */
	public static final String MESSAGE_NO_EVENT_ENTRY_MODEL = "イベントエントリー情報がありません。";
	/** イベント番号がありません。 */
	public static final String MESSAGE_NO_ITEM_NO = "イベント番号がありません。";
	/** イベントエントリー番号がありません。 */
	public static final String MESSAGE_NO_EVENT_ENTRY_NO = "イベントデータのエントリー番号がありません。";


	/** イベント情報がありません。 */
	public static final String MESSAGE_NO_EVENT_MODEL = "イベント情報がありません。";
	/**イベントデータの更新日付が空です。**/
	public static final String MESSAGE_NO_EVENT_UPDATE_DTE = "イベントデータの更新日付が空です。";
	/**イベントデータの更新日付が指定されたフォーマットではありません。**/
	public static final String MESSAGE_ILLEGAL_FORMAT_EVENT_UPDATE_DTE = "イベントデータの更新日付が指定されたフォーマットではありません。";
	/**イベント大分類コードがありません。**/
	public static final String MESSAGE_NO_EVENT_HIGH_CATEGORY_CODE = "イベント大分類コードがありません。";
	/**イベント中分類コードがありません。**/
	public static final String MESSAGE_NO_EVENT_MIDDLE_CATEGORY_CODE = "イベント中分類コードがありません。";
	/**イベント中分類情報がありません。**/
	public static final String MESSAGE_NO_EVENT_MIDDLE_CATEGORY_MODEL = "イベント中分類情報がありません。";
	/**イベント中分類名称がありません。**/
	public static final String MESSAGE_NO_EVENT_MIDDLE_CATEGORY_NAME = "イベント中分類名称がありません。";

	/** アンケートURLがありません。 */
	public static final String MESSAGE_NO_SURVEY_URL = "アンケート回答URLがありません。";
	/** アンケート番号がありません。 */
	public static final String MESSAGE_NO_SURVEY_ITEM_NO = "アンケート番号がありません。";

	/** クーポンコードがありません。 */
	public static final String MESSAGE_NO_COUPON_CODE = "クーポンコードがありません。";

	/**クーポン中分類コードがありません。**/
	public static final String MESSAGE_NO_COUPON_MIDDLE_CATEGORY_CODE = "クーポン中分類コードがありません。";

	/**クーポン中分類情報がありません。**/
	public static final String MESSAGE_NO_COUPON_MIDDLE_CATEGORY_MODEL = "クーポン中分類情報がありません。";

	/**クーポン中分類名称がありません。**/
	public static final String MESSAGE_NO_COUPON_MODDLE_CATEGORY_NAME = "クーポン中分類名称がありません。";

	/**マイクーポンコードがありません。**/
	public static final String MESSAGE_NO_MY_COUPON_CODE = "マイクーポンコードがありません。";

	/**クーポン大分類コードがありません。**/
	public static final String MESSAGE_NO_COUPON_HIGH_CATEGORY_CODE = "クーポン大分類コードがありません。";

	/**マイクーポン情報がありません。**/
	public static final String MESSAGE_NO_MY_COUPON_MODEL = "マイクーポン情報がありません。";

	/**BeaconIdがありません。**/
	public static final String MESSAGE_NO_BEACON_ID= "ビーコンIdがありません。";

	/** QRコードがありません。 */
	public static final String MESSAGE_NO_QR_CODE = "QRコードがありません。";

	/** 日付データがありません。 */
	public static final String MESSAGE_NO_DATE = "日付データがありません。";

	/**追加するポイント数がないとき表示するメッセージ*/
	public static final String MESSAGE_NO_ADD_POINT = "追加するポイント数がありません。";

	/**limitのエラー*/
	public static final String MESSAGE_ILLEGAL_NEWS_LIMIT = "limitは０以上の値を設定してください。";

	/**ニュースIDがありません。 */
	public static final String MESSAGE_NO_NEWS_ID = "ニュースIdがありません。";

	/**リストにRKZApiSearchCondition以外の型が入っているときのメッセージ*/
	public static final String MESSAGE_ILLEGAL_TYPE_SEARCH_CONDITION = "リストにRKZApiSearchConditionではない型が入っているため、処理に失敗しました。";

	/**リストにRKZApiSortCondition以外の型が入っているときのメッセージ*/
	public static final String MESSAGE_ILLEGAL_TYPE_SORT_CONDITION = "リストにRKZApiSortConditionではない型が入っているため、処理に失敗しました。";

	/** 交換枚数のエラーメッセージ*/
	public static final String MESSAGE_INVALID_COUPON_QUANTITY = "交換枚数は1以上の値にしてください。";

	/**
	 * The API-level code, for example "1001" or "9020", compared as a string. It may differ from
	 * an HTTP status such as "200", which SUCCESS_CODE_HTTP holds.
	 */
	private String statusCode;
	/**
	 * Kept in a field of its own rather than passed to the superclass, so getMessage must be
	 * overridden to expose it.
	 */
	private String message;

	/**
	 * Either argument may be null, since nothing here checks them. A null code makes isSuccess
	 * return false without calling equals on it, as long as StringUtil.isEmpty reports null as
	 * empty.
	 */
	public RKZResponseStatus(String statusCode, String message) {
		// The no-argument super() leaves Throwable's own detail message and cause unset. The text
		// reaches callers only through the overridden getMessage below.
		super();
		// Assigned only here. No setter exists, so the code cannot change after construction.
		this.statusCode = statusCode;
		this.message = message;
	}

	/**
	 * エラーメッセージ取得
	 *
	 * @return エラーメッセージ
	 */
	@Override
	public String getMessage() {
		// Returns the field rather than Throwable's detail message, which is null.
		// Throwable.toString and getLocalizedMessage call getMessage, so logs and stack traces
		// show this text too.
		return message;
	}

	/**
	 * ステータスコード取得
	 *
	 * @return ステータスコード
	 */
	public String getStatusCode() {
		// Returns the code exactly as given to the constructor, which may be null or empty. It is
		// not checked against the constants.
		return statusCode;
	}

	/**
	 * 成功判定
	 *
	 * @return true:成功
	 */
	public boolean isSuccess() {
		// The && short-circuits, so equals runs only when StringUtil.isEmpty returns false. For
		// example, "1001" gives true, while "200" (SUCCESS_CODE_HTTP) gives false because HTTP
		// success is not API success. "9012" and an empty string also give false. The comparison
		// is exact and case-sensitive, so " 1001" with a leading space is not a success.
		return !StringUtil.isEmpty(statusCode) && statusCode.equals(SUCCESS_CODE_API);
	}

}
