/*
 * Defines the two-character error codes and fixed message texts used across the SDK.
 * RestApiClientImpl maps HTTP 400, 401 and 403 to BAD_PARAMETER, UNAUTHORIZED and FORBIDDEN, and
 * any other status of 400 or more to SERVER_ERROR; a missing file becomes BAD_PARAMETER and other
 * I/O failures become CONNECTION_ERROR.
 */
package jp.ne.jalraro.smt.dev.common.constants;

/**
 * 共通のエラーコード、エラーメッセージを保持します。
 */
public class CommonError {

    /**
     * コンストラクタ
     */
    private CommonError() {
        super();
    }

    /** 01：アクセスに失敗。*/
    public static final String BAD_PARAMETER = "01";
    /** 02：認証エラー。 */
    public static final String UNAUTHORIZED = "02";
    /** 03：サーバエラーまたはSDK内部エラー */
    public static final String INTERNAL_ERROR = "03";
    /** 04：接続エラー */
    public static final String CONNECTION_ERROR = "04";
    /** 05：権限なし。 */
    public static final String FORBIDDEN = "05";
    /** 06：サーバーエラー。 */
    public static final String SERVER_ERROR = "06";

    /** サーバ証明書の認証エラー メッセージ */
    public static final String SSL_ERROR_MSG = "Authentication error of the server certificate.";

    /** サブジェクトチェックエラー メッセージ */
    public static final String SSL_CERTIFICATE_MSG = "Certificate Check Error.";

    /** 証明書失効　メッセージ　for SDK */
    public static final String SSL_CERTIFICATE_REVOKED_MSG = "Certificate has been revoked.";

}
