package jp.ne.jalraro.smt.dev.environmentsensor.param;

import jp.ne.jalraro.smt.dev.environmentsensor.constants.Method;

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
	 * HTTPメソッドの取得
	 * 
	 * @return method
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * HTTPメソッドを設定する
	 * 
	 * @param method 入力値
	 */
	public void setMethod(Method method) {
		this.method = method;
	}
}
