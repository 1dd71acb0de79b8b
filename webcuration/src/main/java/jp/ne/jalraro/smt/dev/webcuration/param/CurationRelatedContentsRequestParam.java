package jp.ne.jalraro.smt.dev.webcuration.param;

/**
 * 記事コンテンツ関連情報クエリクラス
 * 
 */
public class CurationRelatedContentsRequestParam extends RequestParamBase {

	/**
	 * コンテンツID
	 */
	private long contentId = -1;

	/**
	 * コンテンツIDを取得する
	 * 
	 * @return contentId
	 */
	public long getContentId() {
		// -1 until set; a long, matching CurationArticleContentsData.getContentId.
		return contentId;
	}

	/**
	 * コンテンツIDを設定する
	 * 
	 * @param contentId 入力値
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

}
