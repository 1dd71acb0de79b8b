package jp.ne.jalraro.smt.dev.common.exception;

/**
 * レスポンス単位でのSDK Exception。<br/>
 * このクラスの中身は、全てnullである場合がある。
 */
public class ServerException extends RestApiException {

    /**
     * コンストラクタ
     */
    public ServerException() {
    }

    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     * @param cause 原因
     */
    public ServerException(String errorCode, String errorMessage, Throwable cause) {
        // Passes code, message and cause to RestApiException; the no-argument constructor leaves
        // all of them unset.
        super(errorCode, errorMessage, cause);
    }

    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     */
    public ServerException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

}
