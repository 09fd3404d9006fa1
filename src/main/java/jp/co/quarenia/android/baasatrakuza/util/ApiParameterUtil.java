/*
 * Turns lists of search and sort conditions into flat string maps of request parameters whose keys
 * follow the contents[...] bracket form. Both public methods first check every element's runtime
 * class and throw RKZResponseStatus before building anything, so a rejected list yields no partial
 * map. A null list gives an empty map. Results go into a HashMap under fixed or column-derived
 * keys, so a later condition with the same key replaces an earlier one.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

/**
 API向けのパラメータ生成クラスです。
 */
public class ApiParameterUtil {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ApiParameterUtil() {
		

	}


	/**
	 リクエストに対して条件に対する絞り込み情報のパラメータを生成します。
	 @param searchCondition 条件情報のリスト
	 @return 条件のパラメータ
	 @throws RKZResponseStatus 条件情報のリストにRKZApiSearchCondition出ない型が入っている場合
	 */
	public static Map<String, String> getSearchConditionParams(List<RKZSearchCondition> searchCondition) throws RKZResponseStatus {
		Map<String, String> conditionParams = new HashMap<String, String>();
		
		if (searchCondition != null) {
			boolean isValidSearchCondition = true;
			for (RKZSearchCondition condition : searchCondition) {
				// Compares the exact simple name, so a subclass of RKZSearchCondition is rejected
				// too.
				if (!condition.getClass().getSimpleName().equals("RKZSearchCondition")) {
					isValidSearchCondition = false;
					break;
				}
			}
			if (isValidSearchCondition == false) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_CLASS, RKZResponseStatus.MESSAGE_ILLEGAL_TYPE_SEARCH_CONDITION);
			}
			
			for (RKZSearchCondition condition : searchCondition) {
				// Each condition takes only one branch, in this precedence: favorite filter, then
				// read-news filter, then column search. A favorite filter always sends
				// with_favorite as 1; the All type stops there, while other types also send
				// is_favorite.
				if (condition.getWithFavorite().type != null) {
					conditionParams.put("contents[search_condition][sys_favorite:with_favorite]", "1");
					if (condition.getWithFavorite().type.equals(RKZSearchCondition.WithFavoriteType.All)) continue;
					conditionParams.put("contents[search_condition][sys_favorite:is_favorite]", condition.getWithFavorite().type.getString());
				} else if (condition.getReadedNews().type != null) {
					// The All read-news type adds no parameter.
					if (condition.getReadedNews().type.equals(RKZSearchCondition.ReadedNewsType.All)) continue;
					conditionParams.put("contents[read_history_kbn]", condition.getReadedNews().type.getString());
				} else if (condition.getSearchColumn() != null && condition.getSearchValue() != null && condition.getSearchConditionType() != null) {
					// These seven operators take a single value: only the first list element is
					// sent, as value∀operator, and an empty list sends nothing.
					if (condition.getSearchConditionType().equals(RKZSearchCondition.EQUAL) ||
						condition.getSearchConditionType().equals(RKZSearchCondition.NOT_EQUAL) ||
						condition.getSearchConditionType().equals(RKZSearchCondition.LIKE_BEFORE) ||
						condition.getSearchConditionType().equals(RKZSearchCondition.LIKE_AFTER) ||
						condition.getSearchConditionType().equals(RKZSearchCondition.LIKE_BOTH) ||
						condition.getSearchConditionType().equals(RKZSearchCondition.LESS_THAN_INCLUDE) ||
						condition.getSearchConditionType().equals(RKZSearchCondition.GREATER_THAN_INCLUDE)
						) {
						if (condition.getSearchValue().size() > 0) {
							conditionParams.put("contents[search_condition][" + condition.getSearchColumn() + "]", condition.getSearchValue().get(0) + "∀" + condition.getSearchConditionType());
						}
					} else {
						StringBuffer joinedSearchValue = new StringBuffer();
						List<String> searchValue = condition.getSearchValue();
						if (condition.getSearchConditionType().equals(RKZSearchCondition.BETWEEN_INCLUDE) ||
							condition.getSearchConditionType().equals(RKZSearchCondition.BETWEEN_EXCLUDE)
							) {
							// A range needs two bounds; with fewer, the whole condition is
							// skipped, and values past the second are ignored.
							if (searchValue.size() < 2) {
								continue;
							}

							String firstValue = searchValue.get(0);
							// A bound that StringUtil.isEmpty reports as empty is sent as an empty
							// string, so bounds "" and "10" join to ",10".
							if (StringUtil.isEmpty(firstValue)) firstValue = "";
							
							String secondValue = searchValue.get(1);
							if (StringUtil.isEmpty(secondValue)) secondValue = "";
							
							joinedSearchValue.append(firstValue + "," + secondValue);
						} else {
							// Any other operator joins all values with commas, e.g. a, b, c
							// becomes "a,b,c"; an empty list still sends an empty value before ∀.
							int i;
							for (i = 0; i < searchValue.size(); i++) {
								if (i != searchValue.size() - 1) {
									joinedSearchValue.append(searchValue.get(i) + ",");
								} else {
									joinedSearchValue.append(searchValue.get(i));
								}
							}
						}
						
						conditionParams.put("contents[search_condition][" + condition.getSearchColumn() + "]", joinedSearchValue + "∀" + condition.getSearchConditionType());
					}
				}
			}
		}
		
		return conditionParams;
	}
	
	/**
	 リクエストに対して条件に対するソート情報のパラメータを生成します。
	 @param sortCondition ソート情報のリスト
	 @return ソートのパラメータ
     @throws RKZResponseStatus ソート情報のリストにRKZApiSortCondition出ない型が入っている場合
	 */
	public static Map<String, String> getSortConditionParams(List<RKZSortCondition> sortCondition) throws RKZResponseStatus {
		Map<String, String> sortParams = new HashMap<String, String>();
		
		if (sortCondition != null) {
			boolean isValidSortCondition = true;
			for (RKZSortCondition condition : sortCondition) {
				if (!condition.getClass().getSimpleName().equals("RKZSortCondition")) {
					isValidSortCondition = false;
					break;
				}
			}
			if (isValidSortCondition == false) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_CLASS, RKZResponseStatus.MESSAGE_ILLEGAL_TYPE_SORT_CONDITION);
			}
			
			// Sort numbers start at 1 and are used only by conditions that have a column, so a
			// skipped condition leaves no gap; a repeated column keeps the later number and type.
			int sortNo = 1;
			for (RKZSortCondition condition : sortCondition) {
				if (condition.getSortColumn() != null) {
					sortParams.put("contents[order_condition][" + condition.getSortColumn() + "][sort_no]", Integer.toString(sortNo++));
					if (condition.getSortType() != null) {
						sortParams.put("contents[order_condition][" + condition.getSortColumn() + "][sort_type]", condition.getSortType());
					} else {
						// ソート種別の既定値
						sortParams.put("contents[order_condition][" + condition.getSortColumn() + "][sort_type]", RKZSortCondition.ASC);
					}
				}
			}
		}
		
		return sortParams;
	}

}
