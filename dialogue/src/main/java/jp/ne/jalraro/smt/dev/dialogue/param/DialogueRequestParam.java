/*
 * Holds the HTTP method and the user's utterance for a Dialogue request, and writes the utterance
 * out as the JSON request body. The sender reads the method to choose how to send, and the method
 * never goes into the body.
 */
package jp.ne.jalraro.smt.dev.dialogue.param;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.dialogue.constants.Method;

/**
 * Dialogue APIのリクエストパラメータ
 * 
 */
public class DialogueRequestParam {
	/**
	 * HTTPメソッド
	 */
	private Method method = null;
	/**
	 * ユーザの発話
	 */
	private String utt = null;

	/**
	 * HTTPメソッドの取得
	 * 
	 * @return method
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * HTTPメソッドを設定する
	 * 
	 * @param method 入力値
	 */
	public void setMethod(Method method) {
		this.method = method;
	}

	/**
	 * ユーザの発話の取得
	 * 
	 * @return utt
	 */
	public String getUtt() {
		return utt;
	}

	/**
	 * ユーザの発話を設定する
	 * 
	 * @param utt 入力値
	 */
	public void setUtt(String utt) {
		this.utt = utt;
	}

	/**
	 * パラメータ設定値からjsonリクエストボディ生成
	 * 
	 * @return jsonリクエストボディ
	 * @throws SdkException
	 *             想定外のエラー
	 */
	public String makeJson() throws SdkException {
		// Only utt goes into the body. "hello" gives {"utt":"hello"}, and a null utt is written as
		// {"utt":null} because Jackson keeps null map values by default.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("utt", this.utt);
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(jsonMap);
		} catch (JsonGenerationException e) {
			throw new SdkException("001-005-03", "Unexpected error in the SDK has occurred.", e);
		} catch (JsonMappingException e) {
			throw new SdkException("001-005-03", "Unexpected error in the SDK has occurred.", e);
		} catch (IOException e) {
			throw new SdkException("001-005-03", "Unexpected error in the SDK has occurred.", e);
		}
	}
}
