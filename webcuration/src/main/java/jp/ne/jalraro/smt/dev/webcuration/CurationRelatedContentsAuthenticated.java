/*
 * Public entry for the authenticated related-contents endpoint. It requires a parameter and a
 * token that is neither null nor empty, throwing IllegalArgumentException otherwise, and passes
 * both to the inherited request of CurationRelatedContentsBase. getUrl returns the authenticated
 * path on the shared domain constant.
 */
package jp.ne.jalraro.smt.dev.webcuration;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationRelatedContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationRelatedContentsAuthenticatedRequestParam;

/**
 * このクラスは、WebキュレーションAPI(relatedContentsAuthenticatedAPI)を実行するAPIクラスです。
 */

public class CurationRelatedContentsAuthenticated extends
		CurationRelatedContentsBase {

	private static final String URL = REQ_DOMAIN + "/relatedContentsAuthenticated";// リクエストURL（クエリ無し）

	/**
	 * 
	 *         WebキュレーションAPI（Authenticated）実行メソッド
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
	public CurationRelatedContentsResultData request(
			CurationRelatedContentsAuthenticatedRequestParam param,
			String accessToken) throws SdkException, ServerException {

		// リクエストパラメータ入力チェック
		if (param == null || accessToken == null || accessToken.equals("")) {
			// This check throws IllegalArgumentException, not SdkException, so callers that handle
			// only the SDK exceptions will not catch it.
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
		}

		// The token is forwarded unchanged; a whitespace-only token such as " " is not rejected
		// here.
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
