/*
 * Collects frequency-domain items under the fixed key ba.freq_domain with one timestamp and prints
 * them as line-separated text.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class PsdDataList {
    private String dataKey = "";
    private long timestamp = 0L;
    private List<PsdDataItem> psdDataList = null;

    public PsdDataList() {
        // The key is fixed here and has no setter.
        this.dataKey = HitoeSdkCommon.DATA_KEY_FREQ_DOMAIN;
        this.psdDataList = new ArrayList<PsdDataItem>();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public String getDataKey() {
        return dataKey;
    }
    public int getDataCount() {
        return this.psdDataList.size();
    }
    public PsdDataItem getPsdData(int index) {
        return this.psdDataList.get(index);
    }
    public void setPsdData(PsdDataItem psdItem) {
        this.psdDataList.add(psdItem);
    }
    @Override
    public String toString() {
        String data = "";

        data += timestamp;
        for (PsdDataItem item : psdDataList) {
            // The timestamp is written first, so data is never empty and every item, the first
            // included, follows a line break. Timestamp 1000 with two items prints 1000, LF,
            // item1, LF, item2; with no items only 1000 is printed.
            if (data.length() > 0) {
                // 改行コードの結合
                data += HitoeSdkAPICommon.LF;
            }
            data += item.toString();
        }
        return data;
    }
}
