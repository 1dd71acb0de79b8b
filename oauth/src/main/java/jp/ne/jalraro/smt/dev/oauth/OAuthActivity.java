/*
 * Hosts the interactive login: onCreate validates the parameters stored in OAuthTokenManager and
 * loads the login page in a WebView, and OAuthWebViewClient inspects each navigation for the
 * redirect URI. A redirect with the expected state either reports the server's error or starts
 * IssueTokenTask, which exchanges the code on a worker behind a progress dialog and reports in
 * onPostExecute. Missing network or parameters, page or SSL errors, the close menu, back press and
 * dialog cancel each commit an outcome to the manager, call the registered callback, set
 * isNotifyResult and end the activity. onDestroy cancels the task and releases the WebView and
 * client.
 */
package jp.ne.jalraro.smt.dev.oauth;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth認証用のアクティビティクラス
 *
 */
public class OAuthActivity extends Activity {

	private WebView mWebView;
	private LinearLayout mLayout;
	/**
	 * Non-null only while a token request is in flight; onDestroy dismisses and clears it, and
	 * onPostExecute treats null as a torn-down activity and then neither reports nor finishes.
	 */
	ProgressDialog progress = null;

	private OAuthClient mOAuthClient = null;

	/**
	 * Gives the dialog built inside IssueTokenTask the activity as its context; the views here use
	 * the application context instead.
	 */
	private Activity mOAuthActivity;

	/**
	 * Set when a code is received and cleared when cancelled or on destroy; onBackPressed uses it
	 * to decide whether a back press cancels the exchange.
	 */
	private IssueTokenTask mTokenTask = null;

	/**
	 * Set whenever this activity has sent a result; onPostExecute checks it so a late token result
	 * does not follow one already sent.
	 */
	private boolean isNotifyResult = false;

	/**
	 * menu.add(title) gives its item the id Menu.NONE, which is 0, so the single close item
	 * matches this constant.
	 */
	private final int MENU_EXIT = 0;

	/**
	 * アクティビティ生成処理
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// result flag
		isNotifyResult = false;
		
		mOAuthActivity = this;

		// init token manger
		OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
		// The parameters come from the manager copies written by OAuth's setters; the launching
		// Intent carries none.
		String clientId = tokenMgr.getParamClientId();
		String secretId = tokenMgr.getParamSecret();
		String redirectUri = tokenMgr.getParamRedirectUri();
		String scope = tokenMgr.getParamScope();

		// ネットワーク状態確認
		if (!checkConnectivity(this)) {
			// Reports before any UI is built, and returning skips the WebView setup, so onDestroy
			// later finds mWebView null.
			tokenMgr.commitTokenFailResult("001-007-04", "Received an unexpected error response from the server. - ERROR_CONNECT", null);
			OAuthCallback callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			isNotifyResult = true;

			// finish activity
			finish();
			return;
		}

		String errorMsg = null;
		
		// Each value must be non-null and non-empty, and only the first failure is reported; e.g.
		// a set clientId with an empty redirectUri reports the redirectUri message under
		// 001-007-01.
		if(clientId == null || clientId.isEmpty()){
			errorMsg = "Invalid input value. The value of [clientId] is required.";
		}else if(redirectUri == null || redirectUri.isEmpty()){
			errorMsg = "Invalid input value. The value of [redirectUri] is required.";
		}else if(secretId == null || secretId.isEmpty()){
			errorMsg = "Invalid input value. The value of [secretId] is required.";
		}else if(scope == null || scope.isEmpty()){
			errorMsg = "Invalid input value. The value of [scope] is required.";
		}
		
		if (errorMsg != null) {
			tokenMgr.commitTokenFailResult("001-007-01", errorMsg, null);
			
			OAuthCallback callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			isNotifyResult = true;

			// finish activity
			finish();
			return;
		}

		// reset
		OAuthTokenManager.getInstance().commitTokenResultReset();

		// requestFeature has to come before setContentView; the title and display options are
		// applied only when the theme provides an action bar.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if(getActionBar() != null)
		{
			getActionBar().setTitle("OAuth \u8a8d\u8a3c");
			getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
		}

		mWebView = new WebView(getApplicationContext());
		mWebView.setVisibility(View.GONE);

		mLayout = new LinearLayout(getApplicationContext());
		mLayout.addView(mWebView);

		setContentView(mLayout);

		
		 // web url作成
		mOAuthClient = new OAuthClient();
		// The redirect check later compares the returned state with this client's GetState(), so
		// the same instance must serve the whole flow.
		mOAuthClient.SetClientID(clientId);
		mOAuthClient.SetRedirect_Uri_Value(redirectUri);
		mOAuthClient.SetClient_Secret_ID(secretId);
		mOAuthClient.SetScope(scope);
		// web view settings
		mWebView.setWebViewClient(new OAuthWebViewClient());
		// JavaScript is on for the login page, and the fixed user agent string goes with the
		// WebView's requests.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUserAgentString("DocomoAndroidSDK client");
		
		// This extra header goes only with the initial load below; later navigations inside the
		// WebView do not carry it.
		Map<String,String> headers = new HashMap<String, String>(); 
		headers.put("X-MMPF-AuthType", "1"); 

		// LOAD_NO_CACHE makes each load fetch from the network rather than reuse a cached login
		// page.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setVisibility(View.VISIBLE);
		// 認証画面を読み込む。
		mWebView.loadUrl(mOAuthClient.getLoginUri().toString(),headers);
	}

	/**
	 * オプションメニュー生成処理
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem menuItem = menu.add("\u9589\u3058\u308b");
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuItem.setIcon(android.R.drawable.ic_menu_close_clear_cancel);

		return true;
	}

	/**
	 * メニューが選択された時の処理を記述します。
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Closing is treated as a user cancel, reported with the same code as back press and
		// dialog cancel.
		switch (item.getItemId()) {
		case MENU_EXIT:

			OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
			tokenMgr.commitTokenFailResult("001-007-21", "authentication was canceled.", null);
			
			OAuthCallback callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			// Session cookies are then dropped so a later login does not reuse this page's
			// session.
			isNotifyResult = true;

			// セッションクッキー削除
			CookieManager.getInstance().removeSessionCookie();

			// activity完了
			finish();

			break;
		}

		// Returns false even after handling the close, which lets normal menu processing continue;
		// finish has already been requested.
		return false;
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();
		// After cancel(true) the task runs onCancelled instead of onPostExecute, so no result is
		// sent for a flow ended by destroy.
		if (mTokenTask != null) {
			mTokenTask.cancel(true);
			mTokenTask = null;
		}

		// Clearing progress also signals to a pending onPostExecute that the activity is gone.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}

		if (mWebView != null) {

			if (mLayout != null) {
				// The WebView is detached from its parent before destroy() releases it.
				mLayout.removeView(mWebView);
			}

			// release
			mWebView.stopLoading();
			mWebView.setWebViewClient(null);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
			mLayout = null;
			mOAuthClient = null;
		}

	}

	@Override
	public void onBackPressed() {
		// Three cases: an exchange in flight is cancelled and reported as a user cancel; otherwise
		// WebView history steps back one page without leaving; with no history the cancel is
		// reported. In both reporting cases super.onBackPressed then finishes the activity.
		if (mTokenTask != null) {
			mTokenTask.cancel(true);
			mTokenTask = null;

			OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
			tokenMgr.commitTokenFailResult("001-007-21", "authentication was canceled.", null);
			
			OAuthCallback callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			isNotifyResult = true;
		}
		else if (mWebView != null) {
			if (mWebView.canGoBack()) {
				
				mWebView.goBack();
				return;
			}
			
			OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
			tokenMgr.commitTokenFailResult("001-007-21", "authentication was canceled.", null);
			
			OAuthCallback callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			isNotifyResult = true;
		}
		super.onBackPressed();
	}

	/**
	 * ネットワーク状態確認
	 * @param Activity　アクティビティ
	 * @return boolean true = 接続、false = 未接続
	 */
	private boolean checkConnectivity(Activity activity) {
		// Same test as in OAuth: no active network, or one neither available nor connecting,
		// counts as offline.
		ConnectivityManager cm = (ConnectivityManager) activity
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


	private class OAuthWebViewClient extends WebViewClient {
		

		/**
		 * Returning true keeps the WebView from loading the URL itself. Redirects are consumed
		 * only when their state matches; the listed login pages load in place; any other URL goes
		 * to an external app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			
			OAuthTokenManager.OAuthLog("shouldOverrideUrlLoading : " + url);
			
			// A prefix match, so any URL beginning with the configured redirect URI counts,
			// whatever path or query follows.
			if (url.startsWith(mOAuthClient.GetRedirect_Uri_Value()))
			{
				String resultCode = null;
				String state = null;
				String code = null;
						
				Uri redirectUrl = Uri.parse(url);
				resultCode = redirectUrl.getQueryParameter("error");
				state = redirectUrl.getQueryParameter("state");
				code = redirectUrl.getQueryParameter("code");

				// エラー
				if(resultCode  != null && state != null && state.equals(mOAuthClient.GetState()))
				{
					OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();

					// Unrecognised error values keep this code and pass the raw error string as
					// the message; e.g. error=access_denied gives 001-007-20 with "access_denied",
					// while error=foo gives 001-007-06 with "foo".
					String errorCode = "001-007-06";
					String errorMsg = resultCode;
					
					if(resultCode.equals("invalid_request"))
					{
						errorCode = "001-007-01";
						errorMsg = "invalid_request";
					}
					else if(resultCode.equals("unsupported_response_type"))
					{
						errorCode = "001-007-03";
						errorMsg = "unsupported_response_type(sdk_internal_error)";
					}
					else if(resultCode.equals("invalid_scope"))
					{
						errorCode = "001-007-01";
						errorMsg = "invalid_scope";
					}
					else if(resultCode.equals("server_error"))
					{
						errorCode = "001-007-06";
						errorMsg = "server_error";
					}
					else if(resultCode.equals("temporarily_unavailable"))
					{
						errorCode = "001-007-06";
						errorMsg = "temporarily_unavailable";
					}
					else if(resultCode.equals("access_denied"))
					{
						errorCode = "001-007-20";
						errorMsg = "access_denied";
					}
					
					tokenMgr.commitTokenFailResult(errorCode,errorMsg, null);
					OAuthCallback callback=tokenMgr.getCallback();
					if(callback!=null){
						OAuthTokenManager.OAuthLog("onError");
						callback.onError(tokenMgr.getError());
					}
					isNotifyResult = true;

					// finish activity
					finish();
					return true;
				}
				// トークン発行
				else if (code != null && state != null && state.equals(mOAuthClient.GetState()))
				{
					// issue token with task
					if (view != null)
					{
						// The task gets the full redirect URL, which still carries the code; true
						// is returned even without a view so the redirect never loads.
						mTokenTask = new IssueTokenTask();
						mTokenTask.execute(Uri.parse(url));
					}
					return true;
				}

			}
			// 推奨外の遷移パターンは、外部アプリで開く。
			else if (!url.startsWith("https://api.smt.jalraro.ne.jp/cgi9/ext/spauth")
					&&!url.startsWith("https://spmode.ne.jp/setting/cpd.do")
					&&!url.startsWith("https://spmode.smt.jalraro.ne.jp/setting/cpd.do")
					&&!url.startsWith("https://cfg.smt.jalraro.ne.jp/auth/cgi/anidlogin")
					&&!url.startsWith("https://cfg.smt.jalraro.ne.jp/auth/cgi/webauthck")
					&&!url.startsWith("https://cfg.smt.jalraro.ne.jp/auth/cgi/registidauth")
					&&!url.startsWith("https://api.smt.jalraro.ne.jp/cgi11d/authorization")
					&&!url.startsWith("https://id.smt.jalraro.ne.jp/cgi8/id/register")) {
				// Such URLs open in another app through ACTION_VIEW and stay out of the WebView;
				// if no app can handle them, the exception is ignored and the current page stays.
				try {
					Intent webViewAction = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(webViewAction);
				} catch (ActivityNotFoundException e) {
					// 他のアプリケーションが端末上に存在しない場合は無視。
				}
				return true;
			}
		return false;
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Every error ends the login, with each platform code mapped to one of three SDK
			// codes; e.g. ERROR_HOST_LOOKUP and ERROR_TIMEOUT give 001-007-04 with the constant's
			// name in the message, and a code outside the cases gives 001-007-03 with a generic
			// message.
			OAuthTokenManager.OAuthLog("onReceivedError : " + errorCode);
			OAuthTokenManager.OAuthLog("onReceivedError : " + description);

			OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();

			String tipsErrorCode = null;
			String tipsErrorMsg = null;

			switch (errorCode) {
			case WebViewClient.ERROR_AUTHENTICATION:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_AUTHENTICATION";
				break;
			case WebViewClient.ERROR_BAD_URL:
				tipsErrorCode = "001-007-03";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_BAD_URL";
				break;
			case WebViewClient.ERROR_CONNECT:
				tipsErrorCode = "001-007-04";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_CONNECT";
				break;
			case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_FAILED_SSL_HANDSHAKE";
				break;
			case WebViewClient.ERROR_FILE:
				tipsErrorCode = "001-007-03";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_FILE";
				break;
			case WebViewClient.ERROR_FILE_NOT_FOUND:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_FILE_NOT_FOUND";
				break;
			case WebViewClient.ERROR_HOST_LOOKUP:
				tipsErrorCode = "001-007-04";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_HOST_LOOKUP";
				break;
			case WebViewClient.ERROR_IO:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_IO";
				break;
			case WebViewClient.ERROR_PROXY_AUTHENTICATION:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_PROXY_AUTHENTICATION";
				break;
			case WebViewClient.ERROR_REDIRECT_LOOP:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_REDIRECT_LOOP";
				break;
			case WebViewClient.ERROR_TIMEOUT:
				tipsErrorCode = "001-007-04";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_TIMEOUT";
				break;
			case WebViewClient.ERROR_TOO_MANY_REQUESTS:
				tipsErrorCode = "001-007-03";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_TOO_MANY_REQUESTS";
				break;
			case WebViewClient.ERROR_UNKNOWN:
				tipsErrorCode = "001-007-03";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_UNKNOWN";
				break;
			case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_UNSUPPORTED_AUTH_SCHEME";
				break;
			case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
				tipsErrorCode = "001-007-06";
				tipsErrorMsg = "Received an unexpected error response from the server. - ERROR_UNSUPPORTED_SCHEME";
				break;
			default:
				tipsErrorCode = "001-007-03";
				tipsErrorMsg = "Unexpected error in the SDK has occurred.";
				break;
			}

			tokenMgr.commitTokenFailResult(tipsErrorCode,tipsErrorMsg, null);
			
			OAuthCallback callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			isNotifyResult = true;

			// finish activity
			finish();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();

			// Every SSL error shares this code; only the message depends on the primary error, and
			// an unlisted one keeps the generic message.
			String tipsErrorCode = "001-007-04";
			String tipsErrorMsg ="SSL Authentication error.";

			if (error.getPrimaryError() == SslError.SSL_DATE_INVALID) {
				tipsErrorMsg = "The date of the certificate is invalid";
			} else if (error.getPrimaryError() == SslError.SSL_EXPIRED) {
				tipsErrorMsg = "The certificate has expired";
			} else if (error.getPrimaryError() == SslError.SSL_IDMISMATCH) {
				tipsErrorMsg = "Hostname mismatch";
			} else if (error.getPrimaryError() == SslError.SSL_INVALID) {
				tipsErrorMsg = "A generic error occurred";
			} else if (error.getPrimaryError() == SslError.SSL_NOTYETVALID) {
				tipsErrorMsg = "The certificate is not yet valid";
			} else if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
				tipsErrorMsg = "The certificate authority is not trusted";
			}

			tokenMgr.commitTokenFailResult(tipsErrorCode,tipsErrorMsg, null);
			OAuthCallback callback=tokenMgr.getCallback();
			if(callback!=null){
				OAuthTokenManager.OAuthLog("onError");
				callback.onError(tokenMgr.getError());
			}
			isNotifyResult = true;

			// finish activity
			finish();
		}

	}

	/**
	 * onPreExecute, onPostExecute and the cancel listener run on the main thread, and only
	 * doInBackground runs on a worker, so callbacks from this task arrive on the main thread.
	 */
	private class IssueTokenTask extends AsyncTask<Uri, Void, OAuthTokenResult> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			OAuthTokenManager.OAuthLog("IssueTokenTask:onPreExecute");

			progress = new ProgressDialog(mOAuthActivity);
			progress.setMessage("\u8a8d\u8a3c\u4e2d");
			
			// Outside touches are ignored, but the dialog stays cancelable by back press, which
			// lands in the listener below and ends the flow as a user cancel.
			progress.setCanceledOnTouchOutside(false);
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {

							if (mTokenTask != null) {
								mTokenTask.cancel(true);
							}
							// Cleared after cancelling so onBackPressed and onDestroy do not
							// cancel it a second time.
							mTokenTask = null;
							OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
							tokenMgr.commitTokenFailResult("001-007-21", "authentication was canceled.", null);
							OAuthCallback callback=tokenMgr.getCallback();
							if(callback!=null){
								OAuthTokenManager.OAuthLog("onError");
								callback.onError(tokenMgr.getError());
							}
							isNotifyResult = true;
							finish();
						}
					});

			progress.show();

		}

		@Override
		protected OAuthTokenResult doInBackground(Uri... params) {
			

			OAuthTokenManager.OAuthLog("IssueTokenTask:doInBackground");
			
			// sleepチェック
			if (OAuthTokenManager.isDebugSleep)
			{
				try {
					OAuthTokenManager.OAuthLog("start sleep");
					Thread.sleep(15000L);
					OAuthTokenManager.OAuthLog("end sleep");
				} catch (Exception e) {}
			}

			// onDestroy nulls the client, and returning null makes onPostExecute report nothing.
			// The field is read once, so a destroy during the request cannot null it under us.
			OAuthClient client = mOAuthClient;
			if (client == null) {
				return null;
			}

			OAuthTokenResult retTokenResult  = null;

			if(params != null)
			{
				retTokenResult = client.issueToken(params[0]);
			}
			else
			{
				retTokenResult = client.issueToken(null);
			}

			// A task cancelled during the blocking request returns null, and the platform then
			// calls onCancelled instead of onPostExecute.
			if (isCancelled()) {
				return null;
			}

			return retTokenResult;
		}

		
		@Override
		protected void onPostExecute(OAuthTokenResult result) {

			super.onPostExecute(result);

			OAuthTokenManager.OAuthLog("IssueTokenTask:onPostExecute");

			// A null dialog means onDestroy already ran, so nothing is reported and finish is not
			// called again. A null result, or one arriving after isNotifyResult was set, still
			// dismisses the dialog and finishes but sends no callback.
			if (progress != null) {
				progress.dismiss();
				progress = null;
				OAuthCallback callback=null;
				if (!isNotifyResult && result != null) {
					if (result.isTokenSuccess()) {

						OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
						tokenMgr.commitTokenSuccessResult(
								result.getAccessToken(), 
								result.getRefreshToken(), 
								result.getExpiresIn(), 
								result.getTokenType(), 
								result.getScope());
						callback=tokenMgr.getCallback();
						if(callback!=null){
							OAuthTokenManager.OAuthLog("onComplete");
							callback.onComplete(tokenMgr.getToken());
						}
					} else {
						OAuthTokenManager tokenMgr = OAuthTokenManager.getInstance();
						tokenMgr.commitTokenFailResult(result.getErrorCode(),result.getErrorMessage(), result.getErrorException());
						callback=tokenMgr.getCallback();
						if(callback!=null){
							OAuthTokenManager.OAuthLog("onError");
							callback.onError(tokenMgr.getError());
						}
					}
				}

				// finish activity
				finish();
			}

		}

		@Override
		protected void onCancelled(OAuthTokenResult result) {
			// Only logs: the cancel listener reports before cancelling, and the back-press and
			// destroy paths report first or end the activity.
			super.onCancelled(result);
			OAuthTokenManager.OAuthLog("IssueTokenTask:onCancelled");
		}

	};

}
