/*
 * Carries one API reply as a header object and a body object, both null until their setters run;
 * the getters return whatever was last set.
 */
package jp.ne.jalraro.smt.dev.common.http.response;

import jp.ne.jalraro.smt.dev.common.http.RestApiBody;

/**
 * RestApiレスポンスクラス
 * 
 */
public final class RestApiResponse {

    /* HTTPヘッダ情報 */
    private RestApiResponseHeader responseHeader;

    /* HTTPボディ情報 */
    private RestApiBody responseBody;

    /**
     * レスポンスヘッダを取得する<br>
     * 
     * @return レスポンスヘッダ
     */
    public RestApiResponseHeader getResponseHeader() {
        return responseHeader;
    }

    /**
     * レスポンスヘッダを設定する<br>
     * 
     * @param responseHeader レスポンスヘッダ
     */
    public void setResponseHeader( RestApiResponseHeader responseHeader ) {
        // Setters keep the reference as given, so later changes to that header or body object show
        // through this response.
        this.responseHeader = responseHeader;
    }

    /**
     * レスポンスボディを取得する<br>
     * 
     * @return レスポンスボディ
     */
    public RestApiBody getResponseBody() {
        return responseBody;
    }

    /**
     * レスポンスボディを設定する<br>
     * 
     * @param responseBody レスポンスボディ
     */
    public void setResponseBody( RestApiBody responseBody ) {
        this.responseBody = responseBody;
    }

}
