/*
 * Supplies trust material for server certificate checks: two bundled root certificates and
 * downloaded CRLs. Each root is read from a class resource and checked for validity, subject and
 * SHA-1 fingerprint, then stored under the server subject it signs for. CRLs are fetched over a
 * plain URL connection and cached per URL until their next update time. All state is static, so
 * every caller of getInstance shares the same maps. removeCrl drops a cached CRL so that the next
 * getCrl downloads it again.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.constants.CommonError;
import jp.ne.jalraro.smt.dev.common.constants.ConnectionParam;

/**
 * 証明書管理クラス。
 */
final class CertificateManager {

    /** インスタンス定義 */
    private static CertificateManager _instance = null;

    /** ルート・サーバ証明書定義 */
    private static HashMap<String, X509Certificate> _rootCertificateMap = null;

    /** CRL証明書定義 */
    private static HashMap<String, X509CRL> _crlMap = new HashMap<String, X509CRL>();
    
    /** APIGWサーバの証明書署名対象のサブジェクト */
    final static String APIGW_SUBJECT = "CN=*.apigw.smt.jalraro.ne.jp";
    /** OAuth認証サーバの証明書署名対象のサブジェクト */
    final static String OAUTH_SUBJECT = "CN=api.smt.jalraro.ne.jp";
    /** APIGWサーバ用のルート証明書ファイル名 / GlobalSign Root CA(R3) */
    private static final String APIGW_ROOT_FNAME = "GlobalSignRoot.cer";
    /** APIGWサーバ用のルート証明書のサブジェクト */
    private static final String APIGW_ROOT_SUBJECT = "CN=GlobalSign, O=GlobalSign, OU=GlobalSign Root CA - R3";
    /** APIGW サーバ用のルート証明書のフィンガープリント */
    private static final String APIGW_ROOT_FINGERPRINT = "d69b561148f01c77c54578c10926df5b856976ad";
    /** OAuth認証サーバ用のルート証明書ファイル名 / VeriSign Root CA(G5) */
    private static final String OAUTH_ROOT_FNAME = "VeriSignRoot.cer";
    /** OAuth認証サーバ用のルート証明書のサブジェクト */
    private static final String OAUTH_ROOT_SUBJECT = "CN=VeriSign Class 3 Public Primary Certification Authority - G5, OU=\"(c) 2006 VeriSign, Inc. - For authorized use only\", OU=VeriSign Trust Network, O=\"VeriSign, Inc.\", C=US";
    /** OAUTH 認証サーバ用のルート証明書のフィンガープリント */
    private static final String OAUTH_ROOT_FINGERPRINT = "4eb6d578499b1ccf5f581ead56be3d9b6744a5e5";
    
    /** データ変換用配列 */
    private static final char[] DIGIT_TABLE = { '0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
        'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
        'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
        'w', 'x', 'y', 'z' };
    
    /**
     * インスタンス取得。
     * @return インスタンス
     */
    static CertificateManager getInstance() {
        // Creates the instance on first call; the instance has no fields of its own, because every
        // map is static.
        if (_instance == null) {
            _instance = new CertificateManager();
        }
        return _instance;
    }
    
    /**
     * コンストラクタ。
     */
    private CertificateManager() {
    }
    
    /**
     * サブジェクトに応じて認証証明書を取得します
     * @param subject 証明書の認証サブジェクト名
     * @return X509証明書
     */
    X509Certificate getRootCertificates(String subject) throws SSLException {
        // If either readCertificate call throws, the SSLException reaches the caller and the field
        // stays null, so both roots are read again next time.
        if (_rootCertificateMap == null) {
            // Filled in a new map that becomes the field only once both roots loaded, so a failed
            // load is tried again on the next call.
            HashMap<String, X509Certificate> rootCertificateMap = new HashMap<String, X509Certificate>();
            X509Certificate apigwRootCertificate = readCertificate(APIGW_ROOT_FNAME
                                                              , APIGW_ROOT_SUBJECT
                                                              , APIGW_ROOT_FINGERPRINT);
            rootCertificateMap.put(APIGW_SUBJECT, apigwRootCertificate);
            X509Certificate oauthRootCertificate = readCertificate(OAUTH_ROOT_FNAME
                                                              , OAUTH_ROOT_SUBJECT
                                                              , OAUTH_ROOT_FINGERPRINT);
            rootCertificateMap.put(OAUTH_SUBJECT, oauthRootCertificate);
            _rootCertificateMap = rootCertificateMap;
        }
        
        // Returns null for any subject other than APIGW_SUBJECT and OAUTH_SUBJECT, because the key
        // is matched as an exact string.
        return _rootCertificateMap.get(subject);
    }
    
    /**
     * CRL証明書の取得・更新
     * @param url CRL証明書の配信サイトのＵＲＬ
     * @return X509CRL証明書
     */
    X509CRL getCrl(String url) throws IOException, CRLException, CertificateException {
        // CRLs are cached by the exact URL string, so two spellings of one address are fetched and
        // stored separately.
        X509CRL crl = _crlMap.get(url);
        if (crl == null) {
            crl = connectCrl(url);
            // Stored only after a successful download; a failing connectCrl leaves nothing cached
            // and its exception goes to the caller.
            _crlMap.put(url, crl);
        } else {
            Date nextUpdate = crl.getNextUpdate();
            // A CRL is fetched again only once the current time is strictly after its next update
            // time. The old entry is removed first, so a failed download leaves no stale CRL
            // behind and the next call tries again.
            if (Calendar.getInstance().getTime().compareTo(nextUpdate) > 0) {
                _crlMap.remove(url);
                crl = connectCrl(url);
                _crlMap.put(url, crl);
            }
        }
        return crl;
    }
    
    /**
     * CRLコレクション削除。
     * @param url CRL証明書の配信サイトのＵＲＬ
     */
    void removeCrl(String url) {
        _crlMap.remove(url);
    }

    /**
     * 証明書の読み込み。
     * @param filename ルート証明書ファイル名
     * @param subjectName サーバ証明書のサブジェクト
     * @param fingerprint ファインガープリント
     * @return 証明書
     */
    private X509Certificate readCertificate(String filename, String subjectName , String fingerprint)
            throws SSLException {
        X509Certificate certificate = null;
        try {
            // A bare file name is resolved against this class's own package.
            InputStream in = getClass().getResourceAsStream(filename);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            certificate = (X509Certificate) factory.generateCertificate(in);
            in.close();
            // 有効期限のチェック
            certificate.checkValidity();
            // Subject/Finger Printのチェック
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The fingerprint is SHA-1 over the DER encoding. bytesToHexString renders it as 40
            // lower-case hex characters, the form of the fingerprint constants.
            md.update(certificate.getEncoded());
            String fp = bytesToHexString(md.digest());
            // The subject must equal the whole text of getSubjectDN().toString(), so any
            // difference in formatting counts as a mismatch.
            if (!subjectName.equals(certificate.getSubjectDN().toString())
                    || !fingerprint.equals(fp)) {
                throw new SSLException(CommonError.SSL_CERTIFICATE_MSG);
            }
        } catch (Exception e) {
            // This clause also catches the SSLException thrown just above. Every failure therefore
            // leaves as a new SSLException with SSL_CERTIFICATE_MSG and the original exception as
            // its cause.
            throw new SSLException(CommonError.SSL_CERTIFICATE_MSG, e);
        }
        return certificate;
    }

    /**
     * CRL証明書取得。
     * @param url CRL証明書の配信サイトのＵＲＬ
     * @return CRL証明書コレクション
     */
    private X509CRL connectCrl(String url) throws IOException, CRLException,
            CertificateException {

        URL httpUrl = new URL(url);
        URLConnection con = httpUrl.openConnection();
        con.setDoInput(true);
        // Disabling caches makes each download read the CRL from the server.
        con.setUseCaches(false);
        // The same timeouts as the API requests, so an unanswering server cannot block the check.
        con.setConnectTimeout(Integer.getInteger(ConnectionParam.CONNECTION_TIMEOUT, ConnectionParam.DEFAULT_CONNECTION_TIMEOUT));
        con.setReadTimeout(Integer.getInteger(ConnectionParam.SO_TIMEOUT, ConnectionParam.DEFAULT_SO_TIMEOUT));

        CertificateFactory factory = CertificateFactory.getInstance("X509");

        // getInputStream opens the connection and sends the request, subject to the two timeouts;
        // an IOException goes straight to the caller.
        DataInputStream in = new DataInputStream(con.getInputStream());
        try {
            return (X509CRL) factory.generateCRL(in);
        } finally {
            // The stream is closed whether parsing succeeds or throws CRLException.
            in.close();
        }
    }
    
    /**
     * バイト配列を文字列に変換
     * @param b byte[]
     * @return String
     */
    static String bytesToHexString(byte[] b) {
        // Each byte becomes two characters, high nibble first.
        char[] buf = new char[b.length * 2];

        int i = 0;
        for (byte val : b) {
            // The 0xf mask removes sign extension for negative bytes. Example: (byte)0xAB shifts
            // to -6, masks to 10 and gives 'a', then its low nibble 11 gives 'b'. Only the first
            // 16 table entries can be reached.
            buf[i++] = DIGIT_TABLE[(val >> 4) & 0xf];
            buf[i++] = DIGIT_TABLE[(val & 0xf)];
        }
        return new String(buf);
    }
}
