/*
 * Maps the sensor array of a JSON response onto a list of EnvironmentSensorData through Jackson,
 * ignoring any other keys; the public getter returns that list.
 */
package jp.ne.jalraro.smt.dev.environmentsensor.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 環境センサー情報一覧のレスポンス用データクラス
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnvironmentSensorResultData {
	
	/**
	 * Stays null when the response carries no sensor key.
	 */
	private ArrayList<EnvironmentSensorData> dataList = null;

	/**
	 * sensor部分のデータの取得
	 * 
	 * @return EnvironmentSensorDataのリスト
	 */
	public ArrayList<EnvironmentSensorData> getEnvironmentSensorDataList() {
		return this.dataList;
	}

	/**
	 * sensor部分のデータの設定
	 * 
	 * @param dataList EnvironmentSensorDataのリスト
	 */
	@JsonProperty("sensor")
	void setEnvironmentSensorDataList(ArrayList<EnvironmentSensorData> dataList) {
		this.dataList = dataList;
	}
}
