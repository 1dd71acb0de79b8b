/*
 * Public client that performs one REST call per method. GET, POST, PUT (the POST request with its
 * method name replaced) and DELETE each wrap their input in a request object and pass it to
 * request. That method opens and configures the connection and lets the request object send its
 * data. It then reads the status, headers and body into a RestApiResponse and raises an
 * InternalServerException for statuses of 400 and up. The connection is kept in an instance field
 * that setHttpUrlConnection sets and the helpers read, so each call replaces the previous one's,
 * and request disconnects it at the end of every call.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.constants.CommonError;
import jp.ne.jalraro.smt.dev.common.constants.ConnectionParam;
import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponseHeader;

/**
 * APIのSDKを操作するためのクライアントクラス<br>
 */
public final class RestApiClientImpl implements RestApiClient {
    /** User-Agentのヘッダキー */
    static final String USER_AGENT = "User-Agent";

    /** User-Agentのヘッダ値 */
    private static final String USER_AGENT_VALUE = "DocomoAndroidSDK client";

    /** コネクションオブジェクト */
    private HttpURLConnection httpConnection = null;

    /** Content-Typeのヘッダキー */
    static final String CONTENT_TYPE = "Content-Type";

    /**
     * {@inheritDoc}
     */
    @Override
    public RestApiResponse requestGetApi(RestApiRequestHeader requestHeader) throws SdkException,
            InternalServerException {
        // パラメータの確認
        if (requestHeader == null) {
            // A null header is rejected with an unchecked exception before any connection is
            // opened; each request method repeats this check.
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }

        HttpRequestGet httpRequestGet = new HttpRequestGet();
        return request(httpRequestGet, requestHeader);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestApiResponse requestPostApi(RestApiRequestHeader requestHeader, RestApiBody body) throws SdkException,
            InternalServerException {
        // パラメータの確認
        if (requestHeader == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }

        HttpRequestPost httpRequestPost = new HttpRequestPost(body);
        return request(httpRequestPost, requestHeader);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestApiResponse requestPutApi(RestApiRequestHeader requestHeader, RestApiBody body) throws SdkException,
            InternalServerException {
        // パラメータの確認
        if (requestHeader == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }

        // The POST request, sent under the PUT method.
        HttpRequestPost httpRequestPut = new HttpRequestPost(body) {
            @Override
            String getMethod() {
                return "PUT";
            }
        };
        return request(httpRequestPut, requestHeader);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestApiResponse requestDeleteApi(RestApiRequestHeader requestHeader) throws SdkException,
            InternalServerException {
        // パラメータの確認
        if (requestHeader == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }

        HttpRequestBase httpBase = new HttpRequestDelete();
        return request(httpBase, requestHeader);

    }

    /**
     * Request入力情報をもとにHTTP要求を行う<br>
     *
     * @param httpBase
     *            httpファクトリー
     * @param requestHeader
     *            Requestヘッダー情報
     * @return Response Response情報
     * @throws SdkException
     *             HTTP通信途中に例外が発生した場合
     * @throws InternalServerException
     *             HTTP通信の要求先のサーバで例外が発生した場合
     */
    RestApiResponse request(HttpRequestBase httpBase, RestApiRequestHeader requestHeader) throws SdkException,
            InternalServerException {

        // リクエストURLの書き込み/送信
        RestApiResponse response = null;

        // Order matters: the connection must exist before the request object writes to it, and the
        // reply is read only after sending.
        try {
            // コネクションにリクエストapiのURL設定を行う
            setHttpUrlConnection(httpBase, requestHeader);

            // リクエスト送信
            httpBase.sendRequestParameter(httpConnection);

            // サーバからの応答をクライアントアプリに返却
            response = convertRestApiResponse();

            int resp = response.getResponseHeader().getResponseCode();
            // Any status from 400 up becomes an exception carrying the full response. 400, 401 and
            // 403 get their own codes, and every other one, such as 404 or 500, gets SERVER_ERROR.
            if (resp >= 400) {
                // 例外発生
                InternalServerException ex = new InternalServerException();
                ex.setResponse(response);
                if (resp == 400) {
                    ex.setErrorCode(CommonError.BAD_PARAMETER);
                }
                else if (resp == 401) {
                    ex.setErrorCode(CommonError.UNAUTHORIZED);
                }
                else if (resp == 403) {
                    ex.setErrorCode(CommonError.FORBIDDEN);
                }
                else {
                    ex.setErrorCode(CommonError.SERVER_ERROR);
                }
                throw ex;
            }
        }
        catch (FileNotFoundException fnfe) {
            // FileNotFoundException and SSLException are subclasses of IOException, so they must
            // be caught before it; a FileNotFoundException is reported as a bad parameter.
            throw new SdkException(CommonError.BAD_PARAMETER, fnfe.getClass().getSimpleName() + " " + fnfe.getMessage(), fnfe);
        }
        catch (SSLException ssle) {
            // 証明書エラーが発生した場合
            InternalServerException connectionException = new InternalServerException(CommonError.CONNECTION_ERROR, ssle.getClass().getSimpleName() + " "
                    + ssle.getMessage(), ssle);
            // response is still null when the TLS failure happens before the reply is read.
            connectionException.setResponse(response);
            throw connectionException;
        }
        catch (IOException ioe) {
            // 証明書エラー以外の例外が発生した場合
            throw new SdkException(CommonError.CONNECTION_ERROR, ioe.getClass().getSimpleName() + " " + ioe.getMessage(), ioe);
        }
        finally {
            // HTTP通信についてのエラー有無に関わらず、コネクションの開放を行う
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return response;
    }

    /**
     * httpコネクションにリクエストURLを書き込む<br>
     *
     * @param httpBase
     *            httpファクトリー
     * @param requestHeader
     *            Requestヘッダ情報
     * @throws SdkException
     *             コネクションの生成に失敗した場合
     */
    private void setHttpUrlConnection(HttpRequestBase httpBase, RestApiRequestHeader requestHeader) throws SdkException {

        // リクエストURLをコネクションに設定する
        // httpsを利用する場合はHttpsURLConnectionにキャストする。
        // HTTPヘッダの設定を行う
        try {
            // A malformed URL, an unknown method name or a failure to open the connection all
            // become an SdkException with INTERNAL_ERROR.
            URL url = new URL(requestHeader.getUrl());

            if (requestHeader.getUrl().indexOf("https://") >= 0) {
                httpConnection = (HttpsURLConnection) url.openConnection();
            }
            else {
                httpConnection = (HttpURLConnection) url.openConnection();
            }

            httpConnection.setRequestMethod(httpBase.getMethod());
        }
        catch (MalformedURLException e) {
            throw new SdkException(CommonError.INTERNAL_ERROR, e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }
        catch (ProtocolException e) {
            throw new SdkException(CommonError.INTERNAL_ERROR, e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }
        catch (IOException e) {
            throw new SdkException(CommonError.INTERNAL_ERROR, e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }

        int sdkConnectionTimeOut = ConnectionParam.DEFAULT_CONNECTION_TIMEOUT;
        // Integer.getInteger reads a system property and falls back to the default when the
        // property is unset or not a number.
        sdkConnectionTimeOut = Integer.getInteger(ConnectionParam.CONNECTION_TIMEOUT, sdkConnectionTimeOut);
        // コネクションタイムアウト
        int sdkSoTimeOut = ConnectionParam.DEFAULT_SO_TIMEOUT;
        sdkSoTimeOut = Integer.getInteger(ConnectionParam.SO_TIMEOUT, sdkSoTimeOut);
        // レスポンスタイムアウト

        httpConnection.setConnectTimeout(sdkConnectionTimeOut);
        httpConnection.setReadTimeout(sdkSoTimeOut);

        boolean sdkRedirect = false;
        // Boolean.getBoolean is true only when the system property equals "true" ignoring case, so
        // redirects stay off by default.
        sdkRedirect = Boolean.getBoolean(ConnectionParam.REDIRECT);
        httpConnection.setInstanceFollowRedirects(sdkRedirect);

        // Set before the caller's headers, so a caller header of the same name replaces it,
        // because setRequestProperty overwrites.
        httpConnection.setRequestProperty(USER_AGENT, USER_AGENT_VALUE);

        Map<String, List<String>> headerInfo = requestHeader.getHeaderInfo();
        // With an empty or absent header map, only the User-Agent is sent.
        if (headerInfo != null && headerInfo.size() > 0) {
            setRequestHeader(headerInfo);
        }
    }

    /**
     * httpコネクションよりヘッダとレスポンスを取得しRestApiResponseのオブジェクトを作成する<br>
     *
     * @return RestApiResponse レスポンスオブジェクト
     * @throws SdkException
     *             仕様書に沿っていないヘッダやレスポンスが返ってきた場合の例外
     */
    private RestApiResponse convertRestApiResponse() throws SdkException, InternalServerException {

        // Headers are read first, because getResponseCode there is what waits for the server's
        // reply; the body is read after.
        RestApiResponse response = new RestApiResponse();

        // HTTPヘッダを取得しRestApiResponseHeaderを生成する
        response.setResponseHeader(getResponseHeader());

        // ボディを取得しRestApiResponseBodyを生成する
        response.setResponseBody(getResponseBody());

        return response;
    }

    /**
     * HTTPヘッダを設定する。
     *
     * @param headers
     *            ヘッダー
     */
    private void setRequestHeader(Map<String, List<String>> headers) {
        for (String headerName : headers.keySet()) {
            for (String headerValue : headers.get(headerName)) {
                // setRequestProperty replaces any earlier value, so for a header with several
                // values only the last one is sent.
                httpConnection.setRequestProperty(headerName, headerValue);
            }
        }
    }

    /**
     * ヘッダを取得する。
     *
     * @return ヘッダ
     * @throws SdkException
     *             仕様書に沿っていないヘッダやレスポンスが返ってきた場合の例外
     */
    private RestApiResponseHeader getResponseHeader() throws SdkException, InternalServerException {

        RestApiResponseHeader rah = null;
        try {
            // This call waits for the reply, so a read timeout or an authentication failure
            // surfaces here.
            int resp = httpConnection.getResponseCode();
            rah = new RestApiResponseHeader(resp);
            Map<String, List<String>> headerInfo = rah.getHeaderInfo();

            Set<String> headerKeySet = httpConnection.getHeaderFields().keySet();
            Map<String, List<String>> cmnHeaderInfoMap = httpConnection.getHeaderFields();

            // Values are appended to any list already in the response header's map, and a new list
            // is created for each new name.
            for (String key : headerKeySet) {
                List<String> listHeader = headerInfo.get(key);
                if (listHeader == null) {
                    listHeader = new ArrayList<String>();
                    headerInfo.put(key, listHeader);
                }
                for (String value : cmnHeaderInfoMap.get(key)) {
                    listHeader.add(value);
                }
            }
        }
        catch (SocketTimeoutException ste) {
            String message = "";
            // A timeout without a message gets a fixed text; otherwise the error text would read
            // "SocketTimeoutException null".
            if (ste.getMessage() == null) {
                message = "Read timed out";
            }
            else {
                message = ste.getMessage();
            }

            throw new SdkException(CommonError.CONNECTION_ERROR, ste.getClass().getSimpleName() + " " + message, ste);
        }
        catch (IOException e) {
            // These two exact messages are turned into a synthetic 401 response instead of a
            // connection error.
            if ("No authentication challenges found".equals(e.getMessage())
                    || "Received authentication challenge is null".equals(e.getMessage())) {
                throw makeAuthError();
            }
            // Any other IO failure keeps its class name and message in the error text.
            throw new SdkException(CommonError.CONNECTION_ERROR, e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }

        return rah;
    }

    /**
     * ボディを取得する。
     *
     * @return ボディ
     * @throws SdkException
     *             仕様書に沿っていないヘッダやレスポンスが返ってきた場合の例外
     */
    private RestApiBody getResponseBody() throws SdkException {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        RestApiBody rab = new RestApiBody();
        // Bytes are copied through a 1024-byte buffer until the stream ends, so the whole body is
        // held in memory.
        byte[] data = new byte[1024];
        int count = 0;

        try {
            try {
                bos = new ByteArrayOutputStream();
                // Only a FileNotFoundException switches to the error stream; any other IOException
                // from getInputStream goes to the outer catch as INTERNAL_ERROR.
                try {
                    is = httpConnection.getInputStream();
                }
                catch (FileNotFoundException e) {
                    is = httpConnection.getErrorStream();
                }

                Map<String, List<String>> cmnHeaderInfoMap = httpConnection.getHeaderFields();
                List<String> list = cmnHeaderInfoMap.get(CONTENT_TYPE);
                // Several Content-Type values are joined with no separator, so ["a", "b"] gives
                // "ab"; with no such header the content type stays unset.
                if (list != null) {
                    String values = "";
                    for (String value : list) {
                        values = values + value;
                    }
                    rab.setContentType(values);
                }
                // The body is read in chunks of up to 1024 bytes until end of stream. An error
                // status without a body has no error stream, and gives an empty body.
                while (is != null && (count = is.read(data, 0, data.length)) != -1) {
                    bos.write(data, 0, count);
                }
                rab.setBodyData(bos.toByteArray());
            }
            finally {
                // Both streams are closed on success and on failure; a failure while closing also
                // becomes INTERNAL_ERROR.
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }

            }
        }
        catch (IOException e) {

            throw new SdkException(CommonError.INTERNAL_ERROR, e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }
        return rab;
    }

    /**
     * 認証エラー処理。
     *
     * @return エラー
     */
    private InternalServerException makeAuthError() {
        // A fixed JSON error body, so the caller gets a response with status 401 and a JSON body,
        // as with a rejection sent by the server.
        String response = "{\"requestError\":{\"policyException\":{\"messageId\":\"POLSLA009\"," + "\"text\":\""
                + "Unable to perform ApiKey based Authentication" + "\"" + "}}}";
        RestApiResponse dr = new RestApiResponse();
        dr.setResponseHeader(new RestApiResponseHeader(401));

        RestApiBody drb = new RestApiBody();
        drb.setContentType("application/json;charset=ISO-8859-1");
        // The text is ASCII only, so its bytes are the same in the platform default charset and in
        // the ISO-8859-1 named in the content type.
        drb.setBodyData(response.getBytes());
        dr.setResponseBody(drb);

        InternalServerException ise = new InternalServerException();
        ise.setErrorCode(CommonError.UNAUTHORIZED);
        ise.setResponse(dr);

        return ise;
    }
}
