/*
 * Public entry for the related-contents endpoint without an access token. A null parameter is
 * rejected with IllegalArgumentException; otherwise the parameter and a null token go to the
 * inherited request of CurationRelatedContentsBase. getUrl returns the related-contents path built
 * on the shared domain constant.
 */
package jp.ne.jalraro.smt.dev.webcuration;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationRelatedContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationRelatedContentsRequestParam;

/**
 * このクラスは、WebキュレーションAPI(RelatedContentsAPI)を実行するAPIクラスです。
 */

public class CurationRelatedContents extends CurationRelatedContentsBase {

	private static final String URL = REQ_DOMAIN + "/relatedContents";// リクエストURL（クエリ無し）

	/**
	 * 
	 *         WebキュレーションAPI(関連コンテンツ)実行(認証無しの場合)メソッド
	 * 
	 * @param param
	 *            リクエストパラメータ
	 * @return レスポンスデータ
	 * @throws SdkException
	 *             SDK内部で例外が発生した場合
	 * @throws ServerException
	 *             サーバーからのエラーレスポンスが返った場合
	 * 
	 **/
	public CurationRelatedContentsResultData request(
			CurationRelatedContentsRequestParam param) throws SdkException,
			ServerException {

		// リクエストパラメータ入力チェック
		if (param == null) {
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
		}

		// A null token is passed because this is the unauthenticated variant;
		// CurationRelatedContentsAuthenticated is the one that forwards a token.
		return super.request(param, null);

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
