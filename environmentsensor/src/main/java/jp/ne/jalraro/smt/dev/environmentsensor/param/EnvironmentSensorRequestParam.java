package jp.ne.jalraro.smt.dev.environmentsensor.param;

/**
 * 環境センサー情報取得のリクエストパラメータ
 * 
 */
public class EnvironmentSensorRequestParam extends RequestParamBase {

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
	 * 範囲
	 */
	private double range = -1;

	/**
	 * 観測データの付加
	 */
	private String withData = null;

	/**
	 * データ種別
	 */
	private String dataType = null;

	/**
	 * 並び順
	 */
	private String order = null;

	/**
	 * 取得件数
	 */
	private String limit = null;

	/**
	 * センサーIDの取得
	 * 
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * センサーIDを設定する
	 * 
	 * @param id 入力値
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 緯度の取得
	 * 
	 * @return lat
	 */
	public double getLat() {
		return lat;
	}

	/**
	 * 緯度を設定する
	 * 
	 * @param lat 入力値
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * 経度の取得
	 * 
	 * @return lon
	 */
	public double getLon() {
		return lon;
	}

	/**
	 * 経度を設定する
	 * 
	 * @param lon 入力値
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * 範囲の取得
	 * 
	 * @return range
	 */
	public double getRange() {
		return range;
	}

	/**
	 * 範囲を設定する
	 * 
	 * @param range 入力値
	 */
	public void setRange(double range) {
		this.range = range;
	}

	/**
	 * 観測データの付加の取得
	 * 
	 * @return withData
	 */
	public String getWithData() {
		return withData;
	}

	/**
	 * 観測データの付加を設定する
	 * 
	 * @param withData 入力値
	 */
	public void setWithData(String withData) {
		this.withData = withData;
	}

	/**
	 * データ種別の取得
	 * 
	 * @return dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * データ種別を設定する
	 * 
	 * @param dataType 入力値
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * 並び順の取得
	 * 
	 * @return order
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * 並び順を設定する
	 * 
	 * @param order 入力値
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * 取得件数の取得
	 * 
	 * @return limit
	 */
	public String getLimit() {
		return limit;
	}

	/**
	 * 取得件数を設定する
	 * 
	 * @param limit 入力値
	 */
	public void setLimit(String limit) {
		this.limit = limit;
	}
}
