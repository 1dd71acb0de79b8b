/*
 * Wraps the genre-list response: Jackson binds the JSON key genre to the package-private setter,
 * and the getter returns that list as held, or null when the key is absent.
 */
package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * ジャンル情報レスポンスJSONデータ
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationGenreResultData {
	/**
	 * ジャンル
	 */
	private ArrayList<CurationGenreData> genreList = null;

	/**
	 * ジャンルリストの取得
	 * 
	 * @return ジャンルリスト
	 */
	public ArrayList<CurationGenreData> getCurationGenreDataList() {
		return genreList;
	}

	/**
	 * ジャンルリストの設定
	 * 
	 * @param 入力値
	 */
	@JsonProperty("genre")
	void setCurationGenreDataList(final ArrayList<CurationGenreData> genreList) {
		this.genreList = genreList;
	}
}
