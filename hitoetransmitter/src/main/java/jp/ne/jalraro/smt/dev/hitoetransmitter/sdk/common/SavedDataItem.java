/*
 * Holds one timestamp and one long data value, fixed at construction.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

/**
 * 保存データ(心拍数またはRRI)の1件を保持するクラス。
 */
public class SavedDataItem {
    private long timestamp = 0L;
    private long data = 0L;
    public SavedDataItem(long timestamp, long data) {
        this.timestamp = timestamp;
        this.data = data;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public long getData() {
        return data;
    }
    /**
     * Longs print with no decimals or grouping, so timestamp 1500 with data 800 gives "1500,800",
     * one CSV row.
     */
    @Override
    public String toString() {
        // e.g. "1000,72"
        return timestamp + "," + data;
    }
}
