package jp.ne.jalraro.smt.dev.imagerecognition.param;

/**
 * 画像認識結果の候補へのフィードバックのリクエストパラメータ
 *
 */
public class ImageRecognitionFeedbackToCandidateRequestParam extends ImageRecognitionFeedbackRequestParam {
	/** アイテムID */
	private String itemId = null;

	/**
	 * アイテムIDを取得する。
	 * @return アイテムID
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * アイテムIDを設定する。
	 * @param itemId アイテムID
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
