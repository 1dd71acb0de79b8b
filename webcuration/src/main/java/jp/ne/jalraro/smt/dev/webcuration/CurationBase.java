/*
 * Sends one web curation API call and turns gateway or API failures into ServerException codes. A
 * subclass sets the shared accessToken and its own request parameter, then calls execute. execute
 * builds the request through createRequest, which takes the URL from getUrl and the query from
 * createQueryString seeded with the API key, and hands it to sendRequest. sendRequest picks post,
 * get or delete by the parameter's Method. When an InternalServerException carries a response, the
 * body is tried as a gateway error, then as an API error, and failing both an "unexpected" error
 * with the HTTP status is thrown.
 */
package jp.ne.jalraro.smt.dev.webcuration;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.common.service.DocomoSdkServiceBase;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.constants.Method;
import jp.ne.jalraro.smt.dev.webcuration.param.RequestParamBase;

/**
 * このクラスは、WebキュレーションAPIの親階層共通クラスです。
 */

public abstract class CurationBase extends DocomoSdkServiceBase {

	/**
	 * Base for every endpoint URL; each subclass appends its own path, such as "/contents".
	 */
	protected static final String REQ_DOMAIN = "https://api.apigw.smt.jalraro.ne.jp/webCuration/v3"; // URL（ドメイン）
	protected static final String CHARSET = "UTF-8"; // URLクエリ文字コード
	protected static final String AUTHORIZATION_HEADER = "Authorization";// Authorizationヘッダ名称

	/**
	 * Read by createRequest on every call. The shown subclasses assign it before execute, null
	 * included, so a token from an earlier call on the same instance does not carry over to a call
	 * that passes null.
	 */
	protected String accessToken = null; // アクセストークン(最初にnullで初期化する)

	// URL（クエリ部）
	protected static final String REQ_KEYWORD = "&keyword="; // キーワード
	/**
	 * Each query fragment starts with "&" because it is appended after the leading "APIKEY=<key>"
	 * pair that createRequest passes to createQueryString.
	 */
	protected static final String REQ_GENREID = "&genreId="; // ジャンル指定
	protected static final String REQ_STARTNO = "&s="; // 開始位置
	protected static final String REQ_NUMBER = "&n="; // 欲しい数
	protected static final String REQ_LANG = "&lang="; // 言語

	/**
	 * 
	 *         WEBキュレーションAPIの実行メソッド
	 * 
	 * @param param
	 *            リクエストパラメータ
	 * @return レスポンスデータ
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	protected RestApiResponse execute(RequestParamBase param)
			throws SdkException, ServerException {

		// createRequest reads subclass state through getUrl and createQueryString, so the
		// subclass's parameter and accessToken must be set before execute is called.
		RestApiRequest restApiRequest = createRequest();

		// HTTP通信
		return sendRequest(restApiRequest, param.getMethod());
	}

	/**
	 * 
	 *         リクエストオブジェクト作成メソッド
	 * 
	 * @return リクエストオブジェクト
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * 
	 **/
	protected RestApiRequest createRequest() throws SdkException {

		RestApiRequest restApiRequest = new RestApiRequest();

		// リクエストヘッダを作成
		RestApiRequestHeader requestHeader = new RestApiRequestHeader();

		// ヘッダ情報を設定
		requestHeader.setUrl(getUrl());

		// アクセストークンをヘッダ情報に付加
		if (accessToken != null) {
			// The token is stored as a one-element list under "Authorization", e.g. token "abc"
			// gives "Bearer abc"; with a null token no Authorization header is added.
			Map<String, List<String>> headerProps = requestHeader.getHeaderInfo();
			List<String> token = new ArrayList<String>();
			token.add("Bearer " + accessToken);
			headerProps.put(AUTHORIZATION_HEADER, token);
		}

		// クエリパラメータ設定
		requestHeader
				.setQueryString(createQueryString("APIKEY="
						+ AuthApiKey.getInstance().getAuthApiKey()));

		// リクエストオブジェクトにリクエストヘッダをセットする
		restApiRequest.setRequestHeader(requestHeader);

		// By here the header holds the URL, the optional bearer token and a query that always
		// begins with the API key, e.g. "APIKEY=k&genreId=1&n=10" for a contents call.
		return restApiRequest;
	}

	/**
	 * 
	 *         実行メソッド
	 * 
	 * @param restApiRequest
	 *            リクエストオブジェクト
	 * @param method
	 *            HTTPメソッド
	 * @return レスポンスデータ
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	protected RestApiResponse sendRequest(RestApiRequest restApiRequest,
			Method method) throws SdkException, ServerException {

		// Stays null when the Method matches none of the three cases, and that null is what gets
		// returned.
		RestApiResponse response = null;
		try {
			// HTTPメソッドを判定してリクエストを送信
			switch (method) {
			case POST:
				response = post(restApiRequest);
				break;
			case GET:
				response = get(restApiRequest);
				break;
			case DELETE:
				response = delete(restApiRequest);
			default:
				break;
			}
			return response;
		}

		catch (InternalServerException ise) {
			// SDK内でなんらかの例外が発生した場合
			// InternalServerExceptionのコードが設定されている場合はそれを設定
			String exceptionCode = ise.getErrorCode(ErrorDef.PRE_CODE, ErrorDef.ENABLER_CODE);

			// When the failure carried no response, there is no body to analyze, so the error is
			// rethrown as ServerException with the original message and cause.
			if (ise.getResponse() == null) {
				// サーバーからレスポンスが得られなかった場合(例外発生)
				throw new ServerException(exceptionCode,
						ise.getErrorMessage(), ise.getCause());
			} else {
				// サーバーから何らかのレスポンスが得られた場合、内容を見る
				String responseBody = ise.getResponse().getResponseBody()
						.getBodyString();
				// Both analyzers return silently when the body is not JSON or lacks their error
				// structure, and throw otherwise. At most one of them throws, and the line after
				// them is reached only for unrecognized bodies.
				int responseCode = ise.getResponse().getResponseHeader()
						.getResponseCode();

				// GWエラーがあるかチェック
				analyzeGwErrorMessage(responseBody, responseCode, exceptionCode);
				// APIからのエラーレスポンスがないかチェック
				analyzeApiErrorMessage(responseBody, responseCode,
						exceptionCode);
				// 上記以外の場合、不正エラーと判断
				String errorMessage = ErrorDef.ERROR_MSG_RECV_UNEXPECTED
						+ responseCode;
				// Example: a non-JSON body with status 502 ends here with
				// ERROR_MSG_RECV_UNEXPECTED followed by "502", plus the code derived from the
				// caught exception.
				throw new ServerException(exceptionCode, errorMessage);
			}
		}

		// サーバから返ってきたエラー以外の例外が発生した場合
		catch (SdkException se) {
			// SDK内でなんらかの例外が発生した場合
			// SdkExceptionのコードが設定されている場合はそれを設定
			se.setErrorCode(se.getErrorCode(ErrorDef.PRE_CODE, ErrorDef.ENABLER_CODE));
			// The same exception instance is rethrown after its code is replaced by the one
			// derived with this module's PRE_CODE and ENABLER_CODE.
			throw se;
		}
	}

	/**
	 * 
	 *         GWエラーメッセージの解析メソッド
	 * 
	 * @param responseBody
	 *            レスポンスJSONデータの文字列
	 * @param responseCode
	 *            HTTPレスポンスコード
	 * @param exceptionCode
	 *            その他のエラー時に設定するエラーコード
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	protected void analyzeGwErrorMessage(String responseBody,
			int responseCode, String exceptionCode) throws ServerException {

		// レスポンスボディJSONからGWエラーを抜き出す
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// A body that is not JSON makes readTree throw an IOException, which the catch at the
			// end swallows so sendRequest can try the next analyzer.
			JsonNode rootNode = objectMapper.readTree(responseBody);

			if (rootNode == null) {
				return;
			}
			// findValue searches the whole tree, so "requestError" is found at any nesting depth,
			// not only at the top level, and the first match is used.
			JsonNode errNode = rootNode.findValue("requestError");

			if (errNode == null) {
				return;
			}
			JsonNode errCodeNode = errNode.findValue("messageId");
			JsonNode errMsgNode = errNode.findValue("text");

			// Both fields are required; a requestError missing either one is treated as no gateway
			// error.
			if (errCodeNode == null || errMsgNode == null) {
				return;
			}

			// The message has the form "<messageId> : <text>", e.g. "POL0001 : some text".
			String gwErrorMsg = errCodeNode.textValue() + " : "
					+ errMsgNode.textValue();

			// POL0001 maps to ERROR_CODE_02 only together with HTTP 403; with any other status it
			// falls through to the generic throw at the end.
			if (responseCode == 403
					&& errCodeNode.textValue().equals("POL0001")) {
				// POL0001エラー(KEY無し、または不正)
				exceptionCode = ErrorDef.ERROR_CODE_02;
				// Assigning the parameter changes only this method's copy; the code reaches the
				// caller inside the thrown exception.
				throw new ServerException(exceptionCode, gwErrorMsg);
			}
			// Token errors are matched on messageId alone, whatever the HTTP status.
			if (errCodeNode.textValue().equals("OAUTHE002")) {
				// OAUTHE002エラー(不正なトークン)
				exceptionCode = ErrorDef.ERROR_CODE_08;
				throw new ServerException(exceptionCode, gwErrorMsg);
			}
			if (errCodeNode.textValue().equals("OAUTHE001")
					|| errCodeNode.textValue().equals("OAUTHE003")) {
				// OAUTHE001、OAUTHE003エラー(期限切れ)
				exceptionCode = ErrorDef.ERROR_CODE_09;
				throw new ServerException(exceptionCode, gwErrorMsg);
			}
			// その他
			throw new ServerException(exceptionCode, gwErrorMsg);

		} catch (IOException e) {
			// ResponseBodyがJSON形式ではない場合
			// ignore
		}
	}

	/**
	 * 
	 *         APIエラーメッセージの解析メソッド
	 * 
	 * @param responseBody
	 *            レスポンスJSONデータの文字列
	 * @param responseCode
	 *            HTTPレスポンスコード
	 * @param exceptionCode
	 *            エラー時に設定するエラーコード
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	protected void analyzeApiErrorMessage(String responseBody,
			int responseCode, String exceptionCode) throws ServerException {

		// レスポンスボディJSONからDocomoAPIエラーを抜き出す
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// As in the gateway analyzer, an IOException here means "no API error", and control
			// returns to sendRequest.
			JsonNode rootNode = objectMapper.readTree(responseBody);

			if (rootNode == null) {
				return;
			}
			// Like requestError, "error" is searched at any depth, and "message" and "code" are
			// then searched within it.
			JsonNode errNode = rootNode.findValue("error");

			if (errNode == null) {
				return;
			}
			JsonNode errMessageNode = errNode.findValue("message");
			JsonNode errCodeNode = errNode.findValue("code");

			if (errMessageNode == null || errCodeNode == null) {
				return;
			}

			String apiErrorMsg = errCodeNode.textValue() + " : "
					+ errMessageNode.textValue();
			// Unlike the gateway analyzer, API errors always keep the caller's exceptionCode; only
			// the message, "<code> : <message>", comes from the body.
			throw new ServerException(exceptionCode, apiErrorMsg);
		} catch (IOException e) {
			// ResponseBodyがJSON形式ではない場合
			// ignore
		}

	}

	/**
	 * 
	 *         URLを返す抽象メソッド
	 * 
	 * @return URL
	 * 
	 **/
	abstract protected String getUrl();

	/**
	 * 
	 *         URL文字列を返す抽象メソッド
	 * 
	 * @param qString
	 *            初期値の文字列
	 * @return クエリ文字列
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * 
	 **/
	abstract protected String createQueryString(String qString)
			throws SdkException;
}
