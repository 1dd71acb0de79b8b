/*
 * Part of the API stand-in server (a test double): a plain stand-in of the conversation service
 * under /dialogue, whose reply is made from the user's utterance.
 */
package jp.ne.jalraro.smt.dev.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/** POST /v1/dialogue and /v2/dialogue (with modeNamespace). */
final class DialogueStub implements ApiStubServer.Family {

    @Override
    public void handle(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        boolean v2 = path.equals("/v2/dialogue");
        if (!exchange.getRequestMethod().equals("POST") || !(v2 || path.equals("/v1/dialogue"))) {
            ApiStubServer.error(exchange, 404, "serviceException", "SVC0002", "Not found: " + path);
            return;
        }
        JsonNode request = ApiStubServer.JSON.readTree(ApiStubServer.body(exchange));
        JsonNode utt = request == null ? null : request.get("utt");
        String mode = query.get("modeNamespace");
        if (utt == null || !utt.isTextual() || (v2 && (mode == null || mode.isEmpty()))) {
            ApiStubServer.error(exchange, 400, "serviceException", "SVC0001",
                    v2 ? "utt and modeNamespace are required." : "utt is required.");
            return;
        }
        ObjectNode reply = ApiStubServer.JSON.createObjectNode();
        reply.put("utt", (v2 ? "[" + mode + "] " : "") + "「" + utt.textValue() + "」ですね。");
        ApiStubServer.reply(exchange, 200, reply);
    }
}
