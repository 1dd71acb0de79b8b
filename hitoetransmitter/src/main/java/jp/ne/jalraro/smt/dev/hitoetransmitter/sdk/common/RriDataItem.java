/*
 * Holds one RRI sample whose text form depends on a type fixed at construction.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

public class RriDataItem {
    private int type = 0;
    private long timestamp = 0L;
    private long rri = 0L;
    private double samplingRri = 0.0;
    public RriDataItem(int type) {
        this.type = type;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public long getRri() {
        return rri;
    }
    public void setRri(long rri) {
        this.rri = rri;
    }
    public double getSamplingRri() {
        return samplingRri;
    }
    public void setSamplingRri(double samplingRri) {
        this.samplingRri = samplingRri;
    }
    @Override
    public String toString() {
        // Type 0 prints the integer rri, and any other type prints the double samplingRri.
        // Timestamp 1000 with rri 800 gives 1000,800, while type 1 with samplingRri 812.5 gives
        // 1000,812.5.
        if (type == 0) {
            return timestamp + "," + rri;
        } else {
            return timestamp + "," + samplingRri;
        }
    }
}
