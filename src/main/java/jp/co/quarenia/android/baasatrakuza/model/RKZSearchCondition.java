/*
 * Holds one search condition: either a type, a column and a value list, or a favorite or read-news
 * filter. The static factories create an empty condition and set only the type on the inner
 * Favorite or ReadedNews holder. Both holders are created with every instance, so their getters
 * never return null. The column, type and value fields stay null unless they are set.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.List;

/**
 * RAKUZAのWebAppsで作成済みの拡張条件を現在のオブジェクトに設定します。<br/>
 * <br/>
 * 前提：RAKUZA Appsが予めオブジェクトに拡張データ検索条件を設定している必要があります。
 */
public class RKZSearchCondition {
  /**
   * Condition type strings for search_condition_type; the number of values each one takes is
   * described on setSearchValue.
   */
  public static final String EQUAL = "equal";
  public static final String NOT_EQUAL = "not_equal";
  public static final String IN = "in";
  public static final String NOT_IN = "not_in";
  public static final String BETWEEN_INCLUDE = "between_include";
  public static final String BETWEEN_EXCLUDE = "between_exclude";
  public static final String LIKE_BOTH = "like_both";
  public static final String LIKE_BEFORE = "like_before";
  public static final String LIKE_AFTER = "like_after";
  public static final String LIKE_OR = "like_or";
  public static final String GREATER_THAN_INCLUDE = "greater_than_include";
  public static final String LESS_THAN_INCLUDE = "less_than_include";

  /** 拡張データ検索条件のタイプ<br/>
   * <br/>
   * ・クラス内部の定数値を指定して下さい。<br/>
   * ・Webapps側で使用できない条件を指定した場合はデータの取得に失敗します。<br/>
   */
  private String search_condition_type;
  /** 拡張データ種別カラム */
  private String search_column;
  /** 拡張データ検索に使用する値（複数） */
  private List<String> search_value;

  public RKZSearchCondition(String type,String column,List<String> value){
    this.search_condition_type = type;
    this.search_column = column;
    this.search_value = value;
  }

  public RKZSearchCondition(){}

  public static enum WithFavoriteType {
    /**
     * Each constant carries the text that getString returns, so MyFavoriteOnly yields "1" and All
     * yields "ALL".
     */
    MyFavoriteOnly("1"),
    NotMyFavorite("0"),
    All("ALL");
    
    private final String type;
    
    private WithFavoriteType(String type) {
        this.type = type;
    }

    public String getString() {
        return this.type;
    }
  }
  
  public static enum ReadedNewsType {
    /**
     * Through getString, AlreadyRead yields "0001" and Nonread yields "0002".
     */
    AlreadyRead("0001"),
    Nonread("0002"),
    All("ALL");
    
    private final String type;

    private ReadedNewsType(String type) {
      this.type = type;
    }

    public String getString() {
      return this.type;
    }
  }
  
  public static final RKZSearchCondition initWithFavoriteType(WithFavoriteType type) {
    RKZSearchCondition condition = new RKZSearchCondition();
    // This works because withFavorite is created by its field initializer during construction,
    // before this line runs. readedNews.type stays null.
    condition.withFavorite.type = type;
    return condition;
  }

  public static final RKZSearchCondition initWithReadedNewsType(ReadedNewsType type) {
    RKZSearchCondition condition = new RKZSearchCondition();
    // Likewise, withFavorite.type stays null on a condition built here.
    condition.readedNews.type = type;
    return condition;
  }
  
  /**
   * These are inner, non-static classes, so each holder belongs to one condition, and outside code
   * needs an enclosing instance to create one.
   */
  public class Favorite {
    public WithFavoriteType type = null;
  }

  public class ReadedNews {
    public ReadedNewsType type = null;
  }
  
  private Favorite withFavorite = new Favorite();
  
  /**
   * お気に入り設定値を取得します。
   */
  public Favorite getWithFavorite() {
    return withFavorite;
  }

  private ReadedNews readedNews = new ReadedNews();
  
  /**
   * 既読処理設定値を取得します。
   */
  public ReadedNews getReadedNews() {
    return readedNews;
  }

  public String getSearchColumn() {
    return search_column;
  }
  
  public String getSearchConditionType() {
    return search_condition_type;
  }

  /**
   * 拡張データ検索に使用する値を取得します。
   * @return 拡張データ検索に使用する値
   */
  public List<String> getSearchValue() {
    return search_value;
  }

  /**
   * 条件の対象となる項目名を設定します。
   * @param column 条件の対象となる項目名
   */
  public void setSearchColumn(String column) {
    this.search_column = column;
  }

  /**
   * 拡張データ検索条件のタイプを設定します。
   * @param type 拡張データ検索条件のタイプ<br/>

   */
  public void setSearchConditionType(String type) {
    this.search_condition_type = type;
  }

  /**
   * 拡張データ検索に使用する値（複数）を設定します。
   *
   * <b>条件のタイプにより設定する値数が異なるので注意して下さい。</br>
   * 　・equal,not_equal : 複数設定。但し処理の際に先頭の値のみ使用</br>
   * 　・in,not_in：複数設定</br>
   * 　・between_include,between_exclude：2つ設定。最小値と最大値を設定</br>
   * 　・like_both,like_before,like_after,like_or：複数設定。取りあえず使用されているのは1つ目のみ</br>
   * </b>
   * @param value 拡張データ検索に使用する値（複数）
   */
  public void setSearchValue(List<String> value) {
    // The list is stored as passed, so later changes the caller makes to it show up through
    // getSearchValue.
    this.search_value = value;
  }
}
