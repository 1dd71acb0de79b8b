package jp.ne.jalraro.smt.dev.oauth;

/**
 * OAuth token management class
 *
 */
class OAuthTokenManager {
    /** Debug log flag */
    public static boolean isDebug = false;

    /** Debug sleep flag */
    public static boolean isDebugSleep = false;

    /**
     * Debug log hook; outputs nothing.
     * @param str The character string to be logged.
     */
    public static void OAuthLog(String str) {
        if (isDebug) {
        }
    }

    /** Instance */
    private static OAuthTokenManager instance = null;

    /**
     * Obtain the instance of token manager.
     * @return OAuthTokenManager
     */
    protected static OAuthTokenManager getInstance() {
        // Created on the first call and returned unchanged afterwards; the setParam values and
        // token state therefore live as long as this single instance.
        if (instance == null) {
            instance = new OAuthTokenManager();
            return instance;
        }
        return instance;
    }

    /**
     * Client ID
     */
    private String mClientID = null;

    /**
     * Redirect uri
     */
    private String mRedirectUri = null;

    /**
     * Secret
     */
    private String mSecret = null;

    /**
     * Scope
     */
    private String mScope = null;

    /**
     * If authentication of both success and failure is finished, it becomes true
     */
    private boolean mIsRequestComplete = false;

    /**
     * Determine whether it is valid
     */
    private boolean mTokenState = false;

    /**
     * Package-visible. The commit methods create it only when it is null and otherwise overwrite
     * its fields in place, so callers holding it see later commits.
     */
    OAuthTokenResult mTokenResult = null;

    /**
     * OAuthCallback
     */
    private OAuthCallback mRefreshCallback;

    /**
     * Store the client ID.
     * @param parameter client ID
     */
    public void setParamClientId(String parameter) {
        mClientID = parameter;
    }

    /**
     * Store the redirect uri.
     * @param parameter Redirect uri
     */
    public void setParamRedirectUri(String parameter) {
        mRedirectUri = parameter;
    }

    /**
     * Store the secret.
     * @param parameter Secret
     */
    public void setParamSecret(String parameter) {
        mSecret = parameter;
    }

    /**
     * Store the scope.
     * @param parameter Scope
     */
    public void setParamScope(String parameter) {
        mScope = parameter;
    }

    /**
     * Obtain the client ID.
     * @return client ID
     */
    public String getParamClientId() {
        return mClientID;
    }

    /**
     * Obtain the redirect uri.
     * @return redirect uri
     */
    public String getParamRedirectUri() {
        return mRedirectUri;
    }

    /**
     * Obtain the secret.
     * @return secret
     */
    public String getParamSecret() {
        return mSecret;
    }

    /**
     * Obtain the scope.
     * @return scope
     */
    public String getParamScope() {
        return mScope;
    }

    /**
     * Set the OAuth token application results.
     * @param accessToken  Access token
     * @param refreshToken Refresh token
     * @param expiresIn    Expire time
     * @param tokenType    Token type
     * @param scope        Scope
     */
    public void commitTokenSuccessResult(String accessToken, String refreshToken,
            String expiresIn, String tokenType, String scope) {
        // Sets mTokenState and mIsRequestComplete together with the token fields, and clears the
        // error fields to empty strings so no earlier failure remains.
        if (mTokenResult == null) {
            mTokenResult = new OAuthTokenResult();
        }
        mTokenResult.setTokenSuccess(true);
        mTokenResult.setAccessToken(accessToken);
        mTokenResult.setRefreshToken(refreshToken);
        mTokenResult.setExpiresIn(expiresIn);
        mTokenResult.setTokenType(tokenType);
        mTokenResult.setScope(scope);
        mTokenResult.setErrorCode("");
        mTokenResult.setErrorMessage("");
        mTokenResult.setErrorException(null);
        mIsRequestComplete = true;
        mTokenState = true;
    }

    /**
     * Set the failed OAuth token application results.
     * @param errorCode   token error code
     * @param errorMsg    error message
     * @param e           Exception
     */
    public void commitTokenFailResult(String errorCode, String errorMsg, Exception e) {
        // Mirror of the success commit: token fields are cleared to empty strings, the error is
        // stored, and the request counts as complete but the token as invalid.
        if (mTokenResult == null) {
            mTokenResult = new OAuthTokenResult();
        }
        mTokenResult.setTokenSuccess(false);
        mTokenResult.setAccessToken("");
        mTokenResult.setRefreshToken("");
        mTokenResult.setExpiresIn("");
        mTokenResult.setTokenType("");
        mTokenResult.setScope("");
        mTokenResult.setErrorCode(errorCode);
        mTokenResult.setErrorMessage(errorMsg);
        mTokenResult.setErrorException(e);
        mIsRequestComplete = true;
        mTokenState = false;
    }

    /**
     * Reset the OAuth token application results.
     */
    public void commitTokenResultReset() {
        // Clears both token and error fields and sets isRequestComplete false, so it stays false
        // until the next success or failure commit.
        if (mTokenResult == null) {
            mTokenResult = new OAuthTokenResult();
        }
        mTokenResult.setTokenSuccess(false);
        mTokenResult.setAccessToken("");
        mTokenResult.setRefreshToken("");
        mTokenResult.setExpiresIn("");
        mTokenResult.setTokenType("");
        mTokenResult.setScope("");
        mTokenResult.setErrorCode("");
        mTokenResult.setErrorMessage("");
        mTokenResult.setErrorException(null);
        mIsRequestComplete = false;
        mTokenState = false;
    }

    /**
     * Indicate if the access token is valid.
     * @return true:normal end/false:error end
     */
    public boolean getTokenState() {
        // True only after a success commit; failure and reset commits set it false.
        return mTokenState;
    }

    /**
     * Acquire the state whether the access token authorization process has been completed.
     * @return true:OAuth token application process is complete/false:OAuth token application process is incomplete.
     */
    public boolean isRequestComplete() {
        // True after either kind of result commit, false before any commit and after a reset.
        return mIsRequestComplete;
    }

    /**
     * Obtain the token.
     * @return token
     */
    public OAuthToken getToken() {
        // Never returns null: without a valid token every field is an empty string.
        if (mTokenState) {
            return new OAuthToken(mTokenResult.getAccessToken(),
                    mTokenResult.getRefreshToken(),
                    mTokenResult.getExpiresIn(),
                    mTokenResult.getTokenType(),
                    mTokenResult.getScope());
        }
        return new OAuthToken("", "", "", "", "");
    }

    /**
     * Obtain the error.
     * @return error
     */
    public OAuthError getError() {
        // With a valid token the error is all empty. Otherwise it reads mTokenResult, which is
        // null until one of the commit methods has run.
        if (mTokenState) {
            return new OAuthError("", "", null);
        }
        return new OAuthError(mTokenResult.getErrorCode(),
                mTokenResult.getErrorMessage(), mTokenResult.getCause());
    }

    /**
     * Store the OAuthCallback object.
     * @param callback OAuthCallback
     */
    public void setCallback(OAuthCallback callback) {
        mRefreshCallback = callback;
    }

    /**
     * Obtain the OAuthCallback object.
     * @return OAuthCallback object
     */
    public OAuthCallback getCallback() {
        return mRefreshCallback;
    }
}
