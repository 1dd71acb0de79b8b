package jp.ne.jalraro.smt.dev.environmentsensor.constants;

/**
 * ERRORコード定義クラス
 * 
 */
public class ErrorDef {

	/**
	 * プレコード
	 */
	public static final String PRE_CODE = "001";

	/**
	 * イネーラコード
	 */
	public static final String ENABLER_CODE = "006";

	/**
	 * 必須パラメータ未設定時のエラーコード(001-006-01)
	 */
	public static final String ERROR_CODE_01 = PRE_CODE + "-" + ENABLER_CODE
			+ "-" + "01";

	/**
	 * 認証エラー時のエラーコード(001-006-02)
	 */
	public static final String ERROR_CODE_02 = PRE_CODE + "-" + ENABLER_CODE
			+ "-" + "02";

	/**
	 * 予期せぬエラーが発生した時のエラーコード(001-006-03)
	 */
	public static final String ERROR_CODE_03 = PRE_CODE + "-" + ENABLER_CODE
			+ "-" + "03";
	
	/**
	 * エラーコード(001-006-04)
	 */
	public static final String ERROR_CODE_04 = PRE_CODE + "-" + ENABLER_CODE
			+ "-" + "04";
	
	/**
	 * エラーコード(001-006-05)
	 */
	public static final String ERROR_CODE_05 = PRE_CODE + "-" + ENABLER_CODE
			+ "-" + "05";
	
	/**
	 * APIエラー時(001-006-06)
	 */
	public static final String ERROR_CODE_06 = PRE_CODE + "-" + ENABLER_CODE
			+ "-" + "06";
	
	/**
	 * 不正なレスポンスを受信した時のエラーコード(001-006-07)
	 */
	public static final String ERROR_CODE_07 = PRE_CODE + "-" + ENABLER_CODE
			+ "-" + "07";
	
	/**
	 * 必須パラメータ未設定時のエラーメッセージ
	 */
	public static final String ERROR_MSG_PARAMETER = "Invalid input value. The value of [{0}] is required.";
	
	/**
	 * 異常なレスポンスを受信した時のエラーメッセージ
	 */
	public static final String ERROR_MSG_RECV_UNEXPECTED = "Received an unexpected error response from the server. - ";
	
	/**
	 * 異常なレスポンスを受信した時のエラーメッセージ（途中で途切れた、等）
	 */
	public static final String ERROR_MSG_RECV_INVALID = "Received an invalid response data from the server.";
	
	/**
	 * パラメータ不正のエラーメッセージ
	 */
	public static final String ERROR_MSG_ILLEGALARG = "Input Parameter is Invalid.";
	
	/**
	 * SDK実行時エラーのエラーメッセージ
	 */
	public static final String ERROR_MSG_SDK_FAIL = "Unexpected error in the SDK has occurred.";

}
