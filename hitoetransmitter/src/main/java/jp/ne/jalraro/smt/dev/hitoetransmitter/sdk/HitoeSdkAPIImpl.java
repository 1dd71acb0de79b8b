/*
 * Implements the SDK's public API as one shared instance. Each request is checked on the caller's
 * thread, a result code is returned at once, and the work finishes asynchronously, with the
 * outcome reported through the APICallback given to setAPICallback. getAvailableSensor and connect
 * run on one HandlerThread, while disconnect, getAvailableData, addReceiver, removeReceiver and
 * getStatus each start a new Thread. A per-API busy flag in apiState is set just before work is
 * dispatched and is cleared only by callbackApi, so a second call to the same API gets
 * RES_ID_API_BUSY until its result has been delivered. Receivers added through addReceiver are
 * kept in dataCallback by connection id, and data pushed back through the receiver methods at the
 * end is routed to them.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk;

import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.checkDataKey;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.existsConnection;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.existsSession;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.getConfigValue;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.isConnectionIdFormat;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.isGrantedLocationPermission;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.isNullOrEmpty;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.isSessionIdFormat;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.isSuportedSensorId;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.isSupportedConnectMode;
import static jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil.parseConfig;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.ne.jalraro.smt.dev.hitoetransmitter.HitoeSdkAPI;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.AnalysisStatus;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.AvailableData;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.HitoeSdkEAI;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.HitoeSdkEAICallback;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.ConfigItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPICommon;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkCommon;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.UsageSituation;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.SensorController;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.SensorScanner;

/**
 * HitoeSdkAPIのインターフェースを実装するクラスです。
 * 
 * <p>
 * 本クラスはインターフェースの実装のみ行っており、実際の実装はsensorモジュールなど内部の他クラスに委譲しています。
 * <p>
 * 本クラスをインスタンス化することで、あたかもHitoeSdkAPIクラスをインスタンス化したように使用できます。
 */
public class HitoeSdkAPIImpl implements HitoeSdkAPI, HitoeSdkDataController.RawDataReceiver,
        HitoeSdkDataController.BasicAnalysisReceiver,
        HitoeSdkEAICallback {
    /** ログ使用の為のタグ */
    private static final String LOG_TAG = "HitoeSdkAPIImpl";
    /** 本クラスのインスタンス */
    private static HitoeSdkAPIImpl instance = null;
    /** Android Application Context */
    private Context context = null;
    /** データコントローラオブジェクト */
    private HitoeSdkDataController dataCtrl = null;
    /** EAIオブジェクト */
    private HitoeSdkEAI eai = null;
    /** センサーコントローラオブジェクト */
    private SensorController sensorController;
    /** APIコールバックオブジェクト */
    private APICallback apiCallback = null;
    /** データコールバックオブジェクト */
    private Map<String, DataReceiverCallback> dataCallback = null;
    /** コネクションIDとセッションIDの対応 */
    private Map<String, String> connectionMap = null;
    /** API実行状態保持オブジェクト */
    private ConcurrentHashMap<Integer, Boolean> apiState = new ConcurrentHashMap<Integer, Boolean>();
    /** スレッドハンドラ */
    private HandlerThread handlerThread;
    /**
     * Handler on handlerThread's looper. getAvailableSensor and connect post their work here, so
     * those two run one at a time in posting order, and the delayed scan stop of
     * getAvailableSensor also lands on this thread.
     */
    private Handler handler;

    /**
     * 本クラスのインスタンスを取得するメソッドです。
     *
     * @param context 呼出アプリのアプリケーションコンテキスト
     * @return HitoeSdkAPI API実装クラスのインスタンス
     */
    public static HitoeSdkAPI getInstance(Context context) {
        // The first call builds the single instance together with its thread and controllers.
        // Later calls keep that object and only swap the context field, which the permission
        // checks and each new SensorScanner read. sensorController keeps the context it was given
        // at construction.
        if (instance == null) {
            instance = new HitoeSdkAPIImpl(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * コンストラクタ
     * 外部からのインスタンス化を抑制する為に内部コンストラクタとしています。
     * @param context 呼出アプリのアプリケーションコンテキスト
     */
    private HitoeSdkAPIImpl(Context context) {
        this.context = context;
        // Synchronized, because the receiver threads and the data callbacks use them at once.
        this.dataCallback = Collections.synchronizedMap(new HashMap<String, DataReceiverCallback>());
        // Maps raw and basic-analysis connection ids to their session id. addReceiverProc writes
        // it and removeReceiverProc reads and clears it, both on worker threads.
        this.connectionMap = Collections.synchronizedMap(new HashMap<String, String>());
        this.eai = new HitoeSdkEAI();

        // オブジェクト生成
        this.dataCtrl = HitoeSdkDataController.getInstance();
        // Built with the context from the first getInstance call; setAPICallback later hands it
        // this object.
        this.sensorController = new SensorController(context);
        this.handlerThread = new HandlerThread("HitoeSdkAPIThread");
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that is not alive.
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only checks run on the caller's thread. The list of found sensors arrives later through
     * callbackApi with API_ID_GET_AVAIRABLE_SENSOR, one SensorInfo string per line.
     */
    @Override
    public int getAvailableSensor(final String sensorId, final String parameterSettings) {
        Log.d(LOG_TAG, "getAvalableSensor: sensorId " + sensorId +
                ", parameterSettings " + parameterSettings);

        // -- 入力値のエラーチェック部 --
        if (getApiState(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_SENSOR)) {
            // 排他対象のAPIを呼んでいる。
            return HitoeSdkCommon.RES_ID_API_BUSY;
        }

        // 位置情報利用の許諾済み判定
        if (!isGrantedLocationPermission(context)) {
            return HitoeSdkCommon.RES_ID_PERMISSION_NOT_GRANTED;
        }

        // センサーファミリー名の指定が不正、運用対象外のセンサーの場合はエラー
        if (!isNullOrEmpty(sensorId) && !isSuportedSensorId(sensorId)) {
            Log.d(LOG_TAG, "unsupported sensor: " + sensorId);
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        // parameter_settingsの値チェック
        List<ConfigItem> configList = parseConfig(parameterSettings);
        // Without a search_time entry the scan lasts SEARCH_TIME_DEFAULT ms. A null list from
        // parseConfig also keeps the default.
        long searchTime = HitoeSdkAPICommon.SEARCH_TIME_DEFAULT;
        if (!isNullOrEmpty(parameterSettings) && configList != null) {
            for (ConfigItem configItem : configList) {
                // Only the search_time key is read and other keys are ignored. If it appears more
                // than once, each occurrence is checked and the last valid one is used, but any
                // bad occurrence ends the call with RES_ID_INVALID_PARAM.
                if (HitoeSdkAPICommon.STR_SEARCH_TIME.equals(configItem.getKey())) {
                    try {
                        searchTime = Long.parseLong(configItem.getValue());
                        if (searchTime < HitoeSdkAPICommon.SEARCH_TIME_LOWER || HitoeSdkAPICommon.SEARCH_TIME_UPPER < searchTime) {
                            // search_time が 1000未満、10000より多い場合はエラー
                            return HitoeSdkCommon.RES_ID_INVALID_PARAM;
                        }
                    } catch (NumberFormatException e) {
                        // search_time が数値に変換できない場合はエラー
                        return HitoeSdkCommon.RES_ID_INVALID_PARAM;
                    }
                }
            }
        }

        // API機能排他実行の為に処理中フラグを操作
        setApiState(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_SENSOR, true);
        // 内部クラスから参照する為に定数化する。
        final long checkedSearchTime = searchTime;

        // The busy flag is set only after every check has passed, so an early error return never
        // locks the API. The flag then stays set for the whole scan, until the delayed step calls
        // callbackApi.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAvalableSensorProc(sensorId, checkedSearchTime);
            }
        });

        // RES_ID_SUCCESS here only means the request was queued; the real outcome comes through
        // the API callback.
        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * getAvailableSensorの処理実行メソッドです。
     *
     * <p>
     * 使用可能なセンサの取得を処理し、その結果をコールバックします。
     *
     * @param sensorId センサファミリ
     * @param searchTime スキャン時間[ms]
     */
    private void getAvalableSensorProc(final String sensorId, final long searchTime) {
        int result = HitoeSdkCommon.RES_ID_SUCCESS;
        final String targetSensorId = (sensorId == null ? "" : sensorId);

        // 対応機種一覧の取得
        final List<SensorInfo> sensorList = new ArrayList<SensorInfo>();
        result = dataCtrl.getAvailableSensor(targetSensorId, sensorList);
        // If the supported-model list cannot be fetched, the request ends with RES_ID_FAILURE and
        // an empty response, which also clears the busy flag.
        if (result != HitoeSdkCommon.RES_ID_SUCCESS) {
            callbackApi(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_SENSOR, HitoeSdkCommon.RES_ID_FAILURE, "");
            return;
        }

        final SensorScanner scanner = new SensorScanner(context);
        Log.d(LOG_TAG, "start scan " + searchTime + "ms");

        // 対応機種一覧の最後のデバイス名をスキャン対象とする
        String searchKey = "";
        // With an empty sensorList, searchKey stays empty and is still passed to the scanner. The
        // log line prints the key from the previous pass.
        for (SensorInfo info : sensorList) {
            Log.d(LOG_TAG, "searchKey: " + searchKey);
            searchKey = info.getDeviceName();
        }

        scanner.setTargetSensorId(searchKey);
        // If startScan throws, the request is answered with RES_ID_FAILURE and no delayed stop is
        // posted.
        try {
            scanner.startScan();
        } catch (Exception e) {
            e.printStackTrace();
            callbackApi(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_SENSOR, HitoeSdkCommon.RES_ID_FAILURE, "");
            return;
        }

        Log.d(LOG_TAG, "wait for scaninng ...");
        // The stop-and-report step is posted on the same handler and runs after searchTime ms, so
        // the handler thread is not blocked while the scan runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanner.stopScan();
                Log.d(LOG_TAG, "scan finish");

                StringBuilder bld = new StringBuilder();
                Log.d(LOG_TAG, String.format("sensorinfo len: %s, BLE devices: %s", sensorList.size(), scanner.getScanResult().size()));
                // Each scanned device is paired with every SensorInfo. The entry key overwrites
                // the device name and the value overwrites the device id before toString is
                // appended, so each line is a snapshot of the reused object. For example, 2 found
                // devices and 1 listed sensor give 2 lines, each ending in a newline. If no device
                // is found, the response is empty and the code is still RES_ID_SUCCESS.
                for (Map.Entry<String, String> device : scanner.getScanResult().entrySet()) {
                    for (SensorInfo sensor : sensorList) {
                        sensor.setDeviceName(device.getKey());
                        sensor.setDeviceId(device.getValue());
                        bld.append(sensor.toString() + "\n");
                    }
                }
                callbackApi(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_SENSOR, HitoeSdkCommon.RES_ID_SUCCESS, bld.toString());
            }
        }, searchTime);
    }

    /**
     * Unlike getAvailableSensor, sensorId is required here. Argument errors return
     * RES_ID_INVALID_ARG and config errors return RES_ID_INVALID_PARAM. The realtime retry
     * settings are checked later in connectProc and are reported through the callback instead.
     */
    @Override
    public int connect(final String sensorId, final String deviceId, final String connectionMode, final String parameterSettings) {
        Log.d(LOG_TAG, String.format("connect: sensorId %s, deviceId %s, connectionMode %s",
                sensorId, deviceId, connectionMode));

        if (getApiState(HitoeSdkAPICommon.API_ID_CONNECT)) {
            return HitoeSdkCommon.RES_ID_API_BUSY;
        }

        // 位置情報利用の許諾済み判定
        if (!isGrantedLocationPermission(context)) {
            return HitoeSdkCommon.RES_ID_PERMISSION_NOT_GRANTED;
        }
        // -- 入力値のエラーチェック部 --
        // 少なくともsensor_idがsupported_sensor_listに含まれているかチェック
        if (!isSuportedSensorId(sensorId)) {
            Log.d(LOG_TAG, "unsupported sensor id: " + sensorId);
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        // デバイスIDの確認
        if (isNullOrEmpty(deviceId)) {
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        // Rejecting null here keeps the connectionMode.equals calls below and in connectProc from
        // being reached with null.
        if (isNullOrEmpty(connectionMode)) {
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        // 接続モードの確認
        // リアルタイムモード - realtime
        // メモリ設定モード - memory_setting
        if (!isSupportedConnectMode(connectionMode)) {
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        // -- 入力値のエラーチェック部 --
        // parameter_settingsの値チェック
        List<ConfigItem> config = parseConfig(parameterSettings);
        // pincode(必須) 0 - 999999
        String pincode = getConfigValue(config, HitoeSdkAPICommon.STR_PINCODE);
        // pincode is checked in every mode. A null or non-integer value makes Integer.parseInt
        // throw NumberFormatException, and a value outside PINCODE_LOWER to PINCODE_UPPER fails
        // the bound check; both give RES_ID_INVALID_PARAM.
        try {
            int pincodeValue = Integer.parseInt(pincode);
            if (pincodeValue < HitoeSdkAPICommon.PINCODE_LOWER || HitoeSdkAPICommon.PINCODE_UPPER < pincodeValue) {
                return HitoeSdkCommon.RES_ID_INVALID_PARAM;
            }
        } catch (NumberFormatException e) {
            return HitoeSdkCommon.RES_ID_INVALID_PARAM;
        }

        // Only memory_setting mode requires recording_data, and the value must exactly equal one
        // of the two recording-data constants.
        if (connectionMode.equals(HitoeSdkCommon.STR_MODE_MEMORY_SET)) {
            // recording_data(必須) hr or rri
            String recordingData = getConfigValue(config, HitoeSdkAPICommon.STR_RECORDING_DATA);
            if (isNullOrEmpty(recordingData)) {
                return HitoeSdkCommon.RES_ID_INVALID_PARAM;
            }
            if (!(recordingData.equals(HitoeSdkAPICommon.CONFIG_VALUE_RECORDING_DATA_HR) || recordingData.equals(HitoeSdkAPICommon.CONFIG_VALUE_RECORDING_DATA_RRI))) {
                return HitoeSdkCommon.RES_ID_INVALID_PARAM;
            }
        }

        // On success connectProc does not call callbackApi. The connect busy flag is therefore
        // cleared only when callbackApi, which is public, is called with API_ID_CONNECT;
        // setAPICallback gives the sensor controller this object.
        setApiState(HitoeSdkAPICommon.API_ID_CONNECT, true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectProc(sensorId, deviceId, connectionMode, parameterSettings);
            }
        });

        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * connectの処理実行メソッドです。
     *
     * <p>
     * 指定されたセンサとの接続を開始します。
     * <p>
     * 次の接続モードがあります。<br>
     *    * リアルタイムモード - realtime<br>
     *    * メモリ設定モード - memory_setting<br>
     *
     * @param sensorId センサファミリ
     * @param deviceId デバイスID
     * @param connectionMode 接続モード
     * @param parameterSettings コンフィグ
     */
    private void connectProc(String sensorId, String deviceId, String connectionMode, String parameterSettings) {
        int result = HitoeSdkCommon.RES_ID_SUCCESS;

        // parameter_settingsの値チェック
        List<ConfigItem> config = parseConfig(parameterSettings);

        // The config string is parsed again on this thread. Both retry settings are optional and
        // are checked only in realtime mode. A value that is out of range or not numeric sets
        // RES_ID_INVALID_PARAM, and the second setting is still checked when the first has already
        // failed.
        if (connectionMode.equals(HitoeSdkCommon.STR_MODE_REALTIME)) {
            // disconnect_retry_time 1000 - 10000
            String disconnectRetryTime = getConfigValue(config, HitoeSdkAPICommon.STR_DISCONNECT_RETRY_TIME);
            if (!isNullOrEmpty(disconnectRetryTime)) {
                try {
                    int retryTime = Integer.parseInt(disconnectRetryTime);
                    if (retryTime < HitoeSdkAPICommon.DISCONNECT_RETRY_TIME_LOWER || HitoeSdkAPICommon.DISCONNECT_RETRY_TIME_UPPER < retryTime) {
                        result = HitoeSdkCommon.RES_ID_INVALID_PARAM;
                    }
                } catch (NumberFormatException e) {
                    result = HitoeSdkCommon.RES_ID_INVALID_PARAM;
                }
            }

            // disconnect_retry_count 0 - 9000
            String disconnectRetryCount = getConfigValue(config, HitoeSdkAPICommon.STR_DISCONNECT_RETRY_COUNT);
            if (!isNullOrEmpty(disconnectRetryCount)) {
                try {
                    int retryCount = Integer.parseInt(disconnectRetryCount);
                    if (retryCount < HitoeSdkAPICommon.DISCONNECT_RETRY_COUNT_LOWER || HitoeSdkAPICommon.DISCONNECT_RETRY_COUNT_UPPER < retryCount) {
                        result = HitoeSdkCommon.RES_ID_INVALID_PARAM;
                    }
                } catch (NumberFormatException e) {
                    result = HitoeSdkCommon.RES_ID_INVALID_PARAM;
                }
            }
        }

        // A validation failure is reported through callbackApi, which also releases the connect
        // busy flag.
        if (result != HitoeSdkCommon.RES_ID_SUCCESS) {
            callbackApi(HitoeSdkAPICommon.API_ID_CONNECT, result, "");
            return;
        }

        // センサー接続
        SensorInfo sensorInfo = new SensorInfo();
        // The sensor info and the parsed config are handed to sensorController.connect; this
        // method itself sends no API callback on this path.
        sensorInfo.setSensorId(sensorId);
        sensorInfo.setDeviceId(deviceId);
        sensorInfo.setMode(connectionMode);
        sensorController.connect(sensorInfo, config);
    }

    @Override
    public int disconnect(final String sessionId) {
        Log.d(LOG_TAG, String.format("disconnect: %s", sessionId));

        if (getApiState(HitoeSdkAPICommon.API_ID_DISCONNECT)) {
            return HitoeSdkCommon.RES_ID_API_BUSY;
        }

        // The format is checked before existence, so a malformed id gives RES_ID_INVALID_ARG and a
        // well-formed but unknown one gives RES_ID_FAILURE.
        if (!isSessionIdFormat(sessionId)) {
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        if (!existsSession(sessionId)) {
            // sessionが存在しない状態でのdisconnect流入はエラー
            return HitoeSdkCommon.RES_ID_FAILURE;
        }

        setApiState(HitoeSdkAPICommon.API_ID_DISCONNECT, true);
        // The disconnect runs on a new thread. disconnectProc sends no callback itself, so the
        // API_ID_DISCONNECT busy flag is released only by a later callbackApi call for that id.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                disconnectProc(sessionId);
            }
        });
        thread.start();

        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * disconnectの処理実行メソッドです。
     *
     * <p>
     * 指定されたセッションIDに紐づくセンサと切断します。
     *
     * @param sessionId セッションID
     */
    private void disconnectProc(String sessionId) {
        sensorController.disconnect(sessionId);
    }

    @Override
    public int getAvailableData(final String sessionId) {
        Log.d(LOG_TAG, String.format("getAvailableData: %s", sessionId));

        if (getApiState(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_DATA)) {
            // 排他対象のAPIを呼んでいる。
            return HitoeSdkCommon.RES_ID_API_BUSY;
        }

        // A null sessionId skips both checks, and the worker then lists EAI's extended data keys
        // instead of a session's standard keys.
        if (sessionId != null) {
            if (!isSessionIdFormat(sessionId)) {
                return HitoeSdkCommon.RES_ID_INVALID_ARG;
            }

            if (!existsSession(sessionId)) {
                // sessionが存在しない状態でのgetAvailableDataの流入はエラー
                return HitoeSdkCommon.RES_ID_FAILURE;
            }
        }

        setApiState(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_DATA, true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getAvailableDataProc(sessionId);
            }
        });
        thread.start();

        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * getAvailableDataの処理実行メソッドです。
     *
     * <p>
     * 取得可能なデータキーの一覧を取得します。
     * <p>
     * セッションIDが指定された場合は接続中のセンサから取得可能な標準データキーを確認します。<br>
     * セッションIDが指定されていない場合はEAIに登録されている分析処理のうち、利用可能なものを確認します。
     *
     * @param sessionId セッションID
     */
    private void getAvailableDataProc(String sessionId) {
        int result = HitoeSdkCommon.RES_ID_SUCCESS;
        String response = "";

        // The branch is chosen with isNullOrEmpty, so the null case that getAvailableData lets
        // through lands in the EAI branch.
        if (! isNullOrEmpty(sessionId)) {
            // sessionId指定時は標準データキーの取得
            final List<String> dataList = new ArrayList<String>();
            result = dataCtrl.getAvailableData(sessionId, dataList);
            // Keys are joined with newlines and no trailing newline; for example, keys a and b
            // give "a\nb". If the lookup fails, the response stays empty and the failure code is
            // passed on.
            if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
                for (String dataKey : dataList) {
                    if (response.length() > 0) {
                        response += "\n";
                    }
                    response += dataKey;
                }
            }
        } else {
            // sessionId未指定時は拡張データキーの取得
            final List<AvailableData> datas = new ArrayList<AvailableData>();
            result = eai.getAvailableData(datas);
            if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
                for (AvailableData availableData : datas) {
                    if (response.length() > 0) {
                        response += "\n";
                    }
                    response += availableData.getDataKey();
                }
            }
        }

        // Both branches end here, and callbackApi releases the getAvailableData busy flag.
        callbackApi(HitoeSdkAPICommon.API_ID_GET_AVAIRABLE_DATA, result, response);
    }

    /**
     * checkDataKey sorts the key set into one of four types: -1 invalid, 0 handled by
     * createRawDataConnection, 1 by createBasicAnalysisConnection, 2 by eai.analyze. The type
     * decides the checks below and the module that addReceiverProc asks for the connection.
     */
    @Override
    public int addReceiver(final String sessionId, final String[]dataKeys,
                           final DataReceiverCallback receiverCallback, final String parameterSettings, final String inputData) {
        Log.d(LOG_TAG, String.format("addReceiver: %s %s %s %s", sessionId, dataKeys, receiverCallback, parameterSettings));

        if (getApiState(HitoeSdkAPICommon.API_ID_ADD_RECIVER)) {
            // 排他対象のAPIを呼んでいる。
            return HitoeSdkCommon.RES_ID_API_BUSY;
        }

        // A callback is required because addReceiverProc stores it in dataCallback, and all data
        // for the new connection is routed through it.
        if (receiverCallback == null) {
            // コールバック未指定
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        if (sessionId != null) {
            if (!isSessionIdFormat(sessionId)) {
                return HitoeSdkCommon.RES_ID_INVALID_ARG;
            }

            if (!existsSession(sessionId)) {
                // sessionが存在しない状態での流入はエラー
                return HitoeSdkCommon.RES_ID_FAILURE;
            }
        }

        // The array is copied into a modifiable list before checkDataKey sees it.
        List<String> dataKey = new ArrayList<String>(Arrays.asList(dataKeys));

        final List<String> checkedDataKey = new ArrayList<String>();
        final int type = checkDataKey(dataKey);
        if (type == -1) {

            // データキーが不正
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        // Types 0 and 1 need a session. Each requested key is kept only if the data controller
        // lists it for that session, and unknown keys are logged and dropped rather than rejected.
        // For example, requesting [a, x] with [a, b] available keeps [a]. If nothing remains, the
        // call fails with RES_ID_INVALID_ARG.
        if (type == 0 || type == 1) {
            if (isNullOrEmpty(sessionId)) {
                // sessionId必須
                return HitoeSdkCommon.RES_ID_INVALID_ARG;
            }

            // データキーの存在チェック
            final List<String> availableDataList = new ArrayList<String>();
            int result = dataCtrl.getAvailableData(sessionId, availableDataList);

            // An error from the availability lookup is returned unchanged, before any busy flag is
            // set.
            if (result != HitoeSdkCommon.RES_ID_SUCCESS) {
                return result;
            }

            for (String dataKeyItem : dataKey) {
                if (availableDataList.indexOf(dataKeyItem) == -1) {
                    Log.d(LOG_TAG, "skip receive target data key: " + dataKeyItem);
                } else {
                    Log.d(LOG_TAG, "add receive target data key: " + dataKeyItem);
                    checkedDataKey.add(dataKeyItem);
                }
            }

            if (checkedDataKey.isEmpty()) {
                // データキー指定ナシ
                return HitoeSdkCommon.RES_ID_INVALID_ARG;
            }

        } else if (type == 2) {
            // EAI：データキーは1個のみ指定可能
            if (dataKey.size() != 1) {
                Log.d(LOG_TAG, "require 1 data key, receive " + dataKey.size());
                return HitoeSdkCommon.RES_ID_INVALID_ARG;
            }

            // データキーの存在チェック
            final List<AvailableData> exAvailableData = new ArrayList<AvailableData>();
            int result = eai.getAvailableData(exAvailableData);
            if (result != HitoeSdkCommon.RES_ID_SUCCESS) {
                return result;
            }

            // result is preset to RES_ID_INVALID_ARG, so a key that EAI does not list returns that
            // code. sessionId is not required for EAI keys.
            result = HitoeSdkCommon.RES_ID_INVALID_ARG;
            for (String dataKeyItem : dataKeys) {
                for (AvailableData item : exAvailableData) {
                    if (item.getDataKey().equals(dataKeyItem)) {
                        Log.d(LOG_TAG, "add receive target data key: " + dataKeyItem);
                        checkedDataKey.add(dataKeyItem);
                    }
                }
            }

            if (checkedDataKey.isEmpty()) {
                // EAIが提供しないデータキー
                return result;
            }

            // inputData is checked only for EAI keys and only after the key has been found. A bad
            // key and missing input both give RES_ID_INVALID_ARG.
            if (isNullOrEmpty(inputData)) {
                // 入力データ必須
                return HitoeSdkCommon.RES_ID_INVALID_ARG;
            }
        }

        // api 排他処理
        setApiState(HitoeSdkAPICommon.API_ID_ADD_RECIVER, true);

        // checkedDataKey, not the dataKeys array, goes to the worker, so keys that were dropped
        // never reach the connection request.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                addReceiverProc(type, sessionId, checkedDataKey, receiverCallback, parameterSettings, inputData);
            }
        });
        thread.start();

        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * addReceiverの処理実行メソッドです。
     *
     * <p>
     * データ受信開始の設定をします。
     * <p>
     * 接続タイプに応じて、受信開始依頼を各連携モジュールに発行します。<br>
     * 0: センサの生データ、1: 基本分析データ、2: EAIによる拡張分析データ
     *
     * @param connectionType 接続タイプ
     * @param sessionId セッションID
     * @param dataKeys データキー一覧
     * @param receiverCallback データ受信コールバック
     * @param parameterSettings コンフィグ
     * @param inputData 入力データ
     */
    private void addReceiverProc(int connectionType, String sessionId, List<String> dataKeys,
                                     DataReceiverCallback receiverCallback, String parameterSettings, String inputData) {
        // For an unknown type the switch leaves result at RES_ID_FAILURE and the connection id
        // empty.
        String connectionId = "";
        int result = HitoeSdkCommon.RES_ID_FAILURE;
        List<ConfigItem> configList = parseConfig(parameterSettings);

        StringBuffer buf = new StringBuffer();
        switch (connectionType) {
        case 0:
            // The data controller writes the new connection id into buf and gets this object as
            // its receiver, so data for the connection comes back through the receiver methods
            // below.
            result = dataCtrl.createRawDataConnection(sessionId, dataKeys, configList, this, buf);
            connectionId = buf.toString();
            break;
        case 1:
            result = dataCtrl.createBasicAnalysisConnection(sessionId, dataKeys, configList, this, buf);
            connectionId = buf.toString();
            break;
        case 2:
            // eai.analyze returns the connection id through the one-element array. If the slot
            // stays null, callbackApi sends an empty string instead.
            final String[] connection = new String[1];
            result = eai.analyze(parameterSettings, dataKeys, inputData, this, connection);
            connectionId = connection[0];
            break;
        default:
            break;
        }

        // The callback is registered before callbackApi runs, so it is already in dataCallback
        // when the caller learns the connection id. EAI connections are not put into
        // connectionMap, and removeReceiverProc acts only on ids found there.
        if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
            if (connectionType != 2) {
                // EAI以外のコネクションはセッションIDと紐付けて管理する
                connectionMap.put(connectionId, sessionId);
            }
            dataCallback.put(connectionId, receiverCallback);
        }

        callbackApi(HitoeSdkAPICommon.API_ID_ADD_RECIVER, result, connectionId);
        // Only raw-data connections tell the sensor controller to start sending, and only after
        // the API callback has gone out.
        if (connectionType == 0 && result == HitoeSdkCommon.RES_ID_SUCCESS) {
            sensorController.startSendData(sessionId);
        }
    }

    @Override
    public int removeReceiver(final String connectionId) {
        Log.d(LOG_TAG, String.format("removeReceiver: %s", connectionId));

        if (getApiState(HitoeSdkAPICommon.API_ID_REMOVE_RECEIVER)) {
            // 排他対象のAPIを呼んでいる。
            return HitoeSdkCommon.RES_ID_API_BUSY;
        }

        // isNullOrEmpty runs first, and the || stops there, so the format check is never reached
        // with null or an empty id.
        if (isNullOrEmpty(connectionId) || !isConnectionIdFormat(connectionId)) {
            // コネクションIDが指定されていない or フォーマット不正
            return HitoeSdkCommon.RES_ID_INVALID_ARG;
        }

        if (!existsConnection(connectionId)) {
            // 存在しないコネクションIDの場合
            return HitoeSdkCommon.RES_ID_FAILURE;
        }

        setApiState(HitoeSdkAPICommon.API_ID_REMOVE_RECEIVER, true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                removeReceiverProc(connectionId);
            }
        });
        thread.start();

        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * removeReceiverの処理実行メソッドです。
     *
     * <p>
     * データの受信設定を解除します。
     * <p>
     * removeReceiver ()は、addReceiver ()で接続設定したコネクションに対する受信設定の解除を各連携モジュールに依頼します。<br>
     * 受信設定の解除が完了すると、コールバック関数を呼び出します。
     *
     * @param connectionId コネクションID
     */
    private void removeReceiverProc(String connectionId) {
        String sessionId = "";
        int result = HitoeSdkCommon.RES_ID_FAILURE;

        // Only ids in connectionMap, which are the raw and basic-analysis connections, are
        // removed; any other id gets RES_ID_FAILURE. Both map entries are removed whatever
        // removeConnection returns, so later data for this id finds no callback and is dropped.
        if (connectionMap.containsKey(connectionId)) {
            sessionId = connectionMap.get(connectionId);
            result = dataCtrl.removeConnection(sessionId, connectionId);

            // 内部連携マップから削除
            dataCallback.remove(connectionId);
            connectionMap.remove(connectionId);
        }

        callbackApi(HitoeSdkAPICommon.API_ID_REMOVE_RECEIVER, result, connectionId);
    }

    @Override
    public int getStatus() {
        Log.d(LOG_TAG, String.format("getStatus"));

        if (getApiState(HitoeSdkAPICommon.API_ID_GET_STATUS)) {
            // 排他対象のAPIを呼んでいる。
            return HitoeSdkCommon.RES_ID_API_BUSY;
        }

        setApiState(HitoeSdkAPICommon.API_ID_GET_STATUS, true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getStatusProc();
            }
        });
        thread.start();

        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * getStatusの処理実行メソッドです。
     *
     * <p>
     * 接続設定済みのコネクション辺りの状態をすべて出力します。
     * <p>
     * 連携モジュールに状態を取得しに行き、情報を集約して返します。
     */
    private void getStatusProc() {
        int result = HitoeSdkCommon.RES_ID_FAILURE;
        String response = "";

        final List<UsageSituation> situationList = new ArrayList<UsageSituation>();
        // Lines come from the data controller first, then from EAI, joined by newlines; for
        // example, 2 usage entries and 1 analysis status give 3 lines. If the data controller
        // fails, EAI is not asked. If EAI fails, the whole response is emptied and EAI's code is
        // returned.
        result = dataCtrl.getStatus(situationList);
        if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
            for (UsageSituation item : situationList) {
                if (response.length() > 0) {
                    response += "\n";
                }
                response += item.toString();
            }

            // EAI
            final List<AnalysisStatus> analysisStatusList = new ArrayList<AnalysisStatus>();
            result = eai.getStatus("", analysisStatusList);
            if (result == HitoeSdkCommon.RES_ID_SUCCESS) {

                for (AnalysisStatus item : analysisStatusList) {
                    if (response.length() > 0) {
                        response += "\n";
                    }
                    response += item.toString();
                }
            } else {
                response = "";
            }

        }

        callbackApi(HitoeSdkAPICommon.API_ID_GET_STATUS, result, response);
    }

    /**
     * This may be called at any time, and each call hands the sensor controller this object again.
     * A null callback is stored too; callbackApi then still clears busy flags but notifies no one.
     */
    @Override
    public int setAPICallback(APICallback callback) {
        Log.d(LOG_TAG, String.format("setAPICallback: " + callback));

        // APIコールバック設定
        this.apiCallback = callback;
        // sensorコントローラに本オブジェクトをセット
        this.sensorController.setAPIObject(this);

        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /**
     * APIコールバックを通知するメソッド
     * @param apiId API ID
     * @param responseId 結果コード
     * @param response レスポンス
     */
    public void callbackApi(int apiId, int responseId, String response) {
        // 他のAPI実行を許可する
        setApiState(apiId, false);
        // The flag is cleared before onResponse runs, so the app can call the same API again from
        // inside onResponse without getting RES_ID_API_BUSY.
        if (apiCallback != null) {
            if (response == null) {
                response = "";
            }
            apiCallback.onResponse(apiId, responseId, response);
        }
    }

    /**
     * API実行状態（実行中かどうか）を保持するメソッド
     * @param state 状態値(true/false)
     */
    private void setApiState(int apiId, boolean state) {
        // Flags are keyed by API id, so different APIs can run at the same time; only repeat calls
        // to the same API are blocked.
        Log.d(LOG_TAG, String.format("getApiState(0x%02x): %s => %s", apiId, apiState.get(apiId), state));
        this.apiState.put(apiId, state);
    }

    /**
     * API実行状態（実行中かどうか）を問い合わせるメソッド
     * @return true/false状態値(true/false)
     */
    private boolean getApiState(int apiId) {
        Log.d(LOG_TAG, String.format("getApiState(0x%02x): %s", apiId, apiState.get(apiId)));
        // An API that has never been used has no entry and counts as not busy.
        if (apiState.containsKey(apiId)) {
            return apiState.get(apiId).booleanValue();
        }
        return false;
    }

    /**
     * データコールバックを通知するメソッド
     *
     * @param connectionId コネクションID
     * @param responceId 結果コード
     * @param dataKey データキー
     * @param data データ
     */
    private void callbackData(String connectionId, int responceId, String dataKey, String data) {
        // Data for a connection without a registered callback is dropped. A null key or null data
        // is delivered as "". The callback is read once, so a removal meanwhile cannot null it.
        DataReceiverCallback callback = dataCallback.get(connectionId);
        if (callback != null) {
            if (dataKey == null) {
                dataKey = "";
            }
            if  (data == null) {
                data = "";
            }
            callback.onDataReceive(connectionId, responceId, dataKey, data);
        }
    }

    /**
     * Connection creation is only logged; the id is registered in addReceiverProc after the
     * creating call returns.
     */
    public void onConnectionCreated(String connectionId) {
        Log.d(LOG_TAG, "connection created: " + connectionId);
        // 何も処理しない
    }

    /**
     * EAI results keep the result code that EAI supplies, unlike the analyzed and raw data paths
     * below.
     */
    public void onExtensionAnalysisdFinished(int resultCode, String connectionId, String dataKey, String data) {
        callbackData(connectionId, resultCode, dataKey, data);
    }

    /**
     * Analyzed data and raw data carry no code of their own and are always passed on as
     * RES_ID_SUCCESS.
     */
    @Override
    public void onAnalyzedDataReceived(String connectionId, String dataKey, String data) {
        callbackData(connectionId, HitoeSdkCommon.RES_ID_SUCCESS, dataKey, data);
    }

    @Override
    public void onDataReceived(String connectionId, String dataKey, String data) {
        callbackData(connectionId, HitoeSdkCommon.RES_ID_SUCCESS, dataKey, data);
    }

    /**
     * Saved data passes its own result code through, so a failure here reaches the receiver as a
     * data callback, not an API callback.
     */
    @Override
    public void onSavedDataReceived(String connectionId, int resultCode, String dataKey, String data) {
        callbackData(connectionId, resultCode, dataKey, data);
    }
}
