package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.webcuration.common.DateConvert;

/**
 * コンテンツ情報
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationContentData {
	/**
	 * タイトル
	 */
	private String title = null;

	/**
	 * 本文
	 */
	private String body = null;

	/**
	 * リンクURL
	 */
	private String linkUrl = null;

	/**
	 * 画像URL
	 */
	private String imageUrl = null;

	/**
	 * 画像サイズ情報
	 */
	private CurationImageSizeData imageSize = null;

	/**
	 * 作成日時
	 */
	private String createdDate = null;

	/**
	 * 配信元ドメイン
	 */
	private String sourceDomain = null;

	/**
	 * 配信元ソース
	 */
	private String sourceName = null;

	/**
	 * タイトルの取得
	 * 
	 * @return タイトル
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * タイトルの設定
	 * 
	 * @param 入力値
	 */
	void setTitle(String title) {
		// Package-private, so values can only be set from within this package.
		this.title = title;
	}

	/**
	 * 本文の取得
	 * 
	 * @return 本文
	 */
	public String getBody() {
		return body;
	}

	/**
	 * 本文の設定
	 * 
	 * @param 入力値
	 */
	void setBody(String body) {
		this.body = body;
	}

	/**
	 * リンクURLの取得
	 * 
	 * @return リンクURL
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * リンクURLの設定
	 * 
	 * @param 入力値
	 */
	void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * 画像URLの取得
	 * 
	 * @return 画像URL
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 画像URLの設定
	 * 
	 * @param 入力値
	 */
	void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * 画像サイズ情報の取得
	 * 
	 * @return 画像サイズ情報
	 */
	public CurationImageSizeData getCurationImageSizeData() {
		return imageSize;
	}

	/**
	 * 画像サイズ情報の設定
	 * 
	 * @param 入力値
	 */
	@JsonProperty("imageSize")
	void setCurationImageSizeData(CurationImageSizeData imageSize) {
		// Binds the JSON key "imageSize" to this setter.
		this.imageSize = imageSize;
	}

	/**
	 * 作成日時(文字列)の取得
	 * 
	 * @return 作成日時
	 */
	public String getCreatedDate() {
		// Raw string as received; getCreatedDateOnCalendar expects the form
		// yyyy-MM-dd'T'HH:mm:ssZ.
		return createdDate;
	}

	/**
	 * 作成日時(Calendar型)の取得
	 * 
	 * @return 作成日時
	 * @throws SdkException 不正なパラメータエラー
	 */
	public Calendar getCreatedDateOnCalendar() throws SdkException {
		// A missing date gives null rather than an exception; only a present but unparsable value
		// throws SdkException.
		if (this.createdDate == null) {
			return null;
		}
		// Parses again on every call and returns a new UTC calendar, so changing the result does
		// not affect this object.
		return DateConvert.getCalendar(this.createdDate);
	}

	/**
	 * 作成日時の設定
	 * 
	 * @param 入力値
	 */
	void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * 配信元ドメインの取得
	 * 
	 * @return 配信元ドメイン
	 */
	public String getSourceDomain() {
		return sourceDomain;
	}

	/**
	 * 配信元ドメインの設定
	 * 
	 * @param 入力値
	 */
	void setSourceDomain(String sourceDomain) {
		this.sourceDomain = sourceDomain;
	}

	/**
	 * 配信元ソースの取得
	 * 
	 * @return 配信元ソース
	 */
	public String getSourceName() {
		return sourceName;
	}

	/**
	 * 配信元ソースの設定
	 * 
	 * @param 入力値
	 */
	void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
}
