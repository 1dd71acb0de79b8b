package jp.ne.jalraro.smt.dev.imagerecognition.param;

/**
 * 画像認識結果へのフィードバックのリクエストパラメータ
 *
 */
public class ImageRecognitionFeedbackRequestParam {
	/** 認識ID */
	private String recognitionId = null;
	/** 認識結果の正否 */
	private Boolean valid = null;
	/** コメント */
	private String comment = null;

	/**
	 * 認識IDを取得する。
	 * @return 認識ID
	 */
	public String getRecognitionId() {
		return recognitionId;
	}

	/**
	 * 認識IDを設定する。
	 * @param recognitionId 認識ID
	 */
	public void setRecognitionId(String recognitionId) {
		this.recognitionId = recognitionId;
	}

	/**
	 * 認識結果の正否を取得する。
	 * @return 認識結果の正否
	 */
	public Boolean getValid() {
		return valid;
	}

	/**
	 * 認識結果の正否を設定する。
	 * @param valid 認識結果の正否
	 */
	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	/**
	 * コメントを取得する。
	 * @return コメント
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * コメントを設定する。
	 * @param comment コメント
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
}
