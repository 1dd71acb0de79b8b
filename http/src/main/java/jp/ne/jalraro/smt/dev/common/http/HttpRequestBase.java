/*
 * Base for the request kinds sent by the client: each subclass names its HTTP method and writes
 * its request to a connection. The shared checkFingerPrint validates an HTTPS server's certificate
 * chain. It first finds which presented certificates were issued by one of the bundled roots held
 * by CertificateManager. It then verifies each certificate's signature with the next one's public
 * key up to that root, matches authority and subject key identifiers, and checks each certificate
 * against its revocation list. Plain HTTP connections return without any check.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.constants.CommonError;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;

/**
 * HTTPのリクエストファクトリー<br>
 */
abstract class HttpRequestBase {

    /**
     * リクエストのメソッドを取得する。<br>
     *
     * @return メソッド名
     */
    abstract String getMethod();

    /**
     * リクエストの送信を実施する。<br>
     *
     * @param connection
     *            HTTPコネクション
     * @throws IOException
     *             ネットワークエラーが発生した場合
     * @throws SdkException
     *             パラメータマップが正しくない場合
     * @throws SSLException
     *             ルート証明書チェックでエラーとなった場合
     */
    abstract void sendRequestParameter(HttpURLConnection connection) throws IOException, SdkException, SSLException;

    /**
     * サーバ証明書の妥当性チェックを実施する。<br>
     *
     * @param connection
     *            HTTPコネクション
     * @throws SSLException
     *             ルート証明書チェックでエラーとなった場合
     */
    protected void checkFingerPrint(HttpURLConnection connection) throws SSLException {

        if (!(connection instanceof HttpsURLConnection)) {
            return;
        }

        try {
            // コネクションからサーバ証明書の取得
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            // getServerCertificates throws IllegalStateException before the connection is
            // established, so this check must run after the request has connected.
            Certificate[] serverCertificates = httpsConnection.getServerCertificates();
            // Roots and CRLs come from this shared instance, so roots are loaded once and CRLs are
            // reused until their next-update time.
            CertificateManager certificateManager = CertificateManager.getInstance();

            // 証明書の検証を実施
            // ルート証明書
            X509Certificate rootCert = null;

            // ルート以外の証明書一覧
            List<X509Certificate> certs = new ArrayList<X509Certificate>();

            // サーバ証明書の数だけループ
            for (int i = 0; i < serverCertificates.length; i++) {
                // Certificates without an authority key identifier are left out of the chain and
                // are not checked, except the server's own (the first), which is always checked.
                X509Certificate serverCert = (X509Certificate) serverCertificates[i];

                // サーバ証明書が機関キー識別子を持ってない場合
                if (CertificateManager.getKeyId(serverCert, CertificateManager.CERTIFICATE_KEY_ID) == null) {
                    if (i == 0) {
                        certs.add(serverCert);
                    }
                    continue;
                }

                // サーバ証明書を追加
                certs.add(serverCert);

                // 機関キー識別子よりルート証明書の取得
                X509Certificate ntt = certificateManager.getRootCertificates(CertificateManager.getKeyId(serverCert,
                        CertificateManager.CERTIFICATE_KEY_ID));

                // ノットNULLの場合は証明書チェック
                if (ntt != null) {
                    // If several presented certificates name bundled roots, the last one found is
                    // the root used below. Its self-signature is verified at once.
                    rootCert = ntt;

                    // ルート証明書の自己署名を検証
                    rootCert.verify(rootCert.getPublicKey());
                }
            }

            // ルート証明書が取得できない場合
            if (rootCert == null) {
                // No presented certificate was issued by a bundled root, so the chain is rejected.
                throw new SSLException(CommonError.SSL_ERROR_MSG);
            }

            // サーバ証明書の下位から順に妥当性をチェック
            // 上位の証明書の公開鍵を使って下位の証明書を検証する
            // 上位証明書がルートの場合は自己署名のチェック
            certs.add(rootCert);
            // Example: the server sends [leaf, intermediate], and the intermediate's authority key
            // identifier names a bundled root. The list becomes [leaf, intermediate, root]. The
            // leaf is checked with the intermediate's key, the intermediate with the root's, and
            // the root with its own.
            for (int i = 0; i < certs.size(); i++) {
                X509Certificate leafCert = certs.get(i);
                X509Certificate parentCert = null;

                // 上位の証明書を取得
                if (i + 1 < certs.size()) {
                    parentCert = certs.get(i + 1);
                }
                else {
                    // Only the last entry, the appended root, reaches here, so it is verified
                    // against its own key.
                    parentCert = rootCert;
                }

                // 署名検証
                leafCert.verify(parentCert.getPublicKey());
                // The key identifier match is skipped when a certificate is checked against
                // itself, which is the root's self-check.
                if (!(parentCert.equals(leafCert))) {

                    // 機関キー識別子（下位）とサブジェクトキー識別子（上位）の比較
                    if (!Arrays.equals(CertificateManager.getKeyId(leafCert, CertificateManager.CERTIFICATE_KEY_ID),
                            CertificateManager.getKeyId(parentCert, CertificateManager.SUBJECT_KEY_ID))) {
                        throw new SSLException(CommonError.SSL_ERROR_MSG);
                    }
                }

                // CRL配布ポイントの拡張情報が存在する場合
                byte[] crlDp = leafCert.getExtensionValue(CertificateManager.CRL_KEY_ID);
                // Only certificates that carry a distribution point extension are checked for
                // revocation.
                if (crlDp != null) {
                    // CRL URLの取得
                    String crl = new String(crlDp, "ISO-8859-1");
                    // The URL is the first "http" URI of the extension; the byte before it holds
                    // its length. Without one the revocation cannot be checked.
                    int start = crl.indexOf("http");
                    if (start < 1) {
                        throw new SSLException(CommonError.SSL_ERROR_MSG);
                    }
                    // ISO-8859-1 maps each byte to one char, so string indexes match the byte
                    // array. If the length byte before "http" is 0x1f (31), the URL is the 31
                    // characters starting at "http".
                    crl = crl.substring(start, start + (crlDp[start - 1] & 0xff));

                    // crl署名検証
                    X509CRL x509CRL = certificateManager.getCrl(crl);
                    try {
                        // The list is trusted only if it is signed by the issuer of the
                        // certificate being checked, which is the parent here.
                        x509CRL.verify(parentCert.getPublicKey());
                    }
                    catch (Exception e) {
                        // キャッシュが曖昧な場合はリストを削除する
                        certificateManager.removeCrl(crl);
                        throw new SSLException(CommonError.SSL_ERROR_MSG, e);
                    }

                    // CRLに登録されている場合
                    if (x509CRL.getRevokedCertificate(leafCert) != null) {
                        // キャッシュが曖昧な場合はリストを削除する
                        certificateManager.removeCrl(crl);
                        // A revoked certificate gets its own message, distinct from the generic
                        // chain error.
                        throw new SSLException(CommonError.SSL_CERTIFICATE_REVOKED_MSG);
                    }
                }
            }
        }
        catch (IOException e) {
            // Each checked failure from parsing, signature checks or the CRL fetch is rethrown as
            // an SSLException with the generic message and the original as its cause.
            throw new SSLException(CommonError.SSL_ERROR_MSG, e);
        }
        catch (InvalidKeyException e) {
            throw new SSLException(CommonError.SSL_ERROR_MSG, e);
        }
        catch (CertificateException e) {
            throw new SSLException(CommonError.SSL_ERROR_MSG, e);
        }
        catch (NoSuchAlgorithmException e) {
            throw new SSLException(CommonError.SSL_ERROR_MSG, e);
        }
        catch (NoSuchProviderException e) {
            throw new SSLException(CommonError.SSL_ERROR_MSG, e);
        }
        catch (SignatureException e) {
            throw new SSLException(CommonError.SSL_ERROR_MSG, e);
        }
        catch (CRLException e) {
            throw new SSLException(CommonError.SSL_ERROR_MSG, e);
        }
    }
}
