package jp.ne.jalraro.smt.dev.environmentsensor.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 環境センサー一覧情報用データクラス
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnvironmentObservationData {

	private String dataType = null;
	private String sensor = null;
	private String obsDateTime = null;
	private ArrayList<String> valList = null;
	
	/**
	 * data_type取得
	 * 
	 * @return data_type
	 */
	public String getDataType() {
		return this.dataType;
	}

	/**
	 * data_type設定
	 * 
	 * @param dataType data_type
	 */
	@JsonProperty("data_type")
	void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * sensor取得
	 * 
	 * @return sensor
	 */
	public String getSensor() {
		return this.sensor;
	}

	/**
	 * sensor設定
	 * 
	 * @param sensor sensor
	 */
	@JsonProperty("sensor")
	void setSensor(String sensor) {
		this.sensor = sensor;
	}
	
	/**
	 * obs_datetime取得
	 * 
	 * @return obs_datetime
	 */
	public String getObsDateTime() {
		return this.obsDateTime;
	}

	/**
	 * obs_datetime設定
	 * 
	 * @param obsDateTime obs_datetime
	 */
	@JsonProperty("obs_datetime")
	void setObsDateTime(String obsDateTime) {
		this.obsDateTime = obsDateTime;
	}
	
	/**
	 * val取得
	 * 
	 * @return val
	 */
	public ArrayList<String> getValList() {
		// Returns the list held here, not a copy, so a caller's changes show up in this object.
		return this.valList;
	}

	/**
	 * val設定
	 * 
	 * @param valList val
	 */
	@JsonProperty("val")
	void setValList(ArrayList<String> valList) {
		this.valList = valList;
	}
	
	
	
}
