package jp.ne.jalraro.smt.dev.characterrecognition.constants;

/**
 * this is defined the connect method
 */
public enum Method {
	/**
	 * POST connect
	 */
	POST,
	/**
	 * GET connect
	 */
	GET,
	/**
	 * DELETE connect
	 */
	DELETE
}
