/*
 * Checks the server certificate of an HTTPS connection against fixed SHA-1 fingerprints, for
 * request classes that supply the HTTP method and the sending logic. Subclasses must connect
 * before calling checkFingerPrint, because server certificates are only available on an
 * established connection. Any failed check reaches the caller as an SSLException with a shared
 * error message.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.constants.CommonError;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;

/**
 * リクエストベースのクラスです.
 */
abstract class HttpRequestBase {

    /** Subject */
    private static final String APIGW_SUBJECT = "CN=*.apigw.smt.jalraro.ne.jp, O=\"NTT DOCOMO,INC.\", OU=Service & Solution Development Department, L=Chiyoda-ku, ST=Tokyo-to, C=JP";
    /** FingerPrint(SHA1) */
    private static final String APIGW_FINGERPRINT = "14a53dd3598828922c5dcd6bc5a6d9a62eb142ce";

    /** Subject */
    private static final String OAUTH_SUBJECT = "CN=api.smt.jalraro.ne.jp, OU=Services Platform Department 02, O=NTT DOCOMO.INC, L=Chiyoda-ku, ST=Tokyo, C=JP";
    /** FingerPrint(SHA1) */
    private static final String OAUTH_FINGERPRINT = "a9a63fac8ad6a03b00eefbcd09f566375ddd997b";

    /** Subject */
    private static final String OAUTH_TEST_SUBJECT =
                                          "CN=ve.m.api.smt.jalraro.ne.jp, OU=Services Platform Department10, O=NTT DOCOMO.INC, L=Chiyoda-ku, ST=Tokyo, C=JP";

    /** FingerPrint(SHA1) */
    private static final String OAUTH_TEST_FINGERPRINT = "51ec9cc3775b9f6c7cf04e984da961e4da2d5496";

    /**
     * Only the first sixteen entries are ever used, since bytesToHexString masks each index to
     * four bits, so the output is lowercase hex.
     */
    private static final char[] DIGIT_TABLE = { '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
        'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
        'y', 'z' };

    /**
     * HTTPメソッドを取得します.
     * @return HTTPメソッド
     */
    abstract String getMethod();

    /**
     * @param conn HttpURLConnection
     * @throws IOException IOExceptionが発生した場合
     * @throws SdkException SdkExceptionが発生した場合
     * @throws SSLException SSLExceptionが発生した場合
     */
    abstract void sendRequestParameter(HttpURLConnection conn) throws IOException, SdkException, SSLException;

    /**
     * Walks the server chain and stops at the first certificate whose subject string equals one of
     * three known subjects. It then compares that certificate's SHA-1 fingerprint with the
     * constant paired with the subject; certificates with other subjects are skipped.
     */
    protected void checkFingerPrint(HttpURLConnection conn) throws SSLException {
        if (!(conn instanceof HttpsURLConnection)) {
            return;
        }
        try {
            // Stays false when no certificate in the chain has a known subject, so such a chain is
            // rejected.
            boolean match = false;
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            Certificate[] cs = httpsConn.getServerCertificates();
            for (int i = 0; i < cs.length; i++) {
                // A certificate that is not X509 raises ClassCastException, which the catch below
                // turns into SSLException.
                X509Certificate x509 = (X509Certificate) cs[i];
                String subjectName = x509.getSubjectDN().toString();
                String fingerPrint = "";
                // 以降 証明書の種類による比較処理
                if (subjectName.equals(APIGW_SUBJECT)) {
                    fingerPrint = APIGW_FINGERPRINT;
                } else if (subjectName.equals(OAUTH_SUBJECT)) {
                    fingerPrint = OAUTH_FINGERPRINT;
                } else if(subjectName.equals(OAUTH_TEST_SUBJECT)) {
                    // Test仕様
                    fingerPrint = OAUTH_TEST_FINGERPRINT;
                } else {
                    continue;
                }
                // Hashes the certificate's whole encoded form; the 20-byte digest becomes 40 hex
                // characters for the string comparison.
                MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                sha1.update(x509.getEncoded());
                match = fingerPrint.equals(bytesToHexString(sha1.digest()));
                // 最初に見つかった既知の証明書で判定を終える
                break;
            }
            if (!match) {
                // フィンガープリントがマッチしない場合
                throw new SSLException(CommonError.SSL_ERROR_MSG);
            }
        } catch (Exception e) {
            // Every failure, including the mismatch thrown just above and any digest or encoding
            // error, becomes the same SSLException, so callers cannot tell the causes apart.
            throw new SSLException(CommonError.SSL_ERROR_MSG);
        }
    }

    /**
     * バイト配列⇒文字列.
     * @param bytes バイト配列
     * @return 文字列
     */
    private String bytesToHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        int charsIndex = 0;
        for (byte b : bytes) {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For
            // byte 0xAB (-85), -85 >> 4 is -6, which masks to 10 ('a'), and -85 & 0x0f is 11
            // ('b'), giving "ab".
            chars[charsIndex++] = DIGIT_TABLE[b >> 4 & 0x0f];
            chars[charsIndex++] = DIGIT_TABLE[b & 0x0f];
        }
        return new String(chars);
    }

}
