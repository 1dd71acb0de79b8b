/*
 * Holds the SDK's error codes and English messages, which throw sites pair when building
 * SdkException. Every code joins PRE_CODE, ENABLER_CODE and a two-digit suffix with hyphens.
 * ERROR_MSG_PARAMETER carries a {0} slot for a parameter name, and ERROR_MSG_RECV_UNEXPECTED ends
 * in " - " so detail can be appended.
 */
package jp.ne.jalraro.smt.dev.webcuration.constants;

/**
 * エラー関連のコードやメッセージ定義クラス
 * 
 */
public class ErrorDef {

	/** エラーコード 定数 **/
	/** 接頭部 */
	public static final String PRE_CODE = "001";
	/** Enabler Code */
	public static final String ENABLER_CODE = "001";
	/**
	 * Concatenating compile-time constants yields constant strings, so ERROR_CODE_01 is
	 * "001-001-01"; changing PRE_CODE or ENABLER_CODE changes every code at once.
	 */
	public static final String ERROR_CODE_01 = PRE_CODE + "-" + ENABLER_CODE + "-" + "01";
	public static final String ERROR_CODE_02 = PRE_CODE + "-" + ENABLER_CODE + "-" + "02";
	/**
	 * Unexpected errors inside the SDK, among them DateConvert's unparsable dates and
	 * CurationSendLogRequestParam's failed JSON generation.
	 */
	public static final String ERROR_CODE_03 = PRE_CODE + "-" + ENABLER_CODE + "-" + "03";
	public static final String ERROR_CODE_04 = PRE_CODE + "-" + ENABLER_CODE + "-" + "04";
	public static final String ERROR_CODE_05 = PRE_CODE + "-" + ENABLER_CODE + "-" + "05";
	public static final String ERROR_CODE_06 = PRE_CODE + "-" + ENABLER_CODE + "-" + "06";
	public static final String ERROR_CODE_07 = PRE_CODE + "-" + ENABLER_CODE + "-" + "07";
	public static final String ERROR_CODE_08 = PRE_CODE + "-" + ENABLER_CODE + "-" + "08";

	public static final String ERROR_CODE_09 = PRE_CODE + "-" + ENABLER_CODE + "-" + "09";

	/** エラーメッセージ 定数 **/
	/** 入力エラーメッセージ */
	public static final String ERROR_MSG_PARAMETER = "Invalid input value. The value of [{0}] is required.";
	/** サーバからの予期しないエラーレスポンスを受け取った */
	public static final String ERROR_MSG_RECV_UNEXPECTED = "Received an unexpected error response from the server. - ";
	/** サーバからの応答データが不正 */
	public static final String ERROR_MSG_RECV_INVALID = "Received an invalid response data from the server.";
	/** 入力引数に不正な値 */
	public static final String ERROR_MSG_ILLEGALARG = "Input Parameter is Invalid.";
	/** SDK内部エラー */
	public static final String ERROR_MSG_SDK_FAIL = "Unexpected error in the SDK has occurred.";
}
