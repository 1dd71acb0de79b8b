package jp.ne.jalraro.smt.dev.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;

/**
 * DELETEメソッドのリクエストクラスです. {@link RestApiClientImpl#requestDeleteApi} からの要求で処理します.
 *
 */
class HttpRequestDelete extends HttpRequestBase {

    /**
     * HTTP DELETE Method 定数.
     */
    private static final String METHOD_DELETE = "DELETE";

    /**
     * Differs from GET only in the method name; no body is written.
     */
    String getMethod() {
        return METHOD_DELETE;
    }

    /**
     * Send Request Parameter Logic of DELETE Method Mode.
     *
     * @param conn
     *            HttpURLConnection URL接続
     * @throws IOException
     *             入出力の例外
     * @throws SdkException
     *             SDKエラー
     * @throws SSLException
     *             無効な証明書
     */
    void sendRequestParameter(HttpURLConnection conn) throws IOException, SdkException, SSLException {
            // Connect first, because the certificate check reads server certificates, which exist
            // only after the handshake.
            conn.connect();
            // Httpsの場合にはサーバ証明書をチェック
            checkFingerPrint(conn);
    }
}
