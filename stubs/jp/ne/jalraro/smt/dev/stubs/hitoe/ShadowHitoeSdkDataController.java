/*
 * Stand-in for the native library libHitoeSDK (a test double, not the vendor's library): a
 * Robolectric shadow of the native methods of HitoeSdkDataController. It keeps the sensor list,
 * sessions and connections, reads the packets that SensorController hands it with addRawData
 * (heart-rate measurement, e102 sensor data, saved-data blocks of HitoeTransmitterStandIn) and
 * calls the controller back with the lines of the SDK's data classes, as the library would.
 */
package jp.ne.jalraro.smt.dev.stubs.hitoe;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.HitoeSdkDataController;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.ConfigItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.ConnectionSituation;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkAPICommon;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkCommon;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.PsdDataItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.PsdDataList;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.RawDataItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.RawDataList;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.RriDataItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.RriDataList;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SavedDataItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SavedDataList;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.SensorInfo;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.TimeDomainData;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.UsageSituation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** libHitoeSDK: sessions (S...), raw connections (R...) and basic-analysis connections (B...). */
@Implements(value = HitoeSdkDataController.class, isInAndroidSdk = false)
public class ShadowHitoeSdkDataController {

    /** Number of extracted RR intervals that one basic analysis covers. */
    static final int ANALYSIS_WINDOW = 10;
    /** Data keys of the sensor data ids, in SensorInfo's order. */
    private static final int[] DATA_IDS = {0x01, 0x02, 0x04, 0x08, 0x20, 0x80, 0x100, 0x200};
    private static final String[] DATA_KEYS = {HitoeSdkCommon.DATA_KEY_HR, HitoeSdkCommon.DATA_KEY_RRI,
        HitoeSdkCommon.DATA_KEY_ECG, HitoeSdkCommon.DATA_KEY_ACC, HitoeSdkCommon.DATA_KEY_BAT,
        HitoeSdkCommon.DATA_KEY_SAVED_HR, HitoeSdkCommon.DATA_KEY_SAVED_RRI, HitoeSdkCommon.DATA_KEY_LEAD_OFF};
    private static final String[] BASIC_KEYS = {HitoeSdkCommon.DATA_KEY_EXTRACTED_RRI,
        HitoeSdkCommon.DATA_KEY_CLEANED_RRI, HitoeSdkCommon.DATA_KEY_INTERPOLATED_RRI,
        HitoeSdkCommon.DATA_KEY_FREQ_DOMAIN, HitoeSdkCommon.DATA_KEY_TIME_DOMAIN};
    /** The controller's callback for each basic-analysis key, in BASIC_KEYS' order. */
    private static final String[] BASIC_CALLBACKS = {"onExtractedRriReceived", "onCleandRriReceived",
        "onInterpolatedRriReceived", "onFreqDomainDataReceived", "onTimeDomainDataReceived"};

    private static final Map<String, Session> SESSIONS = new LinkedHashMap<String, Session>();
    private static int lastId = 0;

    @RealObject
    private HitoeSdkDataController controller;

    /** A session: the sensor it was created for and its connections. */
    private static final class Session {
        final SensorInfo sensor;
        final Map<String, Connection> connections = new LinkedHashMap<String, Connection>();

        Session(SensorInfo sensor) {
            this.sensor = sensor;
        }
    }

    /** A connection: its data keys and, for basic analysis, the RR intervals not analysed yet. */
    private static final class Connection {
        final List<String> keys;
        final List<long[]> window = new ArrayList<long[]>();

        Connection(List<String> keys) {
            this.keys = new ArrayList<String>(keys);
        }
    }

    /** A call back into the controller, made after the lock is released. */
    private static final class Callback {
        final String method;
        final Object[] args;

        Callback(String method, Object... args) {
            this.method = method;
            this.args = args;
        }
    }

    public static synchronized void reset() {
        SESSIONS.clear();
        lastId = 0;
    }

    @Implementation
    protected int getAvailableSensorJni(String sensorId, List<SensorInfo> sensorList) {
        boolean found = false;
        for (int i = 0; i < HitoeSdkAPICommon.AVAILABLE_SENSOR_ID_LIST.length; i++) {
            String id = HitoeSdkAPICommon.AVAILABLE_SENSOR_ID_LIST[i];
            if (sensorId.isEmpty() || sensorId.equals(id)) {
                SensorInfo info = new SensorInfo();
                info.setSensorId(id);
                info.setDeviceName(HitoeSdkAPICommon.AVAILABLE_SENSOR_SEARCH_PREFIX[i]);
                info.setMode(HitoeSdkCommon.MODE_REALTIME);
                info.setDataId(HitoeSdkCommon.RAW_DATA_TYPE_HR | HitoeSdkCommon.RAW_DATA_TYPE_RRI);
                sensorList.add(info);
                found = true;
            }
        }
        return found ? HitoeSdkCommon.RES_ID_SUCCESS : HitoeSdkCommon.RES_ID_FAILURE;
    }

    @Implementation
    protected synchronized int getAvailableDataJni(String sessionId, List<String> dataList) {
        Session session = SESSIONS.get(sessionId);
        if (session == null) {
            return HitoeSdkCommon.RES_ID_FAILURE;
        }
        int dataId = session.sensor.getDataId();
        for (int i = 0; i < DATA_IDS.length; i++) {
            if ((dataId & DATA_IDS[i]) != 0) {
                dataList.add(DATA_KEYS[i]);
            }
        }
        if ((dataId & HitoeSdkCommon.RAW_DATA_TYPE_RRI) != 0) {
            for (String key : BASIC_KEYS) {
                dataList.add(key);
            }
        }
        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    @Implementation
    protected synchronized int createSessionJni(SensorInfo sensorInfo, String[] sessionId) {
        sessionId[0] = HitoeSdkCommon.ID_PREFIX_SESSION + (++lastId);
        SESSIONS.put(sessionId[0], new Session(sensorInfo));
        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    @Implementation
    protected synchronized int removeSessionJni(String sessionId) {
        return SESSIONS.remove(sessionId) != null ? HitoeSdkCommon.RES_ID_SUCCESS : HitoeSdkCommon.RES_ID_FAILURE;
    }

    @Implementation
    protected synchronized int createConnectionJni(int type, String sessionId, List<String> dataKeyList,
            List<ConfigItem> config, String[] connectionId) {
        Session session = SESSIONS.get(sessionId);
        if (session == null) {
            return HitoeSdkCommon.RES_ID_FAILURE;
        }
        String prefix = type == HitoeSdkDataController.CONNECT_TYPE_RAW
                ? HitoeSdkCommon.ID_PREFIX_RAW : HitoeSdkCommon.ID_PREFIX_BASIC;
        connectionId[0] = prefix + (++lastId);
        session.connections.put(connectionId[0], new Connection(dataKeyList));
        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    @Implementation
    protected synchronized int removeConnectionJni(String sessionId, String connectionId) {
        Session session = SESSIONS.get(sessionId);
        return session != null && session.connections.remove(connectionId) != null
                ? HitoeSdkCommon.RES_ID_SUCCESS : HitoeSdkCommon.RES_ID_FAILURE;
    }

    @Implementation
    protected synchronized int getStatusJni(List<UsageSituation> situationList) {
        for (Map.Entry<String, Session> entry : SESSIONS.entrySet()) {
            UsageSituation situation = new UsageSituation();
            situation.setSessionId(entry.getKey());
            situation.setSensorInfo(entry.getValue().sensor);
            for (Map.Entry<String, Connection> connection : entry.getValue().connections.entrySet()) {
                ConnectionSituation item = new ConnectionSituation();
                item.setConnectionId(connection.getKey());
                for (String key : connection.getValue().keys) {
                    item.setDataKey(key);
                }
                situation.setConnectionSituation(item);
            }
            situationList.add(situation);
        }
        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    @Implementation
    protected int addRawDataJni(String receiverId, byte[] recvData) {
        List<Callback> callbacks = new ArrayList<Callback>();
        synchronized (ShadowHitoeSdkDataController.class) {
            Session session = SESSIONS.get(receiverId);
            if (session == null || recvData == null || recvData.length < 8) {
                return HitoeSdkCommon.RES_ID_FAILURE;
            }
            ByteBuffer buf = ByteBuffer.wrap(recvData).order(ByteOrder.LITTLE_ENDIAN);
            if (recvData[0] == 0 && recvData.length >= 18) {
                heartRate(session, buf.getLong(8), recvData, callbacks);
            } else if (recvData[0] == 3 && recvData.length >= 29) {
                sensorData(session, recvData[1] == 1, buf.getLong(8), recvData, callbacks);
            } else if (recvData[0] == HitoeTransmitterStandIn.MODE_MEMORY_GET) {
                savedBlock(session, recvData, callbacks);
            } else {
                return HitoeSdkCommon.RES_ID_INVALID_ARG;
            }
        }
        for (Callback callback : callbacks) {
            ClassParameter<?>[] params = new ClassParameter<?>[callback.args.length];
            for (int i = 0; i < params.length; i++) {
                Object arg = callback.args[i];
                params[i] = arg instanceof Integer ? ClassParameter.from(int.class, arg)
                        : ClassParameter.from(String.class, arg);
            }
            ReflectionHelpers.callInstanceMethod(controller, callback.method, params);
        }
        return HitoeSdkCommon.RES_ID_SUCCESS;
    }

    /** A heart-rate measurement (type 0: 16-byte header, then the 2a37 value). */
    private static void heartRate(Session session, long timestamp, byte[] data, List<Callback> callbacks) {
        int flags = data[16] & 0xff;
        int hr = (flags & 0x01) == 0 ? data[17] & 0xff : (data[17] & 0xff) | (data[18] & 0xff) << 8;
        RawDataItem item = new RawDataItem(timestamp);
        item.setData(hr);
        RawDataList list = new RawDataList(HitoeSdkCommon.DATA_KEY_HR);
        list.setRawData(item);
        emit(session, HitoeSdkCommon.DATA_KEY_HR, list.toString(), callbacks);
    }

    /** e102 sensor data (type 3: 24-byte header, then the packet); a new RR interval at bytes 3-4. */
    private static void sensorData(Session session, boolean rriUpdate, long timestamp, byte[] data,
            List<Callback> callbacks) {
        long rr = (data[27] & 0xff) << 8 | (data[28] & 0xff);
        if (!rriUpdate || rr == 0) {
            return;
        }
        RriDataItem item = new RriDataItem(0);
        item.setTimestamp(timestamp);
        item.setRri(rr);
        RriDataList list = new RriDataList(HitoeSdkCommon.DATA_KEY_RRI);
        list.setRri(item);
        emit(session, HitoeSdkCommon.DATA_KEY_RRI, list.toString(), callbacks);
        for (Map.Entry<String, Connection> entry : session.connections.entrySet()) {
            Connection connection = entry.getValue();
            if (!entry.getKey().startsWith(HitoeSdkCommon.ID_PREFIX_BASIC)) {
                continue;
            }
            connection.window.add(new long[] {timestamp, rr});
            if (connection.window.size() < ANALYSIS_WINDOW) {
                continue;
            }
            String[] results = analyze(connection.window);
            connection.window.clear();
            for (int i = 0; i < BASIC_KEYS.length; i++) {
                if (connection.keys.contains(BASIC_KEYS[i])) {
                    callbacks.add(new Callback(BASIC_CALLBACKS[i], entry.getKey(), results[i]));
                }
            }
        }
    }

    /** The basic analysis of a window of RR intervals, as lines of BASIC_KEYS' data classes. */
    private static String[] analyze(List<long[]> window) {
        long last = window.get(window.size() - 1)[0];
        List<long[]> cleaned = HeartRateAnalysis.clean(window);
        List<Long> times = HeartRateAnalysis.sampleTimes(cleaned);
        double[] interpolated = HeartRateAnalysis.interpolate(cleaned, times);
        RriDataList extractedList = new RriDataList(HitoeSdkCommon.DATA_KEY_EXTRACTED_RRI);
        RriDataList cleanedList = new RriDataList(HitoeSdkCommon.DATA_KEY_CLEANED_RRI);
        for (long[] rr : window) {
            RriDataItem item = new RriDataItem(0);
            item.setTimestamp(rr[0]);
            item.setRri(rr[1]);
            extractedList.setRri(item);
            if (cleaned.contains(rr)) {
                cleanedList.setRri(item);
            }
        }
        RriDataList interpolatedList = new RriDataList(HitoeSdkCommon.DATA_KEY_INTERPOLATED_RRI);
        for (int i = 0; i < interpolated.length; i++) {
            RriDataItem item = new RriDataItem(1);
            item.setTimestamp(times.get(i));
            item.setSamplingRri(interpolated[i]);
            interpolatedList.setRri(item);
        }
        PsdDataList psdList = new PsdDataList();
        psdList.setTimestamp(last);
        for (double[] bin : HeartRateAnalysis.spectrum(interpolated)) {
            psdList.setPsdData(new PsdDataItem(bin[0], bin[1]));
        }
        TimeDomainData timeDomain = new TimeDomainData();
        timeDomain.setTimestamp(last);
        if (!cleaned.isEmpty()) {
            double[] figures = HeartRateAnalysis.timeDomain(cleaned);
            timeDomain.setMeanHr(figures[0]);
            timeDomain.setRriSdnn(figures[1]);
            timeDomain.setNn50((int) figures[2]);
        }
        return new String[] {extractedList.toString(), cleanedList.toString(), interpolatedList.toString(),
            psdList.toString(), timeDomain.toString()};
    }

    /**
     * A saved-data block of HitoeTransmitterStandIn: an 8-byte header (mode, remaining blocks, block
     * number, packets) and 20-byte packets (2-byte number, 18 bytes of data). The data: the time of
     * the first value (year % 100, month, day, hour, minute, second), then 16-bit big-endian values,
     * 0 after the last; heart rates are a second apart, RR intervals follow one another.
     */
    private static void savedBlock(Session session, byte[] block, List<Callback> callbacks) {
        boolean rri = (session.sensor.getDataId() & HitoeSdkCommon.RAW_DATA_TYPE_SAVED_RRI) != 0;
        String key = rri ? HitoeSdkCommon.DATA_KEY_SAVED_RRI : HitoeSdkCommon.DATA_KEY_SAVED_HR;
        java.io.ByteArrayOutputStream payload = new java.io.ByteArrayOutputStream();
        for (int at = 8; at + HitoeTransmitterStandIn.PACKET_LENGTH <= block.length; at += HitoeTransmitterStandIn.PACKET_LENGTH) {
            payload.write(block, at + 2, HitoeTransmitterStandIn.PACKET_LENGTH - 2);
        }
        byte[] data = payload.toByteArray();
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2000 + data[0], data[1] - 1, data[2], data[3], data[4], data[5]);
        SavedDataList list = new SavedDataList(key);
        list.setTimestamp(start.getTimeInMillis());
        list.setDataBlockInfo(block[2] & 0xff);
        long time = start.getTimeInMillis();
        for (int at = 6; at + 1 < data.length; at += 2) {
            int value = (data[at] & 0xff) << 8 | (data[at + 1] & 0xff);
            if (value == 0) {
                break;
            }
            list.setSavedData(new SavedDataItem(time, value));
            time += rri ? value : 1000;
        }
        for (Map.Entry<String, Connection> entry : session.connections.entrySet()) {
            if (entry.getValue().keys.contains(key)) {
                callbacks.add(new Callback("onSavedDataReceived", entry.getKey(), block[1] & 0xff, key, list.toString()));
            }
        }
    }

    /** Queues the raw data for every raw connection of the session that asked for the key. */
    private static void emit(Session session, String key, String data, List<Callback> callbacks) {
        for (Map.Entry<String, Connection> entry : session.connections.entrySet()) {
            if (entry.getKey().startsWith(HitoeSdkCommon.ID_PREFIX_RAW) && entry.getValue().keys.contains(key)) {
                callbacks.add(new Callback("onRawDataReceivedJni", entry.getKey(), key, data));
            }
        }
    }
}
