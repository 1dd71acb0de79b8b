package jp.ne.jalraro.smt.dev.hitoetransmitter.eai;

/**
 * 拡張解析のコンフィグ情報(key=value の1行)
 */
public class HitoeSdkEAIConfigItem {

	// キー
	private String configKey = "";
	// 値
	private String configValue = "";

	/**
	 * コンストラクタ
	 */
	public HitoeSdkEAIConfigItem() {
	}

	/**
	 * キーを取得する.
	 * 
	 * @return キー
	 */
	public String getConfigKey() {
		return configKey;
	}

	/**
	 * キーを設定する.
	 * 
	 * @param configKey キー
	 */
	public void setConfigKey(String configKey) {
		this.configKey = configKey;
	}

	/**
	 * 値を取得する.
	 * 
	 * @return 値
	 */
	public String getConfigValue() {
		return configValue;
	}

	/**
	 * 値を設定する.
	 * 
	 * @param configValue 値
	 */
	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}
}
