/*
 * Part of the API stand-in server (a test double): web curation under /webCuration/v3, answered
 * from the small data file curation.json beside this class. The authenticated routes accept the
 * access tokens that the sign-in stand-in (OAuthStub) issued.
 */
package jp.ne.jalraro.smt.dev.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** GET /genre, /contents, /recommend, /relatedContents (and their ...Authenticated), /recommendReset. */
final class CurationStub implements ApiStubServer.Family {

    private final JsonNode data;
    private final OAuthStub oauth;

    CurationStub(OAuthStub oauth) throws IOException {
        this.oauth = oauth;
        data = ApiStubServer.JSON.readTree(getClass().getResourceAsStream("curation.json"));
    }

    @Override
    public void handle(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        if (path.endsWith("Authenticated") || path.startsWith("/recommend")) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ")
                    || !oauth.isAccessToken(authorization.substring(7))) {
                ApiStubServer.error(exchange, 401, "policyException", "OAUTHE002", "Invalid access token.");
                return;
            }
            path = path.replace("Authenticated", "");
        }
        ObjectNode root = ApiStubServer.JSON.createObjectNode();
        List<JsonNode> found = new ArrayList<JsonNode>();
        if (path.equals("/genre")) {
            String lang = query.containsKey("lang") ? query.get("lang") : "ja";
            ArrayNode genres = root.putArray("genre");
            for (JsonNode genre : data.get("genres")) {
                ObjectNode item = localized(genre, lang);
                ArrayNode subGenres = item.putArray("subGenre");
                for (JsonNode sub : genre.get("subGenre")) {
                    subGenres.add(localized(sub, lang));
                }
                genres.add(item);
            }
        } else if (path.equals("/contents") || path.equals("/recommend")) {
            int genreId = Integer.parseInt(query.getOrDefault("genreId", "0"));
            String keyword = query.getOrDefault("keyword", "").toLowerCase();
            for (JsonNode article : data.get("articles")) {
                JsonNode content = article.get("contentData");
                if ((genreId == 0 && path.equals("/recommend") || article.get("genreId").asInt() == genreId)
                        && (content.get("title").asText() + " " + content.get("body").asText())
                                .toLowerCase().contains(keyword)) {
                    found.add(article);
                }
            }
            int start = Integer.parseInt(query.getOrDefault("s", "1"));
            int number = Integer.parseInt(query.getOrDefault("n", "10"));
            List<JsonNode> page = found.subList(Math.min(found.size(), start - 1),
                    Math.min(found.size(), start - 1 + number));
            root.put("totalResults", found.size());
            root.put("startIndex", start);
            root.put("itemsPerPage", page.size());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            root.put("issueDate", format.format(new Date()));
            root.putArray("articleContents").addAll(page);
        } else if (path.equals("/relatedContents")) {
            JsonNode source = null;
            for (JsonNode article : data.get("articles")) {
                if (article.get("contentId").asText().equals(query.get("contentId"))) {
                    source = article;
                }
            }
            if (source == null) {
                ApiStubServer.error(exchange, 404, "serviceException", "SVC0002", "Unknown contentId.");
                return;
            }
            for (JsonNode article : data.get("articles")) {
                if (article.get("genreId").equals(source.get("genreId")) && article != source) {
                    found.add(article);
                }
            }
            root.put("totalResults", found.size());
            root.putArray("articleContents").addAll(found);
        } else if (path.equals("/recommendReset")) {
            root.put("result", "success");
        } else {
            ApiStubServer.error(exchange, 404, "serviceException", "SVC0002", "Not found: " + path);
            return;
        }
        ApiStubServer.reply(exchange, 200, root);
    }

    /** A genre with its title and description in the language. */
    private static ObjectNode localized(JsonNode genre, String lang) {
        ObjectNode item = ApiStubServer.JSON.createObjectNode();
        item.put("genreId", genre.get("genreId").asInt());
        item.put("title", genre.get("title").path(lang).asText());
        item.put("description", genre.get("description").path(lang).asText());
        return item;
    }
}
