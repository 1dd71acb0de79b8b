/*
 * Maps the environment_data array of a JSON response onto a list of EnvironmentObservationData
 * through Jackson, ignoring unknown keys; callers read the list back through the public getter.
 */
package jp.ne.jalraro.smt.dev.environmentsensor.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 環境センサー一覧のレスポンス用データクラス
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnvironmentResultData {
	
	/**
	 * Remains null, not empty, if the response has no environment_data key.
	 */
	private ArrayList<EnvironmentObservationData> dataList = null;
	
	/**
	 * environment_data部分のデータの取得
	 * 
	 * @return EnvironmentObservationDataのリスト
	 */
	public ArrayList<EnvironmentObservationData> getEnvironmentObservationDataList() {
		return this.dataList;
	}

	/**
	 * environment_data部分のデータの設定
	 * 
	 * @param dataList EnvironmentObservationDataのリスト
	 */
	@JsonProperty("environment_data")
	void setEnvironmentObservationDataList(ArrayList<EnvironmentObservationData> dataList) {
		this.dataList = dataList;
	}
}
