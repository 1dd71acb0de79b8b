/*
 * Stand-in for the web API servers that the SDK's clients call (a test double, not the real
 * service). It serves their paths on loopback with the JDK's HTTP server, checks the API key and
 * computes its replies from the requests and from the small data files beside this class.
 */
package jp.ne.jalraro.smt.dev.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The API stand-in server: one HttpServer, one handler a family of APIs. */
public class ApiStubServer {

    /** JSON reader and writer of every family. */
    public static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final String apiKey;
    /** The sign-in service, whose access tokens the other families accept. */
    final OAuthStub oauth = new OAuthStub();
    private final ImageRecognitionStub imageRecognition;

    /** Creates the server on 127.0.0.1 and the given port (0: any free port) and starts it. */
    public ApiStubServer(String apiKey, int port) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/characterRecognition/v1", true, new CharacterRecognitionStub());
        route("/dialogue", true, new DialogueStub());
        route("/environmentSensor/v1", true, new EnvironmentSensorStub());
        imageRecognition = new ImageRecognitionStub();
        route("/imageRecognition/v1", true, imageRecognition);
        route("/webCuration/v3", true, new CurationStub(oauth));
        route("/cgi11d/authorization", false, oauth);
        route("/cgi12/token", false, oauth);
        server.start();
    }

    /** Registers the one client of the sign-in stand-in. */
    public void registerOAuthClient(String clientId, String secret, String redirectUri, String scope) {
        oauth.register(clientId, secret, redirectUri, scope);
    }

    /** The image-recognition feedback received: "recognitionId itemId isValid comment", one entry each. */
    public List<String> getImageRecognitionFeedback() {
        return imageRecognition.feedback;
    }

    /** The base URL to give as sdk_host, e.g. http://127.0.0.1:18080. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server. */
    public void stop() {
        server.stop(0);
    }

    /** A family's handler: the path below its prefix, the query, the exchange. */
    interface Family {
        void handle(String path, Map<String, String> query, HttpExchange exchange) throws IOException;
    }

    /** Registers a family under a path prefix, with or without the API key check. */
    void route(String prefix, boolean needsKey, Family family) {
        server.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                    if (needsKey && !apiKey.equals(query.get("APIKEY"))) {
                        error(exchange, 403, "policyException", "POL0001",
                                "Unauthorized. APIKEY is missing or invalid.");
                        return;
                    }
                    String path = exchange.getRequestURI().getPath().substring(prefix.length());
                    family.handle(path, query, exchange);
                } catch (RuntimeException e) {
                    error(exchange, 500, "serviceException", "SVC0500", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Parses a query string or a url-encoded form into a map (the last value of a name wins). */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Sends a JSON reply. */
    static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] data = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length);
        exchange.getResponseBody().write(data);
    }

    /** Sends {"requestError":{kind:{"messageId","text"}}}. */
    static void error(HttpExchange exchange, int status, String kind, String messageId, String text)
            throws IOException {
        ObjectNode root = JSON.createObjectNode();
        ObjectNode detail = root.putObject("requestError").putObject(kind);
        detail.put("messageId", messageId);
        detail.put("text", text);
        reply(exchange, status, root);
    }

    /** The request's body as bytes. */
    static byte[] body(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    /** Splits a multipart/form-data body into its parts by name. */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] data = body(exchange);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
