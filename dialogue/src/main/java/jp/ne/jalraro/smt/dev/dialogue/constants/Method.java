package jp.ne.jalraro.smt.dev.dialogue.constants;

/**
 * HTTPメソッド定義クラス
 * 
 */
public enum Method {

	/**
	 * POST
	 */
	POST;

}
