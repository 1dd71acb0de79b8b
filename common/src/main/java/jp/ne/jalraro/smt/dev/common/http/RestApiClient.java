package jp.ne.jalraro.smt.dev.common.http;

import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;

/**
 * RestAPIクライアントインターフェース。<br/>
 * RestAPIのクライアントを実装するクラスが実装するインターフェース。
 */
public interface RestApiClient {

    /**
     * Restにアクセスしレスポンスを返却します。
     * @param  requestHeader リクエスト情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestGetApi(RestApiRequestHeader requestHeader)
                    throws SdkException, InternalServerException;

    /**
     * Restにアクセスしレスポンスを返却します。
     * @param  requestHeader リクエスト情報
     * @param  requestBody Body情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestPostApi(RestApiRequestHeader requestHeader, RestApiBody requestBody)
                    throws SdkException, InternalServerException;
    
    /**
     * Restにアクセスしレスポンスを返却します。
     * @param requestHeader リクエスト情報
     * @param requestBody Body情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestPutApi(RestApiRequestHeader requestHeader, RestApiBody requestBody)
                    throws SdkException, InternalServerException;

    /**
     * Restにアクセスしレスポンスを返却します。
     * @param  requestHeader リクエスト情報
     * @return Restからのレスポンス
     * @throws SdkException SDK Exception
     * @throws InternalServerException Internal Server Exception
     */
    public RestApiResponse requestDeleteApi(RestApiRequestHeader requestHeader)
                    throws SdkException, InternalServerException;
}
