package jp.ne.jalraro.smt.dev.common.http.request;

import jp.ne.jalraro.smt.dev.common.http.RestApiHeader;

/**
 * RestApiリクエストヘッダクラス
 * 
 */
public class RestApiRequestHeader extends RestApiHeader {

	/* URL */
	private String url;

	/* クエリ文字列 */
	private String queryString;

	/**
	 * URLを設定する。<br>
	 * 
	 * @param url URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * クエリ文字列を設定する。<br>
	 * 
	 * @param queryString クエリ文字列（"?"を含まない）
	 */
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	/**
	 * クエリ文字列を付加したURLを取得する。<br>
	 * 
	 * @return URL
	 */
	public String getUrl() {
		if (queryString == null || queryString.length() == 0) {
			return url;
		}
		return url + "?" + queryString;
	}
}
