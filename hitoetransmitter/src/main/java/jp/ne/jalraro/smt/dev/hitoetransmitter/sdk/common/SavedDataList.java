/*
 * Groups saved-data items under a data key, together with a timestamp and a block-info value.
 * Items stay in insertion order and print after a header line.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class SavedDataList {
	
	private String dataKey="";
	private long timestamp=0;
	private int dataBlockInfo=0;
	private List<SavedDataItem> savedDataList=null;
	
	public SavedDataList(String dataKey){
		this.dataKey=dataKey;
		savedDataList=new ArrayList<SavedDataItem>();
	}

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDataBlockInfo() {
        return dataBlockInfo;
    }

    public void setDataBlockInfo(int dataBlockInfo) {
        this.dataBlockInfo = dataBlockInfo;
    }

    public String getDataKey(){
		return dataKey;
	}

	public int getSavedDataCount(){
		return savedDataList.size();
	}

	public SavedDataItem getSavedData(int i){
		return savedDataList.get(i);
	}

	public void setSavedData(SavedDataItem savedData){
		savedDataList.add(savedData);
	}
	
	/**
	 * The header "timestamp,dataBlockInfo" is never empty, so each item starts on a new line.
	 * Example: timestamp 1000, block info 2 and two items A and B print as 1000,2 followed by A
	 * and B, each on its own line.
	 */
	public String toString(){
		String ret=timestamp+","+dataBlockInfo;
		for (SavedDataItem item : savedDataList) {
			if(ret.length()>0) ret+="\n";
			ret+=item.toString();
        }
		return ret;
	}

}
