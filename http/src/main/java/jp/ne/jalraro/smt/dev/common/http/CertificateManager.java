/*
 * Supplies the trust data for server certificate checks. It holds three root certificates bundled
 * as class resources. Each root is accepted only while it is within its validity period and
 * matches an expected subject name and SHA-1 fingerprint, and it is indexed by the lowercase hex
 * of its subject key identifier. It also fetches certificate revocation lists from their URLs and
 * caches each one by URL until its next-update time. Both maps are static, so every caller shares
 * the same roots and CRL cache, and the chain check in HttpRequestBase also calls the hex and key
 * identifier helpers directly.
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
import jp.ne.jalraro.smt.dev.common.http.security.DerValue;

/**
 * ルート証明書を操作するクラス
 */
final class CertificateManager {
    /** インスタンス */
    private static CertificateManager _instance = null;

    /** ルート証明書マップ */
    private static HashMap<String, X509Certificate> _rootCertificateMap = null;

    /** CRLマップ */
    private static HashMap<String, X509CRL> _crlMap = new HashMap<String, X509CRL>();

    /** サブジェクト識別名 */
    static final String APIGW_SUBJECT = "CN=*.apigw.smt.jalraro.ne.jp";

    /** サブジェクト識別名 */
    static final String OAUTH_SUBJECT = "CN=api.smt.jalraro.ne.jp";

    /** サブジェクトキー識別子拡張フィード */
    static final String SUBJECT_KEY_ID = "2.5.29.14";

    /** 機関キー識別子拡張フィード */
    static final String CERTIFICATE_KEY_ID = "2.5.29.35";

    /** CRL配布ポイントフィード */
    static final String CRL_KEY_ID = "2.5.29.31";

    /** APIGWルート証明書ファイル名 */
    private static final String APIGW_ROOT_FNAME = "GlobalSignRootR3.cer";

    /** APIGWルート証明書識別名 */
    private static final String APIGW_ROOT_SUBJECT = "CN=GlobalSign, O=GlobalSign, OU=GlobalSign Root CA - R3";

    /** APIGWルート証明書フィンガープリント */
    private static final String APIGW_ROOT_FINGERPRINT = "d69b561148f01c77c54578c10926df5b856976ad";

    /** APIGWルート証明書ファイル名 */
    private static final String APIGW_ROOT_FNAME_NEW = "GlobalSignRoot.cer";

    /** APIGWルート証明書識別名 */
    private static final String APIGW_ROOT_SUBJECT_NEW = "CN=GlobalSign Root CA, OU=Root CA, O=GlobalSign nv-sa, C=BE";

    /** APIGWルート証明書フィンガープリント */
    private static final String APIGW_ROOT_FINGERPRINT_NEW = "b1bc968bd4f49d622aa89a81f2150152a41d829c";

    /** OAuthルート証明書ファイル名 */
    private static final String OAUTH_ROOT_FNAME = "VeriSignRoot.cer";

    /** OAuthルート証明書識別名 */
    private static final String OAUTH_ROOT_SUBJECT = "CN=VeriSign Class 3 Public Primary Certification Authority - G5, "
            + "OU=\"(c) 2006 VeriSign, Inc. - For authorized use only\", OU=VeriSign Trust Network, O=\"VeriSign, Inc.\", C=US";

    /** OAuthルート証明書フィンガープリント */
    private static final String OAUTH_ROOT_FINGERPRINT = "4eb6d578499b1ccf5f581ead56be3d9b6744a5e5";

    /** 16進数の文字テーブル */
    private static final char[] DIGIT_TABLE = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
            'z' };

    /**
     * コンストラクタ<br>
     */
    private CertificateManager() {
        super();
    }

    /**
     * このクラスのインスタンスを取得する。
     *
     * @return このクラスのインスタンス
     */
    static CertificateManager getInstance() {
        // Created on the first call and the same instance is returned afterward; the roots and
        // CRLs live in static fields either way.
        if (_instance == null) {
            _instance = new CertificateManager();
        }
        return _instance;
    }

    /**
     * ルートCAの証明書を取得する。<br>
     *
     * @param keyId
     *            サブジェクトキー識別子
     * @return ルート証明書
     * @throws SSLException
     *             証明書の妥当性チェックにエラーが発生した場合
     * @throws IOException
     *             証明書の読み込みに失敗した場合
     */
    X509Certificate getRootCertificates(byte[] keyId) throws SSLException, IOException {

        // The key is turned into the same lowercase hex form used for the map keys, so a lookup
        // matches exactly when the bytes are equal.
        String strKeyId = bytesToHexString(keyId);

        // The roots are loaded only while there is no map or it is empty. After that, every lookup
        // is a plain map read.
        if (_rootCertificateMap == null || _rootCertificateMap.size() == 0) {

            // The roots are put in a new map that replaces the field only once all three loaded,
            // so a failed load is tried again on the next call.
            HashMap<String, X509Certificate> rootCertificateMap = new HashMap<String, X509Certificate>();
            // APIGW root certificate (old).
            X509Certificate keyRootCert = readCertificate(APIGW_ROOT_FNAME, APIGW_ROOT_SUBJECT, APIGW_ROOT_FINGERPRINT);
            // Each root is indexed by its own subject key identifier, which a certificate it
            // issued quotes as its authority key identifier.
            byte[] rootId = getKeyId(keyRootCert, SUBJECT_KEY_ID);
            rootCertificateMap.put(bytesToHexString(rootId), keyRootCert);

            // APIGW root certificate (new).
            X509Certificate keyRootCertNew = readCertificate(APIGW_ROOT_FNAME_NEW, APIGW_ROOT_SUBJECT_NEW,
                    APIGW_ROOT_FINGERPRINT_NEW);
            byte[] rootIdNew = getKeyId(keyRootCertNew, SUBJECT_KEY_ID);
            rootCertificateMap.put(bytesToHexString(rootIdNew), keyRootCertNew);

            // oauth certificate
            X509Certificate keyRootCert2 = readCertificate(OAUTH_ROOT_FNAME, OAUTH_ROOT_SUBJECT, OAUTH_ROOT_FINGERPRINT);
            byte[] rootId2 = getKeyId(keyRootCert2, SUBJECT_KEY_ID);
            rootCertificateMap.put(bytesToHexString(rootId2), keyRootCert2);
            _rootCertificateMap = rootCertificateMap;
        }

        // Null when no bundled root has this identifier; the chain check reads null as "this
        // issuer is not one of the bundled roots".
        return _rootCertificateMap.get(strKeyId);
    }

    /**
     * CRLを取得する。<br>
     * - CRLが取得できない場合は取得元から制限リストを取得する。<br>
     * - CRLが取得できる場合は有効期限をチェックして過ぎていなければキャッシュデータを返す。<br>
     *
     * @param crlUrl
     *            取得URL
     * @return CRL
     * @throws IOException
     *             制限リストの取得に失敗した場合
     * @throws CRLException
     *             制限リストの解析に失敗した場合
     * @throws CertificateException
     *             制限リストに関して、証明書が情報を持ってない場合
     */
    X509CRL getCrl(String crlUrl) throws IOException, CRLException, CertificateException {
        // Entries are keyed by the exact URL string, so two spellings of one address are cached
        // separately.
        X509CRL crl = _crlMap.get(crlUrl);
        if (crl != null) {
            Date nextUpdate = crl.getNextUpdate();
            // With a next update of 12:00, a call at exactly 12:00 still uses the cache because
            // compareTo returns 0, while a call at 12:01 fetches anew.
            Date nowDate = Calendar.getInstance().getTime();
            // 次回更新日時を過ぎていれば再取得する
            if (nowDate.compareTo(nextUpdate) > 0) {
                // The expired entry is dropped before the fetch, so if the fetch throws, nothing
                // stale stays behind and the next call goes to the network again.
                _crlMap.remove(crlUrl);
                crl = connectCrl(crlUrl);
                _crlMap.put(crlUrl, crl);
            }
        }
        else {
            // First request for this URL: fetch it and remember it; a failed fetch throws and
            // caches nothing.
            crl = connectCrl(crlUrl);
            _crlMap.put(crlUrl, crl);
        }

        return crl;
    }

    /**
     * キャッシュからCRLを削除する。<br>
     *
     * @param key_id
     *            CRLの取得URL
     */
    void removeCrl(String crlUrl) {
        // Lets the caller discard a CRL that failed verification or listed a certificate, so the
        // next getCrl call fetches it again.
        _crlMap.remove(crlUrl);
    }

    /**
     * ローカルからルート証明書を取得する。<br>
     *
     * @param fileName
     *            証明書のリソース名
     * @param subject
     *            期待するサブジェクト識別名
     * @param fingerPrint
     *            期待するSHA1フィンガープリント
     * @return ルート証明書
     * @throws SSLException
     *             証明書の読み込みまたは妥当性チェックに失敗した場合
     */
    private X509Certificate readCertificate(String fileName, String subject, String fingerPrint) throws SSLException {
        X509Certificate certificate = null;

        try {
            // The name has no leading slash, so the resource is looked up in this class's own
            // package.
            InputStream in = getClass().getResourceAsStream(fileName);
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            in.close();

            // Throws when the current time is outside the certificate's validity period, so an
            // expired bundled root fails every load that needs it.
            certificate.checkValidity();

            // The SHA-1 digest covers the whole DER encoding and is rendered in lowercase hex, the
            // same form as the fingerprint constants.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(certificate.getEncoded());
            String fingerPrintCert = bytesToHexString(messageDigest.digest());

            // The subject is compared as the exact string form of the distinguished name, so
            // spacing and attribute order must match the constant.
            if (!subject.equals(certificate.getSubjectDN().toString()) || !fingerPrint.equals(fingerPrintCert)) {
                throw new SSLException(CommonError.SSL_CERTIFICATE_MSG);
            }
        }
        catch (Exception e) {
            // Every failure ends here, including the mismatch thrown just above, so callers get an
            // SSLException with one message and the cause attached.
            throw new SSLException(CommonError.SSL_CERTIFICATE_MSG, e);
        }

        return certificate;
    }

    /**
     * 指定URLの制限リストを取得する
     *
     * @param crlUrl
     *            制限リストの取得URL
     * @return 取得制限リスト
     * @throws IOException
     *             制限リストの取得に失敗した場合
     * @throws CRLException
     *             制限リストの解析に失敗した場合
     * @throws CertificateException
     *             制限リストに関して、証明書が情報を持ってない場合
     */
    private X509CRL connectCrl(String crlUrl) throws IOException, CRLException, CertificateException {

        URL url = new URL(crlUrl);
        URLConnection connection = url.openConnection();
        connection.setDoInput(true);
        // Caching is off so that a list whose next-update time has passed is fetched from the
        // server rather than from a local copy.
        connection.setUseCaches(false);
        // The same timeouts as the API requests, so an unanswering server cannot block the check.
        connection.setConnectTimeout(Integer.getInteger(ConnectionParam.CONNECTION_TIMEOUT, ConnectionParam.DEFAULT_CONNECTION_TIMEOUT));
        connection.setReadTimeout(Integer.getInteger(ConnectionParam.SO_TIMEOUT, ConnectionParam.DEFAULT_SO_TIMEOUT));

        CertificateFactory factory = CertificateFactory.getInstance("X509");
        DataInputStream dataInputStream = new DataInputStream(connection.getInputStream());
        try {
            // An X.509 factory yields an X509CRL, which the cast expects; a parse error surfaces
            // as CRLException.
            return (X509CRL) factory.generateCRL(dataInputStream);
        }
        finally {
            // Closed whether the parse succeeds or fails.
            dataInputStream.close();
        }
    }

    /**
     * バイト配列を16進数に変換する。<br>
     *
     * @param bs
     *            バイト配列
     * @return 16進数変換文字列
     */
    static String bytesToHexString(byte[] bs) {
        // Two characters per byte, high nibble first: for {0x0A, 0xFF} the result is "0aff", and
        // an empty array gives an empty string.
        char[] byteString = new char[2 * bs.length];
        int index = 0;
        for (byte b : bs) {
            // The mask keeps the index in 0 to 15 after the sign-extending shift. For byte 0xFF
            // (-1), -1 >> 4 is -1 and -1 & 0x0F is 15, giving 'f', so only the first sixteen table
            // entries are ever used.
            byteString[index++] = DIGIT_TABLE[b >> 4 & 0x0F];
            byteString[index++] = DIGIT_TABLE[b & 0x0F];
        }
        return new String(byteString);
    }

    /**
     * 証明書の指定拡張フィールドからキー識別子を返却する。<br>
     *
     * @param cert
     *            認証オブジェクト
     * @param oid
     *            オブジェクトID
     * @return キー識別子
     * @throws IOException
     *             DER変換でエラーが発生した時
     */
    static byte[] getKeyId(X509Certificate cert, String oid) throws IOException {

        // Null means the certificate lacks that extension; the chain check relies on this to skip
        // certificates without an authority key identifier.
        if (cert.getExtensionValue(oid) == null) {
            return null;
        }

        // The extension value is parsed as DER, and its first inner value is then taken.
        DerValue dervalue = new DerValue(cert.getExtensionValue(oid));
        dervalue = dervalue.getDerValue();
        byte[] stream = null;

        // For the subject key identifier, the identifier is the octet string at this level; for
        // any other identifier, such as the authority key identifier, it is read one level deeper.
        if (oid.compareTo(SUBJECT_KEY_ID) == 0) {
            stream = dervalue.getOctetString();
        }
        else {
            stream = dervalue.getDerValue().getOctetString();
        }

        return stream;
    }
}
