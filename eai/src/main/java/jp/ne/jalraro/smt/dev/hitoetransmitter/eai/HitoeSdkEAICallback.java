/*
 * Receives events from HitoeSdkEAI: each newly created connection id, and each data key's result
 * together with its status code.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.eai;

public interface HitoeSdkEAICallback {

	// 全DataKeyの各解析終了毎に呼び出される
	void onExtensionAnalysisdFinished(int result, String connectionId,
			String dataKey, String data);

	// connection-idが生成される毎に呼び出される（システムとしてのidのIDを返す）
	void onConnectionCreated(String connectionId);
}
