/*
 * Part of the API stand-in server (a test double): character recognition under
 * /characterRecognition/v1, done for real by tesseract-ocr on the posted image.
 */
package jp.ne.jalraro.smt.dev.stubs;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Scene and document jobs, and the line and layout calls that answer at once. */
final class CharacterRecognitionStub implements ApiStubServer.Family {

    /** The words of each job, by kind ("scene" or "document") and id. */
    private final Map<String, List<Tesseract.Word>> jobs = new ConcurrentHashMap<String, List<Tesseract.Word>>();
    private final AtomicInteger lastId = new AtomicInteger();

    @Override
    public void handle(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        String[] segments = path.split("/");
        String kind = segments.length > 1 ? segments[1] : "";
        String method = exchange.getRequestMethod();
        if (segments.length == 2 && method.equals("POST")) {
            Map<String, byte[]> parts = ApiStubServer.multipart(exchange);
            if (!parts.containsKey("image") || !parts.containsKey("lang")) {
                ApiStubServer.error(exchange, 400, "serviceException", "SVC0001", "image and lang are required.");
                return;
            }
            List<Tesseract.Word> words = Tesseract.read(parts.get("image"),
                    new String(parts.get("lang"), StandardCharsets.UTF_8));
            if (kind.equals("line")) {
                ObjectNode root = result(null, "success");
                root.set("words", words(words));
                ApiStubServer.reply(exchange, 200, root);
            } else if (kind.equals("layout")) {
                ObjectNode root = result(null, "success");
                root.set("lines", lines(words));
                ApiStubServer.reply(exchange, 200, root);
            } else {
                String id = kind + "-" + lastId.incrementAndGet();
                jobs.put(kind + "/" + id, words);
                ApiStubServer.reply(exchange, 200, result(id, "success"));
            }
            return;
        }
        List<Tesseract.Word> words = segments.length == 3 ? jobs.get(kind + "/" + segments[2]) : null;
        if (words == null) {
            ApiStubServer.error(exchange, 404, "serviceException", "SVC0002", "The job does not exist: " + path);
        } else if (method.equals("GET")) {
            ObjectNode root = result(segments[2], "success");
            root.set(kind.equals("scene") ? "words" : "lines", kind.equals("scene") ? words(words) : lines(words));
            ApiStubServer.reply(exchange, 200, root);
        } else if (method.equals("DELETE")) {
            jobs.remove(kind + "/" + segments[2]);
            ApiStubServer.reply(exchange, 200, result(segments[2], "delete"));
        } else {
            ApiStubServer.error(exchange, 405, "serviceException", "SVC0003", "Method not allowed.");
        }
    }

    /** {"job":{...},"message":{"@text"}}; no job where id is null. */
    private static ObjectNode result(String id, String status) {
        ObjectNode root = ApiStubServer.JSON.createObjectNode();
        if (id != null) {
            ObjectNode job = root.putObject("job");
            job.put("@id", id);
            job.put("@status", status);
            job.put("@queue-time", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new java.util.Date()));
        }
        root.putObject("message").put("@text", status);
        return root;
    }

    /** words{"@count", word:[...]}. */
    private static ObjectNode words(List<Tesseract.Word> words) {
        ObjectNode node = ApiStubServer.JSON.createObjectNode();
        node.put("@count", words.size());
        ArrayNode list = node.putArray("word");
        for (Tesseract.Word word : words) {
            ObjectNode item = list.addObject();
            item.put("@text", word.text);
            item.put("@score", word.confidence);
            item.put("@category", "");
            item.set("shape", shape(word.left, word.top, word.left + word.width, word.top + word.height));
        }
        return node;
    }

    /** lines{"@count", line:[...]}: the words of a line joined, in a box around them. */
    private static ObjectNode lines(List<Tesseract.Word> words) {
        Map<String, List<Tesseract.Word>> byLine = new LinkedHashMap<String, List<Tesseract.Word>>();
        for (Tesseract.Word word : words) {
            byLine.computeIfAbsent(word.line, k -> new ArrayList<Tesseract.Word>()).add(word);
        }
        ObjectNode node = ApiStubServer.JSON.createObjectNode();
        node.put("@count", byLine.size());
        ArrayNode list = node.putArray("line");
        for (List<Tesseract.Word> line : byLine.values()) {
            StringBuilder text = new StringBuilder();
            int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
            for (Tesseract.Word word : line) {
                text.append(text.length() > 0 ? " " : "").append(word.text);
                left = Math.min(left, word.left);
                top = Math.min(top, word.top);
                right = Math.max(right, word.left + word.width);
                bottom = Math.max(bottom, word.top + word.height);
            }
            ObjectNode item = list.addObject();
            item.put("@text", text.toString());
            item.set("shape", shape(left, top, right, bottom));
        }
        return node;
    }

    /** shape{"@count":4, point:[four corners]}. */
    private static ObjectNode shape(int left, int top, int right, int bottom) {
        ObjectNode shape = ApiStubServer.JSON.createObjectNode();
        shape.put("@count", 4);
        ArrayNode points = shape.putArray("point");
        int[][] corners = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
        for (int[] corner : corners) {
            ObjectNode point = points.addObject();
            point.put("@x", corner[0]);
            point.put("@y", corner[1]);
        }
        return shape;
    }
}
