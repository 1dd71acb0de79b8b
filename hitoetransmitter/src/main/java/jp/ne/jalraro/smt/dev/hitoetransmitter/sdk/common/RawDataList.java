/*
 * Groups RawDataItem entries under one data key and prints them one per line.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import java.util.ArrayList;
import java.util.List;

/** 
 *   本クラスは受信データを保持するコンテナクラスとして使用する。<br>
 */
public class RawDataList {
    private String dataKey = "";
    private List<RawDataItem> rawDataList = null;
    public RawDataList(String dataKey) {
        this.dataKey = dataKey;
        this.rawDataList = new ArrayList<RawDataItem>();
    }
    /**
     * データキーを取得する 
     * @return データキー
     */
    public String getDataKey() {
        return dataKey;
    }
    public int getDataCount() {
        return this.rawDataList.size();
    }
    public RawDataItem getRawData(int index) {
        return this.rawDataList.get(index);
    }
    public void setRawData(RawDataItem rawData) {
        // Appends, so items keep their insertion order.
        this.rawDataList.add(rawData);
    }
    @Override
    public String toString() {
        String data = "";
        for (RawDataItem item : this.rawDataList) {
            // A separator is added only once text exists, so two items print as item1 LF item2. An
            // empty list prints an empty string, and the data key is never part of the output.
            if (data.length() > 0) {
                // 改行コードの結合
                data += HitoeSdkAPICommon.LF;
            }
            data += item.toString();
        }
        return data;
    }
}
