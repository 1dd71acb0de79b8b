/*
 * Sends a GET to the environment sensor recent endpoint and maps the JSON reply to
 * EnvironmentRecentResultData. request checks that an API key instance and a data type exist,
 * keeps the parameter in the requestParam field and calls the inherited execute. execute calls
 * back getUrl and createQueryString to form the URL and query. The body is then parsed; exceptions
 * that already carry a code are passed through and all others are wrapped as SdkException.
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
import jp.ne.jalraro.smt.dev.environmentsensor.data.EnvironmentRecentResultData;
import jp.ne.jalraro.smt.dev.environmentsensor.param.EnvironmentRecentRequestParam;

/**
 * 環境センサーAPI　GET /recentを送信するクラス。
 */
public class EnvironmentRecent extends EnvironmentBase {
    /**
     * URLを設定します。
     */
    private static final String URL = "https://api.apigw.smt.jalraro.ne.jp/environmentSensor/v1/recent"; // EnvironmentSensor URL

    /**
     * data_type を設定します。
     */
    private static final String DATATYPE = "&data_type=";
    /**
     * datetime を設定します。
     */
    private static final String DATETIME = "&datetime=";
    /**
     * リクエストパラメータ を設定します。
     */
    private EnvironmentRecentRequestParam requestParam = null;
    /**
     * メッセージ（引数エラー）を設定します。
     */
    private static final String ERR_DATATYPE = "data_type";

    /**
     * 環境センサーのリクエストを処理します。
     *
     * @param reqParam @see EnvironmentRecentRequestParam
     * @return data 返却値データ
     * @throws SdkException      SDK内で送出するエラー
     * @throws ServerException   サーバエラー
     */
    public EnvironmentRecentResultData request(EnvironmentRecentRequestParam reqParam) throws SdkException, ServerException {
        // This is thrown outside the try, so a null argument reaches the caller as
        // IllegalArgumentException rather than SdkException.
        if (reqParam == null) {
            throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGALARG);
        }

        // 引数チェック
        paramCheck(reqParam);

        // Assigning requestParam before execute is required, because the query is built from this
        // field during execute.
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
            // Other exceptions are wrapped with code "001-006-03" and a message of class name plus
            // message, for example "NullPointerException null" when the cause has no message.
            throw new SdkException("001-006-03", e.getClass().getSimpleName() + " " + e.getMessage(), e);
        }
    }

    /**
     * リクエストパラメータをチェック。
     *
     * @param reqParam リクエストパラメータ
     * @throws SdkException SDK内で送出するエラー
     */
    private void paramCheck(EnvironmentRecentRequestParam reqParam) throws SdkException {
        // APIキーのチェック
        if (AuthApiKey.getInstance() == null) {
            // This is checked up front because createRequest later calls getAuthApiKey on this
            // instance.
            throw (new SdkException("001-006-01", MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER, "APIKEY")));
        }
        // リクエストパラメータチェック（datatype）
        if (reqParam.getDataType() == null || reqParam.getDataType().equals("")) {
            // The data type is mandatory because createQueryString writes it unconditionally; null
            // and "" both fail.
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
        // With data type "t" and datetime "d", the result is apiKeyQuery + "&data_type=t&datetime=d".
        String outStr = apiKeyQuery + DATATYPE + requestParam.getDataType();

        // null or ""の場合は「&***」がなくなる
        if ((requestParam.getDateTime() != null) && (!requestParam.getDateTime().equals(""))) {
            // datetime is the only optional parameter here, so without it the query is just the
            // key and data_type.
            outStr += DATETIME + requestParam.getDateTime();
        }

        return outStr;
    }

    /**
     * レスポンスボディのJSONを結果データに変換する。
     */
    private EnvironmentRecentResultData convertResponseToResultData(RestApiResponse response) throws SdkException, ServerException {

        // Only the body is read; the status is not checked here.
        RestApiBody body = response.getResponseBody();

        EnvironmentRecentResultData resultData = null;

        /** json parser */
        ObjectMapper mapper = new ObjectMapper();


        // JsonParseException and JsonMappingException extend IOException in Jackson, so they are
        // caught before it: bad JSON becomes a ServerException and any other read failure an
        // SdkException.
        try {
            // EnvironmentRecentResultData型へ変換
            resultData = mapper.readValue(body.getBodyString(), EnvironmentRecentResultData.class);

        } catch (JsonParseException e) {
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID, e);
        } catch (JsonMappingException e) {
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID, e);
        } catch (IOException e) {
            throw new SdkException("001-006-03", ErrorDef.ERROR_MSG_SDK_FAIL, e);
        }
        // レスポンスがnullの場合は異常系。
        if (resultData == null) {
            // A body consisting of the JSON literal null yields a null object and is treated as
            // invalid.
            throw new ServerException("001-006-07", ErrorDef.ERROR_MSG_RECV_INVALID);
        }
        return resultData;
    }
}
