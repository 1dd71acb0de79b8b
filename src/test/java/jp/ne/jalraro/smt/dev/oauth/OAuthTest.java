package jp.ne.jalraro.smt.dev.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.ne.jalraro.smt.dev.common.constants.ConnectionParam;
import jp.ne.jalraro.smt.dev.stubs.ApiStubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class OAuthTest {

    /**
     * The redirect already has a query, so the error tests add their parameters with "&".
     */
    private static final String REDIRECT = "app://signed-in?from=app&lang=ja";
    private static ApiStubServer server;
    /**
     * Tokens and errors share this queue, so each test casts what await returns to the type it
     * expects.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
    private final OAuthCallback callback = new OAuthCallback() {
        @Override
        public void onComplete(OAuthToken token) {
            results.add(token);
        }

        @Override
        public void onError(OAuthError error) {
            results.add(error);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The API key is not used by the sign-in paths.
        server = new ApiStubServer("unused", 0);
        server.registerOAuthClient("client-1", "secret-1", REDIRECT, "curation");
        // The refresh test changes this property for a while and restores it in a finally block,
        // so later tests still reach this server.
        System.setProperty(ConnectionParam.HOST, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ConnectionParam.HOST);
        server.stop();
    }

    private static OAuth oauth() {
        OAuth oauth = new OAuth();
        oauth.setClientID("client-1");
        oauth.setSecret("secret-1");
        oauth.setRedirectUri(REDIRECT);
        oauth.setScope("curation");
        return oauth;
    }

    /** Starts the sign-in from an app's activity and gives the sign-in activity it started. */
    private OAuthActivity startSignIn(OAuth oauth) {
        // startAuth must start OAuthActivity through an intent. The activity is then built from
        // that same intent so it gets the extras the SDK put there.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        oauth.startAuth(app, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OAuthActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OAuthActivity.class, started).setup().get();
    }

    private static WebView webView(OAuthActivity activity) {
        // The path content view → first child ViewGroup → its first child must be the WebView. Any
        // other layout breaks the cast.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Plays the browser: opens the page the WebView was asked to load, gives the redirect it answers. */
    private static String browse(String url) throws Exception {
        Uri uri = Uri.parse(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + uri.getPath()
                + "?" + uri.getEncodedQuery()).openConnection();
        // Redirects are not followed, so the 302's Location, with the code and state, can be read.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** Hands a redirect to the activity's WebViewClient, as the WebView would. */
    private static void redirect(OAuthActivity activity, String url) {
        WebView view = webView(activity);
        // Calls shouldOverrideUrlLoading directly, in place of a real page load that Robolectric's
        // WebView does not perform.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private Object await() throws Exception {
        // There are up to 500 rounds, each running pending main-looper tasks and then waiting 20
        // ms, about 10 s in all. Callbacks posted to the main thread only run during idle().
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = results.poll(20, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("no callback");
    }

    private OAuthToken signIn() throws Exception {
        OAuthActivity activity = startSignIn(oauth());
        String loaded = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(loaded.startsWith(OAuthClient.URL_LOGIN + "?response_type=code&client_id=client-1"));
        redirect(activity, browse(loaded));
        OAuthToken token = (OAuthToken) await();
        // After a successful sign-in the activity must be finishing.
        assertTrue(activity.isFinishing());
        return token;
    }

    @Test
    public void signInGivesTheStandInsToken() throws Exception {
        OAuthToken token = signIn();
        assertTrue(token.getAccessToken().startsWith("access-"));
        assertTrue(token.getRefreshToken().startsWith("refresh-"));
        assertEquals("Bearer", token.getTokenType());
        assertEquals("3600", token.getExpiresIn());
    }

    @Test
    public void refreshGivesANewToken() throws Exception {
        OAuthToken first = signIn();
        // A refresh needs no activity; the application context is enough.
        oauth().refreshAuth(RuntimeEnvironment.getApplication(), first.getRefreshToken(), callback);
        OAuthToken second = (OAuthToken) await();
        assertTrue(second.getAccessToken().startsWith("access-"));
        assertNotEquals(first.getAccessToken(), second.getAccessToken());
        assertEquals("curation", second.getScope());

        // A second local server answers every request with 500, only to capture the form that the
        // refresh posts.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> forms = new LinkedBlockingQueue<String>();
        capture.createContext("/", exchange -> {
            forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        capture.start();
        System.setProperty(ConnectionParam.HOST, "http://127.0.0.1:" + capture.getAddress().getPort());
        try {
            oauth().refreshAuth(RuntimeEnvironment.getApplication(), "a+b/c=&d", callback);
            // The callback is awaited only so the request has finished before the property is
            // restored. Its content is not checked.
            await();
        } finally {
            System.setProperty(ConnectionParam.HOST, server.getBaseUrl());
            capture.stop(0);
        }
        // Reserved characters must be percent-encoded: "a+b/c=&d" becomes a%2Bb%2Fc%3D%26d, so the
        // & cannot split the form.
        assertTrue(forms.take().contains("refresh_token=a%2Bb%2Fc%3D%26d"));
    }

    @Test
    public void errorPaths() throws Exception {
        OAuthActivity denied = startSignIn(oauth());
        // The state is copied from the loaded URL into the forged redirects so they pass the state
        // check, leaving only the error or code under test.
        String state = Uri.parse(shadowOf(webView(denied)).getLastLoadedUrl()).getQueryParameter("state");
        // A redirect with error=access_denied is reported as 001-007-20.
        redirect(denied, REDIRECT + "&error=access_denied&state=" + state);
        assertEquals("001-007-20", ((OAuthError) await()).getErrorCode());

        OAuthActivity forged = startSignIn(oauth());
        state = Uri.parse(shadowOf(webView(forged)).getLastLoadedUrl()).getQueryParameter("state");
        redirect(forged, REDIRECT + "&code=not-issued&state=" + state);
        OAuthError refused = (OAuthError) await();
        assertEquals("001-007-01", refused.getErrorCode());
        assertEquals("invalid_grant", refused.getErrorMessage());

        OAuth noClient = oauth();
        noClient.setClientID(null);
        // Even without a client id, startSignIn must still see OAuthActivity started before the
        // error arrives.
        startSignIn(noClient);
        OAuthError error = (OAuthError) await();
        assertEquals("001-007-01", error.getErrorCode());
        assertTrue(error.getErrorMessage().contains("[clientId]"));

        OAuth noScope = oauth();
        noScope.setScope(null);
        noScope.refreshAuth(RuntimeEnvironment.getApplication(), "refresh-x", callback);
        error = (OAuthError) await();
        assertEquals("001-007-01", error.getErrorCode());
        assertTrue(error.getErrorMessage().contains("[scope]"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes both refresh and sign-in fail with 001-007-04.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        oauth().refreshAuth(RuntimeEnvironment.getApplication(), "refresh-x", callback);
        assertEquals("001-007-04", ((OAuthError) await()).getErrorCode());
        startSignIn(oauth());
        assertEquals("001-007-04", ((OAuthError) await()).getErrorCode());
    }
}
