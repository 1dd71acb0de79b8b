package jp.ne.jalraro.smt.dev.common.exception;

import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;

/**
 * Internal Server Exception。 <br/>
 */
public final class InternalServerException extends RestApiException {

    /** レスポンス情報 */
    private RestApiResponse response;

    /**
     * コンストラクタ
     */
    public InternalServerException() {

    }
    
    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     * @param cause 原因
     */
    public InternalServerException(String errorCode, String errorMessage, Throwable cause) {
        // The cause keeps the original stack trace; the code and message pass unchanged to
        // RestApiException.
        super(errorCode, errorMessage, cause);
    }
    
    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errorMessage エラーメッセージ
     */
    public InternalServerException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
    
    /**
     * レスポンス情報を取得します。
     * @return response レスポンス情報
     */
    public RestApiResponse getResponse() {
        // May be null: it is set from the parsed reply for HTTP errors, and left null when the
        // request failed before a reply was parsed.
        return response;
    }

    /**
     * レスポンス情報をセットします。
     * @param response レスポンス情報
     */
    public void setResponse(RestApiResponse response) {
        // Lets callers read the status code and body of a 4xx or 5xx reply after the exception is
        // thrown.
        this.response = response;
    }

}
