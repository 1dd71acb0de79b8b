package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * リコメンド情報削除レスポンスJSONデータ
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationRecommendResetData {
	/**
	 * 結果（success or failed）
	 */
	private String result;

	/**
	 * 結果（success or failed）設定
	 * 
	 * @param入力値（文字列）
	 */
	void setResult(String result) {
		this.result = result;
	}

	/**
	 * 結果（success or failed）の取得
	 * 
	 * @return 結果（success or failed）
	 */
	public String getResult() {
		// Returned as received and not checked, so compare it with strings such as "success"; null
		// if absent.
		return result;
	}
}
