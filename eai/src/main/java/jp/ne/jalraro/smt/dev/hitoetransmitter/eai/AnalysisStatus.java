package jp.ne.jalraro.smt.dev.hitoetransmitter.eai;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of one connection as reported by the analysis engine; toString gives
 * ",,connectionId,keys,result,comment", starting with two empty fields.
 */
public class AnalysisStatus {

	// connectionId
	private String connectionId = "";
	// dataKey
	private List<String> dataKeys = null;
	// 処理状態のコメント
	private String comment = "";
	// 処理結果のID
	private int result = 0;

	/**
	 * コンストラクタ
	 */
	public AnalysisStatus() {
		dataKeys = new ArrayList<String>();
	}

	/**
	 * コネクションIDを取得する.
	 * 
	 * @return コネクションID
	 */
	public String getConnectionId() {
		return connectionId;
	}

	/**
	 * コネクションIDを設定する.
	 * 
	 * @param connectionId
	 *            コネクションID
	 */
	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	/**
	 * コメントを取得する.
	 * 
	 * @return コメント
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * コメントを設定する.
	 * 
	 * @param comment
	 *            コメント
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * データキーのリストを取得する.
	 * 
	 * @return データキーのリスト
	 */
	public List<String> getDataKeys() {
		// Returns the internal list itself, so changes by the caller show up in this object.
		return dataKeys;
	}

	/**
	 * データキーを設定する.
	 * 
	 * @param dataKey
	 *            データキー
	 */
	public void setDataKey(String dataKey) {
		// Appends rather than replaces; each call adds one more key.
		this.dataKeys.add(dataKey);
	}

	/**
	 * 結果のIDを取得する.
	 * 
	 * @return 結果のID
	 */
	public int getResult() {
		return result;
	}

	/**
	 * 結果のIDを設定する.
	 * 
	 * @param result
	 *            結果のID
	 */
	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// 先に各メンバ変数を文字列に格納
		String dataKey = "";
		// Joins keys with "|", e.g. ["a","b"] gives "a|b"; with no keys the field is empty.
		for (String key : dataKeys) {
			if (dataKey.length() > 0) {
				dataKey += "|";
			}
			dataKey += key;
		}

		// 要求された形式の文字列に結合
		String returnValue = ",," + connectionId + "," + dataKey + "," + result
				+ "," + comment;

		return returnValue;
	}
}
