package jp.ne.jalraro.smt.dev.hitoetransmitter.eai;

/**
 * 拡張解析で取得可能なデータ
 */
public class AvailableData {

	// データキー
	private String dataKey = "";

	/**
	 * データキーを取得する.
	 * 
	 * @return データキー
	 */
	public String getDataKey() {
		return dataKey;
	}

	/**
	 * データキーを設定する.
	 * 
	 * @param dataKey データキー
	 */
	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}
}
