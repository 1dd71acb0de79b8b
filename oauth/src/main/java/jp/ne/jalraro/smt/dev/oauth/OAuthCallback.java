package jp.ne.jalraro.smt.dev.oauth;

/**
 * コールバック・インターフェースです。
 *
 */
public interface OAuthCallback {

	/**
	 * OAuthのAccessToken取得成功時に呼び出されます。
	 * @param token
	 *            AccessTokenを含むOAuthToken。
	 */
	public abstract void onComplete(OAuthToken token);

	/**
	 * OAuthのエラー発生時に呼び出されます。
	 * 
	 * @param error
	 *            エラー内容を含むOAuthError。
	 */
	public abstract void onError(OAuthError error);

}
