/*
 * Part of the API stand-in server (a test double): a plain stand-in for product recognition under
 * /imageRecognition/v1. It reads the text on the posted image with tesseract-ocr and answers the
 * items of the small catalogue.json beside this class whose title appears in that text.
 */
package jp.ne.jalraro.smt.dev.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** POST /recognize, /feedback and /feedbackToCandidate. */
final class ImageRecognitionStub implements ApiStubServer.Family {

    private final JsonNode catalogue;
    /** The item ids answered for each recognition id. */
    private final Map<String, List<String>> recognitions = new ConcurrentHashMap<String, List<String>>();
    /** Feedback received: "recognitionId itemId isValid comment", one entry each. */
    final List<String> feedback = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final AtomicInteger lastId = new AtomicInteger();

    ImageRecognitionStub() throws IOException {
        catalogue = ApiStubServer.JSON.readTree(getClass().getResourceAsStream("catalogue.json"));
    }

    @Override
    public void handle(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        if (path.equals("/recognize")) {
            recognize(query, exchange);
            return;
        }
        List<String> items = recognitions.get(String.valueOf(query.get("recognitionId")));
        String itemId = query.get("itemId");
        boolean toCandidate = path.equals("/feedbackToCandidate");
        if (!toCandidate && !path.equals("/feedback")) {
            ApiStubServer.error(exchange, 404, "serviceException", "SVC0002", "Not found: " + path);
        } else if (items == null || (toCandidate && !items.contains(itemId))) {
            ApiStubServer.error(exchange, 404, "serviceException", "SVC0002",
                    "Unknown recognitionId or itemId.");
        } else {
            JsonNode body = ApiStubServer.JSON.readTree(ApiStubServer.body(exchange));
            feedback.add(query.get("recognitionId") + " " + itemId + " " + query.get("isValid") + " "
                    + (body == null ? "" : body.path("comment").asText()));
            exchange.sendResponseHeaders(204, -1);
        }
    }

    private void recognize(Map<String, String> query, HttpExchange exchange) throws IOException {
        String recog = query.get("recog");
        byte[] image = ApiStubServer.body(exchange);
        if (recog == null || image.length == 0) {
            ApiStubServer.error(exchange, 400, "serviceException", "SVC0001", "recog and an image are required.");
            return;
        }
        StringBuilder read = new StringBuilder();
        for (Tesseract.Word word : Tesseract.read(image, "eng")) {
            read.append(word.text.toUpperCase()).append(' ');
        }
        String text = read.toString().trim();
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (JsonNode item : catalogue) {
            String title = item.get("detail").get("itemName").asText().toUpperCase();
            if ((recog.equals("product-all") || recog.equals(item.get("category").asText()))
                    && !text.isEmpty() && text.contains(title)) {
                ObjectNode candidate = item.deepCopy();
                candidate.put("score", (double) title.length() / text.length());
                found.add(candidate);
            }
        }
        found.sort(Comparator.comparingDouble((ObjectNode c) -> c.get("score").asDouble()).reversed());
        int max = query.containsKey("numOfCandidates") ? Integer.parseInt(query.get("numOfCandidates")) : 10;
        String id = "recognition-" + lastId.incrementAndGet();
        List<String> ids = new ArrayList<String>();
        ObjectNode root = ApiStubServer.JSON.createObjectNode();
        root.put("recognitionId", id);
        ArrayNode candidates = root.putArray("candidates");
        for (ObjectNode candidate : found.subList(0, Math.min(max, found.size()))) {
            ids.add(candidate.get("itemId").asText());
            candidates.add(candidate);
        }
        recognitions.put(id, ids);
        ApiStubServer.reply(exchange, 200, root);
    }
}
