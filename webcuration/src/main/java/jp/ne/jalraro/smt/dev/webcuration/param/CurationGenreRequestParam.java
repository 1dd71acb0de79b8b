package jp.ne.jalraro.smt.dev.webcuration.param;

import jp.ne.jalraro.smt.dev.webcuration.constants.Lang;

/**
 * ジャンル検索リクエストクエリクラス
 * 
 */
public class CurationGenreRequestParam extends RequestParamBase {

	/**
	 * 言語
	 */
	private Lang lang = null;

	/**
	 * 言語の取得
	 * 
	 * @return 言語
	 */
	public Lang getLang() {
		// Null until set; no default language is chosen here.
		return lang;
	}

	/**
	 * 言語の設定
	 * 
	 * @param lang 言語(日本語 or 英語)
	 */
	public void setLang(Lang lang) {
		this.lang = lang;
	}
}
