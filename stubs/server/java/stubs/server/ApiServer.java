/*
 * Stand-in for the app's back-end API: a small HTTP server on this machine (JDK HttpServer + Gson) that
 * answers the endpoints the app calls (AppUrls) from what it is sent and what it keeps. The app reaches it
 * through the string resource api_base_url (http://127.0.0.1:18080/). Tests start it in-process; it also
 * runs on its own: java -cp ... stubs.server.ApiServer [port]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final int DEFAULT_PORT = 18080;
    private static ApiServer running;

    final HttpServer server;
    final Gson gson = new Gson();
    // countries, customers, ... (stubs/server/api-data.json)
    final JsonObject data;
    // Braze user ids: old id -> new id
    private final Map<String, String> userIdMappings = new LinkedHashMap<>();
    // masked token -> device id
    private final Map<String, String> maskedTokens = new LinkedHashMap<>();

    private ApiServer(int port) throws IOException {
        try (FileReader reader = new FileReader(System.getProperty("api.data", "stubs/server/api-data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/appboy/mapuserids", this::mapUserIds);
        server.createContext("/api/v1/loyalty/isuserenabled", this::loyaltyIsUserEnabled);
        server.createContext("/api/v1/offboarding/content", this::offboardingContent);
        server.createContext("/api/v2/restaurants", this::restaurants);
        server.createContext("/api/v2/vendors/", this::vendorsAroundPoint);
        server.createContext("/api/v2/groceries/", this::restaurants);
        server.createContext("/api/v1/darkstores/entrypoint", this::darkStoreEntryPoint);
        server.createContext("/api/v1/offboarding/masktoken", this::maskToken);
        // each area of the app registers its endpoints here: XxxApi.register(this);
        FeaturesApi.register(this);
        StartApi.register(this);
        HomeApi.register(this);
        ListsApi.register(this);
        HelpCenterApi.register(this);
        MenuApi.register(this);
        PayApi.register(this);
        server.start();
    }

    // Starts the server on the port once per process; later calls return the running one.
    public static synchronized ApiServer start(int port) throws IOException {
        if (running == null) {
            running = new ApiServer(port);
        }
        return running;
    }

    public static ApiServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public synchronized Map<String, String> getUserIdMappings() {
        return new LinkedHashMap<>(userIdMappings);
    }

    private void mapUserIds(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, error("POST only"));
            return;
        }
        JsonObject body = readJson(exchange);
        if (body == null || !body.has("oldToken") || !body.has("newToken")) {
            send(exchange, 400, error("oldToken and newToken are required"));
            return;
        }
        String oldToken = body.get("oldToken").getAsString();
        String newToken = body.get("newToken").getAsString();
        synchronized (this) {
            userIdMappings.put(oldToken, newToken);
        }
        JsonObject result = new JsonObject();
        result.addProperty("oldToken", oldToken);
        result.addProperty("newToken", newToken);
        send(exchange, 200, result);
    }

    // the customer whose access token the request carries ("Authorization: bearer <token>"), or null
    JsonObject customer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.contains(" ")) {
            return null;
        }
        String token = authorization.substring(authorization.indexOf(' ') + 1);
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            if (token.equals(customer.getAsJsonObject().get("accessToken").getAsString())) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher m = Pattern.compile("(?:^|&)" + Pattern.quote(name) + "=([^&]*)").matcher(query == null ? "" : query);
        return m.find() ? m.group(1) : null;
    }

    private void loyaltyIsUserEnabled(HttpExchange exchange) throws IOException {
        JsonObject customer = customer(exchange);
        if (customer == null) {
            send(exchange, 401, error("sign in first"));
            return;
        }
        String countryId = queryParameter(exchange, "countryId");
        boolean enabled = false;
        for (JsonElement country : customer.getAsJsonArray("loyaltyCountries")) {
            enabled |= country.getAsString().equals(countryId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isEnabled", enabled);
        send(exchange, 200, wrap(result));
    }

    // the migration pop-up's texts in the language the app asks for (Accept-Language "ar-KW": "ar"), English otherwise
    private void offboardingContent(HttpExchange exchange) throws IOException {
        String language = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Language")).split("-")[0];
        JsonObject byLanguage = data.getAsJsonObject("offboarding");
        JsonObject content = byLanguage.has(language) ? byLanguage.getAsJsonObject(language) : byLanguage.getAsJsonObject("en");
        JsonObject body = new JsonObject();
        body.add("offboarding", content);
        send(exchange, 200, body);
    }

    // A one-time token that stands for the device id; the sister app redeems it for the same customer.
    private void maskToken(HttpExchange exchange) throws IOException {
        JsonObject body = readJson(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || body == null || !body.has("DeviceUDID")
                || body.get("DeviceUDID").getAsString().isEmpty()) {
            send(exchange, 400, error("DeviceUDID is required"));
            return;
        }
        String masked = java.util.UUID.nameUUIDFromBytes(
                (body.get("DeviceUDID").getAsString() + System.nanoTime()).getBytes(StandardCharsets.UTF_8)).toString();
        synchronized (this) {
            maskedTokens.put(masked, body.get("DeviceUDID").getAsString());
        }
        JsonObject result = new JsonObject();
        result.addProperty("ReturnResult", masked);
        send(exchange, 200, result);
    }

    public synchronized Map<String, String> getMaskedTokens() {
        return new LinkedHashMap<>(maskedTokens);
    }

    JsonObject restaurant(int branchId) {
        for (JsonElement restaurant : data.getAsJsonArray("restaurants")) {
            if (restaurant.getAsJsonObject().get("branchId").getAsInt() == branchId) {
                return restaurant.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean deliversTo(JsonObject restaurant, int areaId) {
        for (JsonElement area : restaurant.getAsJsonArray("areaIds")) {
            if (area.getAsInt() == areaId) {
                return true;
            }
        }
        return false;
    }

    static boolean isDarkStore(JsonObject restaurant) {
        return restaurant.has("isDarkStore") && restaurant.get("isDarkStore").getAsBoolean();
    }

    // the area's restaurants and shops (dark stores have their own entry point), open ones first, best rated first
    JsonArray restaurantsOfArea(int areaId) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("restaurants")) {
            JsonObject restaurant = element.getAsJsonObject();
            if (deliversTo(restaurant, areaId) && !isDarkStore(restaurant)) {
                found.add(restaurant);
            }
        }
        found.sort(java.util.Comparator.<JsonObject>comparingInt(r -> r.get("statusType").getAsInt() == 0 ? 0 : 1)
                .thenComparing(r -> -r.get("rating").getAsDouble()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    private static JsonObject listResult(JsonArray restaurants) {
        JsonObject result = new JsonObject();
        result.add("restaurants", restaurants);
        result.addProperty("showCollections", true);
        JsonObject body = wrap(result);
        body.addProperty("baseUrl", "http://127.0.0.1:" + DEFAULT_PORT + "/images/");
        return body;
    }

    // api/v2/restaurants (POST: the area's list), .../info, .../recommendations, .../{branchId}/menu|info;
    // api/v2/groceries/{branchId}/menu
    private void restaurants(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("/+$", "").split("/");
        String last = path[path.length - 1];
        if (path.length == 6 && (last.equals("menu") || last.equals("info"))) {
            JsonObject restaurant = restaurant(Integer.parseInt(path[4]));
            if (restaurant == null) {
                send(exchange, 404, error("no such branch"));
                return;
            }
            JsonObject result = new JsonObject();
            if (last.equals("menu")) {
                JsonObject menu = new JsonObject();
                menu.add("menuSection", data.getAsJsonObject("menus").get(path[4]));
                result.add("menu", menu);
            } else {
                result.add("restaurant", restaurant);
                result.add("warnings", new JsonArray());
                result.add("promotions", restaurant.has("promotions") ? restaurant.get("promotions") : new JsonArray());
            }
            send(exchange, 200, wrap(result));
            return;
        }
        JsonObject request = readJson(exchange);
        if (request == null || !request.has("areaId")) {
            send(exchange, 400, error("areaId is required"));
            return;
        }
        int areaId = request.get("areaId").getAsInt();
        JsonArray restaurants = restaurantsOfArea(areaId);
        if (last.equals("info")) {
            JsonObject result = new JsonObject();
            result.add("cuisines", cuisinesServedBy(restaurants));
            result.add("filters", data.get("filters"));
            result.add("collections", data.get("collections"));
            result.addProperty("isGemArea", false);
            result.addProperty("isAreaSplitted", false);
            result.addProperty("isTgoResAvailableBasedArea", false);
            send(exchange, 200, wrap(result));
        } else if (last.equals("recommendations")) {
            JsonArray recommended = new JsonArray();
            for (JsonElement restaurant : restaurants) {
                if (restaurant.getAsJsonObject().get("statusType").getAsInt() == 0 && recommended.size() < 3) {
                    recommended.add(restaurant);
                }
            }
            JsonObject strategy = new JsonObject();
            strategy.addProperty("requestId", "area-" + areaId);
            strategy.addProperty("recommendationStrategy", "top_rated_open");
            JsonObject lane = new JsonObject();
            lane.addProperty("slug", "recommended");
            lane.addProperty("title", "Recommended for you");
            lane.addProperty("position", 0);
            lane.add("restaurants", recommended);
            lane.add("strategy", strategy);
            JsonArray lanes = new JsonArray();
            lanes.add(lane);
            ListsApi.addReorderLane(this, exchange, request, restaurants, lanes);
            JsonObject result = new JsonObject();
            result.add("swimLanes", lanes);
            send(exchange, 200, wrap(result));
        } else {
            send(exchange, 200, listResult(restaurants));
        }
    }

    // the data's cuisines that one of the restaurants serves (one of the names in its cuisineString)
    private JsonArray cuisinesServedBy(JsonArray restaurants) {
        JsonArray cuisines = new JsonArray();
        for (JsonElement cuisine : data.getAsJsonArray("cuisines")) {
            String name = cuisine.getAsJsonObject().get("name").getAsString();
            for (JsonElement restaurant : restaurants) {
                if (java.util.Arrays.stream(restaurant.getAsJsonObject().get("cuisineString").getAsString().split(","))
                        .anyMatch(served -> served.trim().equalsIgnoreCase(name))) {
                    cuisines.add(cuisine);
                    break;
                }
            }
        }
        return cuisines;
    }

    // api/v2/vendors/{latitude}/{longitude}: the restaurants of the area nearest to the point
    private void vendorsAroundPoint(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(path[path.length - 2]);
            longitude = Double.parseDouble(path[path.length - 1]);
        } catch (RuntimeException e) {
            send(exchange, 400, error("latitude and longitude are required"));
            return;
        }
        send(exchange, 200, listResult(restaurantsOfArea(nearestArea(latitude, longitude))));
    }

    private int nearestArea(double latitude, double longitude) {
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            double dLat = area.get("latitude").getAsDouble() - latitude;
            double dLon = area.get("longitude").getAsDouble() - longitude;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = area.get("id").getAsInt();
            }
        }
        return nearest;
    }

    private void darkStoreEntryPoint(HttpExchange exchange) throws IOException {
        String areaId = queryParameter(exchange, "areaId");
        JsonObject body = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("restaurants")) {
            JsonObject restaurant = element.getAsJsonObject();
            if (isDarkStore(restaurant) && areaId != null && deliversTo(restaurant, Integer.parseInt(areaId))) {
                body.add("result", restaurant);
            }
        }
        send(exchange, 200, body);
    }

    static JsonObject wrap(JsonElement result) {
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body;
    }

    JsonObject readJson(HttpExchange exchange) {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
