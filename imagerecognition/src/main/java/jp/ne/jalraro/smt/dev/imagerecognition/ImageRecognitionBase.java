/*
 * Shared request pipeline for the image recognition endpoints. execute asks the subclass's
 * createRequest for a RestApiRequest and hands it to sendRequest, which posts it with the
 * inherited post method. When post reports an InternalServerException, the error body is checked
 * first for a gateway error shape and then for an API error shape. Each check throws a
 * ServerException when it recognises its shape; otherwise a generic ServerException carrying the
 * HTTP status is thrown. Subclasses supply getUrl and createRequest and hold their own request
 * state.
 */
package jp.ne.jalraro.smt.dev.imagerecognition;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.common.service.DocomoSdkServiceBase;
import jp.ne.jalraro.smt.dev.imagerecognition.constants.ErrorDef;

/**
 * Image recognition API Client の基底クラス
 */
public abstract class ImageRecognitionBase extends DocomoSdkServiceBase{

	/**
	 * Common prefix; each subclass appends its own path to form its URL.
	 */
	protected static final String REQ_DOMAIN = "https://api.apigw.smt.jalraro.ne.jp/imageRecognition/v1";

	/**
	 * Parameter names shared by the two feedback clients for their missing-parameter messages.
	 */
	protected static final String ERR_RECOGNITIONID_DATA	= "recognitionId";
	protected static final String ERR_VALID_DATA		= "isValid";

	/**
	 * Docomo APIを実行する
	 * @throws SdkException
	 * @throws ServerException
	 */
	protected RestApiResponse execute() throws SdkException, ServerException {
		//リクエスト設定
		RestApiRequest request = createRequest();

		//リクエスト実行
		return sendRequest(request);
	}


	/**
	 * リクエスト実行
	 * @param request　RestApiRequest
	 * @return データ
	 * @throws SdkException
	 * @throws ServerException
	 */
	protected RestApiResponse sendRequest(RestApiRequest request)
			throws SdkException, ServerException {

		// Only InternalServerException and SdkException are caught here; any other exception from
		// post propagates unchanged.
		try {
			return post(request);

		} catch(InternalServerException e){
			//SDK内でのエラーにエラーコードを付与
			String errcode = e.getErrorCode(ErrorDef.PRE_CODE,ErrorDef.ENABLER_CODE);

			//レスポンスなし
			if(e.getResponse() == null){
				// Without a response there is no body to analyse, so the code, the exception's
				// message and its cause are carried over directly.
				throw new ServerException(errcode, e.getErrorMessage(), e.getCause());
			}

			//レスポンスボディ、ステータスコード取り出し
			String body = e.getResponse().getResponseBody().getBodyString();
			// The gateway check runs before the API check, so a body holding both requestError and
			// error keys is reported as a gateway error.
			int statusCode = e.getResponse().getResponseHeader().getResponseCode();

			//GWエラーの場合
			analyzeGWErrorMessage(body, statusCode, errcode);

			//APIエラーの場合
			analyzeApiErrorMessage(body, statusCode, errcode);

			//上記ではじかれなかった場合
			String errorMsg = ErrorDef.ERROR_MSG_RECV_UNEXPECTED + Integer.toString(statusCode);
			// Reached only when neither analyser threw; e.g. status 500 with an unrecognised body
			// gives ERROR_MSG_RECV_UNEXPECTED followed by "500".
			throw new ServerException(errcode, errorMsg);

		}catch(SdkException se){
			//SDKで捕捉した例外のエラーコードを変更して再throw
			String errcode = se.getErrorCode(ErrorDef.PRE_CODE, ErrorDef.ENABLER_CODE);
			// The same exception object is rethrown, with its code replaced by the prefixed form
			// from getErrorCode.
			se.setErrorCode(errcode);
			throw se;
		}

	}

	/**
	 * エラーレスポンスボディを解析し、GWエラーであれば例外を投げる
	 * @param body レスポンスボディ
	 * @param statusCode ステータスコード
	 * @param sdkErrcode SDKエラーコード
	 * @throws ServerException GWエラーの場合
	 */
	private void analyzeGWErrorMessage(String body, int statusCode ,String sdkErrcode)
			throws ServerException
	{

		try {
			// Any IOException while reading the body, such as non-JSON text, makes this method
			// return quietly so the API check can still run.
			JsonNode node = new ObjectMapper().readTree(body);

			if( node == null){
				return;
			}

			//GWのエラーレスポンスからエラーコードを探す
			node = node.findValue("requestError");

			if(node == null){
				return;
			}

			JsonNode messageIdNode = node.findValue("messageId");
			// findValue searches the whole subtree and takes the first match, so messageId and
			// text are found at any depth under requestError.
			node =  node.findValue("text");

			//GWのエラーレスポンス
			if(messageIdNode != null && node != null){

				//エラーメッセージの再構成
				//messageId: text の形式
				String errorMsg= messageIdNode.textValue() + " : " + node.textValue();

				// Only a 403 with one of these three messageIds maps to ERROR_CODE_02; a 403 with
				// another id, or one of these ids with status 401, keeps sdkErrcode. The message
				// reads "messageId : text" in both cases.
				if(statusCode == org.apache.http.HttpStatus.SC_FORBIDDEN &&
						(messageIdNode.textValue().equals("OAUTHE001") ||
						messageIdNode.textValue().equals("OAUTHE002") ||
						messageIdNode.textValue().equals("POL0001"))){

					//認証エラー
					throw new ServerException(ErrorDef.ERROR_CODE_02, errorMsg);
				}else{

					//認証エラー以外
					throw new ServerException(sdkErrcode, errorMsg);
				}
			}

		} catch( IOException e) {
			//JSONを読めなかった場合
			return;
		}
		return;
	}

	/**
	 * エラーレスポンスボディを解析し、APIエラーであれば例外を投げる
	 * @param body レスポンスボディ
	 * @param statusCode ステータスコード
	 * @param sdkErrcode SDKエラーコード
	 * @throws ServerException APIエラーの場合
	 */
	protected void analyzeApiErrorMessage( String body, int statusCode, String sdkErrcode)
			throws ServerException {

		try {
			JsonNode node = new ObjectMapper().readTree(body);

			if( node == null){
				return;
			}
			//APIのエラーレスポンスからエラーコードを探す
			node = node.findValue("error");

			if(node == null){
				return;
			}

			JsonNode msgNode = node.findValue("message");
			// Both code and message must be present for this to count as an API error; otherwise
			// the method returns and sendRequest falls back to its generic error.
			JsonNode errcodeNode =  node.findValue("code");

			//APIのエラーレスポンス
			if(msgNode != null && errcodeNode != null){

				String errorMsg= errcodeNode.textValue() + " : " + msgNode.textValue();
				// The server's own code only appears in the message text as "code : message"; the
				// exception carries the SDK error code.
				throw new ServerException(sdkErrcode, errorMsg);
			}

		} catch( IOException e) {
			//JSONを読めなかった場合
			return;
		}
		return;
	}


	/**
	 * リクエストURLの取得
	 * @return URL URL
	 */
	abstract protected String getUrl();

	/**
	 * RestApiRequestオブジェクトの作成
	 * @return RestApiRequest
	 */
	abstract protected RestApiRequest createRequest() throws SdkException;

}
