/*
 * Runs the two token flows: startAuth hands an interactive login to OAuthActivity, and refreshAuth
 * exchanges a stored refresh token on a background thread. The setters write each value both to
 * this instance and to the OAuthTokenManager singleton. The activity reads the singleton copy,
 * while refreshAuth reads this instance's fields, so they must be set on the instance that calls
 * refreshAuth. Each reported outcome is first committed to the manager, then the callback
 * registered there is fetched and invoked.
 */
package jp.ne.jalraro.smt.dev.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * OAuth認証のエントリー
 * インスタンスを生成してメソッドをコールする。
 *
 */
public class OAuth {

	/**
	 * client id
	 */
	private String mClientID = null;
	
	/**
	 * redirect uri
	 */
	private String mRedirectUri = null;
	
	/**
	 * client secret
	 */
	private String mSecret = null;
	
	/**
	 * scope
	 */
	private String mScope = null;

	/**
	 * Built fresh by each refreshAuth call before its worker starts; IssueRefreshTokenThread reads
	 * this field when it runs rather than holding its own reference.
	 */
	private OAuthClient mOAuthClient = null;

	/**
	 * client idを設定します。
	 */
	public void setClientID(String clientID) {
		// OAuthActivity validates and uses the manager's copy, so startAuth depends on these
		// setters having been called beforehand.
		mClientID = clientID;
		OAuthTokenManager.getInstance().setParamClientId(mClientID);
	}

	/**
	 * redirect uriを設定します。
	 */
	public void setRedirectUri(String redirectUri) {
		mRedirectUri = redirectUri;
		OAuthTokenManager.getInstance().setParamRedirectUri(mRedirectUri);
	}

	/**
	 * シークレットを設定します。
	 */
	public void setSecret(String secret) {
		mSecret = secret;
		OAuthTokenManager.getInstance().setParamSecret(mSecret);
	}

	/**
	 * スコープを設定します。
	 */
	public void setScope(String scope) {
		mScope = scope;
		OAuthTokenManager.getInstance().setParamScope(mScope);
	}

	/**
	 * docomo OAuth認証を開始します。
	 * 
	 * @param activity
	 *            このアクティビティ上にWebViewでログイン画面を表示します。
	 * @param callback
	 *            認証のイベント通知を行うコールバック関数を持ったインスタンス。
	 * @throws IllegalArgumentException
	 *             引数がnullの時にスローされます。
	 */
	public void startAuth(Activity activity,OAuthCallback callback)
			throws IllegalArgumentException {
		OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
		// The reset runs before the argument checks, so it happens even when the call then throws
		// IllegalArgumentException.
		tokenMgr.commitTokenResultReset();

		if (activity == null) {
			throw new IllegalArgumentException("activity");
		}
		if (callback == null) {
			throw new IllegalArgumentException("callback");
		}
		
		// The activity fetches this callback from the manager to report its outcome; nothing is
		// passed through the Intent.
		tokenMgr.setCallback(callback);
		
		activity.startActivity(new Intent(
				activity.getApplicationContext(),
				OAuthActivity.class));
	}

	/**
	 * ドコモOAuth認証継続を開始します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param refreshToken
	 *            リフレッシュトークン
	 * @param callback
	 *            認証のイベント通知を行うコールバック関数を持ったインスタンス。
	 * @throws IllegalArgumentException
	 *             引数がnullの時にスローされます。
	 */
	public void refreshAuth(Context context, String refreshToken, OAuthCallback callback) throws IllegalArgumentException {
		OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
		tokenMgr.commitTokenResultReset();
		
		if (context == null) {
			throw new IllegalArgumentException("context");
		}
		if (refreshToken == null) {
			throw new IllegalArgumentException("refreshToken");
		}
		if (callback == null) {
			throw new IllegalArgumentException("callback");
		}
		
		tokenMgr.setCallback(callback);

		// ネットワーク状態確認
		if (!checkConnectivity(context)) {

			// With no network, the error is committed and delivered synchronously on the caller's
			// thread, and no request is started.
			tokenMgr.commitTokenFailResult("001-007-04", "Received an unexpected error response from the server. - ERROR_CONNECT", null);
			callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			return;
		}
		
		// input check
		if (mClientID != null && refreshToken != null && mSecret != null && mScope != null) {
			
			// param
			mOAuthClient = new OAuthClient();
			// Only clientId, secret and scope are required here, and only for null, not empty; the
			// redirect URI is passed through even when null, whereas the login screen rejects a
			// null or empty one.
			mOAuthClient.SetClientID(mClientID);
			mOAuthClient.SetRedirect_Uri_Value(mRedirectUri);
			mOAuthClient.SetClient_Secret_ID(mSecret);
			mOAuthClient.SetScope(mScope);
			mOAuthClient.SetRefreshToken(refreshToken);

			// issue token with thread
			(new Thread(new IssueRefreshTokenThread())).start();

		} else {
			 // Only the first missing value is named, checked in the order clientId, refreshToken,
			 // secret, scope.
			 String errorMsg = "";
				// error
			 if (mClientID == null)
			 {
				 errorMsg = "Invalid input value. The value of [clientId] is required.";
			 }
			 else if (refreshToken == null)
			 {
				 errorMsg = "Invalid input value. The value of [refreshToken] is required.";
			 }
			 else if (mSecret == null)
			 {
				 errorMsg = "Invalid input value. The value of [secretId] is required.";
			 }
			 else if (mScope == null)
			 {
				 errorMsg = "Invalid input value. The value of [scope] is required.";
			 }
			
			tokenMgr.commitTokenFailResult("001-007-01", errorMsg, null);
			callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
		}
	}
	
	/**
	 * ネットワーク状態確認
	 * @param context コンテキスト
	 * @return boolean true = 接続、false = 未接続
	 */
	private boolean checkConnectivity(Context context) {
		// This returns false when there is no active network, or when it is not available or not
		// connected or connecting.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return false;
		} else {
			if (!info.isAvailable() || !info.isConnectedOrConnecting()) {
				return false;
			}
		}
		return true;
	}
	
	// issue refresh token
	private class IssueRefreshTokenThread implements Runnable {

		/**
		 * Runs on a plain Thread, so onComplete and onError from here reach the caller off the
		 * main thread, unlike the error callbacks sent synchronously from refreshAuth.
		 */
		@Override
		public void run() {
			
			// sleepチェック
			if (OAuthTokenManager.isDebugSleep)
			{
				// With the debug flag set, the request is delayed 15 seconds; any exception, such
				// as an interrupt, just ends the wait early.
				try {
					OAuthTokenManager.OAuthLog("start sleep");
					Thread.sleep(15000L);
					OAuthTokenManager.OAuthLog("end sleep");
				} catch (Exception e) {}
			}

			// A null Uri is passed where the login flow passes the redirect URL; the client was
			// given the refresh token in refreshAuth.
			OAuthTokenResult result = mOAuthClient.issueToken(null);

			OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();

			OAuthCallback callback = null;
			// A null result commits nothing and fires no callback, so the caller hears nothing for
			// this attempt.
			if (result != null) {
				if (result.isTokenSuccess()) {
					tokenMgr.commitTokenSuccessResult(result.getAccessToken(),
							result.getRefreshToken(),result.getExpiresIn(),
							result.getTokenType(), result.getScope());
					callback = tokenMgr.getCallback();
					if (callback != null) {
						OAuthTokenManager.OAuthLog("onComplete");
						callback.onComplete(tokenMgr.getToken());
					}
				} else {
					tokenMgr.commitTokenFailResult(result.getErrorCode(),result.getErrorMessage(), result.getErrorException());
					callback = tokenMgr.getCallback();
					if (callback != null) {
						OAuthTokenManager.OAuthLog("onError");
						callback.onError(tokenMgr.getError());
					}
				}
			}
		}
	};

}
