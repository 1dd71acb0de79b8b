/*
 * Shared flow for the contents endpoints. request checks that an API key instance exists and that
 * genreId is not negative, stores the parameter and token on the instance, forces GET and runs
 * CurationBase.execute. During that call, createQueryString reads the stored parameter to append
 * genreId, s, n and lang. The JSON body is then mapped into CurationContentsResultData, and parse
 * failures are reported as ServerException ERROR_CODE_07.
 */
package jp.ne.jalraro.smt.dev.webcuration;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.MessageFormat;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.constants.Method;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationContentsRequestParam;

/**
 * このクラスは、WebキュレーションAPIのcontentsAPIの共通クラスです。
 */

public abstract class CurationContentsBase extends CurationBase {

	/**
	 * Held between request and createQueryString because createQueryString receives only the query
	 * string, not the parameter; it is null until the first request.
	 */
	private CurationContentsRequestParam requestParam = null; // リクエストパラメータ

	// 異常系メッセージ用文字列
	private static final String ERR_GENREID = "genreid";

	/**
	 * 
	 *         WebキュレーションAPI実行メソッド
	 * 
	 * @param param
	 *            リクエストパラメータ
	 * @param accessToken
	 *            アクセストークン
	 * @return レスポンスデータ
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	protected CurationContentsResultData request(
			CurationContentsRequestParam param, String accessToken)
			throws SdkException, ServerException {

		// リクエストパラメータ必須項目チェック
		paramCheck(param);

		// リクエストパラメータをメンバ変数に保持
		requestParam = param;

		// アクセストークンを設定
		this.accessToken = accessToken;

		// Only this block is wrapped. SdkException and ServerException pass through unchanged, and
		// any other exception becomes SdkException ERROR_CODE_03 whose message is the class name
		// plus message, e.g. "NullPointerException null".
		try {
			// HTTPメソッドを設定
			requestParam.setMethod(Method.GET);

			// APIを実行する。
			RestApiResponse response = execute(requestParam);

			return convertResponse(response);

		} catch (SdkException se) {
			throw se;
		} catch (ServerException se) {
			throw se;
		} catch (Exception t) {

			// SDKのBODY解析中の例外の場合はSDKのエラーとする
			String message = t.getClass().getSimpleName() + " "
					+ t.getMessage();
			throw new SdkException(ErrorDef.ERROR_CODE_03, message, t);
		}
	}

	/**
	 * 
	 *         パラメータチェックメソッド
	 * 
	 * @param param
	 *            リクエストパラメータ
	 * @throws SdkException
	 *             必須項目が不正な場合
	 * 
	 **/
	private void paramCheck(CurationContentsRequestParam param)
			throws SdkException {
		// Only the presence of the AuthApiKey instance is checked here; its key value is read
		// later in createRequest.
		if (AuthApiKey.getInstance() == null)
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(
							ErrorDef.ERROR_MSG_PARAMETER,
							"APIKEY"));

		// param is dereferenced here, so callers must reject null first, as CurationContents and
		// CurationContentsAuthenticated do. Zero and positive genre IDs pass; a negative one fails
		// with ERROR_CODE_01 naming "genreid".
		if (param.getGenreId() < 0) {
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(
							ErrorDef.ERROR_MSG_PARAMETER,
							ERR_GENREID));
		}

	}

	/**
	 * 
	 *         レスポンス変換メソッド
	 * 
	 * @param response
	 *            レスポンス
	 * @return レスポンスデータ
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	protected CurationContentsResultData convertResponse(
			RestApiResponse response) throws SdkException, ServerException {

		// レスポンスデータ
		CurationContentsResultData result = null;

		// 結果のJSON解析結果とともにHTTPメッセージをセットして返却
		RestApiBody restApiBody = response.getResponseBody();

		ObjectMapper objectMapper = new ObjectMapper();

		// JsonParseException covers malformed JSON, and JsonMappingException covers a body whose
		// shape does not fit the data class; both are blamed on the server with ERROR_CODE_07.
		// Both extend IOException, so they must be caught before it; any other IOException is an
		// SDK failure.
		try {

			// responseDataにJSONのデータを入れ込む
			result = objectMapper.readValue(restApiBody.getBodyString(),
					CurationContentsResultData.class);

		} catch (JsonParseException e) {
			// 応答データの解析中の例外の場合はサーバーのエラーとする
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (JsonMappingException e) {
			// 応答データの解析中の例外の場合はサーバーのエラーとする
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (IOException e) {
			// 起きないはず
			throw new SdkException(ErrorDef.ERROR_CODE_03,
					ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}

		// A body that is the JSON literal null makes readValue return null, which is also reported
		// as ERROR_CODE_07.
		if (result == null) {
			// 応答データの解析中の例外の場合はサーバーのエラーとする
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID);
		} else {
			// 正常時の応答を返す
			return result;
		}

	}

	/**
	 * 
	 *         URL文字列作成メソッド
	 * 
	 * @param qString
	 *            元の文字列
	 * @return クエリ文字列
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * 
	 **/
	@Override
	protected String createQueryString(String qString) throws SdkException {

		// genreId is always sent, while startNo and number use -1 to mean "not set" and are then
		// left out. Example: genreId 1, startNo -1, number 10 and lang null turn "APIKEY=k" into
		// "APIKEY=k&genreId=1&n=10".
		qString += REQ_GENREID + requestParam.getGenreId();

		if (requestParam.getStartNo() != -1) {
			qString += REQ_STARTNO + requestParam.getStartNo();
		}
		if (requestParam.getNumber() != -1) {
			qString += REQ_NUMBER + requestParam.getNumber();
		}

		if (requestParam.getLang() != null) {
			// The query value is the lang object's toString() text.
			qString += REQ_LANG + requestParam.getLang().toString();
		}

		return qString;
	}

}
