package jp.co.quarenia.android.baasatrakuza.model;

/**
 *
 * いいね(Favorite)の集計に関するデータ入出力クラス
 *
 */
public class FavoriteSummary {

	/**
	 * Boxed and package-private, so it stays null until set rather than zero.
	 */
	Integer					favorite_count;					// いいね数

	/**
	 * いいね数を取得する。
	 *
	 * @return いいね数
	 */
	public Integer getFavoriteCount() {
		return favorite_count;
	}

	/**
	 * いいね数をセットする。
	 *
	 * @param favorite_count いいね数
	 */
	public void setFavoriteCount(Integer favorite_count) {
		this.favorite_count = favorite_count;
	}

}
