/*
 * Holds the related-contents response, a match count and a list of article entries, filled by
 * Jackson through package-private setters with unknown keys ignored.
 */
package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 記事コンテンツ関連情報Jsonデータ
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationRelatedContentsResultData {

	/**
	 * マッチ件数
	 */
	private int totalResults = -1;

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
		// Stays -1 when the response has no totalResults key, since the setter is then never
		// called.
		return totalResults;
	}

	/**
	 * マッチ件数の設定
	 * 
	 * @param totalResults
	 *            入力値
	 */
	void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	/**
	 * 記事コンテンツ情報リストの取得
	 * 
	 * @return 記事コンテンツ情報リスト
	 */
	public ArrayList<CurationArticleContentsData> getCurationArticleContentsDataList() {
		return articleContentsList;
	}

	/**
	 * 記事コンテンツ情報リストの設定
	 * 
	 * @param articleContentsList
	 *            入力値
	 */
	@JsonProperty("articleContents")
	void setCurationArticleContentsDataList(ArrayList<CurationArticleContentsData> articleContentsList) {
		// Bound to the JSON key articleContents by the annotation; the list is held and returned
		// as is.
		this.articleContentsList = articleContentsList;
	}

}
