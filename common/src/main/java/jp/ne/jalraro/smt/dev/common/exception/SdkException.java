package jp.ne.jalraro.smt.dev.common.exception;

/**
 * SDK Exception。 <br/>
 */
public final class SdkException extends RestApiException {
    /**
     * コンストラクタ
     */
    public SdkException() {

    }
    
    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     * @param cause 原因
     */
    public SdkException(String errorCode, String errorMessage, Throwable cause) {
        // Used for client-side failures such as I/O, encoding or missing files; the cause keeps
        // the original stack trace.
        super(errorCode, errorMessage, cause);
    }
    
    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     */
    public SdkException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
