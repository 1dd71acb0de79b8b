/*
 * Holds the article-contents response, filled by Jackson through package-private setters so
 * outside code only reads it, with unknown keys ignored. Numbers keep -1 and objects null when the
 * response omits them, and getIssueDateOnCalendar turns issueDate into a UTC Calendar through
 * DateConvert.
 */
package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Calendar;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.webcuration.common.DateConvert;

/**
 * 記事コンテンツ通知情報レスポンスJSONデータ
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationContentsResultData {
	/**
	 * マッチ件数
	 */
	private int totalResults = -1;

	/**
	 * 検索開始位置
	 */
	private int startIndex = -1;

	/**
	 * 記事コンテンツ情報取得件数
	 */
	private int itemsPerPage = -1;

	/**
	 * 発行日時
	 */
	private String issueDate = null;

	/**
	 * 記事コンテンツ情報
	 */
	private ArrayList<CurationArticleContentsData> articleContentsList = null;

	/**
	 * マッチ件数の取得
	 * 
	 * @return マッチ件数
	 */
	public int getTotalResults() {
		return totalResults;
	}

	/**
	 * マッチ件数の設定
	 * 
	 * @param 入力値
	 */
	void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	/**
	 * 検索開始位置の取得
	 * 
	 * @return 検索開始位置
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * 検索開始位置設定
	 * 
	 * @param 入力値
	 */
	void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * 記事コンテンツ情報取得件数の取得
	 * 
	 * @return 記事コンテンツ情報取得件数
	 */
	public int getItemsPerPage() {
		return itemsPerPage;
	}

	/**
	 * 記事コンテンツ情報取得件数の設定
	 * 
	 * @param 入力値
	 */
	void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	/**
	 * 発行日時(文字列)の取得
	 * 
	 * @return 発行日時
	 */
	public String getIssueDate() {
		return issueDate;
	}

	/**
	 * 発行日時(Calendar型)の取得
	 * 
	 * @return 日時(Calendar型)
	 * @throws SdkException 不正なパラメータエラー
	 */
	public Calendar getIssueDateOnCalendar() throws SdkException {
		// A missing issue date returns null here instead of reaching DateConvert, which rejects
		// null with IllegalArgumentException.
		if (this.issueDate == null) {
			return null;
		}
		// An unparsable string surfaces as SdkException with ERROR_CODE_03.
		return DateConvert.getCalendar(this.issueDate);
	}

	/**
	 * 発行日時の設定
	 * 
	 * @param 入力値
	 */
	void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	/**
	 * 記事コンテンツ情報リストの取得
	 * 
	 * @return 記事コンテンツ情報リスト
	 */
	public ArrayList<CurationArticleContentsData> getCurationArticleContentsDataList() {
		// Returns the held list itself, so changes by the caller show in this object; null if the
		// response had no articleContents.
		return articleContentsList;
	}

	/**
	 * 記事コンテンツ情報リストの設定
	 * 
	 * @param 入力値
	 */
	@JsonProperty("articleContents")
	void setCurationArticleContentsDataList(
			ArrayList<CurationArticleContentsData> articleContentsList) {
		// The annotation binds the JSON key articleContents to this setter, whose own name would
		// imply another key.
		this.articleContentsList = articleContentsList;
	}
}
