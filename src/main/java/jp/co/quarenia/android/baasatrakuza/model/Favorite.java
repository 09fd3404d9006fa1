package jp.co.quarenia.android.baasatrakuza.model;

import java.util.Calendar;

/**
 *
 * いいね(Favorite)に関するデータ入出力クラス
 *
 */
public class Favorite {

	/**
	 * The fields are package-private and boxed. Classes in this package may set them directly, and
	 * unset values stay null.
	 */
	Calendar				favorite_date;					// いいね日時
	Boolean					is_favorite;					// 実行者のいいね有無

	/**
	 * いいね日時を取得する。
	 *
	 * @return いいね日時
	 */
	public Calendar getFavoriteDate() {
		return favorite_date;
	}

	/**
	 * 実行者のいいね有無を取得する。
	 *
	 * @return 実行者のいいね有無
	 */
	public Boolean getIsFavorite() {
		return is_favorite;
	}

	/**
	 * いいね日時をセットする。
	 *
	 * @param favorite_date いいね日時
	 */
	public void setFavoriteDate(Calendar favorite_date) {
		this.favorite_date = favorite_date;
	}

	/**
	 * 実行者のいいね有無をセットする。
	 *
	 * @param is_favorite 実行者のいいね有無
	 */
	public void setIsFavorite(Boolean is_favorite) {
		this.is_favorite = is_favorite;
	}

}
