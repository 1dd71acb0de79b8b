/*
 * Part of the API stand-in server (a test double): a plain stand-in of the OAuth 2.0 sign-in
 * service (authorization page and token endpoint) for one registered client. It remembers the
 * access tokens it issued, which the curation stand-in accepts as Bearer tokens.
 */
package jp.ne.jalraro.smt.dev.stubs;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** GET /cgi11d/authorization and POST /cgi12/token. */
final class OAuthStub implements ApiStubServer.Family {

    private volatile String clientId;
    private volatile String secret;
    private volatile String redirectUri;
    private volatile String scope;
    /** Codes issued and not used yet. */
    private final Set<String> codes = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();

    /** Registers the one client the service knows. */
    void register(String clientId, String secret, String redirectUri, String scope) {
        this.clientId = clientId;
        this.secret = secret;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }

    /** Whether the service issued this access token. */
    boolean isAccessToken(String token) {
        return token != null && accessTokens.contains(token);
    }

    @Override
    public void handle(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/cgi11d/authorization")) {
            String redirect = query.get("redirect_uri");
            boolean known = "code".equals(query.get("response_type")) && clientId != null
                    && clientId.equals(query.get("client_id")) && redirectUri.equals(redirect);
            String code = "code-" + UUID.randomUUID();
            if (known) {
                codes.add(code);
            }
            // With no state in the request this sends state=null, but OAuth 2.0 returns state only
            // when the client sent one.
            String state = URLEncoder.encode(String.valueOf(query.get("state")), StandardCharsets.UTF_8);
            // An unknown client or redirect_uri still redirects here with error=invalid_request,
            // but OAuth 2.0 forbids redirecting in that case.
            exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?")
                    + (known ? "code=" + code : "error=invalid_request") + "&state=" + state);
            exchange.sendResponseHeaders(302, -1);
            return;
        }
        Map<String, String> form = ApiStubServer.parseForm(
                new String(ApiStubServer.body(exchange), StandardCharsets.UTF_8));
        String id = form.get("client_id");
        String password = "";
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.toLowerCase().startsWith("basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8).split(":", 2);
            id = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
            password = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
        }
        ObjectNode reply = ApiStubServer.JSON.createObjectNode();
        if (clientId == null || !clientId.equals(id) || !secret.equals(password)) {
            reply.put("error", "invalid_client");
            ApiStubServer.reply(exchange, 401, reply);
            return;
        }
        String grant = form.get("grant_type");
        // Other grant types get invalid_grant here, not OAuth 2.0's unsupported_grant_type.
        boolean valid = "authorization_code".equals(grant)
                ? codes.remove(String.valueOf(form.get("code"))) && redirectUri.equals(form.get("redirect_uri"))
                : "refresh_token".equals(grant) && refreshTokens.contains(String.valueOf(form.get("refresh_token")));
        if (!valid) {
            reply.put("error", "invalid_grant");
            ApiStubServer.reply(exchange, 400, reply);
            return;
        }
        String accessToken = "access-" + UUID.randomUUID();
        String refreshToken = "refresh-" + UUID.randomUUID();
        accessTokens.add(accessToken);
        refreshTokens.add(refreshToken);
        reply.put("access_token", accessToken);
        reply.put("token_type", "Bearer");
        // isAccessToken never lets a token lapse, though in OAuth 2.0 expires_in is the token's
        // lifetime in seconds.
        reply.put("expires_in", 3600);
        reply.put("refresh_token", refreshToken);
        reply.put("scope", form.containsKey("scope") ? form.get("scope") : scope);
        ApiStubServer.reply(exchange, 200, reply);
    }
}
