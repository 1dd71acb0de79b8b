package jp.ne.jalraro.smt.dev.hitoetransmitter;

/**
 * hitoe SDK 用 の interface です。<br>
 * 目的：センサーデータを取得する際に必要なインターフェースをまとめます
 */
public interface HitoeSdkAPI {

    /**
     * B L E通信状態をコールバックする interface です。
     */
    public interface APICallback {

        /**
         * ステータスが返ってくるコールバックメソッドです。
         *
         * @param requestCode
         * @param resultCode
         * @param hitoeErrorJsonString
         */
        void onResponse(int requestCode, int resultCode, String hitoeErrorJsonString);
    }

    /**
     * B L E データ受け取りコールバックする interface です。
     */
    public interface DataReceiverCallback {

        /**
         * データを受信するメソッドです。
         *
         * @param deviceAddress
         * @param sensorType
         * @param dataType
         * @param data
         */
        void onDataReceive(String deviceAddress, int sensorType, String dataType, String data);
    }

    /**
     * 利用可能なセンサーを取得します。
     *
     * @param appId
     * @param userId
     */
    int getAvailableSensor(String appId, String userId);

    /**
     * センサーに接続します。
     *
     * @param appId
     * @param userId
     * @param token
     * @param tokenSecret
     */
    int connect(String appId, String userId, String token, String tokenSecret);

    /**
     * センサーとの接続を切断します。
     *
     * @param userId
     */
    int disconnect(String userId);

    /**
     * 利用可能なデータ型を取得します。
     *
     * @param userId
     */
    int getAvailableData(String userId);

    /**
     * 接続されたセンサーからデータを受信するリスナを登録します。
     *
     * @param userId
     * @param sensorTypeList
     * @param dataReceiverCallback
     * @param dataType1
     * @param dataType2
     */
    int addReceiver(String userId, String[] sensorTypeList,
                    DataReceiverCallback dataReceiverCallback, String dataType1, String dataType2);

    /**
     * データを受信するリスナを解除します。
     *
     * @param userId
     */
    int removeReceiver(String userId);

    /**
     * 各APIが同期的に呼ばれているかを返します。
     *
     * @return Activityのステータス
     */
    int getStatus();

    /**
     * APICallbackを設置します
     *
     * @param apiCallback
     */
    int setAPICallback(APICallback apiCallback);

}
