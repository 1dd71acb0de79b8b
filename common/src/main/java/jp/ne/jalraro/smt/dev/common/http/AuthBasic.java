/*
 * Holds one Basic user name and password as a process-wide instance. initializeAuth replaces it,
 * and getInstance returns null until then.
 */
package jp.ne.jalraro.smt.dev.common.http;

import org.apache.commons.codec.binary.Base64;

final class AuthBasic {

    private String authBasicUserName;
    private String authBasicPassword;
    private String authorizationValue;
    private static AuthBasic instance = null;

    /**
     * コンストラクタ
     */
    private AuthBasic() {
    }

    /**
     * コンストラクタ
     */
    private AuthBasic(String userName, String password) {
        this.authBasicUserName = userName;
        this.authBasicPassword = password;
    }

    /**
     * 設定を行います。
     */
    public static synchronized void initializeAuth(String userName, String password) {
        instance = new AuthBasic(userName, password);
    }

    public static AuthBasic getInstance() {
        return instance;
    }

    public String getAuthBasicUserName() {
        return authBasicUserName;
    }

    public String getAuthBasicPassword() {
        return authBasicPassword;
    }

    /**
     * Builds the header value on first use and caches it; a new instance from initializeAuth
     * starts with no cached value. Example: user "user" and password "pass" give "user:pass", then
     * "BASIC dXNlcjpwYXNz". The bytes use the platform default charset.
     */
    public synchronized String getAuthorizationValue() {
        if (authorizationValue == null) {
            String authString = authBasicUserName + ":" + authBasicPassword;
            String authStringEnc = Base64.encodeBase64String(authString.getBytes());
            authorizationValue = "BASIC " + authStringEnc;
        }
        return authorizationValue;
    }

    public static final String AUTHORIZATION = "Authorization";
}
