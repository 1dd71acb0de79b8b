package jp.ne.jalraro.smt.dev.hitoetransmitter.blestack;

/**
 * データ受信用 のコールバック用の interface です。<br>
 *
 * 目的：データ受信のコールバックをまとめます。
 */
public interface IDataReceiveCallback {

    /**
     * データ受信時に呼ばれます。
     *
     * @param address デバイスアドレス
     * @param uuid キャラクタリスティックUUID
     * @param value 受信データ
     */
    public void onReceive(String address, String uuid, byte[] value);
}
