/*
 * Drives RestApiClientImpl against a local JDK HttpServer on a free port. For each request, the
 * server records the method, URI, Content-Type, the X-Test header and the body into fields. It
 * always answers with the same UTF-8 JSON body, two X-Reply values and whatever status the test
 * has put in the status field. Each test sends through the client and then checks the recorded
 * fields or the parsed response. The server is restarted and the host override cleared around
 * every test. Some tests use reflection to reset static state of the client and proxy classes, and
 * restore it afterwards.
 */
package jp.ne.jalraro.smt.dev.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.ne.jalraro.smt.dev.common.constants.ConnectionParam;
import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RestApiClientImplTest {

    private HttpServer server;
    private String base;
    /**
     * The fields from method to received describe the last request only; the handler writes them
     * on the server's thread before replying, and the test reads them after the client call has
     * returned.
     */
    private String method;
    private String uri;
    private String contentType;
    private String custom;
    private byte[] received;
    /**
     * The handler reads this on each request, so a test sets it before sending; it starts at 200.
     */
    private int status = 200;
    private final RestApiClientImpl client = new RestApiClientImpl();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base once the server
        // is running.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            custom = exchange.getRequestHeaders().getFirst("X-Test");
            received = exchange.getRequestBody().readAllBytes();
            // The reply is the same for every request: a JSON body with Japanese text, encoded as
            // UTF-8.
            byte[] reply = "{\"text\":\"日本語\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.getResponseHeaders().add("X-Reply", "a");
            exchange.getResponseHeaders().add("X-Reply", "b");
            // The length given is the UTF-8 byte count of the reply, which is not its character
            // count.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // The host override is cleared here as well, so a test that fails before its own clear
        // cannot redirect the requests of later tests.
        System.clearProperty(ConnectionParam.HOST);
        server.stop(0);
    }

    private RestApiRequestHeader header(String url, String query) {
        RestApiRequestHeader header = new RestApiRequestHeader();
        header.setUrl(url);
        header.setQueryString(query);
        return header;
    }

    private String receivedText() {
        return new String(received, StandardCharsets.UTF_8);
    }

    @Test
    public void sendsEachBodyKindWithHeadersAndQuery() throws Exception {
        // The query string is appended to the URL after a question mark, as the recorded URI
        // shows.
        RestApiRequestHeader header = header(base + "/path", "APIKEY=k&a=1");
        header.getHeaderInfo().put("X-Test", java.util.Arrays.asList("v"));
        RestApiBody text = new RestApiBody();
        text.setContentType("text/plain");
        text.setBodyString("hello");
        client.requestPostApi(header, text);
        assertEquals("POST", method);
        assertEquals("/path?APIKEY=k&a=1", uri);
        assertEquals("v", custom);
        assertEquals("text/plain", contentType);
        assertEquals("hello", receivedText());

        RestApiBody bytes = new RestApiBody();
        bytes.setContentType("application/octet-stream");
        bytes.setBodyData(new byte[] {1, 2, 3});
        // With a null query, the URL is sent without a question mark.
        client.requestPutApi(header(base + "/put", null), bytes);
        assertEquals("PUT", method);
        assertEquals("/put", uri);
        assertArrayEquals(new byte[] {1, 2, 3}, received);

        File file = File.createTempFile("body", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "from file".getBytes(StandardCharsets.UTF_8));
        RestApiBody fileBody = new RestApiBody();
        fileBody.setContentType("text/plain");
        // A body can also be read from a file path, and the server then receives the file's bytes.
        fileBody.setFilePath(file.getPath());
        client.requestPostApi(header(base + "/file", null), fileBody);
        assertEquals("from file", receivedText());

        // One multipart request mixes a text field, a file and raw bytes, and each part is then
        // found by its name in the received body.
        RestApiMultiPartBody multi = new RestApiMultiPartBody();
        multi.addStringData("lang", "eng");
        multi.addFileData("doc", file.getPath(), "text/plain");
        multi.addBinaryData("image", new byte[] {'P', 'N', 'G'}, "image/png");
        client.requestPostApi(header(base + "/multi", null), multi);
        // The client supplies the boundary parameter itself.
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        String parts = receivedText();
        assertTrue(parts.contains("name=\"lang\"") && parts.contains("eng"));
        assertTrue(parts.contains("name=\"doc\"") && parts.contains("from file"));
        // The raw bytes are sent as a file part whose filename ends in .png, carrying the content
        // type given to addBinaryData.
        assertTrue(parts.contains("name=\"image\"; filename=") && parts.contains(".png\""));
        assertTrue(parts.contains("Content-Type: image/png") && parts.contains("PNG"));

        // DELETE takes only a header, with no body.
        client.requestDeleteApi(header(base + "/job/1", null));
        assertEquals("DELETE", method);
        assertEquals("/job/1", uri);
    }

    @Test
    public void textIsSentInUtf8AndReadWithTheCharsetParameter() throws Exception {
        RestApiBody text = new RestApiBody();
        text.setContentType("application/json;charset=UTF-8");
        text.setBodyString("{\"utt\":\"こんにちは\"}");
        client.requestPostApi(header(base + "/text", null), text);
        // Japanese text must arrive unchanged, which it does only when it is sent as UTF-8.
        assertEquals("{\"utt\":\"こんにちは\"}", receivedText());

        RestApiMultiPartBody multi = new RestApiMultiPartBody();
        multi.addStringData("word", "日本語");
        client.requestPostApi(header(base + "/multi", null), multi);
        assertTrue(receivedText().contains("日本語"));

        RestApiBody reply = new RestApiBody();
        // The charset is found even when another parameter follows it, and getBodyString decodes
        // the bytes with it.
        reply.setContentType("text/plain; charset=UTF-8; format=flowed");
        reply.setBodyData("日本語".getBytes(StandardCharsets.UTF_8));
        assertEquals("日本語", reply.getBodyString());
    }

    @Test(timeout = 20000)
    public void crlDownloadGivesUpOnAServerThatNeverAnswers() throws Exception {
        // The socket takes connections into its backlog but never answers, so only the 300 ms read
        // timeout ends the download; the 20 s JUnit limit stops the test if that timeout does not
        // apply.
        System.setProperty(ConnectionParam.SO_TIMEOUT, "300");
        try (ServerSocket silent = new ServerSocket(0)) {
            CertificateManager.getInstance().getCrl("http://127.0.0.1:" + silent.getLocalPort() + "/r3.crl");
            // Getting here means getCrl returned instead of timing out.
            fail();
        } catch (java.net.SocketTimeoutException expected) {
        } finally {
            System.clearProperty(ConnectionParam.SO_TIMEOUT);
        }
    }

    @Test
    public void readsStatusHeadersAndBodyWithItsCharset() throws Exception {
        status = 201;
        RestApiResponse response = client.requestGetApi(header(base + "/get", "q=x"));
        assertEquals("GET", method);
        assertEquals(201, response.getResponseHeader().getResponseCode());
        // The name is looked up as X-reply because the JDK server's Headers class stores names
        // with only the first letter upper case; both values come back in the order they were
        // added.
        assertEquals(java.util.Arrays.asList("a", "b"), response.getResponseHeader().getHeaderInfo().get("X-reply"));
        assertEquals("{\"text\":\"日本語\"}", response.getResponseBody().getBodyString());
    }

    @Test
    public void errorStatusesGiveInternalServerExceptionWithTheResponse() throws Exception {
        // The two arrays are parallel, so each status maps to the code at the same index; for
        // example, 403 maps to 05.
        int[] statuses = {400, 401, 403, 500};
        String[] codes = {"01", "02", "05", "06"};
        for (int i = 0; i < statuses.length; i++) {
            status = statuses[i];
            try {
                client.requestGetApi(header(base + "/error", null));
                fail("status " + status);
            } catch (InternalServerException e) {
                assertEquals(codes[i], e.getErrorCode());
                // The two-argument form puts the prefixes in front: "001", "003" and code 05 give
                // "001-003-05".
                assertEquals("001-003-" + codes[i], e.getErrorCode("001", "003"));
                assertEquals(status, e.getResponse().getResponseHeader().getResponseCode());
                // The exception carries the whole response, body included, so the server's reply
                // can still be read after an error status.
                assertTrue(e.getResponse().getResponseBody().getBodyString().contains("text"));
            }
        }
    }

    @Test
    public void missingFileAndRefusedConnectionGiveSdkException() throws Exception {
        RestApiBody fileBody = new RestApiBody();
        fileBody.setContentType("text/plain");
        // A missing body file fails before any connection is made, with code 01.
        fileBody.setFilePath(new File("no-such-file.txt").getAbsolutePath());
        try {
            client.requestPostApi(header(base + "/file", null), fileBody);
            fail();
        } catch (SdkException e) {
            assertEquals("01", e.getErrorCode());
        }
        int port;
        // The port is taken and released at once, so nothing is listening on it and the request
        // that follows cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            client.requestGetApi(header("http://127.0.0.1:" + port + "/x", null));
            fail();
        } catch (SdkException e) {
            assertEquals("04", e.getErrorCode());
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void sdkHostReplacesSchemeAndHost() throws Exception {
        // With HOST set to the local base, the URL's scheme and host are replaced while its path
        // and query stay, so a gateway URL reaches the local server.
        System.setProperty(ConnectionParam.HOST, base);
        RestApiResponse response = client.requestGetApi(
                header("https://api.apigw.smt.jalraro.ne.jp/dialogue/v1/dialogue", "APIKEY=k"));
        assertEquals(200, response.getResponseHeader().getResponseCode());
        assertEquals("/dialogue/v1/dialogue?APIKEY=k", uri);
        System.clearProperty(ConnectionParam.HOST);
        // uri is cleared so that any request reaching the local server after the property is
        // removed would show up here.
        uri = null;
        try {
            client.requestGetApi(header("http://127.0.0.1:1/unreachable", null));
            fail();
        } catch (SdkException e) {
            assertNull(uri);
        }
    }

    @Test
    public void proxyGivenBeforeTheClientIsBuiltCarriesTheRequests() throws Exception {
        // The static shared client is nulled so that the next request builds it after the proxy is
        // set, which is the order this test covers.
        java.lang.reflect.Field shared = RestApiClientImpl.class.getDeclaredField("client");
        java.lang.reflect.Field proxy = ProxyInfo.class.getDeclaredField("instance");
        shared.setAccessible(true);
        proxy.setAccessible(true);
        shared.set(null, null);
        ProxyInfo.initializeProxy("127.0.0.1", server.getAddress().getPort());
        try {
            // A host under .invalid cannot resolve, so the request can only succeed through the
            // proxy, which receives the absolute URL as its request target.
            client.requestGetApi(header("http://api.example.invalid/path", "APIKEY=k"));
            assertEquals("http://api.example.invalid/path?APIKEY=k", uri);
        } finally {
            // Both statics are reset so that later tests build a client without the proxy.
            proxy.set(null, null);
            shared.set(null, null);
        }
    }

    @Test
    public void pinsTheGatewayAndOAuthRoots() throws Exception {
        CertificateManager manager = CertificateManager.getInstance();
        // The pinned root certificate for each subject key is checked by its subject name.
        assertEquals("CN=GlobalSign, O=GlobalSign, OU=GlobalSign Root CA - R3",
                manager.getRootCertificates(CertificateManager.APIGW_SUBJECT).getSubjectDN().toString());
        assertTrue(manager.getRootCertificates(CertificateManager.OAUTH_SUBJECT).getSubjectDN().toString()
                .startsWith("CN=VeriSign Class 3 Public Primary Certification Authority - G5"));
    }
}
