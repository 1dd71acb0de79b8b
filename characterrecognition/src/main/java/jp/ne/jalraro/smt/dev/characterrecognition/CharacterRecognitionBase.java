/*
 * Builds, sends and decodes the HTTP calls that every character-recognition endpoint class below
 * shares. A subclass validates its parameter object with one of the paramCheck overloads, sets the
 * HTTP method on it and calls execute. execute asks getUrl for the endpoint, adds the API key as a
 * query string, attaches a multipart body for POST only, and dispatches to the inherited post, get
 * or delete. Failed calls become ServerException, except that an error response whose JSON still
 * carries a job is returned as if it succeeded. One of the three convertResponse methods then maps
 * the body JSON onto its data class.
 */
package jp.ne.jalraro.smt.dev.characterrecognition;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import jp.ne.jalraro.smt.dev.characterrecognition.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.characterrecognition.constants.Method;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionDocumentResultData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionResultData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionStatusData;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionJobInfoRequestParam;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionRequestParam;
import jp.ne.jalraro.smt.dev.characterrecognition.param.RequestParamBase;
import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.RestApiMultiPartBody;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.common.service.DocomoSdkServiceBase;

abstract public class CharacterRecognitionBase extends DocomoSdkServiceBase {
	/** リクエストドメイン */
	protected static final String REQ_DOMAIN = "https://api.apigw.smt.jalraro.ne.jp/characterRecognition/v1";

	/** 画像ファイルデータ */
	private static final String PARAMETER_IMAGE_DATA = "image";
	/** 言語データ */
	private static final String PARAMETER_LANG_DATA = "lang";
	/** Job ID */
	private static final String ERR_JOB_ID = "jobid";
	/** 画像データまたはファイルパス */
	private static final String ERR_IMAGE_DATA = "image data or filepath";
	/** 言語 */
	private static final String ERR_LANG_DATA = "lang";
	/** 画像コンテントタイプ */
	private static final String ERR_IMAGE_TYPE_DATA = "image content-type";

	/**
	 * The HTTP method must already be set on param: createRequest reads it to decide on a body and
	 * sendRequest reads it to pick the verb, so the subclasses call setMethod just before this.
	 */
	protected RestApiResponse execute(RequestParamBase param) throws SdkException, ServerException {
		return sendRequest(createRequest(param), param.getMethod());
	}
	/**
	 * The header gets only the URL from getUrl and the API key; GET and DELETE requests carry no
	 * body, so any image or language fields on param are ignored for them.
	 */
	private RestApiRequest createRequest(RequestParamBase param) throws SdkException {
		RestApiRequest request = new RestApiRequest();
		RestApiRequestHeader header = new RestApiRequestHeader();

		// エンドポイントの設定
		header.setUrl(getUrl());

		// APIキーの設定
		header.setQueryString("APIKEY=" + AuthApiKey.getInstance().getAuthApiKey());
		request.setRequestHeader(header);

		// ボディの設定
		if (param.getMethod() == Method.POST) {
			// Only CharacterRecognitionRequestParam has the image and language fields a POST
			// needs, so any other parameter type sent as POST is reported as an SDK failure with
			// ERROR_CODE_03 rather than a cast error.
			if (!(param instanceof CharacterRecognitionRequestParam)) {
				throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL);
			}

			CharacterRecognitionRequestParam imageParameter = (CharacterRecognitionRequestParam)param;
			RestApiMultiPartBody body = new RestApiMultiPartBody();

			// 言語
			body.addStringData(PARAMETER_LANG_DATA, imageParameter.getLang().toString());

			// イメージデータ
			// バイナリデータが入っていない場合は、ファイルパス指定と見なす
			if (imageParameter.getImageData() != null && imageParameter.getImageData().length > 0) {
				// Non-empty bytes win over a file path, so a param holding both sends the bytes;
				// an empty array counts as absent and falls through to the path.
				body.addBinaryData(PARAMETER_IMAGE_DATA, imageParameter.getImageData(), imageParameter.getImageContentType().toString());
			} else {
				// paramCheck has already required this path to be non-empty and to exist, so this
				// branch depends on that check running first.
				body.addFileData(PARAMETER_IMAGE_DATA, imageParameter.getFilePath(), imageParameter.getImageContentType().toString());
			}

			request.setRequestBody(body);
		}

		return request;
	}
	/**
	 * リクエストとHTTPメソッドを元に適切な形で送受信を行います。
	 *
	 * @param request リクエスト情報
	 * @param method HTTPメソッド
	 * @return レスポンス情報
	 * @throws SdkException SDK内エラー。
	 * @throws ServerException サーバから異常終了が返ってきた場合。
	 */
	protected RestApiResponse sendRequest(final RestApiRequest request, final Method method) throws SdkException, ServerException {
		RestApiResponse response = null;
		try {
			switch(method) {
			case POST:
				response = post(request);
				break;
			case GET:
				response = get(request);
				break;
			case DELETE:
				response = delete(request);
				break;
			default:
				break;
			}
			return response;
		} catch (InternalServerException e) {

			// Prefixes the exception's code with this API's prefix and enabler codes; that code is
			// used for every ServerException below except the authentication case in
			// analyzeErrorMessage.
			String errorCode = e.getErrorCode(ErrorDef.PRE_CODE, ErrorDef.ENABLER_CODE);
			if (e.getResponse() == null) {
				// レスポンスが取得できない場合は基底クラスのエラーコードを使う。
				throw new ServerException(errorCode, e.getErrorMessage(), e.getCause());
			}

			String responseBody = e.getResponse().getResponseBody().getBodyString();
			int statusCode = e.getResponse().getResponseHeader().getResponseCode();

			ObjectMapper objectMapper = new ObjectMapper();
			// エラーレスポンスにJobが含まれる場合は、そのレスポンスを返す
			try {
				// When an error body still parses as result data with a job, the failed response
				// goes back to the caller like a success; any parse failure is ignored and falls
				// through to normal error handling.
				CharacterRecognitionResultData info = objectMapper.readValue(responseBody, CharacterRecognitionResultData.class);
				if (info.getJob() != null) {
					return e.getResponse();
				}
			} catch (JsonParseException ignored) {
			} catch (JsonMappingException ignored) {
			} catch (IOException ignored) {
			}

			// Throws using the server's own messageId and text when the body has them, and returns
			// only when they are missing or the body is not JSON.
			analyzeErrorMessage(responseBody, statusCode, errorCode);
			// Fallback message: the unexpected-response text followed by the status code, e.g. the
			// text plus 500 for an HTTP 500 with an unreadable body.
			String msg = ErrorDef.ERROR_MSG_RECV_UNEXPECTED + statusCode;
			throw new ServerException(errorCode, msg);

		} catch (SdkException e) {
			// Transport-side SDK errors keep their exception object but get the same prefixed code
			// as server errors before being rethrown.
			String errorCode = e.getErrorCode(ErrorDef.PRE_CODE, ErrorDef.ENABLER_CODE);
			e.setErrorCode(errorCode);
			throw e;
		}
	}
	/**
	 * エラーレスポンスを解析し、エラー内容が取得できた場合はサーバエラー例外を送出します。
	 *
	 * @param responseJson エラーレスポンス
	 * @param statusCode HTTPステータスコード
	 * @param errorCode デフォルトのエラーコード
	 * @throws ServerException サーバエラー例外
	 */
	private void analyzeErrorMessage(String responseJson, final int statusCode, final String errorCode) throws ServerException {
		try {
			final ObjectMapper objectMapper = new ObjectMapper();
			// Malformed JSON ends in the empty IOException handler at the bottom, so nothing is
			// thrown and the caller uses its own fallback message.
			final JsonNode errorMessage = objectMapper.readTree(responseJson);

			if (errorMessage == null) {
				return;
			}

			// findValue searches the whole tree, so requestError and the fields beneath it are
			// found at any depth, e.g.
			// {"requestError":{"policyException":{"messageId":…,"text":…}}}.
			final JsonNode requestError = errorMessage.findValue("requestError");
			if (requestError == null) {
				return;
			}

			final JsonNode messageId = requestError.findValue("messageId");
			final JsonNode text = requestError.findValue("text");

			if (messageId == null || text == null) {
				return;
			}
			String msg = messageId.textValue() + " : " + text.textValue();
			// Worked case: status 403 with messageId POL0001 and text "denied" throws
			// ERROR_CODE_02 with "POL0001 : denied"; the same id with status 400 uses the default
			// errorCode.
			if (statusCode == 403 &&
					(messageId.textValue().equals("OAUTHE001") || messageId.textValue().equals("OAUTHE002") || messageId.textValue().equals("POL0001"))) {
				// Forbiddenの場合もあるが、認証エラーのみ分離しておく。
				throw new ServerException(ErrorDef.ERROR_CODE_02, msg);
			}
			throw new ServerException(errorCode, msg);
		} catch (IOException e) {
		}
	}

	/**
	 * サーバーからのレスポンスデータを格納します。
	 * @param  response サーバーからのレスポンスデータ
	 * @return   サーバーからのレスポンスデータ
	 * @throws SdkException SDKで異常が発生した場合
	 * @throws ServerException サーバーで異常が発生した場合
	 */
	protected CharacterRecognitionStatusData convertResponseToRecognizeStatus(RestApiResponse response)
			throws SdkException, ServerException {
		final RestApiBody body = response.getResponseBody();

		CharacterRecognitionStatusData result = null;

		final ObjectMapper objectMapper = new ObjectMapper();
		try {
			// The two Jackson exceptions are subclasses of IOException, so they are caught first
			// and reported as invalid server data (ERROR_CODE_07); other I/O errors count as SDK
			// failures (ERROR_CODE_03).
			result = objectMapper.readValue(body.getBodyString(), CharacterRecognitionStatusData.class);
		} catch (JsonParseException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (JsonMappingException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (IOException e) {
			throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}

		// A body that is the JSON literal null maps to a null object and is rejected as invalid
		// too.
		if (result == null) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID);
		}

		return result;
	}

	/**
	 * サーバーからのレスポンスデータを格納します。
	 * @param  response サーバーからのレスポンスデータ
	 * @return   サーバーからのレスポンスデータ
	 * @throws SdkException SDKで異常が発生した場合
	 * @throws ServerException サーバーで異常が発生した場合
	 */
	protected CharacterRecognitionResultData convertResponseToRecognizeResult(RestApiResponse response)
			throws SdkException, ServerException {
		final RestApiBody body = response.getResponseBody();

		CharacterRecognitionResultData result = null;

		final ObjectMapper objectMapper = new ObjectMapper();
		try {
			// Same decoding and error mapping as convertResponseToRecognizeStatus, targeting
			// CharacterRecognitionResultData.
			result = objectMapper.readValue(body.getBodyString(), CharacterRecognitionResultData.class);
		} catch (JsonParseException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (JsonMappingException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (IOException e) {
			throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}

		if (result == null) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID);
		}

		return result;
	}
	/**
	 * サーバーからのレスポンスデータを格納します。
	 * @param  response サーバーからのレスポンスデータ
	 * @return   サーバーからのレスポンスデータ
	 * @throws SdkException SDKで異常が発生した場合
	 * @throws ServerException サーバーで異常が発生した場合
	 */
	protected CharacterRecognitionDocumentResultData convertResponseToDocumentResult(RestApiResponse response)
			throws SdkException, ServerException {
		final RestApiBody body = response.getResponseBody();

		CharacterRecognitionDocumentResultData result = null;

		final ObjectMapper objectMapper = new ObjectMapper();
		try {
			// Same decoding and error mapping again, targeting
			// CharacterRecognitionDocumentResultData.
			result = objectMapper.readValue(body.getBodyString(), CharacterRecognitionDocumentResultData.class);
		} catch (JsonParseException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (JsonMappingException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (IOException e) {
			throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}

		if (result == null) {
			throw new ServerException(ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID);
		}

		return result;
	}
	/**
	 * 文字認識ＡＰＩ用エンドポイントを取得します。
	 * @return 文字認識ＡＰＩ用エンドポイント
	 */
	protected abstract String getUrl();

	/**
	 * Validates calls that address an existing job. An API key instance must exist, and the job ID
	 * must be non-null and non-empty because callers append it to the URL path.
	 */
	public void paramCheck(CharacterRecognitionJobInfoRequestParam param) throws SdkException {

		// チェック１：APIキー
		if (AuthApiKey.getInstance() == null) {
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER,"APIKEY"));
		}

		// チェック２：ジョブID
		if (param.getJobId() == null || param.getJobId().equals("")) {
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER,ERR_JOB_ID));
		}
	}

	/**
	 * Validates POST recognition calls. lang and content type must be non-null because
	 * createRequest calls toString on both, and the image must come from non-empty bytes or an
	 * existing file path.
	 */
	public void paramCheck(CharacterRecognitionRequestParam param) throws SdkException {

		// チェック１：APIキー
		if (AuthApiKey.getInstance() == null) {
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER,"APIKEY"));
		}

		// チェック２：画像ファイルデータ
		if (param.getImageData() != null && param.getImageData().length > 0) {
			// バイナリデータ指定時はファイルパスのチェック不要
		} else {
			// Reached only without usable bytes, so the path becomes mandatory; an empty string is
			// rejected like null.
			if (param.getFilePath() == null || param.getFilePath().length() <= 0) {
				throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER,ERR_IMAGE_DATA));
			} else {
				File file = new File(param.getFilePath());
				if (! file.exists()) {
					throw new SdkException(ErrorDef.ERROR_CODE_01, ErrorDef.ERROR_MSG_FILE_NOT_FOUND);
				}
			}
		}

		// チェック３：言語
		if (param.getLang() == null) {
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER,ERR_LANG_DATA));
		}

		// チェック４：コンテントタイプ
		if (param.getImageContentType() == null) {
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER,ERR_IMAGE_TYPE_DATA));
		}
	}
}
