/*
 * Sends feedback on one candidate item of an earlier recognition result to the feedbackToCandidate
 * endpoint. request checks the parameters, keeps them in _requestParam and calls the inherited
 * execute. execute's call to createRequest reads that field to build the query (API key,
 * recognitionId, itemId, isValid) and a JSON comment body. An HTTP 204 reply is the only outcome
 * treated as success, and the method returns nothing.
 */
package jp.ne.jalraro.smt.dev.imagerecognition;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.imagerecognition.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.imagerecognition.param.ImageRecognitionFeedbackToCandidateRequestParam;

/**
 * Image recognition API Client クラス
 */
public class ImageRecognitionFeedbackToCandidate extends ImageRecognitionBase {

	private static final String URL = REQ_DOMAIN + "/feedbackToCandidate";
	/**
	 * Name reported in the missing-parameter message when itemId is null or empty.
	 */
	private static final String ERR_ITEMID_DATA					= "itemId";

	//リクエストパラメータ
	private ImageRecognitionFeedbackToCandidateRequestParam _requestParam = null;

	/**
	 * Image recognition API 呼び出し
	 * @throws SdkException サーバ、ネットワーク以外の異常が発生した場合
	 * @throws ServerException サーバでエラーが発生した場合
	 */
	public void request(ImageRecognitionFeedbackToCandidateRequestParam reqParam)
			throws SdkException, ServerException {

		//パラメータチェック
		if(reqParam == null) {
			// A null argument fails before the try block with an unchecked exception and is not
			// converted to SdkException.
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGAL_ARG);
		}
		paramCheck(reqParam);
		// Assigned only after every check passes; createRequest depends on it when execute calls
		// back.
		_requestParam = reqParam;

		try{
			RestApiResponse response = execute();

			// Only 204 counts as success; e.g. a 200 reply with a body still raises ERROR_CODE_07,
			// which the ServerException handler below rethrows unchanged.
			if(response.getResponseHeader().getResponseCode() !=
					org.apache.http.HttpStatus.SC_NO_CONTENT){

				//レスポンスが不正
				throw new ServerException(
						ErrorDef.ERROR_CODE_07,
						ErrorDef.ERROR_MSG_RECV_INVALID);
			}

		}catch(SdkException e1){
			//再スロー
			throw e1;

		}catch(ServerException e2){
			//再スロー
			throw e2;

		}catch(Exception e3){
			//予期しない例外が発生
			throw new SdkException(ErrorDef.ERROR_CODE_03,
					e3.getClass().getSimpleName() + " " + e3.getMessage(), e3);
		}

	}

	/**
	 * リクエストパラメータのチェックを行う。
	 * @param reqParam　リクエストパラメータ
	 * @throws SdkException
	 */
	private void paramCheck(ImageRecognitionFeedbackToCandidateRequestParam reqParam)
			throws SdkException{

		//APIKEY必須チェック
		if(AuthApiKey.getInstance() == null){
			// Checks run in the order API key, recognitionId, itemId, isValid; the first failure
			// stops the rest.
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(
					ErrorDef.ERROR_MSG_PARAMETER, "APIKEY"));
		}

		//recognitionId 必須チェック
		if(reqParam.getRecognitionId() == null || reqParam.getRecognitionId().equals("")){
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(
					ErrorDef.ERROR_MSG_PARAMETER, ERR_RECOGNITIONID_DATA));
		}

		//itemId 必須チェック
		if(reqParam.getItemId() == null || reqParam.getItemId().equals("")){
			// itemId, like recognitionId, must be non-null and not the empty string.
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(
					ErrorDef.ERROR_MSG_PARAMETER, ERR_ITEMID_DATA));
		}

		//isValid 必須チェック
		if(reqParam.getValid() == null){
			// Rejecting null here lets createRequest turn isValid into "true" or "false" without a
			// null case.
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(
					ErrorDef.ERROR_MSG_PARAMETER, ERR_VALID_DATA));
		}


	}


	/**
	 * RestApiRequestオブジェクトの作成
	 */
	@Override
	protected RestApiRequest createRequest() throws SdkException {

		RestApiRequest request = new RestApiRequest();

		//ヘッダーの設定
		RestApiRequestHeader header = new RestApiRequestHeader();
		header.setUrl(this.getUrl());

		//IsValidの設定
		String isValid = "false";
		// "true" only for Boolean.TRUE; any other non-null value sends "false".
		if(_requestParam.getValid() == Boolean.TRUE){
			isValid = "true";
		}

		//ヘッダーのクエリ
		String queryString =
				"APIKEY=" + AuthApiKey.getInstance().getAuthApiKey() +
				"&recognitionId=" + _requestParam.getRecognitionId() +
				"&itemId=" + _requestParam.getItemId() +
				"&isValid=" + isValid;

		header.setQueryString(queryString);
		request.setRequestHeader(header);

		//ボディの設定
		RestApiBody body = new RestApiBody();
		body.setContentType("application/json;charset=UTF-8");

		String comment = "";
		// Without a comment the body is {"comment": ""}.
		if(_requestParam.getComment() != null){
			//JSON文字列としてエスケープ
			comment = new String(JsonStringEncoder.getInstance().quoteAsString(_requestParam.getComment()));
		}
		// The comment was escaped by quoteAsString, so quotes or newlines in it cannot break the
		// JSON; e.g. a"b becomes {"comment": "a\"b"}.
		String jsonStr = "{\"comment\": \"" + comment + "\"}";

		// UTF-8 bytes, matching the charset named in the content type.
		body.setBodyData(jsonStr.getBytes(StandardCharsets.UTF_8));
		request.setRequestBody(body);

		return request;
	}

	@Override
	protected String getUrl() {
		return URL;
	}

}
