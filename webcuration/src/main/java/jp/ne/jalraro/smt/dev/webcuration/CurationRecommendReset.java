/*
 * Calls the recommend-reset endpoint with a user access token and returns the result string from
 * its JSON reply. request rejects a null or empty token, stores it for createRequest's
 * Authorization header, checks that an API key instance exists and sends a GET through
 * CurationBase.execute using a fixed, empty parameter object. The query carries only the API key.
 * convertResponse maps the body into CurationRecommendResetData and returns its getResult() value.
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
import jp.ne.jalraro.smt.dev.webcuration.data.CurationRecommendResetData;
import jp.ne.jalraro.smt.dev.webcuration.param.RequestParamBase;

/**
 * このクラスは、WebキュレーションAPI リコメンドリセットAPIを実行するAPIクラスです。
 */

public class CurationRecommendReset extends CurationBase {

	/**
	 * The request parameter below is created once per instance and reused; its only content is the
	 * HTTP method that request sets.
	 */
	private static final String URL = REQ_DOMAIN + "/recommendReset";// リクエストURL（クエリ無し）

	// リクエストパラメータ
	private CurationRecommendResetRequestParam requestParam = new CurationRecommendResetRequestParam();

	/**
	 * 
	 *         Webキュレーション リコメンドリセットAPI実行メソッド
	 * 
	 * @param accessToken
	 *            アクセストークン
	 * @return レスポンスデータ
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	public String request(String accessToken) throws SdkException,
			ServerException {
		// リクエストパラメータ入力チェック
		if (accessToken == null || accessToken.equals("")) {
			// Only null and "" fail here, and they fail as IllegalArgumentException rather than
			// SdkException.
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
		}

		// アクセストークンを設定
		this.accessToken = accessToken;

		// 必須項目チェック
		paramCheck();

		// Every call sets GET on the same reused parameter object before execute reads it through
		// getMethod. Exceptions other than SdkException and ServerException are wrapped as
		// SdkException ERROR_CODE_03.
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
	 * @throws SdkException
	 *             APIKEYが設定されていない場合
	 * 
	 **/
	private void paramCheck() throws SdkException {
		// Only the AuthApiKey instance is checked, because the request carries no other fields to
		// validate.
		if (AuthApiKey.getInstance() == null)
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(
							ErrorDef.ERROR_MSG_PARAMETER,
							"APIKEY"));

	}

	/**
	 * 
	 *         URL取得メソッド
	 * 
	 * @return URL
	 * 
	 **/
	@Override
	protected String getUrl() {
		return URL;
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

		// パラメータ時の追加は特にない
		return qString;
	}

	/**
	 * 
	 *         結果解析処理
	 * 
	 * @param response
	 *            レスポンス
	 * @return 結果文字列
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	protected String convertResponse(RestApiResponse response)
			throws SdkException, ServerException {

		// レスポンスデータ
		CurationRecommendResetData result = null;

		// 結果のJSON解析結果とともにHTTPメッセージをセットして返却
		RestApiBody restApiBody = response.getResponseBody();

		ObjectMapper objectMapper = new ObjectMapper();

		// Malformed JSON and shape mismatches are server errors (ERROR_CODE_07) and must be caught
		// before IOException, which they extend; any other IOException is an SDK failure
		// (ERROR_CODE_03).
		try {

			// responseDataにJSONのデータを入れ込む
			result = objectMapper.readValue(restApiBody.getBodyString(),
					CurationRecommendResetData.class);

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

		// A JSON null body is refused; otherwise only getResult() is returned, and the rest of the
		// parsed object is not passed on.
		if (result == null) {
			// 応答データの解析中の例外の場合はサーバーのエラーとする
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID);
		} else {
			// 正常時の応答を返す
			return result.getResult();
		}
	}

	/**
	 * 
	 *         リコメンドリセットAPIのリクエストパラメータ格納クラス
	 * 
	 */
	private class CurationRecommendResetRequestParam extends RequestParamBase {
	}
}
