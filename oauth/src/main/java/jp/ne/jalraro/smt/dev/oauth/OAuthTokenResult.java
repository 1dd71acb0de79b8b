package jp.ne.jalraro.smt.dev.oauth;

/**
 * Result of a token request
 *
 */
class OAuthTokenResult {

    /**
     * Whether the token was issued
     */
    private boolean mTokenSuccess = false;

    /**
     * Access token
     */
    private String mAccessToken = null;

    /**
     * Refresh token
     */
    private String mRefreshToken = null;

    /**
     * TOKEN expire time
     */
    private String mExpiresIn = null;

    /**
     * Token type
     */
    private String mTokenType = null;

    /**
     * Scope
     */
    private String mScope = null;

    /**
     * Error code
     */
    private String mErrorCode = null;

    /**
     * Error message
     */
    private String mErrorMessage = null;

    /**
     * Cause of the failure, set and read under both names (errorException and cause)
     */
    private Throwable mCause = null;

    /**
     * Constructor
     */
    OAuthTokenResult() {
    }

    /**
     * Obtain whether the token was issued.
     * @return true when issued
     */
    public boolean isTokenSuccess() {
        return mTokenSuccess;
    }

    /**
     * Set whether the token was issued.
     * @param tokenSuccess true when issued
     */
    public void setTokenSuccess(boolean tokenSuccess) {
        mTokenSuccess = tokenSuccess;
    }

    /**
     * Obtain the access token.
     * @return access token
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Set the access token.
     * @param accessToken access token
     */
    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Obtain the refresh token.
     * @return refresh token
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Set the refresh token.
     * @param refreshToken refresh token
     */
    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    /**
     * Obtain the TOKEN expire time.
     * @return TOKEN expire time
     */
    public String getExpiresIn() {
        return mExpiresIn;
    }

    /**
     * Set the TOKEN expire time.
     * @param expiresIn TOKEN expire time
     */
    public void setExpiresIn(String expiresIn) {
        mExpiresIn = expiresIn;
    }

    /**
     * Obtain the token type.
     * @return token type
     */
    public String getTokenType() {
        return mTokenType;
    }

    /**
     * Set the token type.
     * @param tokenType token type
     */
    public void setTokenType(String tokenType) {
        mTokenType = tokenType;
    }

    /**
     * Obtain the scope.
     * @return scope
     */
    public String getScope() {
        return mScope;
    }

    /**
     * Set the scope.
     * @param scope scope
     */
    public void setScope(String scope) {
        mScope = scope;
    }

    /**
     * Obtain the error code.
     * @return error code
     */
    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * Set the error code.
     * @param errorCode error code
     */
    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Obtain the error message.
     * @return error message
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Set the error message.
     * @param errorMessage error message
     */
    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * Obtain the cause of the failure as an exception.
     * @return cause, or null when none or not an exception
     */
    public Exception getErrorException() {
        return mCause instanceof Exception ? (Exception) mCause : null;
    }

    /**
     * Set the cause of the failure.
     * @param errorException cause
     */
    public void setErrorException(Exception errorException) {
        mCause = errorException;
    }

    /**
     * Obtain the cause of the failure.
     * @return cause
     */
    public Throwable getCause() {
        return mCause;
    }

    /**
     * Set the cause of the failure.
     * @param cause cause
     */
    public void setCause(Throwable cause) {
        mCause = cause;
    }
}
