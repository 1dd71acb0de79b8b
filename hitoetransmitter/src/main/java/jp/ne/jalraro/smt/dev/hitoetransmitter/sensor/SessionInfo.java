/*
 * Holds the state of one sensor's BLE session: its client, sensor info, config, session id and a
 * status that callers set. setHeader puts a little-endian header in front of each raw packet. For
 * sensor data, it rebuilds a timestamp from the packet's rolling counter. reconnect and
 * onConnectSuccess count retries against a configured limit. Each retry schedules a delayed
 * connect on a single-thread executor, and shutdown cancels that work and stops the executor.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sensor;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.ne.jalraro.smt.dev.hitoetransmitter.blestack.HitoeTx01BLEClient;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.ConfigItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPIUtil;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo;

public class SessionInfo {
    private static final String LOG_TAG = "sensorInfo";
    private HitoeTx01BLEClient client;
    private SensorInfo sensorInfo;
    private List<ConfigItem> config;
    private String sessionId = null;

    /**
     * Zero means there is no base time yet. The next sensor packet then takes the current
     * wall-clock time, and reconnect resets this to zero.
     */
    private long sensorDataTimestamp = 0;
    private long prevCount = 0;
    /**
     * Starts at -1, which matches neither 0 nor 1, so the first packet always reports an RRI
     * update.
     */
    private byte prevRriFlag   = -1;

    private Status status;
    private int retryCount = 0;
    private int retryMax = 0;
    private int retryTime = 0;
    private ScheduledExecutorService scheduleService
            = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> reconnectTimer;
    private ScheduledFuture<?> nopacketTimer;


    enum Status {
        INIT,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
        RECONNECTING,
    }

    public SessionInfo(HitoeTx01BLEClient client, SensorInfo info, List<ConfigItem> config ) {
        super();
        status = Status.INIT;
        this.client   = client;
        this.sensorInfo = info;
        this.config = config;
        // If the delay does not parse, it falls back to 10000 ms. If the count does not parse, it
        // falls back to zero retries, which turns reconnecting off.
        try {
            retryTime = Integer.valueOf(HitoeSdkAPIUtil.getConfigValue(config, "disconnect_retry_time"));
        } catch (NumberFormatException e) {
            retryTime = 10000;
        }
        try {
            retryMax = Integer.valueOf(HitoeSdkAPIUtil.getConfigValue(config, "disconnect_retry_count"));
        } catch (NumberFormatException e) {
            retryMax = 0;
        }
        Log.d(LOG_TAG, String.format("retryTime: %d, retryMax: %d, nopacketTimer: %d", retryTime, retryMax, nopacketTimer));
    }

    public HitoeTx01BLEClient getClient() {
        return client;
    }

    public SensorInfo getSensorInfo() {
        return sensorInfo;
    }

    public List<ConfigItem> getConfigList() {
        return config;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Builds a 16-byte header: type byte 0, seven zero bytes, then the current time in
     * milliseconds as a little-endian long. The payload follows.
     */
    public byte[] setHeartRateHeader(byte[] data) {
        ByteBuffer buf = ByteBuffer.allocate(data.length + 16);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        byte paramType = 0;
        buf.put(paramType);
        buf.put(new byte[7]);
        buf.putLong(System.currentTimeMillis());
        buf.put(data);
        return buf.array();
    }

    public byte[] setSensorDataHeader(byte[] data) {
        // timestampの生成（カウンタ1つにつき40ms、2000で一周）
        int count = ((data[0] << 3) & 0x07FF) | ((data[1] & 0xE0) >> 5);
        if (sensorDataTimestamp == 0) {
            sensorDataTimestamp = System.currentTimeMillis();
            prevCount = count;
        } else {
            if (prevCount < count) {
                sensorDataTimestamp += ((count - prevCount) * 40);
            } else {
                sensorDataTimestamp += ((count - prevCount + 2000) * 40);
            }
            prevCount = count;
        }
        // rriFlagの確認
        byte rriFlag = (byte)((data[2] >> 4)&0x01);
        byte rriUpdate = rriFlag != prevRriFlag ? (byte)1 : (byte)0;
        prevRriFlag = rriFlag;

        double  wave_coefficient = client.getSensorInfo().wave_coefficient;

        // Builds a 24-byte header: type 3, the update flag, six zero bytes, the rebuilt timestamp
        // and the client's wave coefficient as a double. The payload follows.
        ByteBuffer buf = ByteBuffer.allocate(data.length + 24);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put((byte)3);
        buf.put(rriUpdate);
        buf.put(new byte[6]);
        buf.putLong(sensorDataTimestamp);
        buf.putDouble(wave_coefficient);
        buf.put(data);
        return buf.array();
    }
    /**
     * Saved blocks pass through unchanged. A type outside these three cases returns null.
     */
    public byte[] setHeader(HitoeTx01BLEClient.RawDataType type, byte[] data) {
        byte[] rawData = null;
        switch (type) {
            case SENSOR_DATA: {
                rawData = setSensorDataHeader(data);
                break;
            }
            case HEART_RATE: {
                rawData = setHeartRateHeader(data);
                break;
            }
            case SAVED_BLOCK: {
                rawData = data;
                break;
            }
        }

        return rawData;
    }

    /**
     * 接続成功
     */
    public void onConnectSuccess() {
        retryCount = 0;
    }
    /**
     * 再接続の実行。切断時／最大リトライ回数に達した場合は終了する
     */
    public boolean reconnect() {
        boolean rc = true;
        // Clearing the base time makes the first packet after a reconnect start again from the
        // wall clock. Otherwise the counter gap from before the drop would be added.
        sensorDataTimestamp    = 0;

        // Each call uses one retry. With retryMax 3, three calls with no onConnectSuccess between
        // them return true, and the fourth returns false with status DISCONNECTED.
        if (retryCount < retryMax && scheduleService != null) {
            retryCount++;
            // リトライタイマの開始
            status = Status.RECONNECTING;
            startReconnectTimer();
        } else {
            status = Status.DISCONNECTED;
            rc = false;
        }
        return rc;
    }

    /**
     * 終了処理
     */
    public void shutdown() {
        // cancel(true) interrupts a connect that is already running on the executor. shutdownNow
        // then drops any task still waiting.
        if (reconnectTimer != null) {
            reconnectTimer.cancel(true);
            reconnectTimer = null;
        }
        if (nopacketTimer != null) {
            nopacketTimer.cancel(true);
            nopacketTimer = null;
        }
        scheduleService.shutdownNow();
    }


    private void startReconnectTimer() {
        Log.d(LOG_TAG, "start reconnectTimer");
        if (scheduleService == null || retryMax == 0) {
            return;
        }

        Log.d(LOG_TAG, new StringBuilder().append("wait ").append(retryTime).append(" ms ...").toString());
        // Cancelling any pending timer keeps at most one reconnect scheduled at a time.
        if (reconnectTimer != null) {
            reconnectTimer.cancel(true);
        }
        // After retryTime ms, the connect runs on the executor's thread, with the sensor's device
        // id as the address.
        reconnectTimer = scheduleService.schedule(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "reconnect request");
                String address = sensorInfo.getDeviceId();
                client.connect(address);
            }
        }, retryTime, TimeUnit.MILLISECONDS);
    }

}
