/*
 * Holds the HTTP status code of a response next to the header data inherited from RestApiHeader;
 * the code is set once in the constructor and read through getResponseCode.
 */
package jp.ne.jalraro.smt.dev.common.http.response;

import jp.ne.jalraro.smt.dev.common.http.RestApiHeader;

/**
 * RestApiレスポンスヘッダクラス
 * 
 */
public class RestApiResponseHeader extends RestApiHeader {

    /* HTTPステータスコード */
    private final int responseCode;

    /**
     * コンストラクタ
     * 
     * @param responseCode HTTPステータスコード
     */
    public RestApiResponseHeader(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * HTTPステータスコードを取得する<br>
     * 
     * @return HTTPステータスコード
     */
    public int getResponseCode() {
        return responseCode;
    }
}
