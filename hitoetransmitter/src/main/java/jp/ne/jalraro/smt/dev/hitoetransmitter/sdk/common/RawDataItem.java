/*
 * Holds one timestamp and an ordered list of double values, added one at a time and printed as one
 * line.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class RawDataItem {
    private long timestamp = 0L;
    private List<Double> dataList = null;
    public RawDataItem(long timestamp) {
        this.timestamp = timestamp;
        this.dataList = new ArrayList<Double>();
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public int getDataCount() {
        return this.dataList.size();
    }
    public double getData(int index) {
        return dataList.get(index);
    }
    public void setData(double data) {
        this.dataList.add(data);
    }
    @Override
    public String toString() {
        String data = "";

        for (double item : dataList) {
            if (data.length() > 0) {
                // Values are joined by colons after a comma: timestamp 1000 with values 1.0 and
                // 2.5 prints 1000,1.0:2.5, and with no values it prints 1000, alone.
                data += ":";
            }
            data += item;
        }
        return timestamp + "," + data;
    }
}
