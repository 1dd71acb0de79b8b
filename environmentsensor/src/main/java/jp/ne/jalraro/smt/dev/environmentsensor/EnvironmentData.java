/*
 * Queries the environment sensor data endpoint with GET and maps the JSON reply to
 * EnvironmentResultData. request validates the parameter, stores it in the requestParam field,
 * marks it GET and hands it to the inherited execute. During that call the base class invokes
 * getUrl and createQueryString, and the latter reads the stored field to build the query.
 * convertResponseToResultData then parses the response body, and request wraps any exception that
 * is not already an SdkException or ServerException as an SdkException.
 */
package jp.ne.jalraro.smt.dev.environmentsensor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.MessageFormat;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.environmentsensor.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.environmentsensor.constants.Method;
import jp.ne.jalraro.smt.dev.environmentsensor.data.EnvironmentResultData;
import jp.ne.jalraro.smt.dev.environmentsensor.param.EnvironmentDataRequestParam;

public class EnvironmentData extends EnvironmentBase {
    /**
     * URLを設定します。
     */
    private static final String URL = "https://api.apigw.smt.jalraro.ne.jp/environmentSensor/v1/data"; // EnvironmentSensor URL

    /**
     * data type を設定します。
     */
    private static final String REQ_DATATYPE = "&data_type=";
    /**
     * sensorを設定します。
     */
    private static final String REQ_SENSOR = "&sensor=";
    /**
     * DateTimeFrom を設定します。
     */
    private static final String REQ_DATETIME_FROM = "&datetime_from=";
    /**
     * DateTimeTo 設定します。
     */
    private static final String REQ_DATETIME_TO = "&datetime_to=";
    /**
     * recent を設定します。
     */
    private static final String REQ_RECENT = "&recent=";
    /**
     * order を設定します。
     */
    private static final String REQ_ORDER = "&order=";
    /**
     * limit を設定します。
     */
    private static final String REQ_LIMIT = "&limit=";
    /**
     * リクエストパラメータ を設定します。
     */
    private EnvironmentDataRequestParam requestParam = null;
    /**
     * メッセージ（引数エラー）を設定します。
     */
    private static final String ERR_DATATYPE = "data_type";

    /**
     * 環境センサーのリクエストを処理します。
     *
     * @param reqParam @see EnvironmentDataRequestParam
     * @return data 返却値データ
     * @throws SdkException      SDK内で送出するエラー
     * @throws ServerException   サーバエラー
     */
    public EnvironmentResultData request(EnvironmentDataRequestParam reqParam) throws SdkException, ServerException {
        // A null argument fails with IllegalArgumentException before the try block, so it is not
        // wrapped into SdkException like other unexpected errors.
        if (reqParam == null) {
            throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
        }

        // 引数チェック
        paramCheck(reqParam);

        // The field must be assigned before execute, because createQueryString runs inside execute
        // and reads requestParam rather than its argument; each call overwrites the previous
        // value.
        try {
            // request parameter をフィールドに設定
            requestParam = reqParam;
            // メソッド「GET」を設定
            requestParam.setMethod(Method.GET);
            // 実行(リクエスト送信、レスポンス受信)
            RestApiResponse response = execute(requestParam);
            // レスポンス変換
            return convertResponseToResultData(response);
        } catch (SdkException e) {
            // SDK and server exceptions that already carry a code pass through unchanged.
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            // Anything else, such as a runtime exception, becomes an SdkException whose message is
            // the class name plus the message; a NullPointerException without a message gives
            // "NullPointerException null".
            throw new SdkException("001-006-03", e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }
    }

    /**
     * リクエストパラメータをチェック。
     *
     * @param reqParam リクエストパラメータ
     * @throws SdkException SDK内で送出するエラー
     */
    private void paramCheck(EnvironmentDataRequestParam reqParam) throws SdkException {
        // APIキーのチェック
        if (AuthApiKey.getInstance() == null) {
            // This must be checked before execute, since createRequest calls getAuthApiKey on this
            // instance.
            throw (new SdkException("001-006-01", MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER, "APIKEY")));
        }
        // リクエストパラメータチェック（datatype）
        if (reqParam.getDataType() == null || reqParam.getDataType().equals("")) {
            // Null and empty data types are both rejected, because data_type is the one parameter
            // createQueryString always writes.
            throw (new SdkException("001-006-01", MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER, ERR_DATATYPE)));
        }
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    /**
     * リクエストクエリを作成します。
     *
     * @return queryString リクエストクエリ
     */
    @Override
    protected String createQueryString(String apiKeyQuery) throws SdkException {
        // Values are appended as given. With data type "t" and only sensor "s" set, the result is
        // apiKeyQuery + "&data_type=t&sensor=s".
        String outStr = apiKeyQuery + REQ_DATATYPE + requestParam.getDataType();

        // null or ""の場合は「&***」がなくなる
        if ((requestParam.getSensor() != null) && (!requestParam.getSensor().equals(""))) {
            // Each optional parameter is written only when it is non-null and non-empty, always in
            // the order sensor, datetime_from, datetime_to, recent, order, limit.
            outStr += REQ_SENSOR + requestParam.getSensor();
        }
        if ((requestParam.getDateTimeFrom() != null) && (!requestParam.getDateTimeFrom().equals(""))) {
            outStr += REQ_DATETIME_FROM + requestParam.getDateTimeFrom();
        }
        if ((requestParam.getDateTimeTo() != null) && (!requestParam.getDateTimeTo().equals(""))) {
            outStr += REQ_DATETIME_TO + requestParam.getDateTimeTo();
        }
        if ((requestParam.getRecent() != null) && (!requestParam.getRecent().equals(""))) {
            outStr += REQ_RECENT + requestParam.getRecent();
        }
        if ((requestParam.getOrder() != null) && (!requestParam.getOrder().equals(""))) {
            outStr += REQ_ORDER + requestParam.getOrder();
        }
        if ((requestParam.getLimit() != null) && (!requestParam.getLimit().equals(""))) {
            outStr += REQ_LIMIT + requestParam.getLimit();
        }

        return outStr;
    }

    /**
     * レスポンスボディのJSONを結果データに変換する。
     */
    private EnvironmentResultData convertResponseToResultData(RestApiResponse response) throws SdkException, ServerException {

        // Only the body is used; the response status is not examined here.
        RestApiBody body = response.getResponseBody();

        EnvironmentResultData resultData = null;

        /** json parser */
        ObjectMapper mapper = new ObjectMapper();


        // Jackson's JsonParseException and JsonMappingException are subclasses of IOException, so
        // they are caught first: a malformed or unmappable body becomes ServerException and any
        // other IOException becomes SdkException.
        try {
            // EnvironmentResultData型へ変換
            resultData = mapper.readValue(body.getBodyString(), EnvironmentResultData.class);

        } catch (JsonParseException e) {
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID, e);
        } catch (JsonMappingException e) {
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID, e);
        } catch (IOException e) {
            throw new SdkException("001-006-03", ErrorDef.ERROR_MSG_SDK_FAIL, e);
        }
        // レスポンスがnullの場合は異常系。
        if (resultData == null) {
            // readValue returns null when the body is the JSON literal null, and that is reported
            // as an invalid response just like a parse failure.
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID);
        }
        return resultData;
    }
}
