/*
 * Holds one API key as a process-wide instance. initializeAuth replaces that instance with a new
 * one, and getInstance returns null until initializeAuth has run.
 */
package jp.ne.jalraro.smt.dev.common.http;

public final class AuthApiKey {

    /**
     * APIKEY Headerインスタンス定義
     */
    private String authApiKey;
    private static AuthApiKey instance = null;

    /**
     * コンストラクタ
     */
    private AuthApiKey(String authApiKey) {
        this.authApiKey = authApiKey;
    }

    /**
     * 設定を行います。
     */
    public static synchronized void initializeAuth(String apikey) {
        instance = new AuthApiKey(apikey);
    }

    /**
     * 設定値の取得
     */
    public static AuthApiKey getInstance() {
        return instance;
    }

    public String getAuthApiKey() {
        return authApiKey;
    }

    public static final String APIKEY_NAME = "APIKEY";
}
