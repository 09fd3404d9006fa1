package jp.co.quarenia.android.baasatrakuza.model;

/**
 * リスト取得リクエストの際にソートの条件を加えるために使用します。<br/>
 * <br/>
 * 前提：拡張セルとして予めソート種別カラムが存在する必要があります。<br/>
 * <br/>
 * 　sys_favorite_sum:favorite_count : お気に入り件数<br/>
 * 　sys_favorite:update_dte : お気に入り登録日時<br/>
 */
public class RKZSortCondition {
  /** 値昇順 */
  public static final String ASC = "0001";
  /** 値降順 */
  public static final String DESC = "0002";

  /** ソート種別カラム */
  private String sort_column;
  /** ソートタイプ */
  private String sort_type;

  /**
   * The argument order is type first, then column.
   */
  public RKZSortCondition(String type,String column){
    this.sort_type = type;
    this.sort_column = column;
  }

  /**
   * ソート種別カラム（お気に入り件数）のソートタイプを指定してソート条件を設定します。<br/>
   * <br/>
   * @param sortType ソートタイプ
   * @return  RKZSortCondition
   */
  public static RKZSortCondition initWithSortTypeForFavoriteCount(String sortType){
    // sortType is expected to be ASC or DESC. The column key selects the favorite count.
    return new RKZSortCondition(sortType, "sys_favorite_sum:favorite_count");
  }
  /**
   * ソート種別カラム（お気に入り登録日時）のソートタイプを指定してソート条件を設定します。<br/>
   * <br/>
   * @param sortType ソートタイプ
   * @return  RKZSortCondition
   */
  public static RKZSortCondition initWithSortTypeForFavoriteUpdateDate(String sortType){
    // The column string is sent as written, so it must match the sort column defined on the
    // object.
    return new RKZSortCondition(sortType, "sys_favorite:update_dte");
  }

  /**
   * ソート種別カラムのゲッター<br/>
   * <br/>
   * @return ソート種別カラム（例：sys_favorite_sum:favorite_count）
   */
  public String getSortColumn() {
    return sort_column;
  }

  /**
   * ソートタイプのゲッター<br/>
   * <br/>
   * @return ソートタイプ（例：RKZSortCondition#ASC）
   */
  public String getSortType() {
    return sort_type;
  }

  /**
   * ソート種別カラムのセッター<br/>
   * <br/>
   * @param column ソート種別カラム
   * @return void
   */
  public void setSortColumn(String column) {
    this.sort_column = column;
  }

  /**
   * ソートタイプのセッター<br/>
   * <br/>
   * @param type ソートタイプ
   * @return void
   */
  public void setSortType(String type) {
    this.sort_type = type;
  }
}
