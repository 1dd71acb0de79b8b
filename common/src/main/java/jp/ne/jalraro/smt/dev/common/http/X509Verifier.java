/*
 * Checks a server's TLS certificate chain through the socket overload of verify. It picks a root
 * certificate from CertificateManager by matching the peer's first subject DN, and checks the host
 * name through the delegating overloads. It then links the peer certificates and that root
 * pairwise by signature and key identifier, and checks each one that has a CRL extension against
 * its fetched CRL. Checked failures surface as an SSLException.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import jp.ne.jalraro.smt.dev.common.constants.CommonError;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import sun.security.util.DerValue;

/**
 * 証明書の検証をするクラス<br>
 * (apacheの提供しているX509HostnameVerifierを実装し、<br>
 * CRLの検証を行う)<br>
 * 
 */
final class X509Verifier implements X509HostnameVerifier {
    /**
     * Extension OIDs read by getKeyId and the CRL lookup: the authority key identifier, the
     * subject key identifier, and the extension that is searched for a CRL URL.
     */
    private final String CERTIFICATE_KEY_ID = "2.5.29.35";
    private final String SUBJECT_KEY_ID = "2.5.29.14";
    private final String CRL_KEY_ID = "2.5.29.31";
    /**
     * Host-name matching is delegated to HttpClient's browser-compatible rules; both simple verify
     * overloads forward to them.
     */
    private final X509HostnameVerifier hostnameVerifier
        = new BrowserCompatHostnameVerifier();

    /** {@inheritDoc} */
    public void verify(String host, String[] cns,
                final String[] subjectAlts) throws SSLException {
        hostnameVerifier.verify(host, cns, subjectAlts);
    }

    /** {@inheritDoc} */
    public void verify(String host, final X509Certificate cert)
            throws SSLException {
        hostnameVerifier.verify(host, cert);
    }

    /** {@inheritDoc} */
    public void verify(String host, final SSLSocket sslsock)
            throws IOException {

        try {
            CertificateManager certificateManager
                = CertificateManager.getInstance();

            X509Certificate rootCert = null;
            X509Certificate[] certDatas
                = (X509Certificate[])sslsock.getSession().getPeerCertificates();

            String subjectDN = certDatas[0].getSubjectDN().toString();
            // Only two subject DN patterns are accepted; any other first certificate fails before
            // the host name is checked.
            if( subjectDN.indexOf(CertificateManager.APIGW_SUBJECT) >= 0 ) {
                // 証明書の先頭のサブジェクトDNに「*.apigw.smt.jalraro.ne.jp」
                // が設定されている場合、ルート証明書を取得
                rootCert = certificateManager.getRootCertificates(
                    CertificateManager.APIGW_SUBJECT);
                
            } else if (
                subjectDN.indexOf(CertificateManager.OAUTH_SUBJECT) >= 0 ) {
                // 証明書の先頭のサブジェクトDNに「api.smt.jalraro.ne.jp」
                // が設定されている場合、ルート証明書を取得
                rootCert = certificateManager.getRootCertificates(
                    CertificateManager.OAUTH_SUBJECT);
            } else {
                throw new SSLException(
                    CommonError.SSL_ERROR_MSG);
            }
            // 接続先ホスト名とサーバー証明書の照合
            verify(host, certDatas[0]);

            // サーバー証明書検証
            rootCert.verify(rootCert.getPublicKey());

            // 全証明書データをコレクションへ格納する
            ArrayList<X509Certificate> collectionBefore = new ArrayList<X509Certificate>();
            // The peer's own certificate and the others that carry an authority key identifier
            // join the chain, kept in the peer's order.
            for (int i = 0; i < certDatas.length; i++) {
                if ( i == 0 || getKeyId(certDatas[i], CERTIFICATE_KEY_ID) != null ) {
                    collectionBefore.add(certDatas[i]);
                }
            }
            collectionBefore.add(rootCert);

            // Each certificate is verified with the key of the one after it, and the final entry,
            // the appended root, is verified with its own key. For example, the list leaf,
            // intermediate, root checks the leaf by the intermediate, the intermediate by the
            // root, and the root by itself.
            for ( int i = 0; i < collectionBefore.size(); i++ ) {
                X509Certificate cert = collectionBefore.get(i);
                X509Certificate parentCert = null;
                if ( i + 1 < collectionBefore.size() ) {
                    parentCert = collectionBefore.get(i + 1);
                } else {
                    parentCert = rootCert;
                }

                cert.verify(parentCert.getPublicKey());

                // Skips the identifier match when an entry is checked against itself, which
                // happens at the root's final step.
                if (!parentCert.equals(cert)) {
                    // 認証局のオブジェクト識別子を取得
                    byte[] authorityKeyIdentifier
                        = getKeyId(cert, CERTIFICATE_KEY_ID);

                    // 認証局証明書より、サブジェクト鍵識別子を取得
                    byte[] subjectKeyIdentifier
                        = getKeyId(parentCert, SUBJECT_KEY_ID);

                    // 認証局証明書のサブジェクトキー識別子が、
                    // 証明書の認証局オブジェクト識別子と値が同じであることを
                    // 検証する。
                    if (!Arrays.equals(
                        authorityKeyIdentifier, subjectKeyIdentifier)) {
                        throw new SSLException(
                            CommonError.SSL_ERROR_MSG);
                    }
                }

                // CRL取得処理
                byte[] crlValue = cert.getExtensionValue(CRL_KEY_ID);
                
                if (crlValue != null) {
                    // ISO-8859-1 maps each byte to one char, so string indexes line up with byte
                    // indexes into crlValue.
                    String value = new String(crlValue, "ISO-8859-1");
                    // The URL is the first "http" URI of the extension; the byte before it holds
                    // its length. Without one the revocation cannot be checked.
                    int start = value.indexOf("http");
                    // start < 1 covers both no "http" at all (-1) and an "http" at index 0, which
                    // has no length byte before it.
                    if (start < 1) {
                        throw new SSLException(
                            CommonError.SSL_ERROR_MSG);
                    }
                    // The byte before "http" is read unsigned as the URL length: if it is 0x1A,
                    // the 26 chars from start form the URL.
                    String crlUrl = value.substring(start, start + (crlValue[start - 1] & 0xff));

                    X509CRL x509crl = certificateManager.getCrl(crlUrl);
                    try {
                        x509crl.verify(parentCert.getPublicKey());
                    } catch (Exception ex) {
                        // On a failed CRL signature, the URL's entry is removed from
                        // CertificateManager before the error is thrown.
                        certificateManager.removeCrl(crlUrl);
                        throw new SSLException(
                            CommonError.SSL_ERROR_MSG,
                            ex);
                    }

                    X509CRLEntry crlEntry = x509crl.getRevokedCertificate(cert);

                    if (crlEntry != null) {
                        // A revoked certificate also removes the CRL's entry before the revocation
                        // error is thrown.
                        certificateManager.removeCrl(crlUrl);
                        throw new SSLException(
                            CommonError.SSL_CERTIFICATE_REVOKED_MSG);
                    }
                }
            }
        } catch (IOException ioex) {
            // SSLException is an IOException, so SSLExceptions thrown inside the try, the
            // revoked-certificate one included, are caught here and rewrapped with the general
            // message, the original kept as cause.
            throw new SSLException(
                CommonError.SSL_ERROR_MSG, ioex);

        } catch (InvalidKeyException inkex) {
            // The remaining catches turn each checked key, certificate, algorithm, signature or
            // CRL error into an SSLException that carries it as cause.
            throw new SSLException(
                CommonError.SSL_ERROR_MSG, inkex);

        } catch (CertificateException cex) {
            throw new SSLException(
                CommonError.SSL_ERROR_MSG, cex);

        } catch (NoSuchAlgorithmException nsaex) {
            throw new SSLException(
                CommonError.SSL_ERROR_MSG, nsaex);

        } catch (NoSuchProviderException nspex) {
            throw new SSLException(
                CommonError.SSL_ERROR_MSG, nspex);

        } catch (SignatureException sigex) {
            throw new SSLException(
                CommonError.SSL_ERROR_MSG, sigex);

        } catch (CRLException crlex) {
            throw new SSLException(
                CommonError.SSL_ERROR_MSG, crlex);
        }
    }

    /** {@inheritDoc} */
    public boolean verify(String host, final SSLSession session) {
        // Reports no session as matching.
        return false;
    }

    /**
     * Returns the key identifier bytes of the named extension, or null when the certificate lacks
     * it; the extension value arrives wrapped in an octet string whose content is parsed again as
     * DER.
     */
    private byte[] getKeyId(X509Certificate cert, String keyIdName)
        throws IOException {

        byte[] keyId = null;

        if (cert.getExtensionValue(keyIdName) != null) {
            DerValue derValue
                = new DerValue(cert.getExtensionValue(keyIdName));
            DerValue subDerValue = derValue.data.getDerValue();
            // A subject key identifier is itself the octet string; an authority key identifier is
            // a sequence whose first element is re-tagged as an octet string and read.
            if (keyIdName.compareTo(SUBJECT_KEY_ID) == 0) {
                subDerValue.resetTag(DerValue.tag_OctetString);
                keyId = subDerValue.getOctetString();
            } else {
                DerValue subValue = subDerValue.data.getDerValue();
                subValue.resetTag(DerValue.tag_OctetString);
                keyId = subValue.getOctetString();
            }
        }
        return keyId;

    }
}
