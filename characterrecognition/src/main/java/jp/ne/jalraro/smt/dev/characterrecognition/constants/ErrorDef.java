/*
 * Holds string constants for error codes and error message texts. Each error code joins PRE_CODE,
 * ENABLER_CODE and a two-digit suffix with hyphens. ERROR_MSG_PARAMETER carries a {0} placeholder
 * for the name of the required value.
 */
package jp.ne.jalraro.smt.dev.characterrecognition.constants;

/**
 * This class has definition of error code and error message.
 */
public class ErrorDef {

	/**
	 * Every error code below starts with these two segments, so changing either one changes all
	 * seven codes.
	 */
	public static final String PRE_CODE = "001";
	public static final String ENABLER_CODE = "003";

	/* error code */
	public static final String ERROR_CODE_01 = PRE_CODE + "-" + ENABLER_CODE + "-" + "01";
	/**
	 * For example, this evaluates to "001-003-02". The codes differ only in their last segment.
	 */
	public static final String ERROR_CODE_02 = PRE_CODE + "-" + ENABLER_CODE + "-" + "02";
	public static final String ERROR_CODE_03 = PRE_CODE + "-" + ENABLER_CODE + "-" + "03";
	public static final String ERROR_CODE_04 = PRE_CODE + "-" + ENABLER_CODE + "-" + "04";
	public static final String ERROR_CODE_05 = PRE_CODE + "-" + ENABLER_CODE + "-" + "05";
	public static final String ERROR_CODE_06 = PRE_CODE + "-" + ENABLER_CODE + "-" + "06";
	public static final String ERROR_CODE_07 = PRE_CODE + "-" + ENABLER_CODE + "-" + "07";
	
	/* server error response message */
	public static final String ERROR_MSG_07 = "The specified JobID does not exist.";

	/* docomo SDK client error response message */
	public static final String ERROR_MSG_PARAMETER = "Invalid input value. The value of [{0}] is required.";
	public static final String ERROR_MSG_FILE_NOT_FOUND = "Image File does not exist.";
	/**
	 * This text ends in " - ", which leaves room for detail to be appended after it.
	 */
	public static final String ERROR_MSG_RECV_UNEXPECTED = "Received an unexpected error response from the server. - ";
	public static final String ERROR_MSG_RECV_INVALID = "Received an invalid response data from the server.";
	public static final String ERROR_MSG_ILLEGAL_ARG = "Input Parameter is Invalid.";
	public static final String ERROR_MSG_SDK_FAIL = "SDK unexpected error in the SDK has occurred.";

}
