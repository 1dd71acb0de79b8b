/*
 * Holds what is known about one sensor (identifiers, device name, startup mode and a bitmask of
 * available data types) and renders it as one comma-separated line. The mode can be set from an
 * int or from a mode name. The bitmask is decoded against DATA_ID_LIST, and each set bit is turned
 * into its data key.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

public class SensorInfo {

    /* センサID */
    private String sensorId = "";

    /* デバイス名 */
    private String deviceName = "";

    /* デバイスのアドレスID */
    private String deviceId="";

    /* 起動モード */
    private int mode=0;

    /* 取得可能なセンサーデータID */
    private int dataId=0;

    /**
     * These are the single-bit values getDataIdList tests, in output order. Bits of dataId outside
     * this list, such as 0x10 or 0x40, never appear in toString.
     */
    private static final int[] DATA_ID_LIST = {0x01, 0x02, 0x04, 0x08, 0x20, 0x80, 0x100, 0x200};

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Maps a name to its mode constant. An unrecognised name, or null, leaves mode unchanged. The
     * original mode has no name here, so it can only be set through setMode(int).
     */
    public void setMode(String modeName) {
        if (HitoeSdkCommon.STR_MODE_REALTIME.equals(modeName)) {
            this.mode = HitoeSdkCommon.MODE_REALTIME;
        } else if (HitoeSdkCommon.STR_MODE_MEMORY_SET.equals(modeName)) {
            this.mode = HitoeSdkCommon.MODE_MEMORY_SET;
        } else if (HitoeSdkCommon.STR_MODE_MEMORY_GET.equals(modeName)) {
            this.mode = HitoeSdkCommon.MODE_MEMORY_GET;
        }
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    private String getModeName() {
        String name = "";

        // Unknown mode values fall to default and give an empty string, which leaves an empty
        // field in toString.
        switch (mode) {
            case HitoeSdkCommon.MODE_ORIGINAL: {
                name = HitoeSdkCommon.STR_MODE_ORIGINAL;
                break;
            }
            case HitoeSdkCommon.MODE_REALTIME: {
                name = HitoeSdkCommon.STR_MODE_REALTIME;
                break;
            }
            case HitoeSdkCommon.MODE_MEMORY_SET: {
                name = HitoeSdkCommon.STR_MODE_MEMORY_SET;
                break;
            }
            case HitoeSdkCommon.MODE_MEMORY_GET: {
                name = HitoeSdkCommon.STR_MODE_MEMORY_GET;
                break;
            }
            default: {
                break;
            }
        }

        return name;
    }

    private String getDataIdList() {
        String name = "";
        // Each listed bit that is also set in dataId adds its key, joined with "|". Example:
        // dataId 0x05 matches 0x01 and 0x04, giving the key for 0x01, then "|", then the key for
        // 0x04.
        for (int item : DATA_ID_LIST) {
            if ((item & dataId) == item) {
                if (name.length() > 0) name += "|";
                name += getDataName(item);
            }
        }

        return name;
    }

    /**
     * Returns an empty string for any value that has no matching constant.
     */
    private String getDataName(int dataId) {
        switch (dataId) {
            case HitoeSdkCommon.RAW_DATA_TYPE_HR: {
                return HitoeSdkCommon.DATA_KEY_HR;
            }
            case HitoeSdkCommon.RAW_DATA_TYPE_RRI: {
                return HitoeSdkCommon.DATA_KEY_RRI;
            }
            case HitoeSdkCommon.RAW_DATA_TYPE_ECG: {
                return HitoeSdkCommon.DATA_KEY_ECG;
            }
            case HitoeSdkCommon.RAW_DATA_TYPE_ACC: {
                return HitoeSdkCommon.DATA_KEY_ACC;
            }
            case HitoeSdkCommon.RAW_DATA_TYPE_BAT: {
                return HitoeSdkCommon.DATA_KEY_BAT;
            }
            case HitoeSdkCommon.RAW_DATA_TYPE_SAVED_HR: {
                return HitoeSdkCommon.DATA_KEY_SAVED_HR;
            }
            case HitoeSdkCommon.RAW_DATA_TYPE_SAVED_RRI: {
                return HitoeSdkCommon.DATA_KEY_SAVED_RRI;
            }
            case HitoeSdkCommon.RAW_DATA_TYPE_LEAD_OFF: {
                return HitoeSdkCommon.DATA_KEY_LEAD_OFF;
            }
            default: {
                return "";
            }
        }
    }

    public String toString() {
        // Mode and dataId are written as names rather than numbers, so an unknown mode or an empty
        // bitmask leaves an empty field.
        return String.format("%s,%s,%s,%s,%s", sensorId, deviceName, deviceId, getModeName(), getDataIdList());
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
