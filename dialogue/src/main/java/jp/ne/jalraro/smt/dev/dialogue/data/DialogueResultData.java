package jp.ne.jalraro.smt.dev.dialogue.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Dialogue APIの応答データ
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DialogueResultData {
	/**
	 * システムの発話
	 */
	private String utt = null;

	/**
	 * システムの発話の取得
	 * 
	 * @return utt
	 */
	public String getUtt() {
		return utt;
	}

	/**
	 * システムの発話を設定する
	 * 
	 * @param utt 入力値
	 */
	@JsonProperty("utt")
	void setUtt(String utt) {
		this.utt = utt;
	}
}
