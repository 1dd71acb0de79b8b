/*
 * Sends a Dialogue API request and turns its failures into SDK or server exceptions. execute
 * builds a header from the subclass's getUrl and a query with the API key and an optional mode
 * namespace. The subclass then adds the body through createRequest, and sendRequest sends the
 * request with the parameter's method. When a failed call carries a response, analyzeErrorMessage
 * reads its JSON body to choose the error code and message.
 */
package jp.ne.jalraro.smt.dev.dialogue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.common.service.DocomoSdkServiceBase;
import jp.ne.jalraro.smt.dev.dialogue.constants.Method;
import jp.ne.jalraro.smt.dev.dialogue.param.DialogueRequestParam;

/**
 * Dialogue APIの基底クラス。
 */
public abstract class DialogueBase extends DocomoSdkServiceBase {

	/**
	 * リクエストを送信します。
	 *
	 * @param param
	 *            リクエストパラメータ
	 * @param modeNamespace
	 *            リクエスト実行時に渡す文字列（v2のモード名前空間、v1ではnull）
	 * @return レスポンス
	 * @throws SdkException
	 *             　SDK例外
	 * @throws ServerException
	 *             　サーバー例外
	 */
	protected RestApiResponse execute(DialogueRequestParam param, String modeNamespace)
			throws SdkException, ServerException {
		RestApiRequest request = new RestApiRequest();
		RestApiRequestHeader header = new RestApiRequestHeader();
		header.setUrl(getUrl());
		// The query has no leading "?" because RestApiRequestHeader.getUrl adds it. Only the mode
		// namespace is URL-encoded, so "a b" ends the query with "&modeNamespace=a+b".
		String queryString = "APIKEY=" + AuthApiKey.getInstance().getAuthApiKey();
		if (modeNamespace != null) {
			try {
				queryString += "&modeNamespace=" + URLEncoder.encode(modeNamespace, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new SdkException("001-005-03", "Unexpected error in the SDK has occurred.", e);
			}
		}
		header.setQueryString(queryString);
		request.setRequestHeader(header);
		return sendRequest(createRequest(request), param.getMethod());
	}

	/**
	 * リクエストとHTTPメソッドを元に送受信を行います。
	 *
	 * @param request
	 *            リクエスト情報
	 * @param method
	 *            HTTPメソッド
	 * @return レスポンス情報
	 * @throws SdkException
	 *             　SDK例外
	 * @throws ServerException
	 *             　サーバー例外
	 */
	protected RestApiResponse sendRequest(RestApiRequest request, Method method)
			throws SdkException, ServerException {
		RestApiResponse response = null;
		try {
			switch (method) {
			case POST:
				response = post(request);
				break;
			default:
				break;
			}
			return response;
		} catch (InternalServerException e) {
			String errorCode = e.getErrorCode("001", "005");
			// With no response there is no body to read, so the failure is rethrown with its
			// message and cause.
			if (e.getResponse() == null) {
				throw new ServerException(errorCode, e.getErrorMessage(), e.getCause());
			}
			String responseBody = e.getResponse().getResponseBody().getBodyString();
			int statusCode = e.getResponse().getResponseHeader().getResponseCode();
			// analyzeErrorMessage throws whenever the body holds a requestError with both
			// messageId and text. Only when it returns does the generic message follow, ending in
			// the status, as in "... - 500".
			analyzeErrorMessage(responseBody, statusCode, errorCode);
			throw new ServerException(errorCode,
					"Received an unexpected error response from the server. - " + statusCode);
		} catch (SdkException e) {
			// The same exception is rethrown, now carrying the code that getErrorCode returns for
			// "001" and "005".
			e.setErrorCode(e.getErrorCode("001", "005"));
			throw e;
		}
	}

	/**
	 * エラーレスポンスを解析し、エラー内容が取得できた場合はサーバエラー例外を送出します。
	 *
	 * @param responseBody
	 *            エラーレスポンス
	 * @param statusCode
	 *            HTTPステータスコード
	 * @param errorCode
	 *            デフォルトのエラーコード
	 * @throws ServerException
	 *             　サーバー例外
	 */
	private void analyzeErrorMessage(String responseBody, int statusCode, String errorCode)
			throws ServerException {
		try {
			JsonNode root = new ObjectMapper().readTree(responseBody);
			// findValue searches the whole tree, so requestError, and messageId and text inside
			// it, are found at any depth. A null root returns silently.
			JsonNode requestError = root == null ? null : root.findValue("requestError");
			if (requestError == null) {
				return;
			}
			JsonNode messageId = requestError.findValue("messageId");
			JsonNode text = requestError.findValue("text");
			if (messageId == null || text == null) {
				return;
			}
			String msg = messageId.textValue() + " : " + text.textValue();
			// Example: status 403 with messageId "POL0001" and text "x" throws "001-005-02" with
			// "POL0001 : x". The same body with status 500 keeps the caller's errorCode.
			if (statusCode == 403 && (messageId.textValue().equals("OAUTHE001")
					|| messageId.textValue().equals("OAUTHE002") || messageId.textValue().equals("POL0001"))) {
				// 認証系のエラー
				throw new ServerException("001-005-02", msg);
			}
			throw new ServerException(errorCode, msg);
		} catch (IOException e) {
			return;
		}
	}

	/**
	 * リクエストにボディを設定します。
	 *
	 * @param request
	 *            ヘッダを設定済みのリクエスト
	 * @return リクエスト
	 * @throws SdkException
	 *             　SDK例外
	 */
	protected abstract RestApiRequest createRequest(RestApiRequest request) throws SdkException;

	/**
	 * リクエスト先URLを取得します。
	 *
	 * @return URL
	 */
	protected abstract String getUrl();
}
