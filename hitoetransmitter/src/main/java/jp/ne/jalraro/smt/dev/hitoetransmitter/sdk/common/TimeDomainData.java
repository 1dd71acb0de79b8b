/*
 * Holds one set of time-domain values (mean HR, RRI SDNN, NN50) with a timestamp. The data key is
 * fixed by the constructor and has no setter.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

public class TimeDomainData {

	private String dataKey="";
	private long timestamp=0;
	private double meanHr=0.0;
	private double rriSdnn=0.0;
	private int nn50=0;
	
	public TimeDomainData(){
		dataKey=HitoeSdkCommon.DATA_KEY_TIME_DOMAIN;
	}

	public String getDataKey(){
		return dataKey;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public double getMeanHr() {
		return meanHr;
	}

	public void setMeanHr(double meanHr) {
		this.meanHr = meanHr;
	}

	public double getRriSdnn() {
		return rriSdnn;
	}

	public void setRriSdnn(double rriSdnn) {
		this.rriSdnn = rriSdnn;
	}

	public int getNn50() {
		return nn50;
	}

	public void setNn50(int nn50) {
		this.nn50 = nn50;
	}
	
	public String toString(){
		// Mean HR is rounded to a whole number and SDNN to two decimals. Example: 1000, 72.6,
		// 41.234, 5 prints as 1000,73,41.23,5.
		return String.format("%d,%.0f,%.2f,%d", timestamp, meanHr, rriSdnn, nn50);
	}
}
