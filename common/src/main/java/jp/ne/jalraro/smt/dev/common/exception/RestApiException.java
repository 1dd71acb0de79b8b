package jp.ne.jalraro.smt.dev.common.exception;

/**
 * RestApi Exception。 <br/>
 * SDKの例外の基底クラスです。エラーコードとエラーメッセージを保持します。
 */
public class RestApiException extends Exception {

    /** エラーコード */
    private String errorCode;

    /** エラーメッセージ */
    private String errorMessage;

    /**
     * コンストラクタ
     */
    public RestApiException() {
    }

    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     */
    public RestApiException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     * @param cause 原因
     */
    public RestApiException(String errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * エラーコードを取得します。
     * @return エラーコード
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * API毎の形式のエラーコードを取得します。<br/>
     * 例：("001", "003") でエラーコード "04" の場合 "001-003-04"
     * @param pre 接頭辞
     * @param enabler イネーブラ番号
     * @return API毎の形式のエラーコード
     */
    public String getErrorCode(String pre, String enabler) {
        return pre + "-" + enabler + "-" + errorCode;
    }

    /**
     * エラーコードを設定します。
     * @param errorCode エラーコード
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * エラーメッセージを取得します。
     * @return エラーメッセージ
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * エラーメッセージを設定します。
     * @param errorMessage エラーメッセージ
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
