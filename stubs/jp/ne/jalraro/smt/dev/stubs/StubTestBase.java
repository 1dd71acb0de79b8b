/*
 * Test helper (not part of the SDK): starts the API stand-in server once for a test class,
 * points the SDK at it with sdk_host and gives every test a valid API key.
 */
package jp.ne.jalraro.smt.dev.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import jp.ne.jalraro.smt.dev.common.constants.ConnectionParam;
import jp.ne.jalraro.smt.dev.common.exception.RestApiException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Base of the tests that call the SDK against the stand-in server. */
public abstract class StubTestBase {

    /** The API key the server accepts. */
    protected static final String API_KEY = "test-api-key";
    /** The running server. */
    protected static ApiStubServer server;

    /** A call that may throw one of the SDK's exceptions. */
    protected interface Call {
        void run() throws Exception;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiStubServer(API_KEY, 0);
        System.setProperty(ConnectionParam.HOST, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ConnectionParam.HOST);
        server.stop();
    }

    @Before
    public void validKey() throws Exception {
        useApiKey(API_KEY);
    }

    /** Sets the API key, or clears it with null as an app that never set one. */
    protected static void useApiKey(String key) throws Exception {
        if (key != null) {
            AuthApiKey.initializeAuth(key);
            return;
        }
        Field instance = AuthApiKey.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the call, expects an SDK exception with the code, and gives its message. */
    protected static String expectCode(String code, Call call) throws Exception {
        try {
            call.run();
        } catch (RestApiException e) {
            if (code.endsWith("-")) {
                assertEquals(code, e.getErrorCode().substring(0, code.length()));
            } else {
                assertEquals(code, e.getErrorCode());
            }
            return e.getErrorMessage();
        }
        fail("expected " + code);
        return null;
    }
}
