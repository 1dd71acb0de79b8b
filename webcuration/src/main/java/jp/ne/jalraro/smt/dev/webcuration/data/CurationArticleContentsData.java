package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 記事コンテンツ情報
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationArticleContentsData {
	/**
	 * コンテンツID
	 */
	private long contentId = -1;

	/**
	 * コンテンツ種別
	 */
	private int contentType = -1;

	/**
	 * ジャンルID
	 */
	private int genreId = -1;

	/**
	 * 関連コンテンツフラグ
	 */
	private String relatedContents = null;

	/**
	 * コンテンツ詳細情報
	 */
	private CurationContentData contentData = null;

	/**
	 * コンテンツIDの取得
	 * 
	 * @return コンテンツID
	 */
	public long getContentId() {
		// Stays -1 when the response carries no contentId.
		return contentId;
	}

	/**
	 * コンテンツIDの設定
	 * 
	 * @param 入力値
	 */
	void setContentId(long contentId) {
		// Setters are package-private, so callers outside this package can only read these values.
		this.contentId = contentId;
	}

	/**
	 * コンテンツ種別の取得
	 * 
	 * @return コンテンツ種別
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * コンテンツ種別の設定
	 * 
	 * @param 入力値
	 */
	void setContentType(int contentType) {
		this.contentType = contentType;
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
	void setGenreId(int genreId) {
		this.genreId = genreId;
	}

	/**
	 * 関連コンテンツフラグの取得
	 * 
	 * @return 関連コンテンツフラグ
	 */
	public String getRelatedContents() {
		// Kept as the received string; it is not converted to a boolean.
		return relatedContents;
	}

	/**
	 * 関連コンテンツフラグの設定
	 * 
	 * @param 入力値
	 */
	void setRelatedContents(String relatedContents) {
		this.relatedContents = relatedContents;
	}

	/**
	 * コンテンツ詳細情報の取得
	 * 
	 * @return コンテンツ詳細情報
	 */
	public CurationContentData getCurationContentData() {
		// Null when the response has no contentData.
		return contentData;
	}

	/**
	 * コンテンツ詳細情報の設定
	 * 
	 * @param 入力データ
	 */
	@JsonProperty("contentData")
	void setCurationContentData(CurationContentData contentData) {
		// Binds the JSON key "contentData" to this setter, whose name would otherwise give
		// "curationContentData".
		this.contentData = contentData;
	}
}
