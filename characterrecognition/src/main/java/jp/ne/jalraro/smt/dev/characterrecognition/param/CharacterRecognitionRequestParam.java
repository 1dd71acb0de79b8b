package jp.ne.jalraro.smt.dev.characterrecognition.param;

import jp.ne.jalraro.smt.dev.characterrecognition.constants.ImageContentType;
import jp.ne.jalraro.smt.dev.characterrecognition.constants.Lang;

/**
 * 文字認識のリクエストパラメータです。
 *
 */
public class CharacterRecognitionRequestParam extends RequestParamBase {
	/** 画像データ */
	private byte[] imageData = null;
	/** 画像ファイルパス */
	private String filePath = null;
	/** 言語 */
	private Lang lang = null;
	/** 画像コンテントタイプ */
	private ImageContentType imageContentType = null;

	/**
	 * 画像データを取得します。
	 * @return 画像データ
	 */
	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * 画像データを設定します。
	 * @param imageData 画像データ
	 */
	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * 画像ファイルパスを取得します。
	 * @return 画像ファイルパス
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 画像ファイルパスを設定します。
	 * @param filePath 画像ファイルパス
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 言語を取得します。
	 * @return 言語
	 */
	public Lang getLang() {
		return lang;
	}

	/**
	 * 言語を設定します。
	 * @param lang 言語
	 */
	public void setLang(Lang lang) {
		this.lang = lang;
	}

	/**
	 * 画像コンテントタイプを取得します。
	 * @return 画像コンテントタイプ
	 */
	public ImageContentType getImageContentType() {
		return imageContentType;
	}

	/**
	 * 画像コンテントタイプを設定します。
	 * @param imageContentType 画像コンテントタイプ
	 */
	public void setImageContentType(ImageContentType imageContentType) {
		this.imageContentType = imageContentType;
	}
}
