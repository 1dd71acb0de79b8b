/*
 * Shared helpers for the API classes: string checks, parsing newline-separated key=value text into
 * ConfigItem lists and looking values up, classifying data-key lists by prefix, prefix checks on
 * session and connection IDs, and a location-permission check. The support and existence checks
 * call the shared HitoeSdkDataController and so reach the native library. Sensor support depends
 * on a native result code, and session or connection existence on the usage list from getStatus.
 * The ID format checks only test a prefix and never reach the native side.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.HitoeSdkDataController;

/**
 * 	各APIが使用する共通関数 
 */
public class HitoeSdkAPIUtil {

	/** ログ出力に使用するタグ */
	private static final String LOG_TAG = "HitoeSdkApiUtil";
	
    /** 文字列がnullまたは空かどうかを判定する */
    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        return value.isEmpty();
    }
    
    /** コネクションに付与する設定値を解析する */
    public static List<ConfigItem> parseConfig(String config) {
        try {
            ArrayList<ConfigItem> configList = new ArrayList<ConfigItem>();
            // A null config makes StringReader throw, and the catch turns that into a null return.
            StringReader sr = new StringReader(config);
            BufferedReader br = new BufferedReader(sr);
            while (true) {
                String line = br.readLine();
                // nullやemptyだったら終了
                if (HitoeSdkAPIUtil.isNullOrEmpty(line)) {
                    // Parsing stops at the first empty line as well as at the end of the text, so
                    // lines after a blank one are ignored.
                    break;
                } else {
                    // Limit 2 splits only at the first =, so search_time=5000 gives key
                    // search_time and value 5000, and a=b=c gives key a and value b=c. A line with
                    // no = yields one element, items[1] throws, and the whole parse returns null
                    // rather than the items read so far.
                    String[] items = line.split("=",2);
                    ConfigItem configItem = new ConfigItem(items[0], items[1]);
                    configList.add(configItem);
                }
            }
            return configList;
        } catch (Exception e) {
        	Log.e(LOG_TAG, "HitoeSdkAPIUtil::parseConfig Error!! config=" + config);
            // Null signals failure; empty text instead yields an empty list.
            return null;
        }
    }

    /** コネクションに付与した設定値の参照 */
    public static String getConfigValue(List<ConfigItem> config, String key) {
        // Linear search that returns the first matching key's value, so with duplicate keys the
        // earlier line wins; null means the key is absent.
        for (ConfigItem item : config) {
            if (item.getKey().equals(key)) {
                return item.getValue();
            }
        }
        // 見つからなかったらnull返却
        return null;
    }

    /** データキーの整合性をチェックする　
     * 0：生 1：解析 2：拡張 
     */
    public static int checkDataKey(List<String> dataKeyList) {
        // One flag per category, indexed 0 raw, 1 basic, 2 extension. Repeated keys of one kind
        // leave the flag at 1, so the sum counts kinds, not keys.
        int[] keyFlag = new int[3];
        for (String datakey : dataKeyList) {
            if (datakey.startsWith(HitoeSdkCommon.DATA_KEY_PREFIX_RAW)) {
                keyFlag[0] = 1;
            } else if (datakey.startsWith(HitoeSdkCommon.DATA_KEY_PREFIX_BASIC)) {
                keyFlag[1] = 1;
            } else if (datakey.startsWith(HitoeSdkCommon.DATA_KEY_PREFIX_EXTENSION)) {
                keyFlag[2] = 1;
            }
        }
        // Keys matching none of the prefixes are ignored. For example, raw.ecg with raw.acc gives
        // flags 1,0,0, sum 1, result 0; raw.ecg with ba.freq_domain gives sum 2, result -1; an
        // empty list gives sum 0, result -1.
        int check = keyFlag[0] + keyFlag[1] + keyFlag[2];
        // 該当種別なし、または複数種別の混在
        if (check != 1) {
            return -1;
        } else {
            // With exactly one flag set, that flag's index is the category returned.
            for (int cnt=0; cnt<3; cnt++) {
                if (keyFlag[cnt] == 1) {
                    return cnt;
                }
            }
            // 一種だけのはずなのでここに来ることはないはず
            return -1;
        }
    }
    
    /**
     * Sensor IDから対応した製品かどうかを判定
     * @param sensorId
     * @return true:サポートしているセンサ, false:サポートしていないセンサ
     */
    public static boolean isSuportedSensorId(String sensorId) {
        // Sensor IDがない
        if (HitoeSdkAPIUtil.isNullOrEmpty(sensorId)) {
            return false;}
        // サポートしていないSensor ID
        List<SensorInfo> sensorList = new ArrayList<SensorInfo>();
        // The filled sensor list is discarded; only the native result code decides support.
        int result = HitoeSdkDataController.getInstance().getAvailableSensor(sensorId, sensorList);
        if (result == HitoeSdkCommon.RES_ID_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Connect Modeから対応したモードかどうかを判別
     * @param connectMode
     * @return true:サポートしているモード, false:サポートしていないモード
     */
    public static boolean isSupportedConnectMode(String connectMode) {
        // Exact, case-sensitive match against the four mode strings; null gives false.
        return Arrays.asList(HitoeSdkAPICommon.AVAILABLE_CONNECT_MODE).contains(connectMode);
    }
    
    /**
     * SessionIDから現在のセッション状態を確認
     * @param sessionId
     * @return true:存在するセッション, false:存在しないセッション
     */
    public static boolean existsSession(String sessionId) {
        // sessionIdがない
        if ( HitoeSdkAPIUtil.isNullOrEmpty(sessionId) ) {
            return false;}
        // セッションの利用状況を取得
        List<UsageSituation> statusList = new ArrayList<UsageSituation>();
        // The getStatus result code is not checked; the answer depends only on what ends up in the
        // list.
        HitoeSdkDataController.getInstance().getStatus(statusList);
        // 利用状況から存在チェック
        for (UsageSituation status : statusList) {
            if (sessionId.equals(status.getSessionId())) {
                return true;
            }
        }
        // 一致するsessionIdが見つからない
        return false;
    }
    
    /**
     * ConnectionIDから現在のコネクション状態を確認
     * @param connectionId
     * @return true:存在するコネクション, false:存在しないコネクション
     */
    public static boolean existsConnection(String connectionId) {
        // connectionIdがない
        if ( HitoeSdkAPIUtil.isNullOrEmpty(connectionId) ) {
            return false;}
        // コネクションの利用状況を取得
        List<UsageSituation> statusList = new ArrayList<UsageSituation>();
        HitoeSdkDataController.getInstance().getStatus(statusList);
        // 利用状況から存在チェック
        for (UsageSituation status : statusList) {
            // Every connection under every session is scanned, so the ID is found whichever
            // session owns it.
            for (int i=0; i<status.getConnectionCount(); i++) {
                String targetConnectionId = status.getConnectionSituation(i).getConnectionId();
                if (connectionId.equals(targetConnectionId)) {
                    return true;
                }
            }
        }
        // 一致するconnectionIdが見つからない
        return false;
    }

    /**
     * 指定のSessionIDがセッションIDのフォーマットかどうかを確認（S000X）
     * @param sessionId
     * @return　true：Sで始まるフォーマット, false:Sで始まらないフォーマット
     */
    public static boolean isSessionIdFormat(String sessionId) {
        if ( HitoeSdkAPIUtil.isNullOrEmpty(sessionId) ) {
            return false;}
        // Only the prefix is tested: any string starting with S, such as S0001 or Sabc, passes.
        if ( !sessionId.startsWith(HitoeSdkCommon.ID_PREFIX_SESSION) ) {
            return false;}
        return true;
    }

    /**
     * 指定のConnectionIDがコネクションIDのフォーマットか確認（R～、B～、E～）
     * @param connectionId
     * @return true：コネクションIDのフォーマット, false:コネクションIDのフォーマットでない
     */
    public static boolean isConnectionIdFormat(String connectionId) {
        // True if any of the three prefix checks passes; null or empty fails all three.
        if ( HitoeSdkAPIUtil.isConnectionRawFormat(connectionId)
                || HitoeSdkAPIUtil.isConnectionBasicFormat(connectionId)
                || HitoeSdkAPIUtil.isConnectionExtFormat(connectionId) ){
            return true;}
        return false;
    }

    /**
     * 指定のConnectionIDがRAWデータコネクションのフォーマット（R000x）かどうかを確認
     * @param connectionId
     * @return　true：Rで始まるフォーマット, false:Rで始まらないフォーマット
     */
    public static boolean isConnectionRawFormat(String connectionId) {
        if ( HitoeSdkAPIUtil.isNullOrEmpty(connectionId) ) {
            return false;}
        if ( !connectionId.startsWith(HitoeSdkCommon.ID_PREFIX_RAW) ) {
            return false;}
        return true;
    }

    /**
     * 指定のConnectionIDが解析データコネクションのフォーマット（B000x）かどうかを確認
     * @param connectionId
     * @return　true：Bで始まるフォーマット, false:Bで始まらないフォーマット
     */
    public static boolean isConnectionBasicFormat(String connectionId) {
        if ( HitoeSdkAPIUtil.isNullOrEmpty(connectionId) ) {
            return false;}
        if ( !connectionId.startsWith(HitoeSdkCommon.ID_PREFIX_BASIC) ) {
            return false;}
        return true;
    }

    /**
     * 指定のConnectionIDが拡張データコネクションのフォーマット（E000x）かどうかを確認
     * @param connectionId
     * @return　true：Eで始まるフォーマット, false:Eで始まらないフォーマット
     */
    public static boolean isConnectionExtFormat(String connectionId) {
        if ( HitoeSdkAPIUtil.isNullOrEmpty(connectionId) ) {
            return false;}
        if ( !connectionId.startsWith(HitoeSdkCommon.ID_PREFIX_EXT) ) {
            return false;}
        return true;
    }

    public static boolean isGrantedLocationPermission(Context context) {
        boolean isGranted;
        // Runtime permissions exist from Android 6.0 (API 23, M); on older versions permissions
        // are granted at install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks ACCESS_FINE_LOCATION for this process's own pid and uid.
            int check = context.checkPermission(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.os.Process.myPid(),
                    android.os.Process.myUid());

            if (check == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            } else {
                isGranted = false;
            }
        } else {
            isGranted = true;
        }
        return isGranted;
    }
}
