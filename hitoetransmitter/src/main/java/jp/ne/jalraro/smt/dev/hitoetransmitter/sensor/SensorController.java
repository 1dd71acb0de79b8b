/*
 * Manages Bluetooth LE sensor sessions in a map keyed by device address. connect builds a client,
 * applies a connection profile for the mode and stores a SessionInfo, after which the client's
 * connection and status callbacks move the session through its states. When a link is first
 * established, a session ID is obtained from HitoeSdkDataController and the app is notified;
 * incoming raw data then gets a header and is forwarded under that ID. A drop either starts a
 * reconnect through SessionInfo or removes the session, and each outcome is reported through
 * HitoeSdkAPIImpl.callbackApi.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sensor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.jalraro.smt.dev.hitoetransmitter.blestack.HitoeTx01BLEClient;
import jp.ne.jalraro.smt.dev.hitoetransmitter.blestack.IConnectionCallback;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.HitoeSdkAPIImpl;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.HitoeSdkDataController;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.ConfigItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPICommon;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkCommon;

public class SensorController {

    private Context mContext = null;
    private HitoeSdkAPIImpl mAPIObj = null;
    //接続情報マップ生成 キー：bd_address
    private Map<String, SessionInfo> mMapAddressToSession = new HashMap<String, SessionInfo>();   // key: bd_address
    /**ログ出力用TAG定義*/
    private static final String LOG_TAG = "SensorController";
    
    /**
     * The context is handed to each BLE client that connect creates.
     */
    public SensorController(Context context) {
        mContext = context;
    }

    /**
     * センサー接続.
     * @param sensorInfo
     * @param configList
     */
    public void connect(jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo sensorInfo, final List<ConfigItem> configList) {
        
        // A null sensor returns with no callback at all, unlike an invalid address, which reports
        // a connect failure.
        if(sensorInfo == null){//接続対象センサー情報取得エラーの場合
            return;
        }
        
        // The device ID serves as both the Bluetooth address and the map key.
        String address = getAddressFromSensorInfo(sensorInfo);
        
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            //アドレスが不正な場合は、コネクション接続失敗コールバックを実行して終了
            onSensorConnectFailure();
            return;
        }

        //セッション情報取得
        SessionInfo info = getSessionInfoFromAddress(address);
        // Only a session that already has an ID and a connected client blocks the new connection;
        // any other entry for the address is replaced, and addSessionInfo shuts it down first.
        if (info != null && info.getSessionId() != null && info.getClient().isConnected()) {
            //既に存在するセッションは許さない。
            onSensorConnectFailure();//接続失敗をコールバック通知
            return;
        }

        // create BLE Client info
        HitoeTx01BLEClient client = new HitoeTx01BLEClient(mContext);
        // Every client shares the same two callback objects, which tell the clients apart by the
        // address they pass back.
        client.setConnectionCallBack(mBLEConnectionCallback);
        client.setStatusCallback(mTransmitterCallback);
        info = new SessionInfo(client, sensorInfo, configList);
        
        // 接続に必要な情報を設定
        settingConnectionMode(info.getClient(), sensorInfo.getMode(), configList);
        
        // The session is registered before connect so that callbacks fired by the client can find
        // it by address.
        addSessionInfo(address, info);
        
        //接続中状態に遷移
        info.setStatus(SessionInfo.Status.CONNECTING);
        info.getClient().connect(address);
    }

    /**
     * センサー切断.
     * @param sessionId ： セッションID
     */
    public void disconnect(String sessionId) {
        if(sessionId == null){
            return;
        }
        String address = getAddressFromSessionId(sessionId);

        if (address == null) {
            Log.d(LOG_TAG, "no exists session: " + sessionId);
            return;
        }

        Log.d(LOG_TAG, "disconnect on " + sessionId);
        SessionInfo info = getSessionInfoFromAddress(address);
        // Marking the session DISCONNECTING makes onDisconnected report a normal disconnect and
        // remove the session instead of reconnecting.
        info.setStatus(SessionInfo.Status.DISCONNECTING);
        info.getClient().disconnect();
    }

    /**
     * セッション存在判定.
     * @param sessionId ：セッションID
     * @return <code>true</code> ：存在する
     */
    public boolean existsSession(String sessionId) {
        String address = getAddressFromSessionId(sessionId);
        if (address != null) {
            return true;
        }
        else {
            return false;
        }
    }

    private void addSessionInfo(final String address, final SessionInfo info) {
        // An existing entry is replaced through removeSessionInfo, so the old session is shut down
        // and its SDK session removed.
        if (mMapAddressToSession.containsKey(address)) {
            removeSessionInfo(address);
        }
        mMapAddressToSession.put(address, info);
    }

    private void removeSessionInfo(final String address) {
        SessionInfo info = mMapAddressToSession.get(address);
        if (info != null) {
            // The session is shut down before its entry is dropped. The SDK side is cleared only
            // when an ID was issued, because a connection that never completed has none.
            info.shutdown();
            mMapAddressToSession.remove(address);
            
            String sessionId = info.getSessionId();
            if(!HitoeSdkAPIUtil.isNullOrEmpty(sessionId)){
                //SessionIdがnullでない場合は、SessionInfoに紐づくAPIInfoを削除
                HitoeSdkDataController.getInstance().removeSession(sessionId);
            }
        }
    }

    private String getAddressFromSessionId(final String sessionId) {
        // A linear scan that skips null values and returns the first address whose session ID
        // matches.
        for (Map.Entry<String, SessionInfo> entry : mMapAddressToSession.entrySet()) {
            String address = entry.getKey();
            SessionInfo info = entry.getValue();
            if (info != null) {
                if (sessionId.equals(info.getSessionId())) {
                    return address;
                }
            }
        }
        return null;
    }

    private SessionInfo getSessionInfoFromAddress(final String address) {
        return mMapAddressToSession.get(address);
    }

    private SessionInfo getSessionInfoFromSessionId(final String sessionId) {
        if(sessionId == null){
            return null;
        }
        for (SessionInfo info : mMapAddressToSession.values()) {
            if (sessionId.equals(info.getSessionId())) {
                return info;
            }
        }
        return null;
    }
    
    /**
     * センサー情報クラスからアドレス取得.
     * <p>
     * センサー情報クラスのデバイスIDをアドレスとして取得する 
     * 
     * @param sensorInfo ： センサー情報クラス
     * @return アドレス
     */
    private String getAddressFromSensorInfo(jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo sensorInfo) {
        return sensorInfo.getDeviceId();        
    }

    /**
     * センサー接続コールバック処理.
     * @param sessionId ：センサセッションID
     */
    private void onSensorConnect(String sessionId) {
        // Each notifier from here on passes an API ID, a result ID and the session ID to
        // callbackApi, and does nothing while no API object has been set.
        Log.d(LOG_TAG, String.format("onSensorConnect %s %s", sessionId, mAPIObj));
        if(mAPIObj == null){
            return;
        }
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_CONNECT, HitoeSdkCommon.RES_ID_SENSOR_CONNECT, sessionId);
    }

    /**
     * センサー接続失敗コールバック処理.
     * <p>
     * センサ接続に失敗した場合にコールバックを
     * 実行する
     */
    private void onSensorConnectFailure() {
        // An empty string is sent because no session ID exists for a failed connect.
        Log.d(LOG_TAG, String.format("onSensorConnectFailure %s", mAPIObj));
        if(mAPIObj == null){
            return;
        }
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_CONNECT, HitoeSdkCommon.RES_ID_SENSOR_CONNECT_FAILURE, "");
    }
    
    /**
     * センサー認証エラーコールバック処理.<br>
     * <p>
     * 認証エラーを受け取った場合にコールバックを実行する
     */
    protected void onSensorUnauthorized(){
        Log.d(LOG_TAG, String.format("onSensorConnectUnauthorized %s", mAPIObj));
        if(mAPIObj == null){
            return;
        }
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_CONNECT, HitoeSdkCommon.RES_ID_SENSOR_UNAUTHORIZED, "");
    }
    
    
    /**
     * センサー切断（正常）コールバック処理.
     * <p>
     * 切断要求による切断が完了した場合にコールバックを実行する
     * @param sessionId	セッションID
     */
    private void onSensorDisconnect(String sessionId) {
        Log.d(LOG_TAG, String.format("onSensorDisconnect %s %s", sessionId, mAPIObj));
        if(mAPIObj == null){
            return;
        }
        // Only this notifier uses API_ID_DISCONNECT; every other notice, including the disconnect
        // notice, goes out under API_ID_CONNECT.
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_DISCONNECT, HitoeSdkCommon.RES_ID_SENSOR_DISCONECT, sessionId);
    }
    
    /**
     * センサー切断通知コールバック処理.
     * <p>
     * センサが切断され再接続しない場合にコールバックを実行する
     * @param sessionId  セッションID
     */
    private void onSensorDisconnectNotice(String sessionId) {
        Log.d(LOG_TAG, String.format("onSensorDisconnectNotice %s %s", sessionId, mAPIObj));
        if(mAPIObj == null){
            return;
        }
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_CONNECT, HitoeSdkCommon.RES_ID_SENSOR_DISCONECT_NOTICE, sessionId);
    }
    
    /**
     * センサー一時的切断コールバック処理.
     * <p>
     * 意図しない切断により再接続を開始した場合にコールバックを実行する
     * @param sessionId セッションID
     */
    private void onSensorTemporarilyDicsonnect(String sessionId) {
        Log.d(LOG_TAG, String.format("onSensorTemporarilyDicsonnect %s %s", sessionId, mAPIObj));
        if(mAPIObj == null){
            return;
        }
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_CONNECT, HitoeSdkCommon.RES_ID_SENSOR_TEMPORARILY_DISCONNECT, sessionId);
    }
    
    /**
     * センサー再接続失敗 コールバック処理.
     * <p>
     * 再接続に失敗した場合に
     * コールバックを実行する
     * 
     * @param sessionId セッションID
     */
    private void onSensorReconnectFailure(String sessionId) {
        Log.d(LOG_TAG, String.format("onSensorReconnectFailure %s %s", sessionId, mAPIObj));
        if(mAPIObj == null){
            return;
        }
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_CONNECT, HitoeSdkCommon.RES_ID_SENSOR_RECONNECT_FAILURE, sessionId);
    }
    
    
    /**
     * センサー再接続コールバック処理.
     * <p>
     * センサクライアントが Transmitter に異常切断により
     * 再接続した場合にコールバックを実行する
     * 
     * @param sessionId セッションID
     */
    private void onSensorReconnect(String sessionId) {
        Log.d(LOG_TAG, String.format("onSensorReconnect %s %s", sessionId, mAPIObj));
        if(mAPIObj == null){
            return;
        }
        mAPIObj.callbackApi(
                HitoeSdkAPICommon.API_ID_CONNECT, HitoeSdkCommon.RES_ID_SENSOR_RECONNECT, sessionId);
    }

    /**
	 * 計測開始処理.
	 * <p>
	 * センサーにデータ送信開始を要求する
	 * @param sessionId ： セッションID
	 */
    public void startSendData(String sessionId) {
        
        // An unknown or null ID only logs and sends nothing to the sensor.
        SessionInfo info = getSessionInfoFromSessionId(sessionId);
        if (info == null) {
            Log.d(LOG_TAG, "no exist session: " + sessionId);
            return;
        }
        
        info.getClient().startSendData();
    }
    
    /**
     * APIオブジェクトの設定.
     * <p>
     * コールバック通知先のAPIオブジェクトを設定する
     * @param obj ：APIオブジェクト
     */
    public void setAPIObject(HitoeSdkAPIImpl obj){
        // Until this is set, every notifier returns early and the app receives no connection
        // results.
        mAPIObj = obj;
    }

	/**
	 * 接続設定.
	 * <p>
	 * 起動モードに応じた接続設定をBLEクライアントに行う
	 * @param client : BLEClient Instance
	 * @param connectionMode ：起動モード
	 * @param configList ：登録データ設定
	 */
    public void settingConnectionMode(HitoeTx01BLEClient client, int connectionMode, List<ConfigItem> configList) {
        // A new profile is built on each call; fields the chosen mode does not set keep the
        // profile's defaults, and an unknown mode still installs that default profile.
        ConnectionProfile profile = new ConnectionProfile();

		Log.d(LOG_TAG, "conection mode: " + connectionMode);

        //コンフィグよりピンコード取得
        String pincodeStr = HitoeSdkAPIUtil.getConfigValue(configList, HitoeSdkAPICommon.STR_PINCODE);
        // A pincode that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException, so nothing below runs and no profile is set on the client.
        int pincodeInt = Integer.valueOf(pincodeStr);
        Log.d(LOG_TAG, "pincode: " + pincodeInt);
        
        // Bluetoothクライアントにピンコードセット
        client.setPincode(pincodeInt);
        
		if (connectionMode == HitoeSdkCommon.MODE_REALTIME) {
		    Log.d(LOG_TAG, "connect for realtime mode");
		    // リアルタイム配信設定
            profile.heart_rate_notification = true;
            profile.sensor_data_notification = true;
            // Realtime mode streams heart rate and sensor data with immediate sending.
            client.setImmediateSend(true);
		}
		else if (connectionMode == HitoeSdkCommon.MODE_MEMORY_SET) {
		    Log.d(LOG_TAG, "connect for memory_setting mode");
			//
			// record sensor data and save it
			//
            profile.heart_rate_notification = false;
            profile.sensor_data_notification = false;
            profile.saved_data_notification = false;
			//
			// delete saved data
			//
            // 蓄積データ削除
            profile.delete_saved_data = true;
			//
			// setting saved data time		
			//
			// 蓄積データ日時設定
            profile.setting_saved_data_time = true;

			//
			// setting saved data type
			//
			// 保存データ取得種別
			// 保存設定でのデータ設定で取得種別切り替え
            String recordingData = HitoeSdkAPIUtil.getConfigValue(configList, HitoeSdkAPICommon.STR_RECORDING_DATA);
            // Only the exact RRI config value selects RRI; any other value, including none,
            // records heart rate.
            if(HitoeSdkAPICommon.CONFIG_VALUE_RECORDING_DATA_RRI.equals(recordingData)){
                profile.setting_saved_data_type = SensorInfo.RRI;
            }
            else{
                profile.setting_saved_data_type = SensorInfo.HEART_RATE;
            }
            client.setImmediateSend(true);
        }
        else if (connectionMode == HitoeSdkCommon.MODE_MEMORY_GET) {
            Log.d(LOG_TAG, "connect for memory_get mode");
			//
			// get saved data
			//
            // 蓄積データ配信設定
            profile.heart_rate_notification = false;
            profile.sensor_data_notification = false;
            profile.saved_data_notification = true;
            // Retrieval mode turns on only saved-data notifications and turns immediate sending
            // off.
            client.setImmediateSend(false);
        }
        else {
            Log.d(LOG_TAG, "unknown mode: " + connectionMode);
        }

        // コネクションプロファイルに登録
        client.setConnectionProfile(profile);
    }

    /**
     * 取得可能データ種別設定.
     * <p>
     *  セッション情報の開始モードから取得可能なデータからデータ種別をセットする
     *  <ul>
     *  <li>保存データ取得時：心拍数(0x0080) または RRI(0x0100)</li>
     *  <li>リアルタイムデータ取得時：利用可能なリアルタイムセンサーのデータ種別</li>
     *  </ul>
     * @param sessionInfo ：セッション情報クラス
     */
    public void setAvailableDataKeys(SessionInfo sessionInfo) {

        Log.d(LOG_TAG, "setAvailableDataKeys: " + sessionInfo);
        if(sessionInfo == null){
            return;
        }
        //取得可能データ設定
        int data_id = 0;

        // data_id starts at 0 and stays 0 for other modes or when nothing matches; whatever the
        // outcome, it is written back to the session's SDK sensor info.
        int connection_mode = sessionInfo.getSensorInfo().getMode();
        switch (connection_mode) {
        //保存データ取得時
        case HitoeSdkCommon.MODE_MEMORY_GET:
            Log.d(LOG_TAG, "memory_get mode");
            // Retrieval mode reads the saved data type that the BLE client reports in this
            // package's SensorInfo; if that is missing, or the type is neither heart rate nor RRI,
            // the ID stays 0.
            SensorInfo sensor = sessionInfo.getClient().getSensorInfo();
            if (sensor == null) {
                break;
            }
            if (sensor.saved_data_type == SensorInfo.HEART_RATE) {//心拍数
                data_id = HitoeSdkCommon.RAW_DATA_TYPE_SAVED_HR;
            }
            else if (sensor.saved_data_type == SensorInfo.RRI) {//RRI
                data_id = HitoeSdkCommon.RAW_DATA_TYPE_SAVED_RRI;
            }
            break;
            
        //リアルタイムデータ取得時
        case HitoeSdkCommon.MODE_REALTIME:
            Log.d(LOG_TAG, "real time mode");
            String sensorId = sessionInfo.getSensorInfo().getSensorId();
            List<jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo> sensorList =
                    new ArrayList<jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo>();
            // HitoeSDKデータコントローラから受信センサー情報(SDK)を取得
            HitoeSdkDataController.getInstance().getAvailableSensor(sensorId, sensorList);
            // Each realtime entry overwrites data_id, so the last one in the list wins.
            for (jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo s : sensorList) {
                if (s.getMode() == HitoeSdkCommon.MODE_REALTIME) {
                    data_id = s.getDataId();
                }
            }
            break;
        //上記以外は初期値の0をセット
        default:
            break;
        }
        Log.d(LOG_TAG, "avairable data id: " + data_id);
        sessionInfo.getSensorInfo().setDataId(data_id);
    }

	/**
	 * セッション ID 生成.
	 * <p>
	 * セッション ID を生成する
	 * 
	 * @param sessionInfo
	 *            ：セッション管理情報
	 * @return 処理結果
	 */
    public int createSessionId(final SessionInfo sessionInfo) {
        // 取得可能なデータ種別設定
    	setAvailableDataKeys(sessionInfo);

		// get device name
        // BLEクライアントからデバイス名取得
    	sessionInfo.getSensorInfo().setDeviceName(sessionInfo.getClient().getConnectDeviceName());
    	
        // createSession writes the new ID into this buffer, and a return code of 0 means success.
        final StringBuffer sb = new StringBuffer();
        // HitoeSDKデータコントローラのセッション作成APIを呼び出し
        int retcode = HitoeSdkDataController.getInstance().createSession(sessionInfo.getSensorInfo(), sb);

        // セッションマップ生成（正常時）
    	if (retcode == 0) {
            sessionInfo.setSessionId(sb.toString());
        }
    	else{//セッションマップのデータ削除
            // On failure the session is removed by device ID, the same key connect stored it
            // under.
            removeSessionInfo(sessionInfo.getSensorInfo().getDeviceId());
        }

        Log.d(LOG_TAG, String.format("createSession: rescode %d session ID %s", retcode, sessionInfo.getSessionId()));
        return retcode;
    }
    
    // コネクションコールバック
    private IConnectionCallback mBLEConnectionCallback = new IConnectionCallback() {
        
        @Override
        public void onConnected(boolean connected, String connectMacAddress) {
            Log.d(LOG_TAG, "connect bluetooth: " + connectMacAddress + " success: " + connected);
            // Only a failed connection is handled here; a successful one waits for connectResult
            // from the status callback.
            if(!connected){//コネクション失敗時(正常接続の場合は、クライアントのコールバック待ち)
                //セッションマップからセッション管理情報を取得
                SessionInfo info = getSessionInfoFromAddress(connectMacAddress);
                // A session without an ID never completed its first connection, so this is
                // reported as a connect failure and dropped; a session that has an ID was making a
                // reconnect attempt.
                if (info == null || info.getSessionId() == null) {//接続待ち受け中以外のものはもはや存在しない
                    Log.d(LOG_TAG, "no longer session");
                    //コネクションエラーコールバックを実行
                    onSensorConnectFailure();
                    //セッションマップからセッション情報削除
                    removeSessionInfo(connectMacAddress);
                    return;
                }

                // If a retry could start, the failed attempt is reported as a reconnect failure
                // and the session stays; otherwise the app gets a disconnect notice and the
                // session is removed.
                boolean begin = info.reconnect();
                if (begin == false) {
                    Log.d(LOG_TAG, "reconnect false");
                    onSensorDisconnectNotice(info.getSessionId());
                    removeSessionInfo(connectMacAddress);
                }
                else {
                    onSensorReconnectFailure(info.getSessionId());
                }
            }
        }

        @Override
        public void onDisconnected(boolean isIntentionalDisconnect, String connectMacAddress) {
            Log.d(LOG_TAG, "onDisconnected intentional: " + isIntentionalDisconnect
                                 + ", " + connectMacAddress);
            SessionInfo info = getSessionInfoFromAddress(connectMacAddress);
            if (info == null) {
                Log.d(LOG_TAG, "no longer session");
                return;
            }

            // The status is read once, before any removal, and the switch reports according to it;
            // info.reconnect() is evaluated last, so it is attempted only when the state and the
            // intent allow it.
            SessionInfo.Status status = info.getStatus();
            // A reconnect starts only after an unintentional drop from INIT, CONNECTED or
            // RECONNECTING. Otherwise the session is removed before the app is told, so a connect
            // made from the callback keeps its new session.
            boolean success = (status == SessionInfo.Status.INIT || status == SessionInfo.Status.CONNECTED
                    || status == SessionInfo.Status.RECONNECTING) && !isIntentionalDisconnect && info.reconnect();
            if(!success){//再接続中以外のものはもはや存在しない
                //再接続を開始しなかった場合はセッション管理情報を削除
                removeSessionInfo(connectMacAddress);
            }
            switch (status) {
            // A drop while still CONNECTING means the first connection failed.
            case CONNECTING:
                onSensorConnectFailure();
                break;
                
            case DISCONNECTING:
                // This is the drop that follows a disconnect() request.
                onSensorDisconnect(info.getSessionId());//切断完了通知
                break;
                
            case DISCONNECTED:
                Log.d(LOG_TAG, "disconnect on client status DISCONNECTED");
                onSensorDisconnectNotice(info.getSessionId());
                break;
                
            // Example: an unintentional drop from CONNECTED with reconnect() true keeps the
            // session and sends a temporary-disconnect notice; the same drop while RECONNECTING
            // sends a reconnect failure instead, because the earlier retry failed.
            default:// INIT, CONNECTED or RECONNECTING
                if (isIntentionalDisconnect) {// 意図的な切断
                    onSensorDisconnectNotice(info.getSessionId());
                }
                // 再接続リトライ
                else {// 一時的切断
                    if (success == false) {// 再接続しない
                        Log.d(LOG_TAG, "reconnect false");
                        onSensorDisconnectNotice(info.getSessionId());
                    }
                    else {
                        if (status == SessionInfo.Status.RECONNECTING) {
                            //再接続失敗通知
                            onSensorReconnectFailure(info.getSessionId());
                        }
                        else {
                            //一時的切断
                            onSensorTemporarilyDicsonnect(info.getSessionId());
                        }
                    }
                }
                break;
            }
        }
    };

    // データ通信コールバック
    private HitoeTx01BLEClient.ICallback mTransmitterCallback = new HitoeTx01BLEClient.ICallback() {
        @Override
        public void receiveRawData(String bdAddress, HitoeTx01BLEClient.RawDataType type, byte[] data) {
            // SessionInfo adds the SDK header for the data type, and the result is queued under
            // the session's ID.
            SessionInfo info = getSessionInfoFromAddress(bdAddress);
            
            // HitoeSdk データヘッダー付加
            // generate header
            byte[] sdk_data = info.setHeader(type, data);

            // send to Sdk
            HitoeSdkDataController.getInstance().addRawData(info.getSessionId(), sdk_data);
        }
        
        @Override
        public void connectResult(String bdAddress, HitoeTx01BLEClient.Status status)  {
            Log.d(LOG_TAG, "connectResult " + bdAddress + " " + status);
            SessionInfo info = getSessionInfoFromAddress(bdAddress);
            if (info == null) {
                Log.d(LOG_TAG, "no exist session");
                return;
            }
            switch (status) {
				//BLE接続完了時
            case ESTABLISHED:
                // An empty ID means this is the first establishment; a session that already has an
                // ID has just been reconnected.
                if (HitoeSdkAPIUtil.isNullOrEmpty(info.getSessionId())) {//正常接続時
                	//セッションIDセット
                	if (createSessionId(info) == 0) {
                		info.setStatus(SessionInfo.Status.CONNECTED);
                		//コネクション通知(コールバック)
                		onSensorConnect(info.getSessionId());
                	} else {
                		// createSessionId has already removed the map entry on failure, so any
                		// later onDisconnected for this address finds no session and returns.
                		Log.d(LOG_TAG, "can not create Session");
                        //コネクション失敗の場合は切断処理
                		info.getClient().disconnect();
                	}
                }
                else {// 再接続完了
                    Log.d(LOG_TAG, "reconnect success");
                    info.onConnectSuccess();
                    info.setStatus(SessionInfo.Status.CONNECTED);
                    onSensorReconnect(info.getSessionId());
                }
                break;
            case AUTHORIZE_ERROR:
                // An authorization error gets its own notice, and the session is removed with no
                // reconnect.
                onSensorUnauthorized();
                removeSessionInfo(bdAddress);
                break;
            // Any other status aborts the connection, which is reported as a connect failure.
            default:// SENSOR_ERROR
                // 接続処理中断
            	onSensorConnectFailure();
            	removeSessionInfo(bdAddress);                
                break;
            }
        }
    };
    
}
