package jp.ne.jalraro.smt.dev.webcuration.param;

import java.util.Calendar;

/**
 * WEBキュレーションAPIログ送信の部分ログ
 * 
 */
public class CurationLogData {

	/**
	 * 日時
	 */
	private Calendar date = null;

	/**
	 * ジャンルID
	 */
	private int genreId = -1;

	/**
	 * キーワード
	 */
	private String keyword = null;

	/**
	 * 記事ID
	 */
	private long contentId = -1;

	/**
	 * 記事種別
	 */
	private int contentType = -1;

	/**
	 * URL
	 */
	private String url = null;

	/**
	 * 日時の取得
	 * 
	 * @return 日時
	 */
	public Calendar getDate() {
		return date;
	}

	/**
	 * 日時の設定
	 * 
	 * @param 入力値
	 */
	public void setDate(Calendar date) {
		this.date = date;
	}

	/**
	 * ジャンルIDの取得
	 * 
	 * @return ジャンルID
	 */
	public int getGenreId() {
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
	 * キーワードの取得
	 * 
	 * @return キーワード
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * キーワードの設定
	 * 
	 * @param 入力値
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 記事IDの取得
	 * 
	 * @return 記事ID
	 */
	public long getContentId() {
		return contentId;
	}

	/**
	 * 記事IDの設定
	 * 
	 * @param 入力値
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	/**
	 * 記事種別の取得
	 * 
	 * @return 記事種別
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * 記事種別の設定
	 * 
	 * @param 入力値
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * URLの取得
	 * 
	 * @return URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * URLの設定
	 * 
	 * @param 入力値
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
