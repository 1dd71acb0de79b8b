package jp.ne.jalraro.smt.dev.environmentsensor.param;

/**
 * 環境センサー最新観測データ取得のリクエストパラメータ
 * 
 */
public class EnvironmentRecentRequestParam extends RequestParamBase {

	/**
	 * データ種別
	 */
	private String dataType = null;

	/**
	 * 基準日時
	 */
	private String dateTime = null;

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
	 * 基準日時の取得
	 * 
	 * @return dateTime
	 */
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * 基準日時を設定する
	 * 
	 * @param dateTime 入力値
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
