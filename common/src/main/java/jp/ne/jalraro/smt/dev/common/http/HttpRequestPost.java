/*
 * Sends a POST body over an HttpURLConnection, either as multipart/form-data built from typed
 * parameters or as a single body taken from a file, a byte array or a string. sendRequestParameter
 * sets the headers and output mode, connects, checks the server certificate, and only then writes
 * the body, because request properties cannot change once connected. Multipart parts are framed by
 * a random boundary, and each part type has its own writer for headers and payload. File contents
 * are streamed through writeFileData in both modes.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Random;

import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;

/**
 * POSTメソッドのリクエストクラスです. {@link RestApiClientImpl#requestPostApi} からの要求で処理します.
 */
class HttpRequestPost extends HttpRequestBase {

    /**
     * Boundary alphabet; makeBoundary picks each character uniformly from these 64.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                                                            .toCharArray();

    /** 改行コード */
    private static final String LINE_FEED = "\r\n";

    /** HTTP POST Method定数 */
    private static final String METHOD_POST = "POST";

    private RestApiBody body = null;

    HttpRequestPost(RestApiBody requestBody) {
        this.body = requestBody;
    }

    @Override
    String getMethod() {
        return METHOD_POST;
    }

    /**
     * Send Request Parameter Logic of POST Method Mode.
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
        // Multipart bodies are detected by runtime type; any other RestApiBody takes the
        // single-body path below.
        if (body instanceof RestApiMultiPartBody) {
            RestApiMultiPartBody multiPartBody = (RestApiMultiPartBody) body;
            // A fresh boundary is made for each request; it appears in the Content-Type header and
            // in every delimiter line, so both must use this same value.
            String boundary = makeBoundary();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setDoOutput(true);
            conn.connect();
            checkFingerPrint(conn);
            OutputStream outputStream = conn.getOutputStream();
            for (RestApiMultiPartParam param : multiPartBody.getParamList()) {
                // Each part opens with CRLF, two dashes and the boundary. A parameter whose type
                // matches none of the three branches gets this delimiter but no headers or
                // payload.
                outputStream.write((LINE_FEED + "--" + boundary + LINE_FEED).getBytes());
                if (param.getType() == RestApiMultiPartParam.DATA_TYPE_BINARY) {
                    writeMultiPartByteArray(outputStream, param);
                } else if (param.getType() == RestApiMultiPartParam.DATA_TYPE_FILE) {
                    writeMultiPartFile(outputStream, param);
                } else if (param.getType() == RestApiMultiPartParam.DATA_TYPE_STRING) {
                    writeMultiPartString(outputStream, param);
                }
            }

            // The closing delimiter adds two trailing dashes after the boundary to end the
            // multipart body.
            outputStream.write((LINE_FEED + "--" + boundary + "--" + LINE_FEED).getBytes());
        } else {
            conn.setRequestProperty("Content-Type", this.body.getContentType());
            conn.setDoOutput(true);
            conn.connect();
            checkFingerPrint(conn);
            // Body source priority: a path that is not blank, then a non-empty byte array, then
            // the body string. A whitespace-only path counts as absent.
            OutputStream outputStream = conn.getOutputStream();
            // ファイルパスが指定されている場合はファイル送信
            if (body.getFilePath() != null && body.getFilePath().trim().length() > 0) {
                writeFileData(outputStream, body.getFilePath());
            } else if (body.getBodyData() != null && body.getBodyData().length > 0) {
                outputStream.write(body.getBodyData());
            } else {
                // Encoded in the charset that the Content-Type declares, else the platform's.
                String charset = body.getCharset();
                outputStream.write(charset != null ? body.getBodyString().getBytes(charset) : body.getBodyString().getBytes());
            }
        }
    }

    private String makeBoundary() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        // 30 - 40の範囲のランダム数値を作成
        int length = rand.nextInt(11) + 30;
        // For example, if nextInt(11) returned 4, length is 34 and the loop draws 34 characters.
        for (int i = 0; i < length; i++) {
            // 作成した文字種配列からランダムで取得したものを文字列連結
            sb.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }

        return sb.toString();
    }

    private void writeMultiPartByteArray(OutputStream outputStream, RestApiMultiPartParam param) throws IOException {
        // バイト配列のときはContentType=image/***を前提とする
        String fileExt = param.getContentType().substring("image/".length());
        // The extension is whatever follows the first six characters of the content type, so
        // image/png gives png and a name made of the current millisecond count plus .png. A
        // content type shorter than six characters throws.
        String fileName = System.currentTimeMillis() + "." + fileExt;
        outputStream.write(("Content-Disposition: form-data; name=\"" + param.getKeyName() + "\"; filename=\""
                                + fileName + "\"" + LINE_FEED).getBytes());
        outputStream.write(("Content-Type: " + param.getContentType() + LINE_FEED).getBytes());
        outputStream.write(("Content-Transfer-Encoding: binary" + LINE_FEED + LINE_FEED).getBytes());
        // Raw bytes follow the blank line that ends the part headers.
        outputStream.write(param.getBinaryValue());
    }

    private void writeMultiPartFile(OutputStream outputStream, RestApiMultiPartParam param) throws IOException {
        String path = param.getValue();
        String fileName = path;
        // Only '/' is treated as a separator: dir/sub/a.jpg yields a.jpg, while a path with no
        // slash is used whole as the file name.
        int index = path.lastIndexOf("/");
        if (index >= 0) {
            fileName = path.substring(index + 1);
        }
        outputStream.write(("Content-Disposition: form-data; name=\"" + param.getKeyName() + "\"; filename=\""
                                + fileName + "\"" + LINE_FEED).getBytes());
        outputStream.write(("Content-Type: " + param.getContentType() + LINE_FEED).getBytes());
        outputStream.write(("Content-Transfer-Encoding: binary" + LINE_FEED + LINE_FEED).getBytes());
        // The full path is opened for reading, not the shortened file name.
        writeFileData(outputStream, param.getValue());
    }

    private void writeMultiPartString(OutputStream outputStream, RestApiMultiPartParam param) throws IOException {
        outputStream.write(("Content-Disposition: form-data; name=\"" + param.getKeyName() + "\"" + LINE_FEED)
                                                .getBytes());
        outputStream.write(("Content-Type: text/plain; charset=UTF-8" + LINE_FEED).getBytes());
        outputStream.write(("Content-Transfer-Encoding: 8bit" + LINE_FEED + LINE_FEED).getBytes());
        // The value is encoded as UTF-8 to match the charset declared in this part's header, while
        // the header lines use the platform default encoding.
        outputStream.write(param.getValue().getBytes("UTF-8"));
    }

    /**
     * ファイル送信 URLConnectionからPOSTする
     * @param outputStream
     *            ファイル書き込み対象OutputStream
     * @param filePath
     *            ファイルパス
     * @throws IOException
     *             IO例外
     */
    private void writeFileData(OutputStream outputStream, String filePath) throws IOException {
        DataInputStream dataInputStream = null;
        try {
            // Copies the file in 4096-byte chunks until read returns -1. The input stream is
            // closed in finally even if writing fails, but the output stream belongs to the
            // connection and stays open.
            dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)));
            byte[] buf = new byte[4096];
            int size = 0;
            while (-1 != (size = dataInputStream.read(buf))) {
                outputStream.write(buf, 0, size);
            }
            outputStream.flush();
        } finally {
            if (dataInputStream != null) {
                dataInputStream.close();
            }
        }
    }
}
