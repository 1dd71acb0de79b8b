/*
 * Defines public constants: API identifiers, configuration keys with their allowed ranges and
 * defaults, supported sensor names with matching search prefixes, and accepted connection-mode
 * strings. The STR_ values are keys of the kind looked up by HitoeSdkAPIUtil.getConfigValue.
 * AVAILABLE_CONNECT_MODE is the list that HitoeSdkAPIUtil.isSupportedConnectMode checks against.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

/**
 * 	公開APIから参照される'設定値''定数'を定義 
 */
public class HitoeSdkAPICommon {

	/** 行区切り文字 */
	public static final String LF = "\n";

    /** API固有ID　getAvailableSensor */
    public static final int API_ID_GET_AVAIRABLE_SENSOR = 0x1010;
    /** API固有ID　connect */
    public static final int API_ID_CONNECT = 0x1020;
    /** API固有ID　disconnect */
    public static final int API_ID_DISCONNECT = 0x1021;
    /** API固有ID　getAvailableData */
    public static final int API_ID_GET_AVAIRABLE_DATA = 0x1030;
    /** API固有ID　addReceiver */
    public static final int API_ID_ADD_RECIVER = 0x1040;
    /** API固有ID　removeReceiver */
    public static final int API_ID_REMOVE_RECEIVER = 0x1041;
    /** API固有ID　getStatus */
    public static final int API_ID_GET_STATUS = 0x1090;

    /** 設定項目キー */
    public static final String STR_SEARCH_TIME = "search_time";
    /**
     * Configuration keys are the text before the first = on each line that parseConfig reads.
     */
    public static final String STR_PINCODE = "pincode";
    /**
     * The retry wait and count keys pair with the DISCONNECT_RETRY_ bounds and defaults below.
     */
    public static final String STR_DISCONNECT_RETRY_TIME = "disconnect_retry_time";
    public static final String STR_DISCONNECT_RETRY_COUNT = "disconnect_retry_count";
    /**
     * Takes one of the two CONFIG_VALUE_RECORDING_DATA_ strings as its value.
     */
    public static final String STR_RECORDING_DATA = "recording_data";
    /** 接続したセンサデバイスから記録しているのが心拍だけだった場合 */
    public static final String CONFIG_VALUE_RECORDING_DATA_HR = "hr";
    /** 接続したセンサデバイスから記録しているのがRRIだけだった場合 */
    public static final String CONFIG_VALUE_RECORDING_DATA_RRI = "rri";

    /** 
     * 接続可能センサデバイス切り替えの際は、以下の定数に追加 
     */
    /** サポートするPINCODEの最小値  **/
    public static final int PINCODE_LOWER = 0;
    /** サポートするPINCODEの最大値   **/
    public static final int PINCODE_UPPER = 999999;
    /** 設定を許可するセンサデバイスの検索時間最小値 */
    public static final int SEARCH_TIME_LOWER = 1000;
    /** 設定を許可するセンサデバイスの検索時間最大値 */
    public static final int SEARCH_TIME_UPPER = 1000 * 10;
    /** センサデバイスの検索時間デフォルト値  */
    public static final int SEARCH_TIME_DEFAULT = HitoeSdkAPICommon.SEARCH_TIME_LOWER * 5;
    
    /** 切断時の再接続試行待ち時間最小値 */
    public static final int DISCONNECT_RETRY_TIME_LOWER = 1000;
    /** 切断時の再接続試行待ち時間最大値 */
    public static final int DISCONNECT_RETRY_TIME_UPPER = 1000 * 10;
    /** 切断時の再接続試行待ち時間Default */
    public static final int DISCONNECT_RETRY_TIME_DEFAULT = HitoeSdkAPICommon.DISCONNECT_RETRY_TIME_UPPER;
    /* 再接続試行回数 */
    public static final int DISCONNECT_RETRY_COUNT_LOWER = 0;
    /**
     * The retry count range is 0 to 9000 (1000 * 9), while the time bounds are 1000 to 10000.
     * SEARCH_TIME_DEFAULT works out to 1000 * 5 = 5000, DISCONNECT_RETRY_TIME_DEFAULT equals its
     * upper bound of 10000, and the count default of 0 sits at its lower bound.
     */
    public static final int DISCONNECT_RETRY_COUNT_UPPER = 1000 * 9;
    public static final int DISCONNECT_RETRY_COUNT_DEFAULT = 0;

    /** 対応センサ種別 */
    public static final String[] AVAILABLE_SENSOR_ID_LIST = new String[] {
            "hitoe D01"
        };
    /** センサ種別に対応する接頭辞 */
    public static final String[] AVAILABLE_SENSOR_SEARCH_PREFIX = new String[] {
        "hitoe tx"
    };

    /** 接続モード一覧 */
    public static final String[] AVAILABLE_CONNECT_MODE = new String[] {
        HitoeSdkCommon.STR_MODE_REALTIME    , 
        HitoeSdkCommon.STR_MODE_ORIGINAL    , 
        HitoeSdkCommon.STR_MODE_MEMORY_SET  , 
        HitoeSdkCommon.STR_MODE_MEMORY_GET  
    };
}
