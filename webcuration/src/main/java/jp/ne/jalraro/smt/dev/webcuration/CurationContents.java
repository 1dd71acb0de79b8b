/*
 * Public entry for the contents endpoint without an access token. It rejects a null parameter with
 * IllegalArgumentException, then passes the parameter and a null token to
 * CurationContentsBase.request, which validates, sends the GET and parses the result; getUrl
 * supplies the endpoint path.
 */
package jp.ne.jalraro.smt.dev.webcuration;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationContentsRequestParam;

/**
 * このクラスは、WebキュレーションAPIのWebキュレーション(ContentsAPI)を実行するAPIクラスです。
 */

public class CurationContents extends CurationContentsBase {

	private static final String URL = REQ_DOMAIN + "/contents";// リクエストURL（クエリ無し）

	/**
	 * 
	 *         WebキュレーションAPIの実行(認証無しの場合)メソッド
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
	public CurationContentsResultData request(CurationContentsRequestParam param)
			throws SdkException, ServerException {

		// リクエストパラメータ入力チェック
		if (param == null) {
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
		}

		// The base stores this null in accessToken before execute, so createRequest adds no
		// Authorization header.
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
