/*
 * The home screen's endpoints on the API stand-in: a country's areas and cuisines, the area at a map
 * point, the signed-in customer's recent orders (list, status, receipt), rating an order and putting a
 * past order back into the cart. Orders, their ratings and the rating reasons are in api-data.json
 * ("orders", "rateReasons").
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeApi {
    // a map point further than this from every area's centre lies outside the delivery areas
    private static final double MAX_AREA_DISTANCE_KM = 5;
    private static HomeApi running;

    private final ApiServer api;

    private HomeApi(ApiServer api) {
        this.api = api;
    }

    public static void register(ApiServer api) {
        HomeApi home = new HomeApi(api);
        running = home;
        api.server.createContext("/api/v1/areas/", home::areas);
        api.server.createContext("/api/v1/cuisines/", home::cuisines);
        api.server.createContext("/api/v1/location/area/", home::areaAtPoint);
        api.server.createContext("/api/v2/location/address/", home::addressAtPoint);
        api.server.createContext("/api/v1/addressservice/address/", home::addressAtPoint);
        api.server.createContext("/api/v1/orders/", home::orders);
        api.server.createContext("/api/rating/", home::rating);
    }

    // The restaurant moves an order on (1 ordered, 2 preparing, 3 delivering, 4 delivered).
    public static void setOrderStatus(String encryptedOrderId, int status) {
        synchronized (running.api) {
            running.order(encryptedOrderId).addProperty("status", status);
        }
    }

    // The reasons kept with the order's rating; unrate makes it an order not rated yet, as the data starts.
    public static List<Integer> ratingReasons(String encryptedOrderId) {
        synchronized (running.api) {
            List<Integer> reasons = new ArrayList<>();
            JsonObject order = running.order(encryptedOrderId);
            if (order.has("rateReasonIds")) {
                order.getAsJsonArray("rateReasonIds").forEach(id -> reasons.add(id.getAsInt()));
            }
            return reasons;
        }
    }

    public static void unrate(String encryptedOrderId) {
        synchronized (running.api) {
            running.order(encryptedOrderId).addProperty("rating", 0);
            running.order(encryptedOrderId).remove("rateReasonIds");
        }
    }

    private String[] path(HttpExchange exchange, String prefix) {
        String rest = exchange.getRequestURI().getPath().substring(prefix.length()).replaceAll("/+$", "");
        return rest.isEmpty() ? new String[0] : rest.split("/");
    }

    // ---- areas and cuisines

    private JsonObject area(JsonObject area) {
        JsonObject result = new JsonObject();
        result.add("id", area.get("id"));
        result.add("areaName", area.get("name"));
        result.add("cityId", area.get("cityId"));
        result.add("latitude", area.get("latitude"));
        result.add("longitude", area.get("longitude"));
        result.add("isPolygonServiseEnabled", area.get("isPolygonServiseEnabled"));
        return result;
    }

    private JsonObject areaById(int areaId) {
        for (JsonElement element : api.data.getAsJsonArray("areas")) {
            if (element.getAsJsonObject().get("id").getAsInt() == areaId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // api/v1/areas/{countryId}: the country's areas; api/v1/areas/{countryId}/{cityId}: the city's
    private void areas(HttpExchange exchange) throws IOException {
        String[] path = path(exchange, "/api/v1/areas/");
        if (path.length == 0) {
            api.send(exchange, 400, api.error("countryId is required"));
            return;
        }
        int countryId = Integer.parseInt(path[0]);
        JsonArray areas = new JsonArray();
        for (JsonElement element : api.data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("countryId").getAsInt() == countryId
                    && (path.length < 2 || area.get("cityId").getAsInt() == Integer.parseInt(path[1]))) {
                areas.add(area(area));
            }
        }
        if (path.length < 2) {
            api.send(exchange, 200, ApiServer.wrap(areas));
        } else {
            JsonObject result = new JsonObject();
            result.add("area", areas);
            api.send(exchange, 200, ApiServer.wrap(result));
        }
    }

    // api/v1/cuisines/{countryId}: the cuisines of the restaurants that deliver in the country
    private void cuisines(HttpExchange exchange) throws IOException {
        String[] path = path(exchange, "/api/v1/cuisines/");
        int countryId = path.length > 0 ? Integer.parseInt(path[0]) : 0;
        StringBuilder served = new StringBuilder();
        for (JsonElement element : api.data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("countryId").getAsInt() == countryId) {
                for (JsonElement restaurant : api.restaurantsOfArea(area.get("id").getAsInt())) {
                    served.append(restaurant.getAsJsonObject().get("cuisineString").getAsString().toLowerCase(Locale.ROOT)).append(',');
                }
            }
        }
        JsonArray cuisines = new JsonArray();
        for (JsonElement cuisine : api.data.getAsJsonArray("cuisines")) {
            if (served.indexOf(cuisine.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT)) >= 0) {
                cuisines.add(cuisine);
            }
        }
        api.send(exchange, 200, ApiServer.wrap(cuisines));
    }

    // ---- the area at a map point

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // the area (of the country, or of any country when countryId is 0) whose centre is nearest the point, if close enough
    private JsonObject nearestArea(double latitude, double longitude, int countryId) {
        JsonObject nearest = null;
        double best = MAX_AREA_DISTANCE_KM;
        for (JsonElement element : api.data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            double distance = distanceKm(latitude, longitude, area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble());
            if ((countryId == 0 || area.get("countryId").getAsInt() == countryId) && distance <= best) {
                best = distance;
                nearest = area;
            }
        }
        return nearest;
    }

    private JsonObject address(JsonObject area, double latitude, double longitude) {
        JsonObject address = new JsonObject();
        address.add("areaId", area.get("id"));
        address.add("areaName", area.get("name"));
        address.addProperty("lattitude", latitude);
        address.addProperty("longitude", longitude);
        return address;
    }

    // api/v1/location/area/{latitude}/{longitude}/{countryId}: the country's area at the point, or why there is none
    private void areaAtPoint(HttpExchange exchange) throws IOException {
        String[] path = path(exchange, "/api/v1/location/area/");
        double latitude = Double.parseDouble(path[0]);
        double longitude = Double.parseDouble(path[1]);
        JsonObject area = nearestArea(latitude, longitude, Integer.parseInt(path[2]));
        JsonObject result = new JsonObject();
        if (area == null) {
            result.addProperty("msg", "We do not deliver to your location yet.");
        } else {
            result.add("area", area(area));
            result.add("address", address(area, latitude, longitude));
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // api/v2/location/address/{latitude}/{longitude}/{countryId}: the address at the point in any country (result null: none)
    private void addressAtPoint(HttpExchange exchange) throws IOException {
        String prefix = exchange.getHttpContext().getPath();
        String[] path = path(exchange, prefix);
        double latitude = Double.parseDouble(path[0]);
        double longitude = Double.parseDouble(path[1]);
        JsonObject area = nearestArea(latitude, longitude, 0);
        JsonObject body = new JsonObject();
        if (area != null) {
            JsonObject result = new JsonObject();
            result.add("area", area(area));
            result.add("address", address(area, latitude, longitude));
            result.add("countryId", area.get("countryId"));
            body.add("result", result);
        }
        api.send(exchange, 200, body);
    }

    // ---- orders

    private JsonObject order(String id) {
        for (JsonElement element : api.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (id.equals(order.get("encryptedOrderId").getAsString()) || id.equals(order.get("orderId").getAsString())) {
                return order;
            }
        }
        return null;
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

    // the order's lines as cart items: id, name, price, quantity
    private JsonArray cartItems(JsonObject order) {
        JsonArray items = new JsonArray();
        int branchId = order.get("branchId").getAsInt();
        for (JsonElement line : order.getAsJsonArray("items")) {
            JsonObject menuItem = menuItem(branchId, line.getAsJsonObject().get("id").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", menuItem.get("id"));
            item.add("name", menuItem.get("name"));
            item.add("itemPrice", menuItem.get("price"));
            item.add("quantity", line.getAsJsonObject().get("quantity"));
            items.add(item);
        }
        return items;
    }

    private static double itemsTotal(JsonArray items) {
        double total = 0;
        for (JsonElement item : items) {
            total += item.getAsJsonObject().get("itemPrice").getAsDouble() * item.getAsJsonObject().get("quantity").getAsInt();
        }
        return total;
    }

    private double total(JsonObject order) {
        return itemsTotal(cartItems(order)) + api.restaurant(order.get("branchId").getAsInt()).get("deliveryCharges").getAsDouble();
    }

    private static String orderTime(JsonObject order) {
        return order.get("placedAt").getAsString().replace('T', ' ').substring(0, 16);
    }

    private static boolean delivered(JsonObject order) {
        return !order.get("cancelled").getAsBoolean() && order.get("status").getAsInt() == 4;
    }

    // an order as the home dashboard's card shows it
    private JsonObject dashboardOrder(JsonObject order) {
        JsonObject restaurant = api.restaurant(order.get("branchId").getAsInt());
        JsonArray items = cartItems(order);
        JsonObject card = new JsonObject();
        card.add("orderId", order.get("orderId"));
        card.add("encryptedOrderId", order.get("encryptedOrderId"));
        card.add("restaurantName", restaurant.get("name"));
        card.add("restaurantId", restaurant.get("branchId"));
        card.add("logo", restaurant.get("logo"));
        card.addProperty("orderTime", orderTime(order));
        card.add("orderReceivedTime", order.get("placedAt"));
        card.addProperty("orderStatus", !order.get("cancelled").getAsBoolean());
        card.add("newOrderStatus", order.get("status"));
        card.addProperty("isOrderRated", order.get("rating").getAsInt() > 0);
        card.addProperty("isTimePassedToRate", delivered(order));
        card.add("isTracking", order.get("isTracking"));
        card.addProperty("isDarkStore", ApiServer.isDarkStore(restaurant));
        card.add("firstItemName", items.get(0).getAsJsonObject().get("name"));
        card.addProperty("firstItemQuantity", items.get(0).getAsJsonObject().get("quantity").getAsString());
        card.addProperty("totalItems", String.valueOf(items.size() - 1));
        card.addProperty("totalOrderCost", total(order));
        HelpCenterApi.addTracking(api, order, card);
        return card;
    }

    private static String now() {
        return OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSXXX"));
    }

    private JsonObject orderList(List<JsonObject> orders) {
        orders.sort((a, b) -> b.get("placedAt").getAsString().compareTo(a.get("placedAt").getAsString()));
        JsonArray cards = new JsonArray();
        for (JsonObject order : orders) {
            cards.add(dashboardOrder(order));
        }
        JsonObject body = ApiServer.wrap(cards);
        body.addProperty("timestamp", now());
        return body;
    }

    // api/v1/orders/dashboard/{countryId} (the signed-in customer's orders there), api/v1/orders/status (POST: the
    // given orders' status), api/v1/orders/{id}/details, .../rating, .../reorder/areas, .../reorder (POST)
    private void orders(HttpExchange exchange) throws IOException {
        String[] path = path(exchange, "/api/v1/orders/");
        synchronized (api) {
            if (path.length == 2 && path[0].equals("dashboard")) {
                JsonObject customer = api.customer(exchange);
                if (customer == null) {
                    api.send(exchange, 401, api.error("sign in first"));
                    return;
                }
                List<JsonObject> orders = new ArrayList<>();
                for (JsonElement element : api.data.getAsJsonArray("orders")) {
                    JsonObject order = element.getAsJsonObject();
                    if (order.get("customerId").getAsInt() == customer.get("id").getAsInt()
                            && order.get("countryId").getAsString().equals(path[1])) {
                        orders.add(order);
                    }
                }
                api.send(exchange, 200, orderList(orders));
                return;
            }
            if (path.length == 1 && path[0].equals("status")) {
                JsonObject request = api.readJson(exchange);
                List<JsonObject> orders = new ArrayList<>();
                if (request != null && request.has("orderIds")) {
                    for (JsonElement id : request.getAsJsonArray("orderIds")) {
                        JsonObject order = order(id.getAsString());
                        if (order != null) {
                            orders.add(order);
                        }
                    }
                }
                api.send(exchange, 200, orderList(orders));
                return;
            }
            JsonObject order = path.length >= 2 ? order(path[0]) : null;
            if (order == null) {
                api.send(exchange, 404, api.error("no such order"));
                return;
            }
            String action = String.join("/", java.util.Arrays.copyOfRange(path, 1, path.length));
            switch (action) {
                case "details":
                    api.send(exchange, 200, ApiServer.wrap(details(order)));
                    break;
                case "rating":
                    api.send(exchange, 200, ApiServer.wrap(rateOrderInfo(order)));
                    break;
                case "reorder/areas":
                    api.send(exchange, 200, ApiServer.wrap(reorderAreas(order)));
                    break;
                case "reorder":
                    api.send(exchange, 200, ApiServer.wrap(reorder(order, api.readJson(exchange))));
                    break;
                default:
                    api.send(exchange, 404, api.error("no such order action"));
            }
        }
    }

    private JsonObject details(JsonObject order) {
        JsonObject restaurant = api.restaurant(order.get("branchId").getAsInt());
        JsonObject details = new JsonObject();
        details.add("orderId", order.get("orderId"));
        details.add("restaurantName", restaurant.get("name"));
        details.addProperty("orderTime", orderTime(order));
        details.addProperty("status", !order.get("cancelled").getAsBoolean());
        details.add("items", cartItems(order));
        details.add("deliveryCharges", restaurant.get("deliveryCharges"));
        details.addProperty("total", total(order));
        return details;
    }

    // whether the order can be rated: delivered and not yet rated
    private JsonObject rateOrderInfo(JsonObject order) {
        JsonObject restaurant = api.restaurant(order.get("branchId").getAsInt());
        JsonObject info = new JsonObject();
        info.add("orderID", order.get("orderId"));
        info.add("restName", restaurant.get("name"));
        info.add("branchId", restaurant.get("branchId"));
        info.add("packageRating", order.get("rating"));
        boolean rated = order.get("rating").getAsInt() > 0;
        info.addProperty("notValidForRating", rated || !delivered(order));
        if (rated) {
            info.addProperty("errorMessage", "You have already rated this order.");
        } else if (!delivered(order)) {
            info.addProperty("errorMessage", "You can rate this order once it has been delivered.");
        }
        return info;
    }

    private JsonArray reorderAreas(JsonObject order) {
        JsonArray areas = new JsonArray();
        for (JsonElement areaId : api.restaurant(order.get("branchId").getAsInt()).getAsJsonArray("areaIds")) {
            JsonObject area = areaById(areaId.getAsInt());
            JsonObject deliveryArea = new JsonObject();
            deliveryArea.add("id", area.get("id"));
            deliveryArea.add("areaName", area.get("name"));
            deliveryArea.add("cityId", area.get("cityId"));
            areas.add(deliveryArea);
        }
        return areas;
    }

    // the order's items as a new cart, if its restaurant is open and delivers to the area asked for
    private JsonObject reorder(JsonObject order, JsonObject request) {
        JsonObject restaurant = api.restaurant(order.get("branchId").getAsInt());
        JsonObject result = new JsonObject();
        int areaId = request != null && request.has("areaId") ? request.get("areaId").getAsInt() : 0;
        if (!ApiServer.deliversTo(restaurant, areaId)) {
            result.addProperty("errorMessage", restaurant.get("name").getAsString() + " does not deliver to this area.");
        } else if (restaurant.get("statusType").getAsInt() != 0) {
            result.addProperty("errorMessage", restaurant.get("name").getAsString() + " is closed right now.");
        } else {
            result.add("restaurant", restaurant);
            result.add("items", cartItems(order));
        }
        return result;
    }

    // ---- the rating service: api/rating/{orderId or encryptedOrderId} (POST: rate it), .../basicinfo (the reasons)

    private void rating(HttpExchange exchange) throws IOException {
        String[] path = path(exchange, "/api/rating/");
        synchronized (api) {
            JsonObject order = path.length > 0 ? order(path[0]) : null;
            if (order == null) {
                api.send(exchange, 404, api.error("no such order"));
                return;
            }
            if (path.length == 2 && path[1].equals("basicinfo")) {
                JsonObject reasons = new JsonObject();
                reasons.add("vendorReasons", api.data.getAsJsonObject("rateReasons").get("vendor"));
                reasons.add("deliveryReasons", api.data.getAsJsonObject("rateReasons").get("delivery"));
                JsonObject result = new JsonObject();
                result.add("ratingReasons", reasons);
                JsonObject body = ApiServer.wrap(result);
                body.addProperty("hasError", false);
                api.send(exchange, 200, body);
                return;
            }
            JsonObject request = api.readJson(exchange);
            if (!"POST".equals(exchange.getRequestMethod()) || request == null || !request.has("rating")) {
                api.send(exchange, 400, api.error("rating is required"));
                return;
            }
            int stars = request.get("rating").getAsInt();
            if (!delivered(order) || order.get("rating").getAsInt() > 0 || stars < 1 || stars > 5) {
                api.send(exchange, 400, api.error("this order cannot be rated"));
                return;
            }
            order.addProperty("rating", stars);
            order.add("rateReasonIds", request.has("reasonIds") ? request.get("reasonIds") : new JsonArray());
            api.send(exchange, 200, ApiServer.wrap(rateOrderInfo(order)));
        }
    }
}
