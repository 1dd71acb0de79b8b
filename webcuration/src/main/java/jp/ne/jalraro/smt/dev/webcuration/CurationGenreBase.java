/*
 * Shared flow for the genre endpoints, visible only inside this package. request stores the
 * parameter and token, checks that an API key instance exists, forces GET and runs
 * CurationBase.execute; createQueryString then adds only lang to the "APIKEY=..." seed. The JSON
 * body is mapped into CurationGenreResultData, and malformed, mismatched or null bodies are
 * reported as ServerException ERROR_CODE_07.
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
import jp.ne.jalraro.smt.dev.webcuration.data.CurationGenreResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationGenreRequestParam;

/**
 * このクラスは、WebキュレーションAPIのgenreAPIの共通クラスです。
 */

abstract class CurationGenreBase extends CurationBase {

	/**
	 * Read by createQueryString during execute, which receives only the query seed. It is assigned
	 * before paramCheck, which is harmless because paramCheck never reads it, and it keeps the
	 * last parameter after the call returns.
	 */
	private CurationGenreRequestParam requestParam = null; // リクエストパラメータ

	/**
	 * 
	 *         Webキュレーション ジャンルチェックAPIメソッド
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
	protected CurationGenreResultData request(CurationGenreRequestParam param,
			String accessToken) throws SdkException, ServerException {

		// リクエストパラメータをメンバ変数に保持
		requestParam = param;

		// アクセストークンを設定
		this.accessToken = accessToken;

		// パラメータチェック
		paramCheck();

		// Any exception other than SdkException or ServerException, such as a
		// NullPointerException, leaves as SdkException ERROR_CODE_03 with "<class name>
		// <message>".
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
		// 必須項目はAPIKEYのみ
		if (AuthApiKey.getInstance() == null)
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(
							ErrorDef.ERROR_MSG_PARAMETER,
							"APIKEY"));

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
	protected CurationGenreResultData convertResponse(RestApiResponse response)
			throws SdkException, ServerException {

		// レスポンスデータ
		CurationGenreResultData result = null;

		// 結果のJSON解析結果とともにHTTPメッセージをセットして返却
		RestApiBody restApiBody = response.getResponseBody();

		ObjectMapper objectMapper = new ObjectMapper();

		// Parse and mapping failures count as server errors (ERROR_CODE_07) and are caught before
		// the general IOException, which both extend; other IOExceptions become the SDK failure
		// ERROR_CODE_03.
		try {
			// responseDataにJSONのデータを入れ込む
			result = objectMapper.readValue(restApiBody.getBodyString(),
					CurationGenreResultData.class);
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

		// A JSON null body parses to null and is rejected the same way as a malformed one.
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

		// lang以外パラメータないので拡張する必要はない
		if (requestParam.getLang() != null) {
			// Example: with lang null, the seed "APIKEY=k" is returned unchanged; otherwise
			// "&lang=" and lang's toString() text are appended.
			qString += REQ_LANG + requestParam.getLang().toString();
		}

		return qString;
	}

}
