/*
 * Runs the contents search of the web curation API for subclasses. request checks the genre id,
 * stores the parameters and access token, sends a GET through the inherited execute and maps the
 * JSON body to CurationContentsResultData. createQueryString then builds the search part of the
 * query from the stored parameters, adding the optional fields only when they are set.
 */
package jp.ne.jalraro.smt.dev.webcuration;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.constants.Method;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationSearchRequestParam;

/**
 * このクラスは、WebキュレーションAPIの記事コンテンツ検索（recommendAPI）の共通クラスです。
 */

public abstract class CurationSearchBase extends CurationBase {

	/**
	 * Set by request before execute; createQueryString reads it, so a call before any request
	 * throws NullPointerException.
	 */
	private CurationSearchRequestParam requestParam = null; // リクエストパラメータ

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
			CurationSearchRequestParam param, String accessToken)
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
			// Already classified failures pass through unchanged; anything else is wrapped below
			// as code 03 with its class name and message.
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
	protected void paramCheck(CurationSearchRequestParam param)
			throws SdkException {
		// Protected here, so a subclass may override the check. It runs outside the try in
		// request, so its exceptions, and a NullPointerException from a null param, are not
		// wrapped.
		if (AuthApiKey.getInstance() == null)
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(
							ErrorDef.ERROR_MSG_PARAMETER,
							"APIKEY"));

		// Only negative genre ids fail: 0 is accepted, and -1 gives code 01 naming genreid.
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

		CurationContentsResultData result = null;
		RestApiBody restApiBody = response.getResponseBody();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			result = objectMapper.readValue(restApiBody.getBodyString(),
					CurationContentsResultData.class);
		} catch (JsonParseException e) {
			// 応答データの解析中の例外の場合はサーバーのエラーとする
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (JsonMappingException e) {
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID, e);
		} catch (IOException e) {
			// Placed after the two Jackson exceptions, which extend IOException. A body that is
			// the JSON literal null yields a null result, which the check below reports as
			// invalid.
			throw new SdkException(ErrorDef.ERROR_CODE_03,
					ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}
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
		// The genre id is always appended. Then, in this order, come the keyword if not null, the
		// start number and number if not -1, and the language if not null. For example, genre 3
		// and start 1, with number -1 and no keyword or language, yields qString + REQ_GENREID +
		// "3" + REQ_STARTNO + "1".
		qString += REQ_GENREID + requestParam.getGenreId();
		if (requestParam.getSearchKeyword() != null) {
			try {
				// URLEncoder encodes form-style, so "tokyo tower" becomes "tokyo+tower" and
				// non-ASCII text becomes percent escapes of its CHARSET bytes; an unsupported
				// charset name surfaces as SdkException code 03.
				qString += REQ_KEYWORD + URLEncoder.encode(requestParam.getSearchKeyword(), CHARSET);
			} catch (UnsupportedEncodingException e) {
				throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL, e);
			}
		}
		// -1 is the only value treated as unset; 0 and other negatives are sent as given.
		if (requestParam.getStartNo() != -1) {
			qString += REQ_STARTNO + requestParam.getStartNo();
		}
		if (requestParam.getNumber() != -1) {
			qString += REQ_NUMBER + requestParam.getNumber();
		}
		if (requestParam.getLang() != null) {
			// The value is the language object's toString, appended without URL encoding.
			qString += REQ_LANG + requestParam.getLang().toString();
		}
		return qString;
	}

}
