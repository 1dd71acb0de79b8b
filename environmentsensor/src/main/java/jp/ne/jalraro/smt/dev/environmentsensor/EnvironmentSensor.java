/*
 * Queries the environment sensor sensor endpoint with GET and maps the reply to
 * EnvironmentSensorResultData. Every query parameter is optional, but with_data and data_type must
 * be given together or not at all. request validates, stores the parameter in requestParam and
 * calls the inherited execute. During that call createQueryString collects each present parameter
 * into a list through the setParam overloads and joins the list onto the API key query. The body
 * is then parsed, and parse failures and unexpected exceptions are turned into coded exceptions.
 */
package jp.ne.jalraro.smt.dev.environmentsensor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.environmentsensor.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.environmentsensor.constants.Method;
import jp.ne.jalraro.smt.dev.environmentsensor.data.EnvironmentSensorResultData;
import jp.ne.jalraro.smt.dev.environmentsensor.param.EnvironmentSensorRequestParam;

/**
 * 環境センサーAPI（Sensor）を送信するクラス。
 */
public class EnvironmentSensor extends EnvironmentBase {
    /**
     * URLを設定します。
     */
    private static final String URL = "https://api.apigw.smt.jalraro.ne.jp/environmentSensor/v1/sensor"; // EnvironmentSensor URL

    /**
     * id を設定します。
     */
    private static final String REQ_ID = "id=";
    /**
     * lat を設定します。
     */
    private static final String REQ_LAT = "lat=";
    /**
     * lon を設定します。
     */
    private static final String REQ_LON = "lon=";
    /**
     * range を設定します。
     */
    private static final String REQ_RANGE = "range=";
    /**
     * with_data を設定します。
     */
    private static final String REQ_WITHDATA = "with_data=";
    /**
     * data_type を設定します。
     */
    private static final String REQ_DATATYPE = "data_type=";
    /**
     * order を設定します。
     */
    private static final String REQ_ORDER = "order=";
    /**
     * limit を設定します。
     */
    private static final String REQ_LIMIT = "limit=";
    /**
     * リクエストパラメータ を設定します。
     */
    private EnvironmentSensorRequestParam requestParam = null;
    /**
     * メッセージ（引数エラー）を設定します。
     */
    private static final String ERR_DATATYPE = "with_data or data_type";

    /**
     * 環境センサーのリクエストを処理します。
     *
     * @param reqParam @see EnvironmentSensorRequestParam
     * @return data 返却値データ
     * @throws SdkException      SDK内で送出するエラー
     * @throws ServerException   サーバエラー
     */
    public EnvironmentSensorResultData request(EnvironmentSensorRequestParam reqParam) throws SdkException, ServerException {
        // This is thrown outside the try, so a null argument surfaces as IllegalArgumentException
        // rather than being wrapped.
        if (reqParam == null) {
            throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
        }

        // 引数チェック
        paramCheck(reqParam);

        // requestParam must be set before execute, because createQueryString reads the field
        // during that call.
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
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            // Unexpected exceptions are wrapped with code "001-006-03", and the message joins the
            // class name and message, for example "NullPointerException null".
            throw new SdkException("001-006-03", e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }
    }

    /**
     * リクエストパラメータをチェック。
     *
     * @param reqParam リクエストパラメータ
     * @throws SdkException SDK内で送出するエラー
     */
    private void paramCheck(EnvironmentSensorRequestParam reqParam) throws SdkException {
        // リクエストパラメータの有無（withdata・datatype）
        boolean bwithdata = isParamValue(reqParam.getWithData());
        // Presence here means non-null and non-empty, the same rule the String setParam uses to
        // decide what goes into the query.
        boolean bdatatype = isParamValue(reqParam.getDataType());

        // APIキーのチェック
        if (AuthApiKey.getInstance() == null) {
            // This is checked before the pairing rule because createRequest later calls
            // getAuthApiKey on this instance.
            throw (new SdkException("001-006-01", MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER, "APIKEY")));
        }

        // リクエストパラメータチェック（withdata・datatype は両方指定するか両方省略する）
        if (((bwithdata == true) && (bdatatype == false))
                || ((bwithdata == false) && (bdatatype == true))) {
            // Thrown when exactly one of the two is present: with_data set with data_type null
            // fails, while both set or both empty passes.
            throw (new SdkException("001-006-01", MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER, ERR_DATATYPE)));
        }
    }

    /**
     * Returns true only for a non-null, non-empty string, so null and "" both count as absent.
     */
    private boolean isParamValue(String value) {
        if (value == null) {
            return (false);
        } else {
            if (value.equals("")) {
                return (false);
            }
        }

        return (true);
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
        // 可変長配列作成
        ArrayList<String> strParam = new ArrayList<String>();
        // 文字列・数値パラメータを可変長配列にセット
        setParam(strParam, requestParam.getId(), REQ_ID);
        // Which setParam overload runs depends on each getter's return type: a String is skipped
        // when null or empty, a double when negative.
        setParam(strParam, requestParam.getLat(), REQ_LAT);
        setParam(strParam, requestParam.getLon(), REQ_LON);
        setParam(strParam, requestParam.getRange(), REQ_RANGE);
        setParam(strParam, requestParam.getWithData(), REQ_WITHDATA);
        setParam(strParam, requestParam.getDataType(), REQ_DATATYPE);
        setParam(strParam, requestParam.getOrder(), REQ_ORDER);
        setParam(strParam, requestParam.getLimit(), REQ_LIMIT);

        // 可変長配列からクエリー文字列に設定
        for (int idx = 0; idx < strParam.size(); idx++) {
            // The list keeps the call order above, so parameters always appear as id, lat, lon,
            // range, with_data, data_type, order, limit, each only if present.
            String inVal = strParam.get(idx);
            // Unlike the other endpoints, the names here have no "&", so it is added when joining.
            // For example, id "1" and limit "5" give apiKeyQuery + "&id=1&limit=5".
            apiKeyQuery += "&" + inVal;
        }

        // When no parameter is present, the result is the API key query unchanged.
        return (apiKeyQuery);
    }

    /**
     * Adds the name plus the value, for example "id=" and "1" give "id=1"; null or "" adds
     * nothing, so no bare "id=" reaches the query.
     */
    private void setParam(ArrayList<String> strParam, String inVal, String inParam) {
        if (inVal == null) {
            // 処理なし
        } else {
            // 空文字の場合は設定しない、パラメータ名だけあるのは許容しない
            if (inVal.equals("")) {
                // 処理なし
            } else {
                // パラメータ設定
                strParam.add(inParam + inVal);
            }
        }
    }

    /**
     * 数値パラメータを可変長配列にセット
     *
     * @param strParam Paramater Array
     * @param inVal    value
     * @param inParam  parameter Name
     */
    private void setParam(ArrayList<String> strParam, double inVal, String inParam) {
        // A negative value means omitted: -1.0 adds nothing, while with "lat=" the value 35.5 adds
        // "lat=35.5" and 0.0 adds "lat=0.0".
        if (inVal < 0.0) {
            // 処理なし
        } else {
            // パラメータ設定
            strParam.add(inParam + inVal);
        }
    }

    /**
     * レスポンスボディのJSONを結果データに変換する。
     */
    private EnvironmentSensorResultData convertResponseToResultData(RestApiResponse response) throws SdkException, ServerException {

        // Only the body is used; the status is not looked at here.
        RestApiBody body = response.getResponseBody();
        EnvironmentSensorResultData resultData = null;

        /** json parser */
        ObjectMapper mapper = new ObjectMapper();


        // Jackson's JsonParseException and JsonMappingException extend IOException and are caught
        // ahead of it, so bad JSON becomes ServerException "001-006-07" and any other read failure
        // becomes SdkException "001-006-03".
        try {
            // EnvironmentSensorResultData型へ変換
            resultData = mapper.readValue(body.getBodyString(), EnvironmentSensorResultData.class);

        } catch (JsonParseException e) {
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID, e);
        } catch (JsonMappingException e) {
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID, e);
        } catch (IOException e) {
            throw new SdkException("001-006-03", ErrorDef.ERROR_MSG_SDK_FAIL, e);
        }
        // レスポンスがnullの場合は異常系。
        if (resultData == null) {
            // A body that is the JSON literal null yields null from readValue and is reported as
            // an invalid response.
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID);
        }
        return resultData;
    }
}
