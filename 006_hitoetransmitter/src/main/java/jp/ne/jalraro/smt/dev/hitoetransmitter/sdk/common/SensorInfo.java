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
     * Bit flags tested in this order by getDataIdList. Bits 0x10 and 0x40 are not listed, so they
     * never appear in toString.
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
     * An unrecognised name, including null, leaves mode unchanged. Mode 0 ("original") cannot be
     * set by name.
     */
    public void setMode(String modeName) {
        if ("realtime".equals(modeName)) {
            this.mode = 3;
        } else if ("memory_setting".equals(modeName)) {
            this.mode = 1;
        } else if ("memory_get".equals(modeName)) {
            this.mode = 2;
        }
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    /**
     * Inverse of setMode(String), plus 0 as "original". Any other value gives an empty name.
     */
    private String getModeName() {
        String name = "";

        switch (mode) {
            case 0: {
                name = "original";
                break;
            }
            case 3: {
                name = "realtime";
                break;
            }
            case 1: {
                name = "memory_setting";
                break;
            }
            case 2: {
                name = "memory_get";
                break;
            }
            default: {
                break;
            }
        }

        return name;
    }

    /**
     * Joins the names of every set flag with "|" in DATA_ID_LIST order, e.g. 0x103 gives
     * "raw.hr|raw.rri|raw.saved_rri".
     */
    private String getDataIdList() {
        String name = "";
        for (int item : DATA_ID_LIST) {
            if ((item & dataId) == item) {
                if (name.length() > 0) name += "|";
                name += getDataName(item);
            }
        }

        return name;
    }

    private String getDataName(int dataId) {
        switch (dataId) {
            case 0x01: {
                return "raw.hr";
            }
            case 0x02: {
                return "raw.rri";
            }
            case 0x04: {
                return "raw.ecg";
            }
            case 0x08: {
                return "raw.acc";
            }
            case 0x20: {
                return "raw.bat";
            }
            case 0x80: {
                return "raw.saved_hr";
            }
            case 0x100: {
                return "raw.saved_rri";
            }
            case 0x200: {
                return "raw.leadoff";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Five comma-separated columns. An empty mode name or an empty flag list leaves its column
     * empty.
     */
    public String toString() {
        return String.format("%s,%s,%s,%s,%s", sensorId, deviceName, deviceId, getModeName(), getDataIdList());
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
