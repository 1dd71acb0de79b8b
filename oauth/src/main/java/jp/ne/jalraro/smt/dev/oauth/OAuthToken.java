package jp.ne.jalraro.smt.dev.oauth;

/**
 * Class of OAuth token
 *
 */
public class OAuthToken {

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
     * Constructor
     * @param accessToken     Access token
     * @param refreshToken    Refresh token
     * @param expiresIn       TOKEN expire time
     * @param tokenType       Token type
     * @param scope           Scope
     */
    OAuthToken(String accessToken, String refreshToken,
            String expiresIn, String tokenType, String scope) {
        // Fields are assigned only here and there are no setters, so a token never changes after
        // construction. Values are kept as strings exactly as given; expiresIn holds, for example,
        // "3600", and the token manager represents a missing token with all-empty strings, not
        // null.
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mExpiresIn = expiresIn;
        mTokenType = tokenType;
        mScope = scope;
    }

    /**
     * Obtain the access token.
     * @return access token
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Obtain the refresh token.
     * @return refresh token
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Obtain the access token expiration time.
     * @return access token expiration time
     */
    public String getExpiresIn() {
        return mExpiresIn;
    }

    /**
     * Obtain the token type.
     * @return token type
     */
    public String getTokenType() {
        return mTokenType;
    }

    /**
     * Obtain the scope.
     * @return scope
     */
    public String getScope() {
        return mScope;
    }
}
