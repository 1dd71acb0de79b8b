package jp.ne.jalraro.smt.dev.characterrecognition.param;

import jp.ne.jalraro.smt.dev.characterrecognition.constants.Method;

/**
 * リクエストパラメータの基底クラスです。
 *
 */
public class RequestParamBase {
	/** HTTPメソッド */
	private Method method = null;

	/**
	 * コンストラクタ。
	 */
	public RequestParamBase() {
	}

	/**
	 * HTTPメソッドを取得します。
	 * @return HTTPメソッド
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * HTTPメソッドを設定します。
	 * @param method HTTPメソッド
	 */
	public void setMethod(Method method) {
		this.method = method;
	}
}
