package jp.ne.jalraro.smt.dev.hitoetransmitter.sensor;

/**
 * センサとAndroid端末の接続を行う場合の設定を定義した情報。
 */

public class ConnectionProfile {

    /* センサデータの通知 */
    public boolean sensor_data_notification=true;

    /* 心拍の通知 */
    public boolean heart_rate_notification=true;

    /* 蓄積データ送信の通知 */
    public boolean saved_data_notification=false;

    /* 蓄積データの削除 */
    public boolean delete_saved_data=false;

    /* 蓄積データの取得開始日時の設定 */
    public boolean setting_saved_data_time=false;

    /* 蓄積データの種類 */
    public int setting_saved_data_type=0;
}
