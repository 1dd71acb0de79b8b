package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

/**
 * 	公開APIから直接参照されない'設定値''定数'を定義 
 */
public class HitoeSdkCommon {
	/** data_statusの成功 */
	public static final int RES_ID_SUCCESS = 0x0000;
	/** data_statusの失敗 */
	public static final int RES_ID_FAILURE = 0x0001;
    /** data_statusが継続の場合 */
    public static final int RES_ID_CONTINUE = 0x0005;
    /** data_statusがAPI処理中の場合 */
    public static final int RES_ID_API_BUSY = 0x0009;
    /** data_statusが無効値の場合 */
    public static final int RES_ID_INVALID_ARG = 0x0010;
    /** data_statusが必須値不足の場合 */
    public static final int RES_ID_INSUFFICIENT_ARG = 0x0011;
    /** data_statusがパラメータ不正の場合 */
    public static final int RES_ID_INVALID_PARAM = 0x0030;
    /** data_statusがパラメータ不足の場合 */
    public static final int RES_ID_INSUFFICIENT_PARAM = 0x0031;
    /** data_statusが権限不足の場合 */
    public static final int RES_ID_PERMISSION_NOT_GRANTED = 0x0050;
    /** data_statusがセンサ接続の場合 */
    public static final int RES_ID_SENSOR_CONNECT = 0x0060;
    /** data_statusがセンサ接続通知の場合 */
    public static final int RES_ID_SENSOR_CONNECT_NOTICE = 0x0062;
    /** data_statusがセンサ接続失敗の場合 */
    public static final int RES_ID_SENSOR_CONNECT_FAILURE = 0x0061;
    /** data_statusが認証エラーの場合 */
    public static final int RES_ID_SENSOR_UNAUTHORIZED = 0x0063;
    /** data_statusがセンサ切断の場合 */
    public static final int RES_ID_SENSOR_DISCONECT = 0x0065;
    /** data_statusがセンサ切断通知の場合 */
    public static final int RES_ID_SENSOR_DISCONECT_NOTICE = 0x0066;
    /** data_statusがセンサ一時切断の場合 */
    public static final int RES_ID_SENSOR_TEMPORARILY_DISCONNECT = 0x0067;
    /** data_statusがセンサ再接続失敗の場合 */
    public static final int RES_ID_SENSOR_RECONNECT_FAILURE = 0x0068;
    /** data_statusがセンサ再接続の場合 */
    public static final int RES_ID_SENSOR_RECONNECT = 0x0069;
    
    /** 一意なID生成時の接頭辞(Session) */
    public static final String ID_PREFIX_SESSION = "S";
    /** 一意なID生成時の接頭辞(RAWデータCon) */
    public static final String ID_PREFIX_RAW = "R";
    /** 一意なID生成時の接頭辞(Basic解析データCon) */
    public static final String ID_PREFIX_BASIC = "B";
    /** 一意なID生成時の接頭辞(拡張データCon) */
    public static final String ID_PREFIX_EXT = "E";

    /** hitoeセンサから取得可能なRAWデータ種別 心拍 */
    public static final int RAW_DATA_TYPE_HR = 0x0001;
    /** hitoeセンサから取得可能なRAWデータ種別 心拍変動 */
    public static final int RAW_DATA_TYPE_RRI = 0x0002;
    /** hitoeセンサから取得可能なRAWデータ種別 ECGイベント */
    public static final int RAW_DATA_TYPE_ECG = 0x0004;
    /** hitoeセンサから取得可能なRAWデータ種別 三軸加速度 */
    public static final int RAW_DATA_TYPE_ACC = 0x0008;
    /** hitoeセンサから取得可能なRAWデータ種別 生体インピーダンス */
    public static final int RAW_DATA_TYPE_BIO = 0x0010;
    /** hitoeセンサから取得可能なRAWデータ種別 バッテリ */
    public static final int RAW_DATA_TYPE_BAT = 0x0020;
    /** hitoeセンサから取得可能なRAWデータ種別 不揮発メモリ */
    public static final int RAW_DATA_TYPE_SAVED = 0x00040;
    /** hitoeセンサから取得可能なRAWデータ種別 保存心拍 */
    public static final int RAW_DATA_TYPE_SAVED_HR = 0x00080;
    /** hitoeセンサから取得可能なRAWデータ種別 保存心拍変動 */
    public static final int RAW_DATA_TYPE_SAVED_RRI = 0x00100;
    /** hitoeセンサから取得可能なRAWデータ種別 状態通知 */
    public static final int RAW_DATA_TYPE_LEAD_OFF = 0x00200;
    
    /** データキーPrefix（生データ用） */
    public static final String DATA_KEY_PREFIX_RAW = "raw.";
    /** データキーPrefix（基本解析用） */
    public static final String DATA_KEY_PREFIX_BASIC  = "ba.";
    /** データキーPrefix（拡張用） */
    public static final String DATA_KEY_PREFIX_EXTENSION = "ex.";

    /** データキー生ECG */
    public static final String DATA_KEY_ECG = "raw.ecg";
    /** データキー生加速度データ */
    public static final String DATA_KEY_ACC = "raw.acc";
    /** データキーRRI(心拍ずれ) */
    public static final String DATA_KEY_RRI = "raw.rri";
    /** データキー生電池残量 */
    public static final String DATA_KEY_BAT = "raw.bat";
    /** データキー生心拍データ */
    public static final String DATA_KEY_HR = "raw.hr";
    /** データキー生リードオフ */
    public static final String DATA_KEY_LEAD_OFF = "raw.leadoff";
    /** データキー生心拍データ（不揮発データ） */
    public static final String DATA_KEY_SAVED_HR = "raw.saved_hr";
    /** データキーRRI（不揮発データ） */
    public static final String DATA_KEY_SAVED_RRI = "raw.saved_rri";
    /* データキー抽出RRI */
    public static final String DATA_KEY_EXTRACTED_RRI = "ba.extracted_rri";
    /* データキー補正RRI */
    public static final String DATA_KEY_CLEANED_RRI = "ba.cleaned_rri";
    /* データキー補間RRI */
    public static final String DATA_KEY_INTERPOLATED_RRI = "ba.interpolated_rri";
    /* データキー周波数データ */
    public static final String DATA_KEY_FREQ_DOMAIN = "ba.freq_domain";
    /* データキー時間領域データ */
    public static final String DATA_KEY_TIME_DOMAIN = "ba.time_domain";
    /* データキーストレス度 */
    public static final String DATA_KEY_STRESS = "ex.stress";
    /* データキー姿勢 */
    public static final String DATA_KEY_POSTURE = "ex.posture";
    /* データキー歩調 */
    public static final String DATA_KEY_WALK = "ex.walk";
    /* データキー左右バランス */
    public static final String DATA_KEY_BALANCE = "ex.lr_balance";

    /** コネクションモード（original）　*/
    public static final int MODE_ORIGINAL = 0;
    /** コネクションモード（memory_setting）　*/
    public static final int MODE_MEMORY_SET = HitoeSdkCommon.MODE_ORIGINAL + 1;
    /** コネクションモード（memory_get）　*/
    public static final int MODE_MEMORY_GET = HitoeSdkCommon.MODE_ORIGINAL + 2;
    /** コネクションモード（realtime）　*/
    public static final int MODE_REALTIME = HitoeSdkCommon.MODE_ORIGINAL + 3;
    
    /** 公開パラメータとしての接続モード文字列 original */
    public static final String STR_MODE_ORIGINAL = "original";
    /** 公開パラメータとしての接続モード文字列 memory_setting */
    public static final String STR_MODE_MEMORY_SET = "memory_setting";
    /** 公開パラメータとしての接続モード文字列 memory_get */
    public static final String STR_MODE_MEMORY_GET = "memory_get";
    /** 公開パラメータとしての接続モード文字列 realtime */
    public static final String STR_MODE_REALTIME = "realtime";
}
