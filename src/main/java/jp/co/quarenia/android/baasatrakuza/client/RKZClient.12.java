package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserDetailListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReadNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnSetLocaleListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.UsedLanguage;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.model.UserDetailExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

// Runs news, user detail and locale requests on a handler and reports results to listeners.
public class RKZClient {

    /**
     * This is static, so every instance shares it. It supplies the tenant id and the context for
     * each connection.
     */
    private static Context appContext;
    /**
     * This is passed unchanged as the timeout of every connection this instance starts. It starts
     * at -1.
     */
    private int mTimeout = -1;

    /**
     * Handler() with no arguments binds to the Looper of the thread that first loads this class,
     * and it throws if that thread has none. Every check and callback below runs on that thread.
     */
    private static final Handler HANDLER = new Handler();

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
                            onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus("9020", "limitは０以上の値を設定してください。"));
                            return;
                        }
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                        return;
                    }

                    if (extensionAttribute == null) {
                        onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus("9020", "拡張パラメータがありません。"));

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
                    onGetNewsListListener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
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
                        listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus("9020", "オブジェクトIDがありません。"));
                        return;
                    }

                    if (StringUtil.isEmpty(userAccessToken)) {
                        listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
						return;
					}

					if (extensionAttribute == null) {
                        listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus("9020", "拡張パラメータがありません。"));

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
					listener.onGetUserDetailList(new ArrayList<UserDetail>(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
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
					onSetLocaleListener.onSetLocale(null, new RKZResponseStatus("9012", "RKZClient初期化エラー"));
					return;
				}
				if (locale == null ) {
					onSetLocaleListener.onSetLocale(null, new RKZResponseStatus("9020", "言語情報がありません"));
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
					RKZResponseStatus status = new RKZResponseStatus("1001", "ユーザーアクセストークンが指定されていないため、ユーザー情報の更新は行われませんでした");
					onSetLocaleListener.onSetLocale(locale, status);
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
                        onGetNewsListener.onGetNews(new News(), new RKZResponseStatus("9020", "ニュースIdがありません。"));
                        return;
                    }

                    if (StringUtil.isEmpty(tenantId)) {
                        onGetNewsListener.onGetNews(new News(), new RKZResponseStatus("9020", "テナントIDがありません"));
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
                    onGetNewsListener.onGetNews(new News(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));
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
                      onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus("9020", "ニュースIdがありません。"));
                      return;
                  }

                  if (StringUtil.isEmpty(userAccessToken)) {
                      onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                      return;
                  }
                  if (StringUtil.isEmpty(tenantId)) {
                      onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus("9020", "テナントIDがありません"));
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
                          } else if (status.getStatusCode().equals("9011")) {
                              // No history found: report the news as unread with a normal status
                              readHistory.setNewsId(newsId);
                              readHistory.setReadFlg(Boolean.FALSE);
                              status = new RKZResponseStatus("1001","正常終了");
                          }
                          onGetNewsReadHistoryListener.onGetNewsReadHistory(readHistory, status);
                      }
                  }, mTimeout);
                  connection.start();

              } else {
                  onGetNewsReadHistoryListener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus("9012", "RKZClient初期化エラー"));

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
                     listener.onReadNews("9020", new RKZResponseStatus("9020", "ニュースIdがありません。"));
                     return;
                 }

                 if (StringUtil.isEmpty(tenantId)) {
                     listener.onReadNews("9020", new RKZResponseStatus("9020", "テナントIDがありません"));
                     return;
                 }
                 if(StringUtil.isEmpty(userAccessToken)){
                     listener.onReadNews("9020", new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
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
                 listener.onReadNews("9012", new RKZResponseStatus("9012", "RKZClient初期化エラー"));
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
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory( "9020", new RKZResponseStatus("9020", "ニュースIdがありません。"));
                        return;
                    }

                    if (StringUtil.isEmpty(tenantId)) {
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory("9020", new RKZResponseStatus("9020", "テナントIDがありません"));
                        return;
                    }
                    if(StringUtil.isEmpty(userAccessToken)){
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory("9020", new RKZResponseStatus("9020", "ユーザアクセストークンがありません。"));
                        return;
                    }
                    if (readDate == null) {
                        onRegistNewsReadHistoryListener.onRegistNewsReadHistory("9020", new RKZResponseStatus("9020", "日付データがありません。"));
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
                    onRegistNewsReadHistoryListener.onRegistNewsReadHistory("9012", new RKZResponseStatus("9012", "RKZClient初期化エラー"));

                }
            }
        });
    }

 }
