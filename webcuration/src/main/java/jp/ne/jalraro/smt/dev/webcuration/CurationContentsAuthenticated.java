/*
 * Public entry for the authenticated contents endpoint. It requires a parameter and a non-empty
 * access token, throwing IllegalArgumentException otherwise, and passes both to
 * CurationContentsBase.request, which sends the token as a Bearer Authorization header. getUrl
 * points the shared request flow at the authenticated path.
 */
package jp.ne.jalraro.smt.dev.webcuration;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationContentsAuthenticatedRequestParam;

/**
 * このクラスは、WebキュレーションAPI(ContentsAuthenticatedAPI)を実行するAPIクラスです。
 */

public class CurationContentsAuthenticated extends CurationContentsBase {

	private static final String URL = REQ_DOMAIN + "/contentsAuthenticated";// リクエストURL（クエリ無し）

	/**
	 * 
	 *         WebキュレーションAPI(Authenticated)実行メソッド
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
	public CurationContentsResultData request(
			CurationContentsAuthenticatedRequestParam param, String accessToken)
			throws SdkException, ServerException {
		// Only null and "" are rejected; a whitespace-only token such as " " passes this check.
		if (param == null || accessToken == null || accessToken.equals("")) {
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
		}

		// The base method accepts this parameter as a CurationContentsRequestParam, so it goes
		// through the same API key and genreId checks as the unauthenticated variant.
		return super.request(param, accessToken);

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

}
