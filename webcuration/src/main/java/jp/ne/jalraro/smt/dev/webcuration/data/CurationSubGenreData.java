package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * サブジャンル情報
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationSubGenreData {
	/**
	 * サブジャンルID
	 */
	private int genreId = -1;

	/**
	 * サブジャンル名
	 */
	private String title = null;

	/**
	 * サブジャンル説明文
	 */
	private String description = null;

	/**
	 * サブジャンルIDの取得
	 * 
	 * @return サブジャンルID
	 */
	public int getGenreId() {
		return genreId;
	}

	/**
	 * サブジャンルIDの設定
	 * 
	 * @param 入力値
	 */
	void setGenreId(final int genreId) {
		this.genreId = genreId;
	}

	/**
	 * サブジャンル名の取得
	 * 
	 * @return サブジャンル名
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * サブジャンル名の設定
	 * 
	 * @param 入力値
	 */
	void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * サブジャンル説明文の取得
	 * 
	 * @return サブジャンル説明文
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * サブジャンル説明文の設定
	 * 
	 * @param 入力値
	 */
	void setDescription(final String description) {
		this.description = description;
	}
}
