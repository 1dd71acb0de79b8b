package jp.ne.jalraro.smt.dev.webcuration.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * ジャンル情報
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurationGenreData {
	/**
	 * ジャンルID
	 */
	private int genreId = -1;

	/**
	 * ジャンル名
	 */
	private String title = null;

	/**
	 * ジャンル説明文
	 */
	private String description = null;

	/**
	 * サブジャンルリスト
	 */
	private ArrayList<CurationSubGenreData> subGenreList = null;

	/**
	 * ジャンルIDの取得
	 * 
	 * @return ジャンルID
	 */
	public int getGenreId() {
		// Stays -1 when the response has no genreId.
		return genreId;
	}

	/**
	 * ジャンルIDの設定
	 * 
	 * @param 入力値
	 */
	void setGenreId(final int genreId) {
		this.genreId = genreId;
	}

	/**
	 * ジャンル名の取得
	 * 
	 * @return ジャンル名
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * ジャンル名の設定
	 * 
	 * @param 入力値
	 */
	void setTitle(final String genreName) {
		// The property is named after the setter, so this reads the JSON key "title" despite the
		// parameter name.
		this.title = genreName;
	}

	/**
	 * ジャンル説明文の取得
	 * 
	 * @return ジャンル説明文
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * ジャンル説明文の設定
	 * 
	 * @param 入力値
	 */
	void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * サブジャンルリストの取得
	 * 
	 * @return サブジャンルリスト
	 */
	public ArrayList<CurationSubGenreData> getCurationSubGenreDataList() {
		// Null, not an empty list, when the response has no subGenre.
		return subGenreList;
	}

	/**
	 * サブジャンルリストの設定
	 * 
	 * @param 入力値
	 */
	@JsonProperty("subGenre")
	void setCurationSubGenreDataList(final ArrayList<CurationSubGenreData> subGenreList) {
		// Binds the JSON key "subGenre" to this setter.
		this.subGenreList = subGenreList;
	}
}
