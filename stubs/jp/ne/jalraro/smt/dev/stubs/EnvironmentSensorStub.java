/*
 * Part of the API stand-in server (a test double): environment sensors under
 * /environmentSensor/v1, answered from the small data file environment.json beside this class.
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
import java.util.function.Function;

/** GET /sensor, /data and /recent. Distances (range) are in kilometres. */
final class EnvironmentSensorStub implements ApiStubServer.Family {

    private final List<JsonNode> sensors = new ArrayList<JsonNode>();
    private final List<JsonNode> observations = new ArrayList<JsonNode>();

    EnvironmentSensorStub() throws IOException {
        JsonNode data = ApiStubServer.JSON.readTree(getClass().getResourceAsStream("environment.json"));
        data.get("sensors").forEach(sensors::add);
        data.get("observations").forEach(observations::add);
    }

    @Override
    public void handle(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        String dataType = query.get("data_type");
        ObjectNode root = ApiStubServer.JSON.createObjectNode();
        if (path.equals("/sensor")) {
            List<JsonNode> found = new ArrayList<JsonNode>();
            for (JsonNode sensor : sensors) {
                if (matches(sensor, query, dataType)) {
                    ObjectNode copy = sensor.deepCopy();
                    if ("true".equals(query.get("with_data"))) {
                        JsonNode latest = latest(sensor.get("id").asText(), dataType, null);
                        ArrayNode list = copy.putArray("environment_data");
                        if (latest != null) {
                            list.add(latest);
                        }
                    }
                    found.add(copy);
                }
            }
            root.putArray("sensor").addAll(sortAndLimit(found, query, s -> s.get("id").asText()));
        } else if (dataType == null && (path.equals("/data") || path.equals("/recent"))) {
            ApiStubServer.error(exchange, 400, "serviceException", "SVC0001", "data_type is required.");
            return;
        } else if (path.equals("/data")) {
            List<JsonNode> found = new ArrayList<JsonNode>();
            String from = query.get("datetime_from");
            String to = query.get("datetime_to");
            for (JsonNode obs : observations) {
                String at = obs.get("obs_datetime").asText();
                if (obs.get("data_type").asText().equals(dataType)
                        && (query.get("sensor") == null || obs.get("sensor").asText().equals(query.get("sensor")))
                        && (from == null || at.compareTo(from) >= 0) && (to == null || at.compareTo(to) <= 0)) {
                    found.add(obs);
                }
            }
            if (query.get("recent") != null) {
                found.sort(Comparator.comparing((JsonNode o) -> o.get("obs_datetime").asText()).reversed());
                found = found.subList(0, Math.min(found.size(), Integer.parseInt(query.get("recent"))));
            }
            root.putArray("environment_data").addAll(sortAndLimit(found, query, o -> o.get("obs_datetime").asText()));
        } else if (path.equals("/recent")) {
            ArrayNode list = root.putArray("environment_data");
            for (JsonNode sensor : sensors) {
                JsonNode latest = latest(sensor.get("id").asText(), dataType, query.get("datetime"));
                if (latest != null) {
                    list.add(latest);
                }
            }
        } else {
            ApiStubServer.error(exchange, 404, "serviceException", "SVC0002", "Not found: " + path);
            return;
        }
        ApiStubServer.reply(exchange, 200, root);
    }

    /** Whether a sensor has the id, lies within range of lat/lon and measures the data type asked. */
    private static boolean matches(JsonNode sensor, Map<String, String> query, String dataType) {
        if (query.get("id") != null && !sensor.get("id").asText().equals(query.get("id"))) {
            return false;
        }
        if (query.get("lat") != null && query.get("lon") != null && query.get("range") != null
                && distance(sensor.get("lat").asDouble(), sensor.get("lon").asDouble(),
                        Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")))
                        > Double.parseDouble(query.get("range"))) {
            return false;
        }
        if (dataType == null) {
            return true;
        }
        for (JsonNode type : sensor.get("data_type")) {
            if (type.asText().equals(dataType)) {
                return true;
            }
        }
        return false;
    }

    /** The sensor's latest observation of the data type at or before the time (null: any time). */
    private JsonNode latest(String sensor, String dataType, String atOrBefore) {
        JsonNode latest = null;
        for (JsonNode obs : observations) {
            String at = obs.get("obs_datetime").asText();
            if (obs.get("sensor").asText().equals(sensor) && obs.get("data_type").asText().equals(dataType)
                    && (atOrBefore == null || at.compareTo(atOrBefore) <= 0)
                    && (latest == null || at.compareTo(latest.get("obs_datetime").asText()) > 0)) {
                latest = obs;
            }
        }
        return latest;
    }

    /** Sorts by the key, "desc" order reversed, and keeps at most limit. */
    private static List<JsonNode> sortAndLimit(List<JsonNode> list, Map<String, String> query,
            Function<JsonNode, String> key) {
        List<JsonNode> sorted = new ArrayList<JsonNode>(list);
        Comparator<JsonNode> order = Comparator.comparing(key);
        sorted.sort("desc".equals(query.get("order")) ? order.reversed() : order);
        String limit = query.get("limit");
        return limit == null ? sorted : sorted.subList(0, Math.min(sorted.size(), Integer.parseInt(limit)));
    }

    /** Great-circle distance in kilometres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
