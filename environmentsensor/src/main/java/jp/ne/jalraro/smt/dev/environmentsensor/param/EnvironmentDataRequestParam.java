package jp.ne.jalraro.smt.dev.environmentsensor.param;

/**
 * 環境センサー観測データ取得のリクエストパラメータ
 * 
 */
public class EnvironmentDataRequestParam extends RequestParamBase {

	/**
	 * データ種別
	 */
	private String dataType = null;

	/**
	 * センサーID
	 */
	private String sensor = null;

	/**
	 * 取得開始日時
	 */
	private String dateTimeFrom = null;

	/**
	 * 取得終了日時
	 */
	private String dateTimeTo = null;

	/**
	 * 最新から取得する件数
	 */
	private String recent = null;

	/**
	 * 並び順
	 */
	private String order = null;

	/**
	 * 取得件数
	 */
	private String limit = null;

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
	 * センサーIDの取得
	 * 
	 * @return sensor
	 */
	public String getSensor() {
		return sensor;
	}

	/**
	 * センサーIDを設定する
	 * 
	 * @param sensor 入力値
	 */
	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	/**
	 * 取得開始日時の取得
	 * 
	 * @return dateTimeFrom
	 */
	public String getDateTimeFrom() {
		return dateTimeFrom;
	}

	/**
	 * 取得開始日時を設定する
	 * 
	 * @param dateTimeFrom 入力値
	 */
	public void setDateTimeFrom(String dateTimeFrom) {
		this.dateTimeFrom = dateTimeFrom;
	}

	/**
	 * 取得終了日時の取得
	 * 
	 * @return dateTimeTo
	 */
	public String getDateTimeTo() {
		return dateTimeTo;
	}

	/**
	 * 取得終了日時を設定する
	 * 
	 * @param dateTimeTo 入力値
	 */
	public void setDateTimeTo(String dateTimeTo) {
		this.dateTimeTo = dateTimeTo;
	}

	/**
	 * 最新から取得する件数の取得
	 * 
	 * @return recent
	 */
	public String getRecent() {
		return recent;
	}

	/**
	 * 最新から取得する件数を設定する
	 * 
	 * @param recent 入力値
	 */
	public void setRecent(String recent) {
		this.recent = recent;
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
