/*
 * Runs the two OAuth 2.0 steps a client needs. getLoginUri builds the authorization URL with a
 * fresh random state. issueToken posts to the token endpoint, either trading the code carried by a
 * redirect URI or, when the URI is null, spending the stored refresh token. Client ID, secret,
 * redirect URI, scope and refresh token live in static fields filled by the setters, so they must
 * be set before either call and are shared by every instance, while the state belongs to one
 * instance. issueToken picks body or Basic-header client authentication by whether the secret is
 * empty, then turns each outcome into an OAuthTokenResult: caught exceptions directly, HTTP
 * replies through checkResponse, and OAuth error strings through setErrorCode.
 */
package jp.ne.jalraro.smt.dev.oauth;

import android.net.Uri;
import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.RestApiClient;
import jp.ne.jalraro.smt.dev.common.http.RestApiClientImpl;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth2.0
 *
 */
class OAuthClient {
    /** OAuth state */
    private String mState = null;

    /** Random source for the OAuth state */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    /** Login URL */
    public static final String URL_LOGIN = "https://api.smt.jalraro.ne.jp/cgi11d/authorization";
    /** Parameter name of client ID */
    private static final String CLIENT_ID = "client_id";
    /** Parameter name of response type */
    private static final String RESPONSE_TYPE = "response_type";
    /** Parameter name of response type (code) */
    private static final String CODE = "code";
    /** Parameter name of state */
    private static final String STATE = "state";
    /** Parameter name of redirect uri */
    private static final String REDIRECT_URI = "redirect_uri";

    /** Response parameter name of access token  */
    private static final String ACCESS_TOKEN = "access_token";
    /** Response parameter name of scope */
    private static final String SCOPE = "scope";
    /** Response parameter name of refresh token */
    private static final String REFRESH_TOKEN = "refresh_token";
    /** Response parameter name of expires in */
    private static final String EXPIRES_IN = "expires_in";
    /** Response parameter name of token type */
    private static final String TOKEN_TYPE = "token_type";
    /** Response parameter name of error */
    private static final String ERROR = "error";

    /** Header name of Basic authorization */
    private static final String BASIC_AUTHORIZATION = "Authorization";
    /** Redirect URI */
    private static String REDIRECT_URI_VALUE;
    /** Client secret */
    private static String CLIENT_SECRET_ID;
    /** Client ID */
    private static String CLIENT_ID_VALUE;
    /** Scope */
    private static String SCOPE_VALUE;
    /** Refresh token */
    private static String REFRESH_TOKEN_VALUE;

    /** Token URL */
    public static final String TOKEN_URL = "https://api.smt.jalraro.ne.jp/cgi12/token";

    /** Error code */
    private String mErrorCode = null;

    /**
     * Set client ID.
     * @param clientId
     */
    public void SetClientID (String clientId) {
        // Writes a static field from an instance method, so the last value set through any
        // OAuthClient is what every instance uses in getLoginUri and issueToken.
        CLIENT_ID_VALUE = clientId;
    }

    /**
     * Set redirect URI.
     * @param redirectUri
     */
    public void SetRedirect_Uri_Value (String redirectUri) {
        // The same value goes into the login URL and again into the code exchange, where a null
        // value makes the encoding in the code branch throw, so the result is error 001-007-03.
        REDIRECT_URI_VALUE = redirectUri;
    }

    /**
     * Set client secret.
     * @param clientSecretId
     */
    public void SetClient_Secret_ID (String clientSecretId) {
        // An empty string selects client authentication by client_id in the form body; any other
        // value selects a Basic Authorization header. A null value fails the encoding at the top
        // of issueToken and returns error 001-007-03 before any request is sent.
        CLIENT_SECRET_ID = clientSecretId;
    }

    /**
     * Set scope.
     * @param scope
     */
    public void SetScope (String scope) {
        // Sent raw in the login URL; in the refresh branch it is form-encoded and appended only
        // when the encoded value is non-empty.
        SCOPE_VALUE = scope;
    }

    /**
     * Set refresh token.
     * @param refreshToken
     */
    public void SetRefreshToken (String refreshToken) {
        // Read only by the refresh branch of issueToken, which runs when issueToken is passed a
        // null URI.
        REFRESH_TOKEN_VALUE = refreshToken;
    }

    /**
     * Get client ID.
     * @return client ID 
     */
    public String GetClientID () {
        return CLIENT_ID_VALUE;
    }

    /**
     * Get redirect URI.
     * @return redirect URI
     */
    public String GetRedirect_Uri_Value () {
        return REDIRECT_URI_VALUE;
    }

    /**
     * Get client secret.
     * @return client secret
     */
    public String GetClient_Secret_ID () {
        return CLIENT_SECRET_ID;
    }

    /**
     * Get error code.
     * @return error code
     */
    public String GetErrorCode () {
        return mErrorCode;
    }

    /**
     * Get state.
     * @return state
     */
    public String GetState () {
        // Null until getLoginUri runs on this instance; each later call replaces it, so an
        // incoming redirect's state only matches the most recently built login URL.
        return mState;
    }

    /**
     * Get login URI.
     * @return login URI
     */
    public Uri getLoginUri() {
        // 32 random bytes give 256 bits of state; URL-safe Base64 without padding or line breaks
        // turns them into 43 characters (32 × 4 / 3, rounded up) that need no escaping in a query
        // string.
        byte[] stateBytes = new byte[32];
        STATE_RANDOM.nextBytes(stateBytes);
        mState = Base64.encodeToString(stateBytes,
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Uri.Builder percent-encodes each appended value itself, which is why the configured
        // values are passed raw here and not through URLEncoder.
        return Uri.parse(URL_LOGIN).buildUpon()
                .appendQueryParameter(RESPONSE_TYPE, CODE)
                .appendQueryParameter(CLIENT_ID, CLIENT_ID_VALUE)
                .appendQueryParameter(REDIRECT_URI, REDIRECT_URI_VALUE)
                .appendQueryParameter(SCOPE, SCOPE_VALUE)
                .appendQueryParameter(STATE, mState)
                .build();
    }

    /**
     * Issue the access token.<br>
     * @param uri uri
     * @return OAuth Token application result
     */
    public OAuthTokenResult issueToken(Uri uri) {
        RestApiClient restApiClient = new RestApiClientImpl();
        RestApiRequestHeader requestHeader = new RestApiRequestHeader();
        RestApiBody requestBody = new RestApiBody();
        RestApiResponse response = null;

        requestHeader.setUrl(TOKEN_URL);
        // The body is sent as form data, which is why every value placed in it below is passed
        // through URLEncoder first.
        requestBody.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
        String code = null;
        String encodedClientId;
        String encodedClientSecret;

        try {
            // Encoded once for both branches. A null ID or secret makes encode throw
            // NullPointerException, which the catch below turns into error 001-007-03 without
            // contacting the server.
            encodedClientId = URLEncoder.encode(CLIENT_ID_VALUE, "UTF-8");
            encodedClientSecret = URLEncoder.encode(CLIENT_SECRET_ID, "UTF-8");
        } catch (Exception e) {
            OAuthTokenResult errorResult = new OAuthTokenResult();
            errorResult.setTokenSuccess(false);
            errorResult.setErrorCode("001-007-03");
            errorResult.setErrorMessage(e.getClass().getSimpleName() + " " + e.getMessage());
            errorResult.setErrorException(e);
            return errorResult;
        }

        // A non-null URI is taken to be the redirect carrying an authorization code; null selects
        // the refresh token stored through SetRefreshToken instead.
        if (uri != null) {
            // Authorization by the authentication code
            String query = null;
            String encodedRedirectUri;
            // A redirect without a code parameter gives null to encode, which throws, so the
            // method returns error 001-007-03 and no request is made.
            try {
                // Form-encoded like every other value of the body.
                code = URLEncoder.encode(uri.getQueryParameter(CODE), "UTF-8");
                encodedRedirectUri = URLEncoder.encode(REDIRECT_URI_VALUE, "UTF-8");
            } catch (Exception e) {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setTokenSuccess(false);
                errorResult.setErrorCode("001-007-03");
                errorResult.setErrorMessage(e.getClass().getSimpleName() + " " + e.getMessage());
                errorResult.setErrorException(e);
                return errorResult;
            }
            // Reached only with a non-null secret, since a null one already failed the encoding
            // above. For client ID a b and code x/y the body becomes
            // client_id=a+b&grant_type=authorization_code&code=x%2Fy&redirect_uri= followed by the
            // encoded redirect URI.
            if (CLIENT_SECRET_ID.equals("")) {
                query = CLIENT_ID + "=" + encodedClientId + "&"
                        + "grant_type=authorization_code&"
                        + CODE + "=" + code + "&"
                        + REDIRECT_URI + "=" + encodedRedirectUri;
                requestBody.setBodyString(query);
                OAuthTokenManager.OAuthLog("query : " + query);
            } else {
                Map<String, List<String>> header = requestHeader.getHeaderInfo();
                List<String> byteString = new ArrayList<String>();
                // The form-encoded ID and secret are joined by a colon and Base64-encoded without
                // line breaks; for ID id and secret sec the header value is BASIC aWQ6c2Vj. The
                // client_id parameter is then left out of the body.
                String clientInfo = encodedClientId + ":" + encodedClientSecret;
                String basic = "BASIC " + Base64.encodeToString(clientInfo.getBytes(), Base64.NO_WRAP);
                byteString.add(basic);
                // put replaces any Authorization values already in the header map with this single
                // entry.
                header.put(BASIC_AUTHORIZATION, byteString);
                query = "grant_type=authorization_code&"
                        + CODE + "=" + code + "&"
                        + REDIRECT_URI + "=" + encodedRedirectUri;
                requestBody.setBodyString(query);
                OAuthTokenManager.OAuthLog("query : " + basic);
                OAuthTokenManager.OAuthLog("query : " + query);
            }
        } else {
            // Authorization by the refresh token
            String query = null;
            String encodedScope;
            // Starts as the raw token so that it still holds a value if the encoding below throws.
            String encodedRefreshToken = REFRESH_TOKEN_VALUE;
            try {
                encodedRefreshToken = URLEncoder.encode(REFRESH_TOKEN_VALUE, "UTF-8");
                encodedScope = URLEncoder.encode(SCOPE_VALUE, "UTF-8");
            } catch (Exception e) {
                // On an encoding failure the scope falls back to its raw value, while the refresh
                // token keeps the encoded form only if its own encoding had already succeeded.
                encodedScope = SCOPE_VALUE;
            }
            if (CLIENT_SECRET_ID.equals("")) {
                query = CLIENT_ID + "=" + encodedClientId + "&"
                        + "grant_type=refresh_token&"
                        + "refresh_token=" + encodedRefreshToken;
                // An empty scope leaves the parameter out; a scope of read write is appended as
                // &scope=read+write.
                if (!encodedScope.equals("")) {
                    query += "&scope=" + encodedScope;
                }
                requestBody.setBodyString(query);
                OAuthTokenManager.OAuthLog("query : " + query);
            } else {
                Map<String, List<String>> header = requestHeader.getHeaderInfo();
                List<String> byteString = new ArrayList<String>();
                String clientInfo = encodedClientId + ":" + encodedClientSecret;
                String basic = "BASIC " + Base64.encodeToString(clientInfo.getBytes(), Base64.NO_WRAP);
                byteString.add(basic);
                // Same Basic header construction as in the code branch, so the client ID travels
                // only in the header and the body holds just the grant, token and optional scope.
                header.put(BASIC_AUTHORIZATION, byteString);
                query = "grant_type=refresh_token&"
                        + "refresh_token=" + encodedRefreshToken;
                if (!encodedScope.equals("")) {
                    query += "&scope=" + encodedScope;
                }
                requestBody.setBodyString(query);
                OAuthTokenManager.OAuthLog("query : " + basic);
                OAuthTokenManager.OAuthLog("query : " + query);
            }
        }

        try {
            // Exceptions from the POST are mapped to result codes in the catches below; only an
            // InternalServerException that carries a response goes on to normal response handling.
            response = restApiClient.requestPostApi(requestHeader, requestBody);
        } catch (SdkException sdkException) {
            OAuthTokenResult errorResult = new OAuthTokenResult();
            errorResult.setTokenSuccess(false);
            errorResult.setErrorException(null);
            // The exception's own code picks the result: 04 gives 001-007-04, 02 gives 001-007-06,
            // 05 and 06 give 001-007-03 with a fixed message, and 01 or any other code gives
            // 001-007-03 with the exception attached; the other cases keep the null exception set
            // just above.
            if (sdkException.getErrorCode().equals("01")) {
                errorResult.setErrorCode("001-007-03");
                errorResult.setErrorMessage(sdkException.getClass().getSimpleName() + " " + sdkException.getMessage());
                errorResult.setErrorException(sdkException);
            } else if (sdkException.getErrorCode().equals("04")) {
                errorResult.setErrorCode("001-007-04");
                errorResult.setErrorMessage("Received an unexpected error response from the server. - ERROR_CONNECT");
            } else if (sdkException.getErrorCode().equals("05")) {
                errorResult.setErrorCode("001-007-03");
                errorResult.setErrorMessage("Received an unexpected error response from the server. - ERROR_UNKNOWN");
            } else if (sdkException.getErrorCode().equals("06")) {
                errorResult.setErrorCode("001-007-03");
                errorResult.setErrorMessage("Received an unexpected error response from the server. - ERROR_UNKNOWN");
            } else if (sdkException.getErrorCode().equals("02")) {
                errorResult.setErrorCode("001-007-06");
                errorResult.setErrorMessage("Received an unexpected error response from the server. - ERROR_AUTHENTICATION");
            } else {
                errorResult.setErrorCode("001-007-03");
                errorResult.setErrorMessage(sdkException.getClass().getSimpleName() + " " + sdkException.getMessage());
                errorResult.setErrorException(sdkException);
            }
            return errorResult;
        } catch (InternalServerException internalServerException) {
            // Without a response there is nothing to parse, so the exception itself supplies the
            // code, built from the parts 001 and 007, together with its message and cause.
            if (internalServerException.getResponse() == null) {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setErrorCode(internalServerException
                        .getErrorCode("001", "007"));
                errorResult.setErrorMessage(internalServerException.getErrorMessage());
                errorResult.setCause(internalServerException.getCause());
                return errorResult;
            } else {
                // A server error that still carries a response is parsed like any other reply, so
                // an OAuth error body inside it is reported through checkResponse.
                response = internalServerException.getResponse();
            }
        } catch (Exception e) {
            OAuthTokenResult errorResult = new OAuthTokenResult();
            errorResult.setTokenSuccess(false);
            errorResult.setErrorCode("001-007-03");
            errorResult.setErrorMessage(e.getClass().getSimpleName() + " " + e.getMessage());
            errorResult.setErrorException(e);
            return errorResult;
        }

        // A null response from a request that threw nothing falls through to the generic SDK error
        // at the end.
        if (response != null) {
            int responseCode = response.getResponseHeader().getResponseCode();
            String responseBody = null;
            try {
                // A reply without a body leaves it null, which checkResponse reports by status.
                responseBody = response.getResponseBody() == null ? null : response.getResponseBody().getBodyString();
            } catch (SdkException e) {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setTokenSuccess(false);
                errorResult.setErrorCode("001-007-03");
                errorResult.setErrorMessage(e.getClass().getSimpleName() + " " + e.getMessage());
                errorResult.setErrorException(e);
                return errorResult;
            }
            // Status and body are interpreted only in checkResponse, including for non-200 replies
            // kept from an InternalServerException.
            return checkResponse(responseCode, responseBody);
        }

        OAuthTokenResult errorResult = new OAuthTokenResult();
        errorResult.setTokenSuccess(false);
        errorResult.setErrorCode("001-007-03");
        errorResult.setErrorMessage("Unexpected error in the SDK has occurred.");
        errorResult.setErrorException(null);
        return errorResult;
    }

    /**
     * Construct OAuth Token application result.
     * @param responseCode response code
     * @param bodyData     body data
     * @return OAuth Token application result
     */
    private OAuthTokenResult checkResponse(int responseCode, String bodyData) {
        OAuthTokenManager.OAuthLog("responseCode : " + responseCode);
        OAuthTokenManager.OAuthLog("bodyData : " + bodyData);
        JSONObject jsonObjRecv = null;
        // Every path inside each case returns, so no case falls through into the next one.
        switch (responseCode) {
        case 200:

            // A 200 without a body cannot carry tokens and is reported as invalid response data,
            // 001-007-07.
            if (bodyData == null) {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setTokenSuccess(false);
                errorResult.setErrorCode("001-007-07");
                errorResult.setErrorMessage("Received an invalid response data from the server.");
                errorResult.setErrorException(null);
                return errorResult;
            }

            try {
                jsonObjRecv = new JSONObject(bodyData);

                // All five fields are required; a missing one throws JSONException and yields
                // 001-007-07. Android's getString coerces non-string values, so an expires_in sent
                // as the number 3600 is stored as the string 3600.
                String accessToken = jsonObjRecv.getString(ACCESS_TOKEN);
                String tokenType = jsonObjRecv.getString(TOKEN_TYPE);
                String expiresIn = jsonObjRecv.getString(EXPIRES_IN);
                String refreshToken = jsonObjRecv.getString(REFRESH_TOKEN);
                String scope = jsonObjRecv.getString(SCOPE);

                OAuthTokenResult result = new OAuthTokenResult();
                result.setTokenSuccess(true);
                result.setAccessToken(accessToken);
                result.setRefreshToken(refreshToken);
                result.setExpiresIn(expiresIn);
                result.setTokenType(tokenType);
                result.setScope(scope);
                return result;
            } catch (JSONException e) {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setTokenSuccess(false);
                errorResult.setErrorCode("001-007-07");
                errorResult.setErrorMessage("Received an invalid response data from the server.");
                errorResult.setErrorException(e);
                return errorResult;
            }
        case 400:
        case 401:
        case 500:
        case 503:

            if (bodyData == null) {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setTokenSuccess(false);
                errorResult.setErrorCode("001-007-07");
                errorResult.setErrorMessage("Received an invalid response data from the server.");
                errorResult.setErrorException(null);
                return errorResult;
            }

            try {
                jsonObjRecv = new JSONObject(bodyData);
                // The OAuth error string is tried first and mapped by setErrorCode; a body of
                // {"error":"invalid_grant"} becomes 001-007-01.
                String error = jsonObjRecv.getString(ERROR);
                OAuthTokenManager.OAuthLog("ERROR : " + error);
                return setErrorCode(error);
            } catch (JSONException e) {
                try {
                    // Fallback for bodies without an error field: message ID and text are read
                    // from requestError.policyException. If that structure is missing too, the
                    // inner catch reports 001-007-07.
                    jsonObjRecv = new JSONObject(bodyData);
                    JSONObject errorJsonObj = jsonObjRecv.getJSONObject("requestError")
                            .getJSONObject("policyException");
                    String messageId = errorJsonObj.getString("messageId");
                    String text = errorJsonObj.getString("text");

                    OAuthTokenResult errorResult = new OAuthTokenResult();
                    errorResult.setTokenSuccess(false);
                    // With the fallback structure, 401 always reports invalid_client as
                    // 001-007-02, 400 gives 001-007-01 with the message messageId : text, and 500
                    // or 503 give 001-007-06.
                    if (responseCode == 401) {
                        errorResult.setErrorCode("001-007-02");
                        errorResult.setErrorMessage("invalid_client");
                        errorResult.setErrorException(null);
                    } else if (responseCode == 400) {
                        errorResult.setErrorCode("001-007-01");
                        errorResult.setErrorMessage(messageId + " : " + text);
                        errorResult.setErrorException(null);
                    } else {
                        errorResult.setErrorCode("001-007-06");
                        errorResult.setErrorMessage(messageId + " : " + text);
                        errorResult.setErrorException(null);
                    }
                    return errorResult;
                } catch (JSONException e1) {
                    OAuthTokenResult errorResult = new OAuthTokenResult();
                    errorResult.setTokenSuccess(false);
                    errorResult.setErrorCode("001-007-07");
                    errorResult.setErrorMessage("Received an invalid response data from the server.");
                    errorResult.setErrorException(e1);
                    return errorResult;
                }
            }
        case 408: {
            // A 408 status is reported as 001-007-04 without looking at the body.
            OAuthTokenResult errorResultTimeout = new OAuthTokenResult();
            errorResultTimeout.setTokenSuccess(false);
            errorResultTimeout.setErrorCode("001-007-04");
            errorResultTimeout.setErrorMessage("Request Timeout");
            errorResultTimeout.setErrorException(null);
            return errorResultTimeout;
        }
        default:
            // For remaining statuses, any other 4xx such as 404 gives 001-007-01, and anything
            // else, for example 302 or 502, gives 001-007-06; the status number is appended to the
            // message.
            if (responseCode >= 400 && responseCode < 500) {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setTokenSuccess(false);
                errorResult.setErrorCode("001-007-01");
                errorResult.setErrorMessage("Received an unexpected error response from the server. - " + responseCode);
                errorResult.setErrorException(null);
                return errorResult;
            } else {
                OAuthTokenResult errorResult = new OAuthTokenResult();
                errorResult.setTokenSuccess(false);
                errorResult.setErrorCode("001-007-06");
                errorResult.setErrorMessage("Received an unexpected error response from the server. - " + responseCode);
                errorResult.setErrorException(null);
                return errorResult;
            }
        }
    }

    /**
     * Construct the error code and error message.
     * @param error error code
     * @return OAuth Token application result
     */
    private OAuthTokenResult setErrorCode(String error) {
        // The string comes from getString, so it is never null here.
        OAuthTokenResult errorResult = new OAuthTokenResult();
        errorResult.setTokenSuccess(false);
        errorResult.setErrorException(null);
        // An empty or unrecognised string is treated as invalid response data, 001-007-07.
        // Recognised values map to 001-007-01 for invalid_request, invalid_grant and
        // invalid_scope, 001-007-02 for invalid_client, 001-007-03 with an sdk_internal_error tag
        // for unauthorized_client and unsupported_grant_type, and 001-007-06 for server_error and
        // temporarily_unavailable.
        if (error.equals("")) {
            errorResult.setErrorCode("001-007-07");
            errorResult.setErrorMessage("Received an invalid response data from the server.");
        } else if (error.equals("invalid_request")) {
            errorResult.setErrorCode("001-007-01");
            errorResult.setErrorMessage("invalid_request");
        } else if (error.equals("invalid_client")) {
            errorResult.setErrorCode("001-007-02");
            errorResult.setErrorMessage("invalid_client");
        } else if (error.equals("invalid_grant")) {
            errorResult.setErrorCode("001-007-01");
            errorResult.setErrorMessage("invalid_grant");
        } else if (error.equals("unauthorized_client")) {
            errorResult.setErrorCode("001-007-03");
            errorResult.setErrorMessage("unauthorized_client(sdk_internal_error)");
        } else if (error.equals("unsupported_grant_type")) {
            errorResult.setErrorCode("001-007-03");
            errorResult.setErrorMessage("unsupported_grant_type(sdk_internal_error)");
        } else if (error.equals("invalid_scope")) {
            errorResult.setErrorCode("001-007-01");
            errorResult.setErrorMessage("invalid_scope");
        } else if (error.equals("server_error")) {
            errorResult.setErrorCode("001-007-06");
            errorResult.setErrorMessage("server_error");
        } else if (error.equals("temporarily_unavailable")) {
            errorResult.setErrorCode("001-007-06");
            errorResult.setErrorMessage("temporarily_unavailable");
        } else {
            errorResult.setErrorCode("001-007-07");
            errorResult.setErrorMessage("Received an invalid response data from the server.");
        }
        return errorResult;
    }
}
