package jp.ne.jalraro.smt.dev.imagerecognition.param;

import jp.ne.jalraro.smt.dev.imagerecognition.constants.Recog;

/**
 * 画像認識のリクエストパラメータ
 *
 */
public class ImageRecognitionRequestParam {
	/** 認識対象カテゴリ */
	private Recog recog = null;
	/** 候補の最大数 */
	private int candidates = -1;
	/** 画像データ */
	private byte[] imageData = null;
	/** 画像ファイルパス */
	private String filePath = null;

	/**
	 * 認識対象カテゴリを取得する。
	 * @return 認識対象カテゴリ
	 */
	public Recog getRecog() {
		return recog;
	}

	/**
	 * 認識対象カテゴリを設定する。
	 * @param recog 認識対象カテゴリ
	 */
	public void setRecog(Recog recog) {
		this.recog = recog;
	}

	/**
	 * 候補の最大数を取得する。
	 * @return 候補の最大数
	 */
	public int getCandidates() {
		return candidates;
	}

	/**
	 * 候補の最大数を設定する。
	 * @param candidates 候補の最大数
	 */
	public void setCandidates(int candidates) {
		this.candidates = candidates;
	}

	/**
	 * 画像データを取得する。
	 * @return 画像データ
	 */
	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * 画像データを設定する。
	 * @param imageData 画像データ
	 */
	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * 画像ファイルパスを取得する。
	 * @return 画像ファイルパス
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 画像ファイルパスを設定する。
	 * @param filePath 画像ファイルパス
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
