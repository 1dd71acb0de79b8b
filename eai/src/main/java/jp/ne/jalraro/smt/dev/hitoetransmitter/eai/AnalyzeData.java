package jp.ne.jalraro.smt.dev.hitoetransmitter.eai;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed line of analysis input, holding a stamp, an optional timestamp and its values in
 * order.
 */
public class AnalyzeData {

	// timestamp
	private long timestamp = 0;
	// stamp
	private double stamp = 0;
	// 解析対象のデータ
	private List<Double> dataList = null;

	/**
	 * コンストラクタ
	 */
	public AnalyzeData() {
		dataList = new ArrayList<Double>();
	}

	/**
	 * タイムスタンプを取得する.
	 * 
	 * @return タイムスタンプ
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * タイムスタンプを設定する.
	 * 
	 * @param timestamp
	 *            タイムスタンプ
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * データfrequencyを取得する.
	 * 
	 * @return データfrequency
	 */
	public double getStamp() {
		return stamp;
	}

	/**
	 * データfrequencyを設定する.
	 * 
	 * @param stamp
	 *            データfrequency
	 */
	public void setStamp(double stamp) {
		this.stamp = stamp;
	}

	/**
	 * 解析対象のデータを設定する.
	 * 
	 * @param data
	 *            解析対象のデータ
	 */
	public void setData(double data) {
		// Appends; values keep the order of the calls.
		this.dataList.add(data);
	}

	/**
	 * 解析対象のデータリストの数を取得する.
	 * 
	 * @return 解析対象のデータリストの数
	 */
	public int getDataListSize() {
		return this.dataList.size();
	}

	/**
	 * 解析対象のデータを取得する.
	 * 
	 * @param index
	 *            解析対象のデータリストのインデックス
	 * @return 解析対象のデータ
	 */
	public double getData(int index) {

		// インデックス範囲チェック
		if (this.dataList.size() > index) {
			return this.dataList.get(index);
		}
		// An index at or past the size gives 0, which cannot be told apart from a stored 0; a
		// negative index still throws.
		return 0;
	}
}
