/*
 * Holds one connection's ID and the data keys it carries; both are filled through setters and
 * printed as a single comma-separated line.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSituation {
    /** コネクションID */
    private String connectionId = "";
    /** コネクションにひも付いたデータキーリスト */
    private List<String> dataKeyList = null;

    public ConnectionSituation() {
        // リストの初期化
    	dataKeyList = new ArrayList<String>();
    }
    /** データの出力
     * @return コネクションID,取得中のリアルタイムデータ（複数の場合は"|"で接続）
     */
    @Override
    public String toString() {
        StringBuilder bld = new StringBuilder();
        // Prints the ID, a comma, then the keys joined by |. ID R0001 with keys raw.ecg and
        // raw.acc prints R0001,raw.ecg|raw.acc, and with no keys it prints R0001, with nothing
        // after the comma.
        bld.append(this.connectionId).append(",");

        int size = this.dataKeyList.size();
        int lastIndex = size - 1;
        for (int i=0; i < this.dataKeyList.size(); i++) {
            bld.append(this.dataKeyList.get(i));
            if (i != lastIndex) {
                bld.append("|");
            }
        }
        return bld.toString();
    }
    public String getConnectionId() {
        return connectionId;
    }
    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }
    public int getDataKeyCount() {
        return this.dataKeyList.size();
    }
    public String getDataKey(int index) {
        return this.dataKeyList.get(index);
    }
    public void setDataKey(String dataKey) {
        // Appends rather than replaces, so each call adds one more key and duplicates are kept.
        this.dataKeyList.add(dataKey);
    }
}
