package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the app's servers, which cannot be reached from here: a small HTTPS server on
 * 127.0.0.1:443 that answers for api.emergency-service.example, api.checkin-service.example,
 * local.services.example and webview-home.example (the build's hosts file points those names
 * here, and its trust store holds this server's certificate). It works from the data files in
 * stubs/server/data:
 *
 * GET    /v3/hospitals?country=CH            emergency departments of a country (HospitalList)
 * GET    /v3/categories?country=CH           number categories of a country (CategoryList)
 * GET    /v3/numbers?ids=1,2&countries=CH    those numbers as they are now (ServiceCategory)
 * GET    /v3/companies?lat=..&lon=..         companies and local info whose radius holds the point
 * POST   /v3/register                        records a push registration; GET lists them
 * POST   /v3/checkin                         stores a check-in, answers its id; GET lists them
 * DELETE /v3/checkin/{id}                    withdraws that check-in (404 when unknown)
 * GET    /v3/regions?key=..                  local-service regions within 50 km of the key's point
 *                                            ("lat,lon", any two numbers), all without one
 * GET    /v3/defibrillators?lat=..&lon=..    defibrillators within 10 km, nearest first, with the
 *                                            local resources and logo of the region holding the point;
 *                                            each with its distanceToCurrentLocation in metres
 * GET    any other path                      a file of stubs/server/data/web ("/" is partner.html)
 *
 * Run: java -cp <gson jar> stubs/server/stub/EmergencyServiceStub.java [data dir] [key store]
 */
public class EmergencyServiceStub {

    private static final Gson GSON = new Gson();
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private final Path data;
    private final HttpsServer server;
    private final Map<String, JsonObject> checkins = new LinkedHashMap<>();
    private final JsonArray registrations = new JsonArray();
    private int lastCheckinId;

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server/data"), Paths.get(args.length > 1 ? args[1] : "target/stub.jks"));
        System.out.println("Stub serving on https://127.0.0.1:443");
    }

    public static EmergencyServiceStub start(Path data, Path keyStore) throws Exception {
        return new EmergencyServiceStub(data, keyStore);
    }

    private EmergencyServiceStub(Path data, Path keyStore) throws Exception {
        this.data = data;
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The check-ins now held, for tests (as GET /v3/checkin lists them). */
    public synchronized List<JsonObject> checkins() {
        return new ArrayList<>(checkins.values());
    }

    /** The push registrations received, for tests (as GET /v3/register lists them). */
    public synchronized JsonArray registrations() {
        return registrations.deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            if (path.equals("/v3/hospitals")) {
                JsonObject list = new JsonObject();
                list.add("notaufnahme", byCountry("hospitals.json", query.get("country")));
                send(exchange, 200, list);
            } else if (path.equals("/v3/categories")) {
                JsonObject list = new JsonObject();
                list.add("categories", byCountry("categories.json", query.get("country")));
                send(exchange, 200, list);
            } else if (path.equals("/v3/numbers")) {
                send(exchange, 200, numbers(query));
            } else if (path.equals("/v3/companies")) {
                double[] point = point(query.get("lat") + "," + query.get("lon"));
                JsonObject all = read("companies.json").getAsJsonObject();
                JsonObject companies = new JsonObject();
                companies.add("localNumbers", withinRadius(all.getAsJsonArray("localNumbers"), point));
                companies.add("localInfos", withinRadius(all.getAsJsonArray("localInfos"), point));
                send(exchange, 200, companies);
            } else if (path.equals("/v3/register")) {
                synchronized (this) {
                    if (method.equals("POST")) registrations.add(body(exchange));
                    send(exchange, 200, method.equals("POST") ? new JsonObject() : registrations);
                }
            } else if (path.startsWith("/v3/checkin")) {
                checkin(exchange, method, path.substring("/v3/checkin".length()).replace("/", ""));
            } else if (path.equals("/v3/regions")) {
                send(exchange, 200, regions(query.get("key")));
            } else if (path.equals("/v3/defibrillators")) {
                send(exchange, 200, defibrillators(point(query.get("lat") + "," + query.get("lon"))));
            } else {
                Path file = data.resolve("web").resolve(path.equals("/") ? "partner.html" : path.substring(1)).normalize();
                if (!file.startsWith(data.resolve("web")) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "Not found: " + path, "text/plain");
                } else {
                    send(exchange, 200, Files.readString(file), file.toString().endsWith(".html") ? "text/html" : "text/plain");
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e), "text/plain");
        }
    }

    private synchronized void checkin(HttpExchange exchange, String method, String id) throws IOException {
        if (method.equals("POST")) {
            String newId = String.valueOf(++lastCheckinId);
            JsonObject checkin = body(exchange);
            checkin.addProperty("id", newId);
            checkins.put(newId, checkin);
            send(exchange, 200, newId, "text/plain");
        } else if (method.equals("DELETE")) {
            boolean known = checkins.remove(id) != null;
            send(exchange, known ? 200 : 404, known ? "withdrawn" : "no check-in " + id, "text/plain");
        } else {
            send(exchange, 200, GSON.toJsonTree(checkins.values()));
        }
    }

    private JsonObject numbers(Map<String, String> query) throws IOException {
        List<String> ids = Arrays.asList(query.getOrDefault("ids", "").split(","));
        JsonArray found = new JsonArray();
        for (String country : query.getOrDefault("countries", "").split(",")) {
            for (JsonElement category : byCountry("categories.json", country)) {
                for (JsonElement number : category.getAsJsonObject().getAsJsonArray("serviceNumbers")) {
                    if (ids.contains(number.getAsJsonObject().get("numberId").getAsString())) found.add(number);
                }
            }
        }
        JsonObject category = new JsonObject();
        category.add("serviceNumbers", found);
        return category;
    }

    private JsonObject regions(String key) throws IOException {
        double[] point = key == null ? null : point(key);
        JsonArray regions = new JsonArray();
        for (JsonElement region : read("regions.json").getAsJsonArray()) {
            if (point == null || contains(region, point) || nearestVertex(region, point) <= 50000) regions.add(region);
        }
        JsonObject services = new JsonObject();
        services.add("regions", regions);
        return services;
    }

    private JsonObject defibrillators(double[] point) throws IOException {
        Map<JsonElement, Double> near = new HashMap<>();
        for (JsonElement device : read("defibrillators.json").getAsJsonArray()) {
            JsonObject d = device.getAsJsonObject();
            double distance = distance(point[0], point[1], d.get("lat").getAsDouble(), d.get("lon").getAsDouble());
            if (distance <= 10000) {
                d.addProperty("distanceToCurrentLocation", distance);
                near.put(device, distance);
            }
        }
        JsonArray sorted = new JsonArray();
        near.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEach(e -> sorted.add(e.getKey()));
        JsonObject response = new JsonObject();
        response.add("defibrillators", sorted);
        response.add("localResources", new JsonArray());
        for (JsonElement region : read("regions.json").getAsJsonArray()) {
            if (contains(region, point)) {
                response.add("localResources", region.getAsJsonObject().get("localResources"));
                response.add("regionLogo", region.getAsJsonObject().get("logo"));
                break;
            }
        }
        return response;
    }

    private JsonArray byCountry(String file, String country) throws IOException {
        JsonElement list = read(file).getAsJsonObject().get(country == null ? "" : country.toUpperCase());
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonArray withinRadius(JsonArray entries, double[] point) {
        JsonArray near = new JsonArray();
        for (JsonElement entry : entries) {
            JsonObject e = entry.getAsJsonObject();
            if (distance(point[0], point[1], e.get("lat").getAsDouble(), e.get("lon").getAsDouble()) <= e.get("radius").getAsDouble()) {
                near.add(entry);
            }
        }
        return near;
    }

    /**
     * Whether any of the region's polygons (flat lists lat, lon, lat, lon...) holds the point.
     */
    private static boolean contains(JsonElement region, double[] point) {
        for (JsonElement polygon : region.getAsJsonObject().getAsJsonArray("polygon")) {
            JsonArray p = polygon.getAsJsonArray();
            boolean inside = false;
            for (int i = 0, j = p.size() - 2; i < p.size(); j = i, i += 2) {
                double latI = p.get(i).getAsDouble(), lonI = p.get(i + 1).getAsDouble();
                double latJ = p.get(j).getAsDouble(), lonJ = p.get(j + 1).getAsDouble();
                if ((lonI > point[1]) != (lonJ > point[1])
                    && point[0] < (latJ - latI) * (point[1] - lonI) / (lonJ - lonI) + latI) {
                    inside = !inside;
                }
            }
            if (inside) return true;
        }
        return false;
    }

    private static double nearestVertex(JsonElement region, double[] point) {
        double nearest = Double.MAX_VALUE;
        for (JsonElement polygon : region.getAsJsonObject().getAsJsonArray("polygon")) {
            JsonArray p = polygon.getAsJsonArray();
            for (int i = 0; i + 1 < p.size(); i += 2) {
                nearest = Math.min(nearest, distance(point[0], point[1], p.get(i).getAsDouble(), p.get(i + 1).getAsDouble()));
            }
        }
        return nearest;
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static double[] point(String text) {
        Matcher m = NUMBER.matcher(text);
        if (!m.find()) throw new IllegalArgumentException("no latitude in " + text);
        double lat = Double.parseDouble(m.group());
        if (!m.find()) throw new IllegalArgumentException("no longitude in " + text);
        return new double[]{lat, Double.parseDouble(m.group())};
    }

    private JsonElement read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file)));
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, GSON.toJson(json), "application/json");
    }

    private static void send(HttpExchange exchange, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
