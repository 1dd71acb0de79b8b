package jp.ne.jalraro.smt.dev.common.http;

/**
 * マルチパートパラメータクラス
 * 
 */
class RestApiMultiPartParam {
    
    // データタイプ（値無し）
    public static final int DATA_TYPE_NONE = 0;
    
    // データタイプ（文字列）
    public static final int DATA_TYPE_STRING = 1;

    // データタイプ（ファイル）
    public static final int DATA_TYPE_FILE = 2;

    // データタイプ（バイナリ）
    public static final int DATA_TYPE_BINARY = 3;
    
    /* キー名 */
    private String keyName = "";

    /* 値（文字列） */
    private String value = "";

    /* 値（バイナリ） */
    private byte[] binaryValue = null;

    /* コンテントタイプ */
    private String contentType = "";

    /* データタイプ */
    private int type = DATA_TYPE_NONE;

    /**
     * コンストラクタ
     * 
     * @param  keyName キー名
     * @param  value 値
     */
    public RestApiMultiPartParam( String keyName, String value ) {
        // String part: contentType and binaryValue keep their field defaults.
        this.keyName = keyName;
        this.value = value;
        this.type = DATA_TYPE_STRING;
    }

    /**
     * コンストラクタ
     * 
     * @param  keyName キー名
     * @param  value 値（ファイルのパス）
     * @param  contentType コンテントタイプ
     */
    public RestApiMultiPartParam(
        String keyName, String value, String contentType ) {
        // File part: value holds a path and binaryValue keeps its null default.
        this.keyName = keyName;
        this.value = value;
        this.contentType = contentType;
        this.type = DATA_TYPE_FILE;
    }

    /**
     * コンストラクタ
     * 
     * @param  keyName キー名
     * @param  binaryValue バイナリデータ
     * @param  contentType コンテントタイプ
     */
    public RestApiMultiPartParam(
        String keyName, byte[] binaryValue, String contentType ) {
        // Binary part: value keeps its default, so isEmpty checks only binaryValue and contentType
        // for this type.
        this.keyName = keyName;
        this.binaryValue = binaryValue;
        this.contentType = contentType;
        this.type = DATA_TYPE_BINARY;
    }

    /**
     * キー名を取得する
     * 
     * @return キー名
     */
    public String getKeyName() {
        return keyName;
    }

    /**
     * 値を取得する
     * 
     * @return 値
     */
    public String getValue() {
        return value;
    }

    /**
     * バイナリ値を取得する
     * 
     * @return バイナリデータ
     */
    public byte[] getBinaryValue() {
        return binaryValue;
    }

    /**
     * コンテントタイプを取得する
     * 
     * @return コンテントタイプ
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * データタイプを取得する
     * 
     * @return データタイプ
     * @see RestApiMultiPartParam#DATA_TYPE_NONE
     * @see RestApiMultiPartParam#DATA_TYPE_STRING
     * @see RestApiMultiPartParam#DATA_TYPE_FILE
     * @see RestApiMultiPartParam#DATA_TYPE_BINARY
     */
    public int getType() {
        // After construction this is STRING, FILE or BINARY; DATA_TYPE_NONE is only the field
        // default, which every constructor replaces.
        return type;
    }

}
