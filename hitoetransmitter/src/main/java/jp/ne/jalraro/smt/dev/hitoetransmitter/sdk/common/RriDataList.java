/*
 * Collects RRI items under one data key, keeps them in insertion order and prints them one per
 * line.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class RriDataList {

	private String dataKey="";
	private List<RriDataItem> rriList=null;
	
	public RriDataList(String dataKey){
		this.dataKey=dataKey;
		rriList=new ArrayList<RriDataItem>();
	}
	
	public String getDataKey(){
		return dataKey;
	}

	public int getRriCount(){
		return rriList.size();
	}

	public RriDataItem getRri(int i){
		return rriList.get(i);
	}

	public void setRri(RriDataItem rriData){
		rriList.add(rriData);
	}
	
	/**
	 * Items are joined with newlines and no trailing newline, so an empty list gives an empty
	 * string.
	 */
	public String toString(){
		String ret="";
		for (RriDataItem item : rriList) {
			if(ret.length()>0) ret+="\n";
			ret+=item.toString();
		}
		return ret;
	}

}
