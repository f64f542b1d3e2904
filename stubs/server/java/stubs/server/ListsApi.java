/*
 * The restaurant list's endpoints of the API stand-in: the inline ad slots of a country, the branch of a
 * chain that serves the customer's address (from an address code, or for McDonald's from a map point), a
 * collection's terms, and a dark store's categories and their products (its menu's sections and items).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class ListsApi {
    private final ApiServer api;

    private ListsApi(ApiServer api) {
        this.api = api;
    }

    static void register(ApiServer api) {
        ListsApi lists = new ListsApi(api);
        api.server.createContext("/api/v1/inlineads/", lists::inlineAds);
        api.server.createContext("/api/v1/informap/branch", lists::branchOfAddressCode);
        api.server.createContext("/api/v1/mcd/", lists::mcdBranch);
        api.server.createContext("/api/v1/collections/", lists::collectionTerms);
        api.server.createContext("/api/v1/darkstores/", lists::darkStoreShelves);
    }

    // With several swimlanes asked for (isMultipleSL), a signed-in customer's second lane: the area's
    // restaurants the customer has ordered from.
    static void addReorderLane(ApiServer api, HttpExchange exchange, JsonObject request, JsonArray restaurants, JsonArray lanes) {
        JsonObject customer = api.customer(exchange);
        if (!request.has("isMultipleSL") || !request.get("isMultipleSL").getAsBoolean() || customer == null || !customer.has("orderedBranchIds")) {
            return;
        }
        JsonArray ordered = new JsonArray();
        for (JsonElement restaurant : restaurants) {
            if (customer.getAsJsonArray("orderedBranchIds").contains(restaurant.getAsJsonObject().get("branchId"))) {
                ordered.add(restaurant);
            }
        }
        JsonObject strategy = new JsonObject();
        strategy.addProperty("requestId", "customer-" + customer.get("id").getAsInt());
        strategy.addProperty("recommendationStrategy", "past_orders");
        JsonObject lane = new JsonObject();
        lane.addProperty("slug", "reorder");
        lane.addProperty("title", "Order again");
        lane.addProperty("position", 1);
        lane.add("restaurants", ordered);
        lane.add("strategy", strategy);
        lanes.add(lane);
    }

    // api/v1/inlineads/{countryId}: the country's ad slots, each an ad unit and its place in the list
    private void inlineAds(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonArray ads = new JsonArray();
        for (JsonElement element : api.data.getAsJsonArray("inlineAds")) {
            JsonObject slot = element.getAsJsonObject();
            if (slot.get("countryId").getAsString().equals(path[path.length - 1])) {
                JsonObject ad = new JsonObject();
                ad.add("adUnit", slot.get("adUnit"));
                ad.add("position", slot.get("position"));
                ads.add(ad);
            }
        }
        api.send(exchange, 200, ApiServer.wrap(ads));
    }

    // POST {grl, restaurantId}: the address code's place, and the restaurant's branch nearest to it among
    // those that deliver there; no result for an unknown code or when no branch delivers there
    private void branchOfAddressCode(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || request == null || !request.has("grl") || !request.has("restaurantId")) {
            api.send(exchange, 400, api.error("grl and restaurantId are required"));
            return;
        }
        JsonObject result = null;
        for (JsonElement element : api.data.getAsJsonArray("addressCodes")) {
            JsonObject code = element.getAsJsonObject();
            if (code.get("grl").getAsString().equalsIgnoreCase(request.get("grl").getAsString())) {
                int areaId = code.get("areaId").getAsInt();
                JsonObject branch = nearestBranch(request.get("restaurantId").getAsInt(), code.get("latitude").getAsDouble(),
                        code.get("longitude").getAsDouble(), areaId, -1);
                if (branch != null) {
                    result = new JsonObject();
                    result.addProperty("areaId", areaId);
                    result.add("welnobexResBranchId", branch.get("branchId"));
                }
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // POST api/v1/mcd/{countryId}/branch/location {latitude, longitude, restaurantId}: the restaurant's branch
    // in the country nearest to the point; no result when it has none there
    private void mcdBranch(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject request = api.readJson(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || !path[path.length - 1].equals("location") || request == null
                || !request.has("latitude") || !request.has("longitude") || !request.has("restaurantId")) {
            api.send(exchange, 400, api.error("a map point and restaurantId are required"));
            return;
        }
        JsonObject branch = nearestBranch(request.get("restaurantId").getAsInt(), request.get("latitude").getAsDouble(),
                request.get("longitude").getAsDouble(), -1, Integer.parseInt(path[4]));
        JsonObject result = null;
        if (branch != null) {
            result = new JsonObject();
            result.add("branchId", branch.get("branchId"));
            result.add("branchName", branch.get("branchName"));
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // GET api/v1/collections/{id}/terms?countryId=: the collection's terms (HTML), where a restaurant of the
    // country is in it
    private void collectionTerms(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String countryId = ApiServer.queryParameter(exchange, "countryId");
        if (path.length != 6 || !path[5].equals("terms") || countryId == null) {
            api.send(exchange, 400, api.error("a collection id and countryId are required"));
            return;
        }
        JsonObject collection = null;
        for (JsonElement element : api.data.getAsJsonArray("collections")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(path[4])) {
                collection = element.getAsJsonObject();
            }
        }
        if (collection == null || !offeredInCountry(collection.get("id"), Integer.parseInt(countryId))) {
            api.send(exchange, 404, api.error("no such collection in the country"));
        } else if (!collection.has("terms")) {
            api.send(exchange, 404, api.error("the collection has no terms"));
        } else {
            api.send(exchange, 200, ApiServer.wrap(collection.get("terms")));
        }
    }

    private boolean offeredInCountry(JsonElement collectionId, int countryId) {
        for (JsonElement element : api.data.getAsJsonArray("restaurants")) {
            JsonObject restaurant = element.getAsJsonObject();
            if (restaurant.getAsJsonArray("filtersId").contains(collectionId) && deliversInCountry(restaurant, countryId)) {
                return true;
            }
        }
        return false;
    }

    // the restaurant's branch nearest to the point that delivers to the area (areaId > 0) or to an area
    // of the country (countryId > 0)
    private JsonObject nearestBranch(int restaurantId, double latitude, double longitude, int areaId, int countryId) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : api.data.getAsJsonArray("restaurants")) {
            JsonObject branch = element.getAsJsonObject();
            if (branch.get("id").getAsInt() != restaurantId) continue;
            if (areaId > 0 ? !ApiServer.deliversTo(branch, areaId) : !deliversInCountry(branch, countryId)) continue;
            JsonObject location = branch.getAsJsonObject("restaurantLocation");
            double dLat = location.get("latitude").getAsDouble() - latitude;
            double dLon = location.get("longitude").getAsDouble() - longitude;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = branch;
            }
        }
        return nearest;
    }

    private boolean deliversInCountry(JsonObject branch, int countryId) {
        for (JsonElement element : api.data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("countryId").getAsInt() == countryId && ApiServer.deliversTo(branch, area.get("id").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    // api/v1/darkstores/{branchId}/categories: the dark store's categories;
    // .../categories/{categoryId}/products: the products of one of them
    private void darkStoreShelves(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("/+$", "").split("/");
        JsonObject store = path.length > 5 && path[5].equals("categories") ? api.restaurant(Integer.parseInt(path[4])) : null;
        if (store == null || !ApiServer.isDarkStore(store)) {
            api.send(exchange, 404, api.error("no such dark store"));
            return;
        }
        JsonArray shelves = new JsonArray();
        for (JsonElement element : api.data.getAsJsonObject("menus").getAsJsonArray(path[4])) {
            JsonObject section = element.getAsJsonObject();
            if (path.length == 6) {
                JsonObject category = new JsonObject();
                category.addProperty("id", section.get("id").getAsString());
                category.add("name", section.get("name"));
                shelves.add(category);
            } else if (path.length == 8 && section.get("id").getAsString().equals(path[6])) {
                shelves = section.getAsJsonArray("items");
            }
        }
        api.send(exchange, 200, ApiServer.wrap(shelves));
    }
}
