package jp.ne.jalraro.smt.dev.webcuration.param;

import jp.ne.jalraro.smt.dev.webcuration.constants.Lang;

/**
 * 記事コンテンツ検索リクエストクエリクラス
 * 
 */
public class CurationSearchRequestParam extends RequestParamBase {

	/**
	 * ジャンルID
	 */
	private int genreId = -1;

	/**
	 * 検索キーワード
	 */
	private String searchKeyword = null;

	/**
	 * 検索開始位置
	 */
	private int startNo = -1;

	/**
	 * 最大取得数
	 */
	private int number = -1;

	/**
	 * 言語
	 */
	private Lang lang = null;

	/**
	 * ジャンルIDの取得
	 * 
	 * @return ジャンルID
	 */
	public int getGenreId() {
		// -1 is the unset default; none of these setters check their input.
		return genreId;
	}

	/**
	 * ジャンルIDの設定
	 * 
	 * @param 入力値
	 */
	public void setGenreId(int genreId) {
		this.genreId = genreId;
	}

	/**
	 * 検索キーワードの取得
	 * 
	 * @return 検索キーワード
	 */
	public String getSearchKeyword() {
		// Null until set.
		return searchKeyword;
	}

	/**
	 * 検索キーワードの設定
	 * 
	 * @param 入力値
	 */
	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	/**
	 * 検索開始位置の取得
	 * 
	 * @return 検索開始位置
	 */
	public int getStartNo() {
		return startNo;
	}

	/**
	 * 検索開始位置の設定
	 * 
	 * @param 入力値
	 */
	public void setStartNo(int startNo) {
		this.startNo = startNo;
	}

	/**
	 * 最大取得数の取得
	 * 
	 * @return 最大取得数
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * 最大取得数の設定
	 * 
	 * @param 入力値
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * 言語情報の取得
	 * 
	 * @return 言語情報
	 */
	public Lang getLang() {
		// Null until set; no default language is chosen here.
		return lang;
	}

	/**
	 * 言語情報の設定
	 * 
	 * @param 入力データ
	 */
	public void setLang(Lang lang) {
		this.lang = lang;
	}
}
