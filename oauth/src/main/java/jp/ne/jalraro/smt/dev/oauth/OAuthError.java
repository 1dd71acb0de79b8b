package jp.ne.jalraro.smt.dev.oauth;

/**
 * OAuth2.0 error class
 *
 */
public class OAuthError {
    /** Application Error code */
    private String mErrorCode;

    /** Error message */
    private String mErrorMessage;

    /** Cause */
    private Throwable mThrowable = null;

    /**
     * Constructor
     * @param errorCode    Application Error code
     * @param errorMessage Error message
     * @param cause        Cause
     */
    OAuthError(String errorCode, String errorMessage, Throwable cause) {
        // Values are set once here and there are no setters, so an instance never changes; the
        // package-private constructor means only this package creates them. The cause may be null.
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mThrowable = cause;
    }

    /**
     * Obtain the errorCode.
     * @return errorCode
     */
    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * Obtain the errorMessage.
     * @return errorMessage
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Obtain the cause.
     * @return cause
     */
    public Throwable getCause() {
        return mThrowable;
    }
}
