/*
 * Shared request path for the environment sensor endpoints: a subclass calls execute, which builds
 * a request from the subclass's getUrl and createQueryString hooks, and sendRequest then
 * dispatches it by HTTP method through the inherited post, get or delete calls. An
 * InternalServerException becomes a ServerException, after analyzeErrorMessage first tries to read
 * a message ID and text from a JSON error body. An SdkException has its error code qualified with
 * this API's code constants and is rethrown. Because the query hook runs inside execute, a
 * subclass must store its parameters before calling it.
 */
package jp.ne.jalraro.smt.dev.environmentsensor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.common.service.DocomoSdkServiceBase;
import jp.ne.jalraro.smt.dev.environmentsensor.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.environmentsensor.constants.Method;
import jp.ne.jalraro.smt.dev.environmentsensor.param.RequestParamBase;

/**
 * Base class of Environment Sensor API.
 */
public abstract class EnvironmentBase extends DocomoSdkServiceBase {

    /**
     * Send a request.
     *
     * @param reqParam a request parameter
     * @return response
     */
    protected RestApiResponse execute(RequestParamBase reqParam) throws SdkException, ServerException {
        // The request is built first because createQueryString runs here and reads whatever the
        // subclass stored before calling execute; only the HTTP method is taken from reqParam
        // itself.
        RestApiRequest request = createRequest();
        return sendRequest(request, reqParam.getMethod());
    }

    /**
     * Set the api key to the request.
     *
     * @return a request data
     */
    private RestApiRequest createRequest() throws SdkException {
        RestApiRequest request = new RestApiRequest();
        RestApiRequestHeader reqHeader = new RestApiRequestHeader();
        reqHeader.setUrl(getUrl());
        // The query always starts with the API key and each subclass appends its own parameters;
        // with key k and data type t, EnvironmentData yields "APIKEY=k&data_type=t".
        String queryString = createQueryString("APIKEY=" + AuthApiKey.getInstance().getAuthApiKey());
        reqHeader.setQueryString(queryString);
        request.setRequestHeader(reqHeader);
        return request;
    }

    /**
     * Send a request.
     *
     * @param request a request data
     * @param method  a type of http method
     * @return response
     */
    protected RestApiResponse sendRequest(RestApiRequest request, Method method) throws SdkException, ServerException {

        RestApiResponse response = null;
        String errorCode = null;
        try {
            switch (method) {
                case POST:
                    // post response
                    response = this.post(request);
                    break;

                case GET:
                    // get response
                    response = this.get(request);
                    break;

                case DELETE:
                    // delete response
                    response = this.delete(request);
                    break;

                default:
                    // Was not matching with an available method type
                    break;
            }

            return response;
        } catch (InternalServerException e) {
            // The code is computed once from this API's prefix and enabler constants and used by
            // both branches below, unless analyzeErrorMessage throws with a code of its own.
            errorCode = e.getErrorCode(ErrorDef.PRE_CODE, ErrorDef.ENABLER_CODE);
            if (e.getResponse() == null) {
                throw new ServerException(errorCode, e.getErrorMessage(), e.getCause());
            } else {
                String responseBody = e.getResponse().getResponseBody().getBodyString();
                int statusCode = e.getResponse().getResponseHeader().getResponseCode();

                // This call throws when the body carries a recognizable error, so the generic
                // status-based exception below is reached only when it returns.
                analyzeErrorMessage(responseBody, statusCode, errorCode);

                // For a status of 500 the message is the unexpected-response constant followed by
                // "500".
                String errorMessage = ErrorDef.ERROR_MSG_RECV_UNEXPECTED + statusCode;
                throw new ServerException(errorCode, errorMessage);
            }
        } catch (SdkException e) {
            // The code is qualified the same way as for server errors, and the same exception
            // object is rethrown, so its type, message and cause are kept.
            e.setErrorCode(e.getErrorCode(ErrorDef.PRE_CODE, ErrorDef.ENABLER_CODE));
            throw e;
        }
    }

    /**
     * Throws ServerException only when the body parses as JSON and a requestError node has both
     * messageId and text below it; in every other case it returns and the caller reports a generic
     * error.
     */
    protected void analyzeErrorMessage(String responseBody, int statusCode, String errorCode) throws ServerException {
        // レスポンスボディを解析しエラーコードと詳細メッセージを特定する。

        ObjectMapper objMapper = new ObjectMapper();
        JsonNode rootNode = null;
        try {
            rootNode = objMapper.readTree(responseBody);
            if (rootNode == null) {
                return;
            }
            // 「requestError」を取り出す
            JsonNode resError = rootNode.findValue("requestError");
            if (resError == null) {
                return;
            }
            // MessageID と Text を取得
            JsonNode messageIdNode = resError.findValue("messageId");
            JsonNode textNode = resError.findValue("text");
            if ((messageIdNode != null) && (textNode != null)) {
                // Example: status 403 with messageId "POL0001" and text "x" throws code
                // "001-006-02" with message "POL0001 : x"; the same body with status 500 throws
                // the caller's errorCode instead.
                String errorMessage = messageIdNode.textValue() + " : " + textNode.textValue();

                // 403 かつ OAUTHE001 / OAUTHE002 / POL0001 の場合は認証系エラーとして扱う

                if ((statusCode == 403) && ((messageIdNode.textValue().equals("OAUTHE001")) || (messageIdNode.textValue().equals("OAUTHE002")) || (messageIdNode.textValue().equals("POL0001")))) {
                    // 認証系のエラー
                    throw new ServerException("001-006-02", errorMessage);
                } else {
                    // サーバーエラー
                    throw new ServerException(errorCode, errorMessage);
                }
            }
        } catch (IOException e) {
            // A body that is not valid JSON ends here, so the caller still throws its status-based
            // ServerException.
            return;
        }
    }

    /**
     * Create a query string from the request parameter.
     *
     * @return queryString request query string
     */
    protected abstract String createQueryString(String apiKeyQuery) throws SdkException;

    /**
     * Create a url from the local field.
     *
     * @return url url
     */
    protected abstract String getUrl();

}
