/*
 * Runs the related-contents query of the web curation API for subclasses. request checks the
 * parameters, keeps them and the access token on the instance, sends a GET through the inherited
 * execute and turns the JSON body into CurationRelatedContentsResultData. createQueryString
 * appends the content id from the kept parameters, so it relies on request having stored them.
 * Local faults come out as SdkException, and unreadable or null bodies as ServerException.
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
import jp.ne.jalraro.smt.dev.webcuration.data.CurationRelatedContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationRelatedContentsRequestParam;

/**
 * このクラスは、WebキュレーションAPIの関連記事コンテンツ（relatedContentsAPI）の共通クラスです。
 */

public abstract class CurationRelatedContentsBase extends CurationBase {

	/**
	 * Null until request stores the caller's param; createQueryString dereferences it, so calling
	 * that method before any request throws NullPointerException.
	 */
	private CurationRelatedContentsRequestParam requestParam = null; // リクエストパラメータ

	// 異常系メッセージ用文字列
	private static final String ERR_CONTENTID = "contentId";
	/**
	 * Starts with '&', so it is joined onto the query text given to createQueryString; content id
	 * 42 adds "&contentId=42".
	 */
	private static final String REQ_CONTENTID = "&contentId="; // 記事ID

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
	protected CurationRelatedContentsResultData request(
			CurationRelatedContentsRequestParam param, String accessToken)
			throws SdkException, ServerException {

		// リクエストパラメータ必須項目チェック
		paramCheck(param);

		// リクエストパラメータをメンバ変数に保持
		requestParam = param;

		// アクセストークンを設定
		this.accessToken = accessToken;

		try {
			// HTTPメソッドを設定
			requestParam.setMethod(Method.GET);

			// APIを実行する。
			RestApiResponse response = execute(requestParam);

			return convertResponse(response);

		} catch (SdkException se) {
			// convertResponse has already sorted body failures into SdkException or
			// ServerException, so these two catches pass them on unchanged instead of letting the
			// catch-all rewrap them.
			throw se;
		} catch (ServerException se) {
			throw se;
		} catch (Exception t) {

			// SDKのBODY解析中の例外の場合はSDKのエラーとする
			String message = t.getClass().getSimpleName() + " "
					+ t.getMessage();
			// Any other exception, runtime ones included, becomes code 03 with the simple class
			// name and message, e.g. "IllegalStateException closed", and keeps the original as
			// cause.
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
	private void paramCheck(CurationRelatedContentsRequestParam param)
			throws SdkException {
		// paramCheck runs before the try in request, so its exceptions, including a
		// NullPointerException from a null param at the next check, reach the caller unwrapped;
		// the API key is checked first.
		if (AuthApiKey.getInstance() == null)
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(
							ErrorDef.ERROR_MSG_PARAMETER,
							"APIKEY"));

		// Only negatives are rejected: 0 passes, and -1 gives code 01 with contentId named in the
		// message.
		if (param.getContentId() < 0) {
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(
							ErrorDef.ERROR_MSG_PARAMETER,
							ERR_CONTENTID));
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
	protected CurationRelatedContentsResultData convertResponse(
			RestApiResponse response) throws SdkException, ServerException {

		CurationRelatedContentsResultData result = null;
		RestApiBody restApiBody = response.getResponseBody();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			result = objectMapper.readValue(restApiBody.getBodyString(),
					CurationRelatedContentsResultData.class);
		} catch (JsonParseException e) {
			// 応答データの解析中の例外の場合はサーバーのエラーとする
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (JsonMappingException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (IOException e) {
			// Caught after the two Jackson exceptions because both extend IOException; placed
			// first, it would turn malformed JSON into an SDK error.
			throw new SdkException(ErrorDef.ERROR_CODE_03,
					ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}
		// readValue returns null for a body that is the JSON literal null, which is reported as an
		// invalid response like malformed JSON.
		if (result == null) {
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID);
		}
		return result;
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
		// Adds only the content id: "a=1" with id 7 becomes "a=1&contentId=7".
		qString += REQ_CONTENTID + requestParam.getContentId();
		return qString;
	}

}
