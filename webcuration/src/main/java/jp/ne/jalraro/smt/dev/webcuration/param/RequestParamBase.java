/*
 * Base for request parameter classes, holding just the HTTP method chosen by setMethod.
 */
package jp.ne.jalraro.smt.dev.webcuration.param;

import jp.ne.jalraro.smt.dev.webcuration.constants.Method;

/**
 * リクエストパラメータの基底クラス
 * 
 */
public class RequestParamBase {

	/**
	 * HTTPメソッド
	 */
	private Method method = null;

	/**
	 * コンストラクタ
	 */
	public RequestParamBase() {
	}

	/**
	 * HTTPメソッドの取得
	 * 
	 * @return HTTPメソッド
	 */
	public Method getMethod() {
		// Returns null until setMethod is called, so callers must handle null.
		return method;
	}

	/**
	 * HTTPメソッドの設定
	 * 
	 * @param 入力値
	 */
	public void setMethod(Method method) {
		this.method = method;
	}
}
