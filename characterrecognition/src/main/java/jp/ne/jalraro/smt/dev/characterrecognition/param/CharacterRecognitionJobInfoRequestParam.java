package jp.ne.jalraro.smt.dev.characterrecognition.param;

/**
 * 文字認識ジョブの結果取得・削除のリクエストパラメータです。
 *
 */
public class CharacterRecognitionJobInfoRequestParam extends RequestParamBase {
	/** ジョブID */
	private String jobId = null;

	/**
	 * ジョブIDを取得します。
	 * @return ジョブID
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * ジョブIDを設定します。
	 * @param jobId ジョブID
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
}
