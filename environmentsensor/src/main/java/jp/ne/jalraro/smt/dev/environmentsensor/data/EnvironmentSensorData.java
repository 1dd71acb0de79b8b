package jp.ne.jalraro.smt.dev.environmentsensor.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 環境センサー情報のデータクラス
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnvironmentSensorData {

	/**
	 * センサーID
	 */
	private String id = null;

	/**
	 * 緯度
	 */
	private double lat = -1;

	/**
	 * 経度
	 */
	private double lon = -1;

	/**
	 * 観測するデータ種別のリスト
	 */
	private ArrayList<String> dataTypeList = null;

	/**
	 * 最新の観測データ（with_data 指定時のみ）
	 */
	private ArrayList<EnvironmentObservationData> dataList = null;

	/**
	 * センサーIDの取得
	 * 
	 * @return センサーID
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * センサーIDの設定
	 * 
	 * @param id センサーID
	 */
	@JsonProperty("id")
	void setId(String id) {
		this.id = id;
	}

	/**
	 * 緯度の取得
	 * 
	 * @return 緯度
	 */
	public double getLat() {
		return this.lat;
	}

	/**
	 * 緯度の設定
	 * 
	 * @param lat 緯度
	 */
	@JsonProperty("lat")
	void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * 経度の取得
	 * 
	 * @return 経度
	 */
	public double getLon() {
		return this.lon;
	}

	/**
	 * 経度の設定
	 * 
	 * @param lon 経度
	 */
	@JsonProperty("lon")
	void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * 観測するデータ種別のリストの取得
	 * 
	 * @return データ種別のリスト
	 */
	public ArrayList<String> getDataTypeList() {
		return this.dataTypeList;
	}

	/**
	 * 観測するデータ種別のリストの設定
	 * 
	 * @param dataTypeList データ種別のリスト
	 */
	@JsonProperty("data_type")
	void setDataTypeList(ArrayList<String> dataTypeList) {
		this.dataTypeList = dataTypeList;
	}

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
