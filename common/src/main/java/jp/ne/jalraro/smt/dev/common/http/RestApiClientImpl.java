/*
 * Sends GET, POST, PUT and DELETE calls through one lazily built Apache HttpClient that every
 * instance shares. Each reply comes back as a RestApiResponse whose headers and body are copied
 * into memory. Each public method rejects a null header object and builds the method for its URL;
 * POST and PUT also attach a body through setEntity. request then may rewrite scheme and host,
 * copies the headers, executes and converts the reply, and turns status codes of 400 or more into
 * InternalServerException. The client reads pool size, timeouts, the redirect flag and ProxyInfo
 * only once.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import jp.ne.jalraro.smt.dev.common.constants.CommonError;
import jp.ne.jalraro.smt.dev.common.constants.ConnectionParam;
import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponseHeader;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * RestAPIクライアント。<br/>
 * RestAPIコール用のクライアント。
 */
public final class RestApiClientImpl implements RestApiClient {

    /**
     * HTTP matches header names without regard to case, so this lower-case name still sets the
     * request's Content-Type for non-multipart bodies.
     */
    private static final String CONTENT_TYPE = "content-type";
    /**
     * Sent as the User-Agent header on every request through the shared client.
     */
    private static final String USER_AGENT = "DocomoSDK client";

    /** httpclient */
    private static DefaultHttpClient client;

    /**
     * HttpClientを取得します。
     * @return DefaultHttpClient
     */
    private static synchronized DefaultHttpClient getClient() {
        // すでに生成済みの場合は生成済みのものを返す
        if (client != null) {
            // Every call after the first returns this same client, so the system properties and
            // ProxyInfo read below affect only the first build.
            return client;
        }

        PoolingClientConnectionManager cm = new PoolingClientConnectionManager() ;

        //  接続プール数を指定する
        int pool = Integer.getInteger(ConnectionParam.CONNECTION_POOLS, ConnectionParam.DEFAULT_MAX_CONNECTION_POOL);
        // The same figure caps total and per-route connections, so with the default of 20 all 20
        // may go to a single host. Integer.getInteger falls back to the default when the property
        // is missing or is not an integer.
        cm.setMaxTotal(pool);
        cm.setDefaultMaxPerRoute(pool);

        client = new DefaultHttpClient(cm) ;
        
        //  コネクションタイムアウト（応答なし）とデータタイムアウト（データなし）を設定する
        int timeout = Integer.getInteger(ConnectionParam.CONNECTION_TIMEOUT, ConnectionParam.DEFAULT_CONNECTION_TIMEOUT);

        int sotimeout = Integer.getInteger(ConnectionParam.SO_TIMEOUT, ConnectionParam.DEFAULT_SO_TIMEOUT);

        HttpParams httpParameters = client.getParams();
        //  接続待機
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        //  データ待機
        //  指定時間の間にデータの転送がなかった場合に例外が発生する
        HttpConnectionParams.setSoTimeout(httpParameters, sotimeout);

        RestApiRedirectStrategy redirectStrategy = new RestApiRedirectStrategy();
        // Boolean.getBoolean is true only when the property is the text "true", in any letter
        // case, so a missing or other value passes false.
        redirectStrategy.setRedirect(Boolean.getBoolean(ConnectionParam.REDIRECT));

        client.setRedirectStrategy(redirectStrategy);


        ProxyInfo proxyInfo = ProxyInfo.getInstance();
        //  Proxy　設定
        if (proxyInfo != null) {
            // Applied only if ProxyInfo.initializeProxy ran before this first build.
            httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyInfo.getProxyInfo());
        }
        //  User-Agent　設定
        HttpProtocolParams.setUserAgent(httpParameters, USER_AGENT);

        // ホスト名の検証にX509Verifierを使用する
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        // The https scheme on port 443 is registered anew with a factory whose host name check is
        // X509Verifier.
        socketFactory.setHostnameVerifier(new X509Verifier());
        client.getConnectionManager().getSchemeRegistry().unregister("https"); 
        client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", socketFactory, 443)); 

        //  Jvm終了時に、Connectionを全て閉じる
        Runtime.getRuntime().addShutdownHook(new Thread(){
            @Override
            public void run() {
                // Runs at JVM exit and closes every pooled connection of the shared client.
                client.getConnectionManager().shutdown();
            }
        });

        return client;
    }


    /**
     * Restにアクセスしレスポンスを返却します。
     * @param  requestHeader リクエスト情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestGetApi(RestApiRequestHeader requestHeader) throws SdkException
            , InternalServerException {
        // A null header object is rejected before any connection is made; the other three methods
        // do the same.
        if (requestHeader == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }
        HttpGet method = new HttpGet(requestHeader.getUrl());
        return request(method, requestHeader);
    }

    /**
     * Restにアクセスしレスポンスを返却します。
     * @param  requestHeader リクエスト情報
     * @param  requestBody Body情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestPostApi(RestApiRequestHeader requestHeader, RestApiBody requestBody) throws SdkException
            , InternalServerException {
        if (requestHeader == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }
        HttpPost method = new HttpPost(requestHeader.getUrl());

        //  ContentTypeが存在する場合は設定する
        if (requestBody != null && !requestBody.isEmpty()) {
            // A body is attached only when it is non-null and isEmpty is false. That means it has
            // a Content-Type plus a non-blank file path, non-empty bytes or non-blank text;
            // otherwise the request goes out with no entity.
            setEntity(method, requestBody);
        }
        return request(method, requestHeader);
    }

    /**
     * Restにアクセスしレスポンスを返却します。
     * @param requestHeader リクエスト情報
     * @param requestBody Body情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestPutApi(RestApiRequestHeader requestHeader, RestApiBody requestBody)
                    throws SdkException
            , InternalServerException {
        if (requestHeader == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }
        HttpPut method = new HttpPut(requestHeader.getUrl());
        
        //  ContentTypeが存在する場合は設定する
        if (requestBody != null && !requestBody.isEmpty()) {
            setEntity(method, requestBody);
        }
        return request(method, requestHeader);
    }

    /**
     * Restにアクセスしレスポンスを返却します。
     * @param  requestHeader リクエスト情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestDeleteApi(RestApiRequestHeader requestHeader) throws SdkException, InternalServerException {
        if (requestHeader == null) {
            throw new IllegalArgumentException("Input Parameter is Invalid.");
        }
        HttpDelete method = new HttpDelete(requestHeader.getUrl());
        return request(method, requestHeader);
    }

    /**
     * リクエストを実行します。
     * @param requestBase HttpMethod
     * @param requestHeader リクエストヘッダ
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    private RestApiResponse request(HttpRequestBase requestBase, RestApiRequestHeader requestHeader)
            throws SdkException, InternalServerException {

        RestApiResponse response = null;
        // Builds the shared client on the first call from any instance.
        DefaultHttpClient client = getClient();

        // 接続先の置き換えが指定されている場合は、スキームとホストを置き換える
        String host = System.getProperty(ConnectionParam.HOST);
        if (host != null && host.length() > 0) {
            URI uri = requestBase.getURI();
            requestBase.setURI(URI.create(host + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())));
        }

        // requestヘッダ情報を設定する
        Map<String, List<String>> requestMap = requestHeader.getHeaderInfo();
        // A null or empty map leaves only the headers from setEntity and the client defaults.
        if (requestMap != null && requestMap.size() > 0) {
            setRequestHeader(requestBase, requestMap);
        }

        // リクエスト発行
        HttpResponse res = null;
        try  {
            res = client.execute(requestBase, new BasicHttpContext());
            // リクエスト結果をパース
            response = convertRestApiResponse(res);
            
            // HTTPステータス・コードの種別に応じて例外を発行
            int responseCode = response.getResponseHeader().getResponseCode();
            // Status 400 gives BAD_PARAMETER, 401 gives UNAUTHORIZED and 403 gives FORBIDDEN. Any
            // other status of 400 or more, such as 404 or 500, gives SERVER_ERROR. The parsed
            // response travels with the exception, so callers can still read its headers and body.
            if (responseCode >= 400) {
                InternalServerException internalException = new InternalServerException();                
                internalException.setResponse(response);
                if (responseCode ==  400) {
                    internalException.setErrorCode(CommonError.BAD_PARAMETER);
                } else if (responseCode ==  401) {
                    internalException.setErrorCode(CommonError.UNAUTHORIZED);
                } else if (responseCode ==  403) {
                    internalException.setErrorCode(CommonError.FORBIDDEN);
                } else {
                    internalException.setErrorCode(CommonError.SERVER_ERROR);
                }
                throw internalException;
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException and SSLException are subclasses of IOException, so these
            // clauses must come before the general one. A file body whose path does not exist
            // fails here during execute and is reported as BAD_PARAMETER.
            throw new SdkException(CommonError.BAD_PARAMETER, e.getClass().getSimpleName()
                    + " " + e.getMessage(), e);
        } catch (SSLException e) {
            // SSL接続エラーは接続エラーとして通知する
            InternalServerException internalException = new InternalServerException();                
            // response is still null here. convertRestApiResponse wraps its own IOExceptions, so
            // only execute can raise SSLException, and that happens before response is assigned.
            internalException.setResponse(response);
            internalException.setErrorCode(CommonError.CONNECTION_ERROR);
            internalException.setErrorMessage(e.getClass().getSimpleName()
                    + " " + e.getMessage());
            throw internalException;
        } catch (IOException e) {
            // Any other I/O failure, such as a timeout or a refused connection, becomes
            // SdkException with CONNECTION_ERROR and the exception's class name and message.
            throw new SdkException(CommonError.CONNECTION_ERROR, e.getClass().getSimpleName()
                    + " " + e.getMessage(), e);
        } finally {
            if(requestBase != null){
                // reset runs on every path and releases the connection to the pool; by then the
                // body has already been copied into a byte array.
                requestBase.reset();
            }
        }
        // Reached only for status codes below 400.
        return response;
    }

    /**
     * RestAPIのResponseをAPIのResponseに変換して返却します。
     * @param httpResponse httpクライアントレスポンス
     * @return APIレスポンス
     */
    private RestApiResponse convertRestApiResponse(final HttpResponse httpResponse)
            throws SdkException {
        // HTTPリクエストの結果をラップ
        RestApiResponse response = new RestApiResponse();
        // Only the numeric status code is kept from the status line.
        RestApiResponseHeader header =
                new RestApiResponseHeader(httpResponse.getStatusLine().getStatusCode());

        Map<String, List<String>> httpResponseMap;
        List<String> httpResponseList;
        httpResponseMap = header.getHeaderInfo();

        //  ヘッダ部分の設定
        Header[] headers = httpResponse.getAllHeaders();
        HttpEntity bodyEntry = httpResponse.getEntity();

        // Values are grouped under the header name as received, in arrival order, so two headers
        // with the same name yield one list of two values.
        for (Header rHeader : headers) {
            httpResponseList = httpResponseMap.get(rHeader.getName());
            if (httpResponseList == null) {
                httpResponseList = new ArrayList<String>();
                httpResponseMap.put(rHeader.getName(), httpResponseList);
            }
            httpResponseList.add(rHeader.getValue());
        }
        response.setResponseHeader(header);

        //  ボディ部分の設定
        if (bodyEntry != null) {
            ByteArrayOutputStream bos = null;
            InputStream is = null;
            byte[] data;
            // The body is copied through a 1024-byte buffer until end of stream, so the whole body
            // is held in memory whatever its size.
            data = new byte[1024];
            int readSize = -1;
            // レスポンスボーデイ情報を設定する
            RestApiBody apiBody = new RestApiBody();

            Header contentType = bodyEntry.getContentType();
            // An entity without a Content-Type header is not read, and the response then has no
            // body set.
            if (contentType != null) {
                //  Bodyを取得
                try {
                    bos = new ByteArrayOutputStream();
                    is = bodyEntry.getContent();

                    // Setting the content type first records its charset, which getBodyString
                    // later uses to decode the bytes.
                    apiBody.setContentType(contentType.getValue());
                    while ((readSize = is.read(data, 0, data.length)) != -1) {
                        bos.write(data, 0, readSize);
                    }
                    apiBody.setBodyData(bos.toByteArray());
                    response.setResponseBody(apiBody);
                } catch (IOException e) {
                    throw new SdkException(CommonError.INTERNAL_ERROR, e.getClass().getSimpleName()
                            + " " + e.getMessage(), e);
                } finally {
                    // Both streams are closed on every path. A close failure becomes SdkException
                    // with INTERNAL_ERROR and replaces any exception already leaving the try
                    // block.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ioe) {
                            throw new SdkException(CommonError.INTERNAL_ERROR,
                                    ioe.getClass().getSimpleName()
                                            + " " + ioe.getMessage(),
                                    ioe);
                        }
                    }
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException ioe) {
                            throw new SdkException(CommonError.INTERNAL_ERROR,
                                    ioe.getClass().getSimpleName()
                                            + " " + ioe.getMessage(), ioe);
                        }
                    }
                }
            }
        }

        return response;
    }

    /**
     * bodyの情報をリクエストに設定します
     * @param httpRequest httpリクエスト
     * @param requestData APIリクエスト
     * @exception SdkException UnsupportedEncodingExceptionをラップした例外を返却する
     */
    private void setEntity(final HttpEntityEnclosingRequest httpRequest, final RestApiBody requestData) throws SdkException {
        try {
            // MultipartEntity supplies its own multipart/form-data Content-Type with the boundary,
            // so this branch sets no CONTENT_TYPE header.
            if (requestData instanceof RestApiMultiPartBody) {
                RestApiMultiPartBody multiPartBody = (RestApiMultiPartBody) requestData;
                MultipartEntity entity = new MultipartEntity();
                AbstractContentBody body = null;

                for (RestApiMultiPartParam part :
                        multiPartBody.getParamList()) {
                    // A binary part expects an "image/..." content type, a file part sends a file
                    // path and a string part sends text. Any other type is skipped without error.
                    if (part.getType() == RestApiMultiPartParam.DATA_TYPE_BINARY) {
                        // "image/"以降を拡張子としてファイル名を生成する
                        String mediaType = part.getContentType();
                        // Example: content type "image/png" read at 1234 ms gives the file name
                        // "1234.png".
                        String ext = mediaType.substring("image/".length());
                        String filename = System.currentTimeMillis()
                                + "." + ext;
                        body = new ByteArrayBody(part.getBinaryValue(), part.getContentType(), filename);
                        entity.addPart(part.getKeyName(), body);
                    } else if (part.getType() == RestApiMultiPartParam.DATA_TYPE_FILE) {
                        // The file is opened only when the entity is written during execute.
                        body = new FileBody(new File(part.getValue()), part.getContentType());
                        entity.addPart(part.getKeyName(), body);
                    } else if (part.getType() == RestApiMultiPartParam.DATA_TYPE_STRING) {
                        // Text parts are always encoded as UTF-8, whatever charset the body
                        // declares.
                        body = new StringBody(part.getValue(), Consts.UTF_8);
                        entity.addPart(part.getKeyName(), body);
                    }
                }

                httpRequest.setEntity(entity);
            } else {
                // For a plain body, a non-blank file path takes precedence over bytes, and bytes
                // over text.
                httpRequest.setHeader(CONTENT_TYPE, requestData.getContentType());

                if (requestData.getFilePath() != null && requestData.getFilePath().trim().length() > 0) {
                    // A missing file surfaces only when execute writes the entity; request then
                    // reports it as BAD_PARAMETER.
                    FileEntity fileEntity = new FileEntity(new File(requestData.getFilePath()));
                    httpRequest.setEntity(fileEntity);
                } else if (requestData.getBodyData() != null && requestData.getBodyData().length > 0) {
                    //  ByteArrayを設定。
                    ByteArrayEntity entity = new ByteArrayEntity(requestData.getBodyData());
                    httpRequest.setEntity(entity);
                } else {
                    // Reached only with a non-blank string, because isEmpty already excluded
                    // bodies that have no file, bytes or text. It is encoded in the charset that
                    // its Content-Type declares.
                    StringEntity entity = new StringEntity(requestData.getBodyString(), requestData.getCharset());
                    httpRequest.setEntity(entity);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // A charset name in the body's Content-Type that the platform does not know ends here
            // as SdkException with INTERNAL_ERROR.
            throw new SdkException(CommonError.INTERNAL_ERROR, e.getClass().getSimpleName()
                                + " " + e.getMessage(), e);
        }
    }

    /**
     * ヘッダ情報をリクエストに設定します
     * @param requestBase リクエスト
     * @param requestMap ヘッダ情報
     */
    private void setRequestHeader(HttpRequestBase requestBase, final Map<String, List<String>> requestMap) {
        //  ヘッダ情報の設定
        List<String> tempList;
        for (String key : requestMap.keySet()) {
            tempList = requestMap.get(key);
            for (String data : tempList) {
                // addHeader keeps every value, so a name with two values produces two header lines
                // instead of one replacing the other.
                requestBase.addHeader(key, data);
            }
        }
    }
}
