package jp.ne.jalraro.smt.dev.webcuration.constants;

/**
 * Web Curation HTTPリクエストメソッド定義
 * 
 */
public enum Method {
	/** POST */
	POST,
	/** GET */
	GET,
	/** DELETE */
	DELETE
}
