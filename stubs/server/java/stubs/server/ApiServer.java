/*
 * Stand-in for the app's back-end API: a small HTTP server on this machine (JDK HttpServer + Gson) that
 * answers the endpoints the app calls (AppUrls) from what it is sent and what it keeps. The app reaches it
 * through the string resource api_base_url (http://127.0.0.1:18080/). Tests start it in-process; it also
 * runs on its own: java -cp ... stubs.server.ApiServer [port]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {
    public static final int DEFAULT_PORT = 18080;
    private static ApiServer running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    // Braze user ids: old id -> new id
    private final Map<String, String> userIdMappings = new LinkedHashMap<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/appboy/mapuserids", this::mapUserIds);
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

    private JsonObject readJson(HttpExchange exchange) {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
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
