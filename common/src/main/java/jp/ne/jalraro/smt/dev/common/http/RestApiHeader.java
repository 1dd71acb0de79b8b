/*
 * Holds HTTP header fields as a map from field name to its list of values; getHeaderInfo returns
 * the live map, so callers add and read entries through it.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RestApiヘッダクラス
 * 
 */
public class RestApiHeader {

    /* HTTPヘッダ情報 */
    private Map< String, List< String > > headerInfo
        = new HashMap< String, List< String > >();

    /**
     * ヘッダ情報を取得する。<br>
     * 
     * @return ヘッダ情報
     */
    public Map< String, List< String > > getHeaderInfo() {
        return headerInfo;
    }

}
