/*
 * Wraps a native analysis engine reached through JNI. The constructor initializes the engine.
 * analyze turns newline-separated config text and data text into item lists, hands them to the
 * engine and returns the connection id the engine produces. getAvailableData and getStatus copy
 * native results into the caller's list, but only on success. The private callback methods pass
 * events on to the receiver stored by the most recent analyze call. Each finished data key is
 * delivered on a new thread, which afterwards tells the engine that the analysis for that
 * connection is finished.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.eai;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * h@eサービス拡張分析SDKを提供するクラス.
 * 
 */
public class HitoeSdkEAI {

	/** Logcat表示タグ. */
	private final String LOG_TAG = getClass().getSimpleName();

	/** 解析結果受信用の実装クラス. */
	private HitoeSdkEAICallback receiver = null;

	/**
	 * JNIライブラリ組み込み.
	 */
	static {

		// Runs once when the class loads. If the library cannot be found, loading fails with
		// UnsatisfiedLinkError and no instance can be created.
		System.loadLibrary("HitoeSdkEAI");
	}

	/**
	 * JNI コンストラクタ.
	 */
	private native void initExtensionModuleJni();

	/**
	 * JNI 分析エンジンから提供可能なデータキーの配列を取得する.
	 * 
	 * @param datas
	 *            分析エンジンから提供可能なデータキーの配列
	 * @return 処理状態のエラー情報
	 */
	private native int getAvalableDataJni(List<AvailableData> datas);

	/**
	 * JNI 分析処理を実行する.
	 * 
	 * @param configs
	 *            分析エンジンのコンフィグ設定
	 * @param dataKey
	 *            dataKeyの文字列
	 * @param data
	 *            解析対象のデータリスト
	 * @param connectionId
	 *            connectionId
	 * @return 処理状態のエラー情報
	 */
	private native int analyzeJni(List<HitoeSdkEAIConfigItem> configs,
			List<String> dataKey, List<AnalyzeData> data, String[] connectionId);

	/**
	 * JNI 分析処理の状態を取得する.
	 * 
	 * @param connectionId
	 *            connectionId
	 * @param statusList
	 *            dataKey関連の解析の状態を示す情報リスト
	 * @return 処理状態のエラー情報
	 */
	private native int getStatusJni(String connectionId,
			List<AnalysisStatus> statusList);

	/**
	 * JNI 解析終了後の後処理.
	 * 
	 * @param connectionId
	 *            connectionId
	 */
	private native void analyzeFiniched(String connectionId);

	/**
	 * コンストラクタ.
	 */
	public HitoeSdkEAI() {
		// Every new instance runs the native initializer before any other method can be called on
		// it.
		initExtensionModule();
	}

	/**
	 * SDKの分析エンジンを初期化する.
	 */
	private void initExtensionModule() {
		initExtensionModuleJni();
	}

	/**
	 * 分析エンジンから提供可能なデータキーの配列を取得する.
	 * 
	 * @param datas
	 *            分析エンジンから提供可能なデータキーの配列
	 * @return 処理状態のエラー情報
	 */
	public int getAvailableData(List<AvailableData> datas) {

		// Native results are collected in a private list first, so the caller's list gains entries
		// only when the call returns success; on any other code it is left untouched.
		List<AvailableData> availableList = new ArrayList<AvailableData>();
		int result = getAvalableDataJni(availableList);
		if (HitoeSdkEAICommon.RES_ID_SUCCESS == result) {
			for (AvailableData item : availableList) {
				datas.add(item);
			}
		}

		return result;
	}

	/**
	 * 分析処理を開始する.
	 * 
	 * @param configs
	 *            分析処理のコンフィグファイルの中身
	 * @param dataKey
	 *            分析したいデータ種類を識別するキーの配列
	 * @param data
	 *            分析対象データ
	 * @param receiver
	 *            分析結果レシーバ
	 * @param connectionId
	 *            connectionId
	 * @return 処理状態のエラー情報
	 */
	public int analyze(String configs, List<String> dataKey, String data,
			HitoeSdkEAICallback receiver, String[] connectionId) {

		// クライアントからの受信用リシーバを登録する
		this.receiver = receiver;

		// 文字列型で渡されたconfig情報をList<HitoeSdkEAIConfigItem>に分解
		List<HitoeSdkEAIConfigItem> configItem = parseConfig(configs);
		// The receiver is already stored at this point, even when parsing fails. parseConfig
		// returns null on any bad line, and the native call is then skipped.
		if (null == configItem) {
            return HitoeSdkEAICommon.RES_ID_INVALID_ARG;
		}

		// 文字列型で渡された解析対象データをList<AnalyzeData>に分解
		List<AnalyzeData> analyzeData = parseDataList(data);
		// Likewise, a malformed data line, such as a non-numeric value, means nothing is sent to
		// the engine.
		if (null == analyzeData) {
            return HitoeSdkEAICommon.RES_ID_INVALID_ARG;
		}

		// connectionIdの受け取り用として渡すのみなので、ここでは特に処理なし
		String[] resultId = new String[2];
		// 分析処理を要求
		int result = analyzeJni(configItem, dataKey, analyzeData, resultId);
		// Only the first slot of the engine's output array is copied, and only on success. The
		// caller's array must have at least one element, or this line throws.
		if (HitoeSdkEAICommon.RES_ID_SUCCESS == result) {
			connectionId[0] = resultId[0];
		}

		return result;
	}

	/**
	 * 処理状態を取得する.
	 * 
	 * @param connectionId
	 *            connectionId
	 * @param statusList
	 *            dataKey関連の解析の状態を示す情報リスト
	 * @return 処理状態のエラー情報
	 */
	public int getStatus(String connectionId, List<AnalysisStatus> statusList) {

		String request = null;
		List<AnalysisStatus> resultStatus = new ArrayList<AnalysisStatus>();

		// connectionIdの指定がなければnullではなく空文字にする
		if (null == connectionId) {
			// A null id is sent as an empty string, so the native side always receives a non-null
			// string.
			request = "";
		} else {
			request = connectionId;
		}

		// ステータスを要求
		int result = getStatusJni(request, resultStatus);
		// As in getAvailableData, the caller's list is filled only on success.
		if (HitoeSdkEAICommon.RES_ID_SUCCESS == result) {
			for (AnalysisStatus status : resultStatus) {
				statusList.add(status);
			}
		}

		return result;
	}

	/**
	 * connection-idが生成される毎に呼び出される（システムとしてのidのIDを返す).
	 * 
	 * @param connectionId
	 *            connectionId
	 */
	private synchronized void onConnectionCreated(String connectionId) {
		// Events that arrive before any analyze call, or after analyze was given a null receiver,
		// are dropped.
		if (null != this.receiver) {
			this.receiver.onConnectionCreated(connectionId);
		}
	}

	/**
	 * 各DataKeyごとの解析終了毎に呼び出される.
	 * 
	 * @param result
	 *            処理状態のエラー情報
	 * @param connectionId
	 *            connectionId
	 * @param dataKey
	 *            dataKey
	 * @param dataValue
	 *            dataValue
	 */
	private synchronized void onExtensionAnalysisdFinished(final int result,
			final String connectionId, final String dataKey,
			final String dataValue) {
		// 別スレッドにて処理実行
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// The receiver field is read when the thread runs, not when it starts, so a later
				// analyze call that replaces it redirects this result. analyzeFiniched is called
				// even when there is no receiver.
				if (null != receiver) {
					receiver.onExtensionAnalysisdFinished(result, connectionId,
							dataKey, dataValue);
				}
                // 解析終了を分析エンジンJNIに通知する
				analyzeFiniched(connectionId);
			}

		});
		// The lock is released once the thread starts, so callbacks for different keys can run
		// concurrently and in any order.
		t.start();
	}

	/**
	 * JNIに渡された文字列のコンフィグ情報をList<HitoeSdkEAIConfigItem>形式に変換する.
	 * 
	 * @param configs
	 *            分析処理のコンフィグファイルの中身
	 * @return コンフィグ情報
	 */
	private List<HitoeSdkEAIConfigItem> parseConfig(String configs) {

		// コンフィグ情報を格納するリスト
		ArrayList<HitoeSdkEAIConfigItem> configList = new ArrayList<HitoeSdkEAIConfigItem>();

		// コンフィグ情報を改行区切りで切り出す
		try {
			StringReader sr = new StringReader(configs);
			BufferedReader br = new BufferedReader(sr);
			String line = null;
			while ((line = br.readLine()) != null) {

				// コンフィグ情報を最初の”=”でキーと値に切り出す
				String[] items = line.split("=", 2);

				// Each line is split at its first "=" only, so "a=b=c" gives key "a" and value
				// "b=c". A line without "=", including an empty line, has no items[1], and the
				// resulting exception makes the whole parse return null.
				HitoeSdkEAIConfigItem item = new HitoeSdkEAIConfigItem();
				item.setConfigKey(items[0]);
				item.setConfigValue(items[1]);
				configList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Items parsed before the failure are discarded, so the caller gets either every line
			// or nothing. A null configs string also ends up here.
			return null;
		}

		return configList;
	}

	/**
	 * JNIに渡された文字列の解析対象データをList<AnalyzeData>形式に変換する.
	 * 
	 * @param data
	 *            解析対象データ
	 * @return 解析対象データ
	 */
	private List<AnalyzeData> parseDataList(String data) {

		// 解析対象データを格納するリスト
		ArrayList<AnalyzeData> dataList = new ArrayList<AnalyzeData>();

		// 解析対象データを改行区切りで切り出す
		try {
			StringReader sr = new StringReader(data);
			BufferedReader br = new BufferedReader(sr);
			String line = null;
			while ((line = br.readLine()) != null) {

				// カンマ区切りで切り出す
				String[] items = line.split(",");

				AnalyzeData item = new AnalyzeData();

				// A first field containing a dot sets only the stamp: "12.5,1:2" gives stamp 12.5,
				// timestamp 0 and data [1.0, 2.0]. Without a dot the field sets both: "1000,3"
				// gives stamp 1000.0, timestamp 1000 and data [3.0]. An empty line or "1e5" fails
				// parsing and nulls the whole result.
				if (items[0].indexOf(".") != -1) {
					// データ種類がfrequencyのデータの場合
					item.setStamp(Double.parseDouble(items[0]));
				} else {
					// データ種類がdataの場合
					item.setStamp(Double.parseDouble(items[0]));
					item.setTimestamp(Long.parseLong(items[0]));
				}

				// A line with no comma gives a record with an empty data list. Fields after the
				// second comma are ignored.
				if (items.length > 1) {
					String[] dataItems = items[1].split(":");
					for (String dataItem : dataItems) {
						item.setData(Double.parseDouble(dataItem));
					}
				}
				dataList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// As in parseConfig, one bad line discards the whole list.
			return null;
		}

		return dataList;
	}
}
