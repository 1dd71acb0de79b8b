/*
 * Enumerates two languages, each printing as its three-letter code through toString.
 */
package jp.ne.jalraro.smt.dev.characterrecognition.constants;

/**
 * this is defined the lang
 */
public enum Lang {

	CHARACTERS_EN("eng"),
	CHARACTERS_JP("jpn");

	private final String lang;

	private Lang(String lang) {
		this.lang = lang;
	}

	@Override
	public String toString() {
		return lang;
	}
}
