package jp.ne.jalraro.smt.dev.environmentsensor.constants;

/**
 * HTTPメソッド定義クラス
 * 
 */
public enum Method {

	/**
	 * POST
	 */
	POST,
	
	/**
	 * GET
	 */
	GET,

	/**
	 * DELETE
	 */
	DELETE;

}
