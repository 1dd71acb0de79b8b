/*
 * Sends a conversation request to the Dialogue API as an HTTP POST and turns the JSON reply into a
 * DialogueResultData. The two public request overloads pick the v1 or v2 endpoint, store it in the
 * url field, and then share commonRequest. That method validates the input, stores the parameter
 * in requestParam and calls execute from the base class. getUrl and createRequest override
 * base-class hooks and read the url and requestParam fields, so both fields must be set before
 * execute runs.
 */
package jp.ne.jalraro.smt.dev.dialogue;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.dialogue.constants.Method;
import jp.ne.jalraro.smt.dev.dialogue.data.DialogueResultData;
import jp.ne.jalraro.smt.dev.dialogue.param.DialogueRequestParam;

/**
 * Dialogue用APIを利用するクラス。
 */
public class Dialogue extends DialogueBase {
	// URLドメイン
	private static final String REQ_DOMAIN = "https://api.apigw.smt.jalraro.ne.jp";
	// URL
	private static final String V1_URL = REQ_DOMAIN + "/dialogue/v1/dialogue";
	// URL
	private static final String V2_URL = REQ_DOMAIN + "/dialogue/v2/dialogue";
	// リクエストパラメータ
	private DialogueRequestParam requestParam = null;
	// エラー時のパラメータ
	private static final String ERROR_UTT = "utt";
	// リクエストURL
	private String url = "";

	/**
	 * Dialogue APIを利用して会話の返答を取得
	 *
	 * @param param
	 *            リクエストパラメータ
	 * @return Dialogue APIから取得した返答
	 * @throws SdkException
	 *             　SDK例外
	 * @throws ServerException
	 *             　サーバー例外
	 */
	public DialogueResultData request(DialogueRequestParam param) throws SdkException, ServerException {
		if (param == null) {
			throw new IllegalArgumentException("Input Parameter is Invalid.");
		}
		// v1 sends no mode namespace, so null is passed on to execute.
		url = V1_URL;
		return commonRequest(param, null);
	}

	/**
	 * Dialogue API(v2)を利用して会話の返答を取得
	 *
	 * @param param
	 *            リクエストパラメータ
	 * @param modeNamespace
	 *            リクエスト実行時に渡す文字列（必須）
	 * @return Dialogue APIから取得した返答
	 * @throws SdkException
	 *             　SDK例外
	 * @throws ServerException
	 *             　サーバー例外
	 */
	public DialogueResultData request(DialogueRequestParam param, String modeNamespace)
			throws SdkException, ServerException {
		// v2 rejects a null or empty namespace before url is touched, so a rejected call leaves
		// the previous url in place.
		if (param == null || modeNamespace == null || modeNamespace.equals("")) {
			throw new IllegalArgumentException("Input Parameter is Invalid.");
		}
		url = V2_URL;
		return commonRequest(param, modeNamespace);
	}

	@Override
	protected RestApiRequest createRequest(RestApiRequest request) throws SdkException {
		RestApiBody body = new RestApiBody();
		body.setContentType("application/json;charset=UTF-8");
		// The JSON comes from requestParam, which commonRequest sets before execute; it is encoded
		// as UTF-8 to match the declared content type.
		body.setBodyData(requestParam.makeJson().getBytes(Charset.forName("UTF-8")));
		request.setRequestBody(body);
		return request;
	}

	protected DialogueResultData convertResponse(RestApiResponse response) throws SdkException, ServerException {
		RestApiBody responseBody = response.getResponseBody();
		DialogueResultData result = null;
		ObjectMapper objectMapper = new ObjectMapper();
		// JsonParseException and JsonMappingException are subclasses of IOException, so they are
		// caught first. Malformed or mismatched JSON becomes server error 001-005-07, and any
		// other I/O failure becomes SDK error 001-005-03.
		try {
			result = objectMapper.readValue(responseBody.getBodyString(), DialogueResultData.class);
		} catch (JsonParseException e) {
			throw new ServerException("001-005-07",
					"Received an invalid response data from the server.", e);
		} catch (JsonMappingException e) {
			throw new ServerException("001-005-07",
					"Received an invalid response data from the server.", e);
		} catch (IOException e) {
			throw new SdkException("001-005-03",
					"Unexpected error in the SDK has occurred.", e);
		}
		// Jackson returns null when the body is the JSON literal null, and that case is reported
		// as an invalid server response.
		if (result == null) {
			throw new ServerException("001-005-07",
					"Received an invalid response data from the server.");
		}
		return result;
	}

	@Override
	protected String getUrl() {
		return url;
	}

	/**
	 * 共通リクエスト
	 * 
	 * @param param
	 *            リクエストパラメータ
	 * @param modeNamespace
	 *            リクエスト実行時に渡す文字列（v1ではnull）
	 * @return 応答データ
	 * @throws SdkException
	 *             　SDK例外
	 * @throws ServerException
	 *             　サーバー例外
	 */
	private DialogueResultData commonRequest(DialogueRequestParam param, String modeNamespace)
			throws SdkException, ServerException {
		// バリデーションチェック
		paramCheck(param);
		requestParam = param;
		try {
			// This sets the method on the caller's own parameter object.
			requestParam.setMethod(Method.POST);
			return this.convertResponse(this.execute(requestParam, modeNamespace));
		} catch (SdkException se) {
			throw se;
		} catch (ServerException se) {
			throw se;
		} catch (Exception e) {
			throw new SdkException("001-005-03",
					e.getClass().getSimpleName() + " " + e.getMessage(),
					e);
		}
	}

	/**
	 * バリデーションチェック
	 *
	 * @param param
	 *            リクエストパラメータ
	 * @throws SdkException
	 *             　SDK例外
	 */
	private void paramCheck(DialogueRequestParam param) throws SdkException {
		// The API key is checked first, so a missing key is reported even when utt is also null.
		// An empty utt string passes this check.
		if (AuthApiKey.getInstance() == null) {
			throw new SdkException("001-005-01",
					MessageFormat.format("Invalid input value. The value of [{0}] is required.", "APIKEY"));
		} else {
			if (param.getUtt() == null) {
				throw new SdkException("001-005-01",
						MessageFormat.format("Invalid input value. The value of [{0}] is required.", ERROR_UTT));
			}
		}
	}
}
