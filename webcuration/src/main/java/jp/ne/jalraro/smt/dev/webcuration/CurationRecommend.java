package jp.ne.jalraro.smt.dev.webcuration;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationRecommendRequestParam;

/**
 * このクラスは、WebキュレーションAPIのWebキュレーション(recommendAPI)を実行するAPIクラスです。
 */

public class CurationRecommend extends CurationSearchBase {

	private static final String URL = REQ_DOMAIN + "/recommend";// リクエストURL（クエリ無し）

	/**
	 * 
	 *         Webキュレーション レコメンドAPI実行(アクセストークンありの場合)メソッド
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
			CurationRecommendRequestParam param, String accessToken)
			throws SdkException, ServerException {

		// リクエストパラメータ入力チェック
		if (param == null || accessToken == null || accessToken.equals("")) {
			// An empty token is rejected too, since an empty token would be sent as a bare "Bearer
			// " header.
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
		}

		// パラメータチェック
		paramCheck(param);

		// paramCheck has already run above, so only parameters that passed it reach the shared
		// request path.
		return super.request(param, accessToken);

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
	private void paramCheck(CurationRecommendRequestParam param)
			throws SdkException {
		// SearchBaseで必須項目チェックができるため
		super.paramCheck(param);

		// エラーがない場合、何もしない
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
		// The recommend endpoint; the query is still built by the inherited createQueryString.
		return URL;
	}

}
