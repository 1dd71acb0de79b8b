/*
 * Names the system properties that tune HTTP connections, with the defaults used when a property
 * is absent or not an integer. RestApiClientImpl reads pool size, timeouts and redirect once when
 * it builds its shared client, but reads HOST on every request. CertificateManager reads both
 * timeouts for each CRL download. Timeouts are milliseconds, so the defaults are 3 and 30 seconds.
 */
package jp.ne.jalraro.smt.dev.common.constants;

/**
 * 接続設定に関するシステムプロパティ名とデフォルト値を保持します。
 */
public class ConnectionParam {

    /**
     * コンストラクタ
     */
    private ConnectionParam() {
        super();
    }

    /** 接続プール数 */
    public static final String CONNECTION_POOLS = "sdk_connection_pools";
    /** タイムアウト時間 */
    public static final String CONNECTION_TIMEOUT = "sdk_connection_timeout";
    /** ソケットタイムアウト時間 */
    public static final String SO_TIMEOUT = "sdk_so_timeout";
    /** リダイレクト */
    public static final String REDIRECT = "sdk_redirect";
    /** 接続先（スキームとホスト）の置き換え。例：http://127.0.0.1:18080 */
    public static final String HOST = "sdk_host";

    /** デフォルトの接続プール数 */
    public static final int DEFAULT_MAX_CONNECTION_POOL = 20;

    /** 接続タイムアウト時間 */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 3000;

    /** ソケットタイムアウト時間 */
    public static final int DEFAULT_SO_TIMEOUT = 30000;

}
