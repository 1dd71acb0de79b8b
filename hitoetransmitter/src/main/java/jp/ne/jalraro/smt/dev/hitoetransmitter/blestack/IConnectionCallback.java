package jp.ne.jalraro.smt.dev.hitoetransmitter.blestack;

/**
 * BLE 接続・切断時 のコールバック用の interface です。<br>
 * 
 * 目的：接続・切断のコールバックをまとめます。
 */
public interface IConnectionCallback {
    /**
     * BLEが接続された際に呼ばれるメソッドです。
     * 
     * @param success 結果(true:接続成功, false:接続失敗)
     * @param macAdress 接続デバイスのMacAddress
     */
    public void onConnected(boolean success, String macAdress);

    /**
     * BLEが切断された際に呼ばれるメソッドです。
     * 
     * @param intentional true:切断要求による切断, false:それ以外の切断
     * @param macAdress 接続デバイスのMacAddress
     */
    public void onDisconnected(boolean intentional, String macAdress);
}
