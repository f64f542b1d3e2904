package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The restaurant menu's endpoints: menu items' choices (data "choices", by item id), a restaurant's
 * reviews page by page with its rating summary (data "reviews", by branch id) and the card BIN
 * campaigns that run at a restaurant (data "binCampaigns").
 */
final class MenuApi {
    static final int REVIEWS_PAGE_SIZE = 3;

    private final ApiServer api;

    private MenuApi(ApiServer api) {
        this.api = api;
    }

    static void register(ApiServer api) {
        MenuApi menuApi = new MenuApi(api);
        api.server.createContext("/api/v2/menuitems/choices", menuApi::choices);
        api.server.createContext("/api/v1/reviews", menuApi::reviews);
        api.server.createContext("/api/v1/bincampaigns/tokens", menuApi::binTokens);
        api.server.createContext("/api/v1/bincampaigns/parallel", menuApi::parallelBins);
    }

    private static int intParameter(HttpExchange exchange, String name) {
        try {
            return Integer.parseInt(ApiServer.queryParameter(exchange, name));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // GET ?branchId=&itemIds=1,2: the choice sections of the asked items of that branch's menu
    private void choices(HttpExchange exchange) throws IOException {
        String branchId = ApiServer.queryParameter(exchange, "branchId");
        String itemIds = ApiServer.queryParameter(exchange, "itemIds");
        JsonElement menu = branchId == null ? null : api.data.getAsJsonObject("menus").get(branchId);
        if (menu == null || itemIds == null) {
            api.send(exchange, 404, api.error("no such branch"));
            return;
        }
        Set<String> menuItemIds = new HashSet<>();
        for (JsonElement section : menu.getAsJsonArray()) {
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("items")) {
                menuItemIds.add(item.getAsJsonObject().get("id").getAsString());
            }
        }
        JsonObject choices = api.data.getAsJsonObject("choices");
        JsonArray result = new JsonArray();
        for (String id : itemIds.split(",")) {
            if (menuItemIds.contains(id) && choices.has(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(id));
                item.add("choiceSections", choices.get(id));
                result.add(item);
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // GET ?branchId=&page=1: a page of the branch's reviews, the number of pages and reviews, and the
    // average of each rating over all its reviews
    private void reviews(HttpExchange exchange) throws IOException {
        int page = intParameter(exchange, "page");
        String branchId = ApiServer.queryParameter(exchange, "branchId");
        if (page < 1 || branchId == null) {
            api.send(exchange, 400, api.error("branchId and page (from 1) are required"));
            return;
        }
        JsonArray all = api.data.getAsJsonObject("reviews").has(branchId)
                ? api.data.getAsJsonObject("reviews").getAsJsonArray(branchId) : new JsonArray();
        JsonArray reviews = new JsonArray();
        for (int i = (page - 1) * REVIEWS_PAGE_SIZE; i < Math.min(all.size(), page * REVIEWS_PAGE_SIZE); i++) {
            JsonObject stored = all.get(i).getAsJsonObject();
            JsonObject review = new JsonObject();
            review.add("name", stored.get("name"));
            review.add("date", stored.get("date"));
            review.add("review", stored.get("review"));
            review.add("rating", stored.get("rating"));
            if (stored.has("reply")) {
                JsonObject reply = new JsonObject();
                reply.add("restaurantResponse", stored.get("reply"));
                review.add("res", reply);
            }
            reviews.add(review);
        }
        JsonObject result = new JsonObject();
        result.add("reviews", reviews);
        result.addProperty("totalReviews", all.size());
        result.addProperty("totalPages", (all.size() + REVIEWS_PAGE_SIZE - 1) / REVIEWS_PAGE_SIZE);
        if (all.size() > 0) {
            JsonObject ratingSection = new JsonObject();
            String[][] ratings = {{"qualityRating", "quality"}, {"deliveryRating", "delivery"},
                    {"valueRating", "value"}, {"packageRating", "packaging"}};
            for (String[] rating : ratings) {
                double sum = 0;
                for (JsonElement review : all) {
                    sum += review.getAsJsonObject().get(rating[1]).getAsDouble();
                }
                ratingSection.addProperty(rating[0], sum / all.size());
            }
            result.add("ratingSection", ratingSection);
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // the campaigns of the country that run at the branch
    private List<JsonObject> campaigns(HttpExchange exchange) {
        int branchId = intParameter(exchange, "branchId");
        int countryId = intParameter(exchange, "countryId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : api.data.getAsJsonArray("binCampaigns")) {
            JsonObject campaign = element.getAsJsonObject();
            boolean atBranch = false;
            for (JsonElement branch : campaign.getAsJsonArray("branchIds")) {
                atBranch |= branch.getAsInt() == branchId;
            }
            if (atBranch && campaign.get("countryId").getAsInt() == countryId) {
                found.add(campaign);
            }
        }
        return found;
    }

    // GET ?branchId=&countryId=: the first campaign at the branch, with the card BINs it takes
    private void binTokens(HttpExchange exchange) throws IOException {
        List<JsonObject> found = campaigns(exchange);
        if (found.isEmpty()) {
            api.send(exchange, 200, ApiServer.wrap(JsonNull.INSTANCE));
            return;
        }
        JsonObject result = new JsonObject();
        result.add("campaignId", found.get(0).get("id"));
        result.add("bins", found.get(0).get("bins"));
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // GET ?branchId=&countryId=: the first campaign's message and icon; every campaign when there are more
    private void parallelBins(HttpExchange exchange) throws IOException {
        List<JsonObject> found = campaigns(exchange);
        if (found.isEmpty()) {
            api.send(exchange, 200, ApiServer.wrap(JsonNull.INSTANCE));
            return;
        }
        JsonObject result = new JsonObject();
        result.add("commonMessage", found.get(0).get("message"));
        result.add("commonIconUrl", found.get(0).get("icon"));
        JsonArray more = new JsonArray();
        if (found.size() > 1) {
            for (JsonObject campaign : found) {
                JsonObject model = new JsonObject();
                model.add("message", campaign.get("message"));
                more.add(model);
            }
        }
        result.add("moreBinModels", more);
        api.send(exchange, 200, ApiServer.wrap(result));
    }
}
