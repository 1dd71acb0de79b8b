/*
 * Bridges Java callers to the native HitoeSDK library: each public method forwards to a private
 * native counterpart and returns its int result code. IDs created natively come back through
 * one-element arrays and are appended to caller-supplied StringBuffers. Creating a connection also
 * records the caller's receiver under the new connection ID, in either the raw map or the
 * basic-analysis map. The private on...Received methods look up those maps to forward incoming
 * data. A connection must therefore be created through this class before its data can reach a
 * receiver, and removeConnection drops the mapping so later data for that ID is ignored. All
 * callers share the one instance from getInstance.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.ConfigItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkCommon;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.UsageSituation;

/** 
 *   本クラスは、他のAPIクラスから参照され、受信データの振り分け、コールバック関数の呼び出しを行う。<br>
 */
public class HitoeSdkDataController {
    private final String LOG_TAG = "HitoeSdkDataController";
    /**
     * Created lazily by getInstance; the static initializer sets it to null after the library
     * loads.
     */
    private static HitoeSdkDataController instance = null;

    /**
     * Type codes passed as the first argument of createConnectionJni; the raw-data and
     * basic-analysis creation methods each pass one fixed value.
     */
    public static final int CONNECT_TYPE_RAW = 0;
    public static final int CONNECT_TYPE_BASIC_ANALYZE = 1;

    static {
        // Loads the native library when the class is initialized so the native methods below can
        // bind; if it cannot be loaded, the class cannot be initialized and nothing here is
        // usable.
        System.loadLibrary("HitoeSDK");
        instance = null;
    }

    /**
     * Native counterparts of the public methods; IDs created natively are read from slot 0 of the
     * String arrays after a success result.
     */
    private native int getAvailableSensorJni(String sensorId, List<SensorInfo> sensorList);
    private native int getAvailableDataJni(String sessionId, List<String> dataList);
    private native int createSessionJni(SensorInfo sensorInfo, String[] sessionId);
    private native int removeSessionJni(String sessionId);
    private native int createConnectionJni(int type, String sessionId, List<String> dataKeyList, List<ConfigItem> config, String[] connectionId);
    private native int removeConnectionJni(String sessionId, String connectionId);
    private native int addRawDataJni(String receiverId, byte recvData[]);
    private native int getStatusJni(List<UsageSituation> situationList);

    /**
     * Creates the controller on the first call and returns that same object afterward, so both
     * receiver maps are shared by every caller.
     */
    public static HitoeSdkDataController getInstance() {
        if (instance == null) {
            instance = new HitoeSdkDataController();
        }
        return instance;
    }

    /** 受信生データコンシューマとコネクションIDを紐づけたMap */
    private Map<String, RawDataReceiver> rawDataReceiverMap = null;

    /** 解析データコンシューマとコネクションIDを紐づけたMap */
    private Map<String, BasicAnalysisReceiver> analyzeDataReceiverMap = null;

    /** コンストラクタ */
    private HitoeSdkDataController() {
        // 受信データコンシューマ初期化
        rawDataReceiverMap = new HashMap<String, RawDataReceiver>();
        // Both maps start empty; an entry is added only when a connection is created successfully.
        analyzeDataReceiverMap = new HashMap<String, BasicAnalysisReceiver>();
    }

    /**
     * Returns the native result code; HitoeSdkAPIUtil.isSuportedSensorId treats RES_ID_SUCCESS as
     * meaning the sensor is supported.
     */
    public int getAvailableSensor(String sensorId, List<SensorInfo> sensorList) {
        return this.getAvailableSensorJni(sensorId, sensorList);
    }

    public int getAvailableData(String sessionId, List<String> dataList) {
        return this.getAvailableDataJni(sessionId, dataList);
    }

    /**
     * A one-element array serves as the out parameter. The new ID is appended to sessionId only on
     * success, so the buffer is untouched on failure, and it should start empty if the caller
     * wants just the ID.
     */
    public int createSession(SensorInfo sensorInfo, StringBuffer sessionId) {
        String[] sessionIds = new String[1];
        int result = this.createSessionJni(sensorInfo, sessionIds);
        if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
            sessionId.append(sessionIds[0]);
        }
        return result;
    }

    public int removeSession(String sessionId) {
        return this.removeSessionJni(sessionId);
    }

    /**
     * コネクションの生成（RAWデータ用）
     * @param dataKey データキーリスト
     */
    public int createRawDataConnection(String sessionId, List<String> dataKey, List<ConfigItem> configs, RawDataReceiver receiver, StringBuffer connectionId) {
        String[] connectionIds = new String[1];
        // Uses the raw type code, so data for this connection is routed through
        // rawDataReceiverMap.
        int result = this.createConnectionJni(CONNECT_TYPE_RAW, sessionId, dataKey, configs, connectionIds);
        if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
            // The receiver is keyed by the ID the native call returned; a repeated ID would
            // replace the earlier receiver, since HashMap.put overwrites.
            this.rawDataReceiverMap.put(connectionIds[0], receiver);
            connectionId.append(connectionIds[0]);
        }
        return result;
    }
    /**
     * コネクションの生成（解析用）
     * @param dataKey データキーリスト 
     */
    public int createBasicAnalysisConnection(String sessionId, List<String> dataKey, List<ConfigItem> configs, BasicAnalysisReceiver receiver, StringBuffer connectionId) {
        String[] connectionIds = new String[1];
        // Same flow as the raw version, but the receiver goes into analyzeDataReceiverMap, which
        // the five analysis callbacks consult.
        int result = this.createConnectionJni(CONNECT_TYPE_BASIC_ANALYZE, sessionId, dataKey, configs, connectionIds);
        if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
            this.analyzeDataReceiverMap.put(connectionIds[0], receiver);
            connectionId.append(connectionIds[0]);
        }
        return result;
    }

    /**
     * コネクションの削除 
     * @param sessionId　セッションID
     * @param connectionId　削除対象のコネクションID
     */
    public int removeConnection(String sessionId, String connectionId) {
        // コネクションの削除
        int result = this.removeConnectionJni(sessionId, connectionId);
        // 生データコンシューマのMapから削除
        if (this.rawDataReceiverMap.containsKey(connectionId)) {
            // The Java-side mapping is dropped whatever the native result, so no further data for
            // connectionId reaches a receiver even if native removal failed. Both maps are checked
            // because the caller does not say which kind of connection this was.
            this.rawDataReceiverMap.remove(connectionId);
        }
        // 解析データコンシューマのMapから削除
        if (this.analyzeDataReceiverMap.containsKey(connectionId)) {
            this.analyzeDataReceiverMap.remove(connectionId);
        }
        return result;
    }

    /** 受信データの転送 */
    public int addRawData(String sessionId, byte[] recvData) {
        // Forwards bytes received from the sensor to the native side; the sessionId parameter is
        // passed as the native receiverId argument.
        return this.addRawDataJni(sessionId, recvData);
    }

    public int getStatus(List<UsageSituation> situation) {
        // Fills the caller's list with usage situations; HitoeSdkAPIUtil.existsSession and
        // existsConnection read session and connection IDs from it.
        return this.getStatusJni(situation);
    }

    /** コールバック関数呼び出し */
    private synchronized void onRawDataReceivedJni(String connectionId, String datakey, String data) {
        // Only a receiver registered by createRawDataConnection gets the data; an unknown or
        // removed connection ID is silently ignored. This callback is synchronized, unlike the
        // others.
        if (this.rawDataReceiverMap.containsKey(connectionId)) {
            this.rawDataReceiverMap.get(connectionId).onDataReceived(connectionId, datakey, data);
        }
    }
    /** コールバック関数呼び出し */
    private void onSavedDataReceived(String connectionId, int result, String dataKey, String data) {
        if (this.rawDataReceiverMap.containsKey(connectionId)) {
            // Saved data goes to the same raw receiver's onSavedDataReceived; the int passed on is
            // named totalCount in the interface.
            this.rawDataReceiverMap.get(connectionId).onSavedDataReceived(connectionId, result, dataKey, data);
        }
    }
    /** コールバック関数呼び出し */
    private void onExtractedRriReceived(String connectionId, String data) {
        if (this.analyzeDataReceiverMap.containsKey(connectionId)) {
            // Each analysis callback forwards through the single onAnalyzedDataReceived method and
            // tags the data with a fixed key, here ba.extracted_rri, so the receiver tells the
            // streams apart by dataKey.
            this.analyzeDataReceiverMap.get(connectionId).onAnalyzedDataReceived(connectionId, HitoeSdkCommon.DATA_KEY_EXTRACTED_RRI, data);
        }
    }
    /** コールバック関数呼び出し */
    private void onCleandRriReceived(String connectionId, String data) {
        if (this.analyzeDataReceiverMap.containsKey(connectionId)) {
            // Tagged with the cleaned-RRI key.
            this.analyzeDataReceiverMap.get(connectionId).onAnalyzedDataReceived(connectionId, HitoeSdkCommon.DATA_KEY_CLEANED_RRI, data);
        }
    }
    /** コールバック関数呼び出し */
    private void onInterpolatedRriReceived(String connectionId, String data) {
        if (this.analyzeDataReceiverMap.containsKey(connectionId)) {
            // Tagged with the interpolated-RRI key.
            this.analyzeDataReceiverMap.get(connectionId).onAnalyzedDataReceived(connectionId, HitoeSdkCommon.DATA_KEY_INTERPOLATED_RRI, data);
        }
    }
    /** コールバック関数呼び出し */
    private void onFreqDomainDataReceived(String connectionId, String data) {
        if (this.analyzeDataReceiverMap.containsKey(connectionId)) {
            // Tagged with the frequency-domain key.
            this.analyzeDataReceiverMap.get(connectionId).onAnalyzedDataReceived(connectionId, HitoeSdkCommon.DATA_KEY_FREQ_DOMAIN, data);
        }
    }
    /** コールバック関数呼び出し */
    private void onTimeDomainDataReceived(String connectionId, String data) {
        if (this.analyzeDataReceiverMap.containsKey(connectionId)) {
            // Tagged with the time-domain key.
            this.analyzeDataReceiverMap.get(connectionId).onAnalyzedDataReceived(connectionId, HitoeSdkCommon.DATA_KEY_TIME_DOMAIN, data);
        }
    }

    /** 受信データのコンシューマ用インターフェース */
    public interface RawDataReceiver {
        /** 受信データのコンシューマ用インターフェース */
        void onDataReceived(String connectionId, String dataKey, String data);
        /** 保存データのコンシューマ用インターフェース */
        void onSavedDataReceived(String connectionId, int totalCount, String dataKey, String data);
    }

    /** 解析データのコンシューマ用インターフェース */
    public interface BasicAnalysisReceiver {
        /** 解析データのコンシューマ用インターフェース */
        void onAnalyzedDataReceived(String connectionId, String dataKey, String data);
    }

}
