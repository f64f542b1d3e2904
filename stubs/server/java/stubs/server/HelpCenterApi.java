/*
 * The help centre's endpoints on the API stand-in: a country's help topics with its support number and FAQ
 * page, the signed-in customer's recent orders with their live status, and the status of given orders; and
 * what the order status service (HomeApi) tells the tracking map. Topics and numbers are in api-data.json
 * ("helpCenter"); orders are the data file's "orders".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class HelpCenterApi {
    // how many of the customer's newest orders the help centre shows
    private static final int RECENT_ORDERS = 5;
    // minutes an order may take beyond the restaurant's delivery time
    private static final int EXTRA_MINUTES = 15;

    private final ApiServer api;

    private HelpCenterApi(ApiServer api) {
        this.api = api;
    }

    public static void register(ApiServer api) {
        HelpCenterApi help = new HelpCenterApi(api);
        api.server.createContext("/api/v1/helpcenter/", help::helpCenter);
    }

    // The rider reports where the order is (the rider's app's part); null forgets it.
    public static void setRiderLocation(ApiServer api, String encryptedOrderId, Double latitude, Double longitude) {
        synchronized (api) {
            for (JsonElement element : api.data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("encryptedOrderId").getAsString().equals(encryptedOrderId)) {
                    order.remove("riderLocation");
                    if (latitude != null && longitude != null) {
                        order.add("riderLocation", point(latitude, longitude));
                    }
                }
            }
        }
    }

    private static JsonObject point(double latitude, double longitude) {
        JsonObject point = new JsonObject();
        point.addProperty("latitude", latitude);
        point.addProperty("longitude", longitude);
        return point;
    }

    /**
     * What the tracking map shows of an order: where it goes (the centre of its delivery area), where it is
     * (the restaurant until the rider reports from the road, the delivery point once delivered; nowhere once
     * cancelled) and the minutes left (the restaurant's delivery time, a third less for each step taken).
     */
    static void addTracking(ApiServer api, JsonObject order, JsonObject card) {
        JsonObject restaurant = api.restaurant(order.get("branchId").getAsInt());
        JsonObject deliveryPoint = null;
        for (JsonElement area : api.data.getAsJsonArray("areas")) {
            if (area.getAsJsonObject().get("id").getAsInt() == order.get("areaId").getAsInt()) {
                deliveryPoint = point(area.getAsJsonObject().get("latitude").getAsDouble(), area.getAsJsonObject().get("longitude").getAsDouble());
            }
        }
        int status = order.get("status").getAsInt();
        card.add("userLocation", deliveryPoint);
        if (order.get("cancelled").getAsBoolean()) {
            card.addProperty("remainingTime", 0);
            return;
        }
        if (status >= 4) {
            card.add("driverLocation", deliveryPoint);
        } else if (status == 3 && order.has("riderLocation")) {
            card.add("driverLocation", order.get("riderLocation"));
        } else {
            card.add("driverLocation", restaurant.get("restaurantLocation"));
        }
        card.addProperty("remainingTime", status >= 4 ? 0 : deliveryMinutes(restaurant) * (4 - Math.max(1, status)) / 3);
    }

    private void helpCenter(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        synchronized (api) {
            switch (path) {
                case "/api/v1/helpcenter/faq":
                    faq(exchange);
                    break;
                case "/api/v1/helpcenter/faqpage":
                    faqPage(exchange);
                    break;
                case "/api/v1/helpcenter/orders":
                    recentOrders(exchange);
                    break;
                case "/api/v1/helpcenter/orders/status":
                    orderStatus(exchange);
                    break;
                default:
                    api.send(exchange, 404, api.error("no such endpoint"));
            }
        }
    }

    private static int countryId(HttpExchange exchange) {
        try {
            return Integer.parseInt(ApiServer.queryParameter(exchange, "countryId"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private List<JsonObject> topics(int countryId) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement element : api.data.getAsJsonObject("helpCenter").getAsJsonArray("faqSections")) {
            for (JsonElement country : element.getAsJsonObject().getAsJsonArray("countryIds")) {
                if (country.getAsInt() == countryId) {
                    topics.add(element.getAsJsonObject());
                }
            }
        }
        return topics;
    }

    // api/v1/helpcenter/faq?countryId=: the country's topics, its support number and where its FAQ page is
    private void faq(HttpExchange exchange) throws IOException {
        int countryId = countryId(exchange);
        JsonObject result = new JsonObject();
        JsonArray sections = new JsonArray();
        for (JsonObject topic : topics(countryId)) {
            JsonObject section = new JsonObject();
            section.add("id", topic.get("id"));
            section.add("title", topic.get("title"));
            section.add("content", topic.get("content"));
            sections.add(section);
        }
        result.add("faqSections", sections);
        for (JsonElement element : api.data.getAsJsonObject("helpCenter").getAsJsonArray("countries")) {
            if (element.getAsJsonObject().get("countryId").getAsInt() == countryId) {
                result.add("callCenterNumber", element.getAsJsonObject().get("callCenterNumber"));
            }
        }
        result.addProperty("faqLink", "http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/api/v1/helpcenter/faqpage?countryId=" + countryId);
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // api/v1/helpcenter/faqpage?countryId=: all of the country's topics on one web page
    private void faqPage(HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder("<html><body><h1>FAQ</h1>");
        for (JsonObject topic : topics(countryId(exchange))) {
            page.append("<h2>").append(topic.get("title").getAsString()).append("</h2>")
                    .append(topic.get("content").getAsString());
        }
        byte[] bytes = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject menuItem(int branchId, int itemId) {
        for (JsonElement section : api.data.getAsJsonObject("menus").getAsJsonArray(String.valueOf(branchId))) {
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("id").getAsInt() == itemId) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int deliveryMinutes(JsonObject restaurant) {
        return Integer.parseInt(restaurant.get("deliveryTime").getAsString().replaceAll("\\D", ""));
    }

    // an order as the help centre's card shows it: what was ordered, what it cost, where it stands
    private JsonObject card(JsonObject order) {
        JsonObject restaurant = api.restaurant(order.get("branchId").getAsInt());
        int branchId = order.get("branchId").getAsInt();
        double total = restaurant.get("deliveryCharges").getAsDouble();
        JsonArray lines = order.getAsJsonArray("items");
        for (JsonElement line : lines) {
            JsonObject item = menuItem(branchId, line.getAsJsonObject().get("id").getAsInt());
            total += item.get("price").getAsDouble() * line.getAsJsonObject().get("quantity").getAsInt();
        }
        JsonObject first = lines.get(0).getAsJsonObject();
        int status = order.get("status").getAsInt();
        boolean cancelled = order.get("cancelled").getAsBoolean();
        JsonObject card = new JsonObject();
        card.add("encryptedOrderId", order.get("encryptedOrderId"));
        card.addProperty("branchId", branchId);
        card.addProperty("paymentMethod", order.has("paymentMethod") ? order.get("paymentMethod").getAsInt() : 0);
        card.addProperty("isPreOrder", order.has("isPreOrder") && order.get("isPreOrder").getAsBoolean());
        card.add("restaurantName", restaurant.get("name"));
        card.add("logo", restaurant.get("logo"));
        card.add("firstItemName", menuItem(branchId, first.get("id").getAsInt()).get("name"));
        card.addProperty("firstItemQuantity", first.get("quantity").getAsString());
        card.addProperty("totalItems", String.valueOf(lines.size() - 1));
        card.addProperty("totalOrderCost", total);
        card.addProperty("orderStatus", !cancelled);
        card.addProperty("newOrderStatus", status);
        card.add("isTracking", order.get("isTracking"));
        card.add("orderReceivedTime", order.get("placedAt"));
        if (!cancelled && status >= 1 && status <= 3) {
            int minutes = deliveryMinutes(restaurant);
            card.addProperty("estimatedDeliveryTime", String.valueOf(minutes));
            card.addProperty("estimatedDeliveryExTime", String.valueOf(minutes + EXTRA_MINUTES));
        }
        return card;
    }

    private List<JsonObject> ordersOf(JsonObject customer) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : api.data.getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("customerId").getAsInt() == customer.get("id").getAsInt()) {
                orders.add(element.getAsJsonObject());
            }
        }
        return orders;
    }

    // api/v1/helpcenter/orders?countryId=: the signed-in customer's newest orders in the country
    private void recentOrders(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        int countryId = countryId(exchange);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : ordersOf(customer)) {
            if (order.get("countryId").getAsInt() == countryId) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> b.get("placedAt").getAsString().compareTo(a.get("placedAt").getAsString()));
        JsonArray cards = new JsonArray();
        for (JsonObject order : orders.subList(0, Math.min(RECENT_ORDERS, orders.size()))) {
            cards.add(card(order));
        }
        JsonObject result = new JsonObject();
        result.add("mostRecentOrderLists", cards);
        result.addProperty("serverTime", OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSXXX")));
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // api/v1/helpcenter/orders/status (POST {orderIds}): the given orders of the signed-in customer as they stand now
    private void orderStatus(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        JsonObject request = api.readJson(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        if (request == null || !request.has("orderIds")) {
            api.send(exchange, 400, api.error("orderIds are required"));
            return;
        }
        JsonArray cards = new JsonArray();
        for (JsonElement id : request.getAsJsonArray("orderIds")) {
            for (JsonObject order : ordersOf(customer)) {
                if (order.get("encryptedOrderId").getAsString().equals(id.getAsString())) {
                    cards.add(card(order));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("mostRecentOrderLists", cards);
        api.send(exchange, 200, ApiServer.wrap(result));
    }
}
