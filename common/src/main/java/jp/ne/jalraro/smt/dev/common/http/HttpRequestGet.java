package jp.ne.jalraro.smt.dev.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;

/**
 * GETメソッドのリクエストクラスです. {@link RestApiClientImpl#requestGetApi} からの要求で処理します.
 */
class HttpRequestGet extends HttpRequestBase {
    /**
     * HTTP GET Method 定数.
     */
    private static final String METHOD_GET = "GET";

    /**
     * The method name is applied by RestApiClientImpl before sendRequestParameter runs.
     */
    @Override
    String getMethod() {
        return METHOD_GET;
    }

    /**
     * Send Request Parameter Logic of GET Method Mode.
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
        // Connecting must come before the certificate check, since certificates are available only
        // afterwards.
        conn.connect();
        checkFingerPrint(conn);
    }
}
