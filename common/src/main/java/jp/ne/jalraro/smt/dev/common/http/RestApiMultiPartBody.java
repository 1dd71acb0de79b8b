/*
 * Collects multipart form parts in an ordered list, one part per add call, and judges whether the
 * body can be sent. Each add method wraps its arguments in a part object tagged string, file or
 * binary. isEmpty then walks the list and checks the fields that each tag requires.
 */
package jp.ne.jalraro.smt.dev.common.http;

import java.util.ArrayList;

/**
 * RestApiマルチパート形式のbodyクラス
 * 
 */
public final class RestApiMultiPartBody extends RestApiBody {

    /* データのリスト */
    private ArrayList< RestApiMultiPartParam > paramList
        = new ArrayList< RestApiMultiPartParam >();

    /**
     * データリストを取得する
     * @return データリスト
     */
    ArrayList< RestApiMultiPartParam > getParamList() {
        // Returns the list itself, not a copy, so changes made through it alter this body; parts
        // keep the order in which they were added.
        return paramList;
    }

    /**
     * 文字列型のデータを追加する。<br>
     * 
     * @param  keyName キー名
     * @param  value 値
     */
    public void addStringData( String keyName, String value ) {
         RestApiMultiPartParam param
             = new RestApiMultiPartParam( keyName, value );
         paramList.add( param );
    }

    /**
     * ファイル型のデータを追加する。<br>
     * 
     * @param  keyName キー名
     * @param  value 値
     * @param  contentType コンテントタイプ
     */
    public void addFileData(
        String keyName, String value, String contentType ) {
         RestApiMultiPartParam param
             = new RestApiMultiPartParam( keyName, value, contentType );
         paramList.add( param );
    }

    /**
     * バイナリ型のデータを追加する。<br>
     * 
     * @param  keyName キー名
     * @param  binaryValue バイナリ値
     * @param  contentType コンテントタイプ
     */
    public void addBinaryData(
        String keyName, byte[] binaryValue, String contentType ) {
         RestApiMultiPartParam param
             = new RestApiMultiPartParam( keyName, binaryValue, contentType );
         paramList.add( param );
    }

    /** {@inheritDoc} */
    @Override
    public boolean isEmpty() {
        // リストのサイズが0なら空のbodyとみなす
        if ( paramList.size() == 0 ) {
            return true;
        }
        // One incomplete part makes the whole body count as empty: for the parts ("a","x") and
        // ("b",""), the second string part has no value, so the result is true.
        for ( RestApiMultiPartParam param : paramList ) {
            // キー名が無ければ空のbodyとみなす
            if ( param.getKeyName() == null
                || param.getKeyName().equals( "" ) ) {
                return true;
            }
            // Binary parts need a non-empty byte array and a content type; their string value is
            // not looked at.
            if ( param.getType()
                    == RestApiMultiPartParam.DATA_TYPE_BINARY ) {
                // バイナリデータ違う場合にbodyが空とみなす
                if ( param.getBinaryValue() == null
                    || param.getBinaryValue().length == 0
                    || param.getContentType() == null
                    || param.getContentType().equals( "" ) ) {
                    return true;
                }
            } else if ( param.getType()
                    == RestApiMultiPartParam.DATA_TYPE_FILE ) {
                // ファイルデータが違う場合にbodyが空とみなす
                if ( param.getValue() == null
                    || param.getValue().equals( "" )
                    || param.getContentType() == null
                    || param.getContentType().equals( "" ) ) {
                    return true;
                }
            } else if ( param.getType()
                    == RestApiMultiPartParam.DATA_TYPE_STRING ) {
                // 文字列データが違う場合にbodyが空とみなす
                if ( param.getValue() == null
                    || param.getValue().equals( "" ) ) {
                    return true;
                }
            }
        }
        // Reached only when the list is non-empty and every part has a key name plus the fields
        // its type needs.
        return false;
    }

}
