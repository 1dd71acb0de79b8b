package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 画像サイズ情報
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationImageSizeData {
	/**
	 * 画像の幅
	 */
	private int width = -1;

	/**
	 * 画像の高さ
	 */
	private int height = -1;

	/**
	 * 画像の幅の取得
	 * 
	 * @return 画像の幅
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * 画像の幅の設定
	 * 
	 * @param 入力値
	 */
	void setWidth(final int width) {
		this.width = width;
	}

	/**
	 * 画像の高さの取得
	 * 
	 * @return 画像の高さ
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * 画像の高さの設定
	 * 
	 * @param 入力値
	 */
	void setHeight(final int height) {
		this.height = height;
	}
}
