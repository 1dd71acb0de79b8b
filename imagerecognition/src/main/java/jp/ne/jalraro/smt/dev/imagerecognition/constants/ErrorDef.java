package jp.ne.jalraro.smt.dev.imagerecognition.constants;

/**
 * エラー関連の定数を保持するクラス
 *
 *
 */
public class ErrorDef {
    // コード（先頭）
    public static final String PRE_CODE = "001";
    // コード（中間）
    public static final String ENABLER_CODE = "010";

    // コード
    // ・パラメータ不正
    public static final String ERROR_CODE_01 = PRE_CODE + "-" + ENABLER_CODE + "-01"; // 001-010-01
    // ・認証エラー
    public static final String ERROR_CODE_02 = PRE_CODE + "-" + ENABLER_CODE + "-02"; // 001-010-02
    // ・SDK内部エラー
    public static final String ERROR_CODE_03 = PRE_CODE + "-" + ENABLER_CODE + "-03"; // 001-010-03
    // ・接続エラー
    public static final String ERROR_CODE_04 = PRE_CODE + "-" + ENABLER_CODE + "-04"; // 001-010-04
    // ・権限なし
    public static final String ERROR_CODE_05 = PRE_CODE + "-" + ENABLER_CODE + "-05"; // 001-010-05
    // ・サーバーエラー
    public static final String ERROR_CODE_06 = PRE_CODE + "-" + ENABLER_CODE + "-06"; // 001-010-06
    // ・不正なレスポンス
    public static final String ERROR_CODE_07 = PRE_CODE + "-" + ENABLER_CODE + "-07"; // 001-010-07

    // エラー内容（エラーコード毎）
    public static final String ERROR_MSG_PARAMETER = "Invalid input value. The value of [{0}] is required."; // ERROR_CODE_01用
    /**
     * Unlike the parameter message above, this message and the ones below have no {0} placeholder
     * and are used as they stand.
     */
    public static final String ERROR_MSG_FILE_NOT_FOUND = "Image File does not exist.";  // ERROR_CODE_01用
    /**
     * Ends in " - ", so this is a prefix: the HTTP status appended after it completes the message
     * for an error response that names no error.
     */
    public static final String ERROR_MSG_RECV_UNEXPECTED = "Received an unexpected error response from the server. - ";
    public static final String ERROR_MSG_RECV_INVALID = "Received an invalid response data from the server.";  // ERROR_CODE_07用
    public static final String ERROR_MSG_ILLEGAL_ARG = "Input Parameter is Invalid.";  // IllegalArgumentException用
    public static final String ERROR_MSG_SDK_FAIL = "SDK unexpected error in the SDK has occurred.";  // ERROR_CODE_03用
}
