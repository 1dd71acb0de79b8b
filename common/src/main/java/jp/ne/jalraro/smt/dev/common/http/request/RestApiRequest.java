package jp.ne.jalraro.smt.dev.common.http.request;

import jp.ne.jalraro.smt.dev.common.http.RestApiBody;

/**
 * RestApiリクエストクラス
 * 
 */
public final class RestApiRequest {

	/* HTTPヘッダ */
	private RestApiRequestHeader requestHeader;

	/* HTTPボディ */
	private RestApiBody requestBody;

	/**
	 * リクエストヘッダを取得する。<br>
	 * 
	 * @return リクエストヘッダ
	 */
	public RestApiRequestHeader getRequestHeader() {
		// Null until setRequestHeader is called; the service base passes it on unchanged.
		return requestHeader;
	}

	/**
	 * リクエストヘッダを設定する。<br>
	 * 
	 * @param requestHeader
	 *            リクエストヘッダ
	 */
	public void setRequestHeader(RestApiRequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}

	/**
	 * リクエストボディを取得する。<br>
	 * 
	 * @return リクエストボディ
	 */
	public RestApiBody getRequestBody() {
		// Null until set; of the service base methods, only post and put send it.
		return requestBody;
	}

	/**
	 * リクエストボディを設定する。<br>
	 * 
	 * @param requestBody
	 *            リクエストボディ
	 * @see RestApiBody
	 * @see RestApiStringBody
	 * @see RestApiFormBody
	 * @see RestApiMultiPartBody
	 */
	public void setRequestBody(RestApiBody requestBody) {
		this.requestBody = requestBody;
	}
}
