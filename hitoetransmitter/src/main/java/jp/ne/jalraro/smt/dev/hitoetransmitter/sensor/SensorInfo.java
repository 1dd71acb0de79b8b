/*
 * Holds a sensor's attributes as public mutable fields, with integer codes for mode, transfer
 * status and saved data type. SensorController compares saved_data_type against HEART_RATE and RRI
 * and stores those same codes in a connection profile.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sensor;

/**
 * Sensor情報.
 *
 */
public class SensorInfo {
    // バージョン
    public int version;
    
    // 起動モード
    public static final int STATUS_REALTIME   = 1;
    public static final int STATUS_SAVED_DATA = 2;
    public int status;

    // 認証情報
    public int auth1;
    public int auth2;
    
    // trans status
    public static final int TRANS_STATUS_NONE = 0;
    public static final int TRANS_STATUS_NG   = 1;
    public static final int TRANS_STATUS_OK = 2;
    public int trans_status;
    
    /** Data type (0x01:Heart rate 0x02:R-R interval) */
    public static final int HEART_RATE = 1;
    public static final int RRI = 2;
    public int saved_data_type;
    
    // 波形の係数
    public double wave_coefficient;
}
