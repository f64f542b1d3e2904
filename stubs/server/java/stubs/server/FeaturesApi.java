package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The feature modules' endpoints: the wallet (the customer's saved cards, the same list checkout's cards come
 * from, and the balance), the subscription (plans, partner brands with their offers and branches, subscribe, status,
 * offers' bills and their redemption) and app feedback. Subscriptions and redeemed bills are kept while the server
 * runs.
 */
public class FeaturesApi {
    private static final int CARD = 1;
    // "customerId/countryId" of each subscription; merchant transaction ids already paid
    private static final Set<String> subscriptions = new HashSet<>();
    private static final Set<String> redeemedTransactions = new HashSet<>();
    private static final List<JsonObject> feedback = new ArrayList<>();

    private final ApiServer api;

    private FeaturesApi(ApiServer api) {
        this.api = api;
    }

    static void register(ApiServer api) {
        FeaturesApi features = new FeaturesApi(api);
        api.server.createContext("/api/v1/wallet/", features::wallet);
        api.server.createContext("/api/v1/plans/country/", features::plans);
        api.server.createContext("/api/v1/brands/country/", features::brands);
        api.server.createContext("/api/v1/brands/", features::brand);
        api.server.createContext("/api/v1/subscriptions/", features::subscriptions);
        api.server.createContext("/api/v1/offers/", features::offers);
        api.server.createContext("/api/v1/feedback", features::feedback);
    }

    // Forgets the subscriptions, paid bills and feedback (tests start from the data file's state).
    public static synchronized void reset() {
        subscriptions.clear();
        redeemedTransactions.clear();
        feedback.clear();
    }

    public static synchronized List<JsonObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    private static int intOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject walletOf(JsonObject customer, int country) {
        for (JsonElement element : api.data.getAsJsonArray("wallets")) {
            JsonObject wallet = element.getAsJsonObject();
            if (wallet.get("customerId").getAsInt() == customer.get("id").getAsInt()
                    && wallet.get("country").getAsInt() == country) {
                return wallet;
            }
        }
        return null;
    }

    private String currencyOf(int country) {
        for (JsonElement element : api.data.getAsJsonArray("countries")) {
            if (element.getAsJsonObject().get("id").getAsInt() == country) {
                return element.getAsJsonObject().get("currency").getAsString();
            }
        }
        return "";
    }

    // the customer's saved cards as the wallet shows them: "4111 **** **** 1111", expired once past their month
    private static JsonArray walletCards(JsonObject customer) {
        JsonArray cards = new JsonArray();
        for (JsonObject saved : PayApi.customerCards(customer.get("id").getAsInt())) {
            String number = saved.get("cardnumber").getAsString();
            JsonObject card = new JsonObject();
            card.add("tokenId", saved.get("token"));
            card.add("cardType", saved.get("cardtype"));
            card.addProperty("cardNumber", number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4));
            card.addProperty("expired", YearMonth.of(saved.get("expireyear").getAsInt(), saved.get("expiremonth").getAsInt())
                    .isBefore(YearMonth.now()));
            cards.add(card);
        }
        return cards;
    }

    // api/v1/wallet/cards?paymentProvider=&country=, api/v1/wallet/balance?countryId=
    private void wallet(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/cards")) {
            api.send(exchange, 200, ApiServer.wrap(walletCards(customer)));
        } else if (path.endsWith("/balance")) {
            int country = intOrZero(ApiServer.queryParameter(exchange, "countryId"));
            JsonObject wallet = walletOf(customer, country);
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", wallet == null ? 0 : wallet.get("balance").getAsDouble());
            balance.addProperty("currency", currencyOf(country));
            api.send(exchange, 200, ApiServer.wrap(balance));
        } else {
            api.send(exchange, 404, api.error("no such wallet call"));
        }
    }

    private JsonObject planWith(String key, String value) {
        for (JsonElement element : api.data.getAsJsonArray("subscriptionPlans")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // api/v1/plans/country/{countryId}/available-for-me: the country's plan, its first charge after the free trial
    private void plans(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (api.customer(exchange) == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        JsonObject plan = path.length == 7 ? planWith("countryId", path[5]) : null;
        if (plan == null) {
            api.send(exchange, 404, api.error("no plan in this country"));
            return;
        }
        JsonObject result = plan.deepCopy();
        result.remove("countryId");
        result.addProperty("subscriptionPaymentDate",
                LocalDate.now().plusDays(plan.get("freeTrialDays").getAsInt()) + "T00:00:00");
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // api/v1/brands/country/{country}?Page=&Size=: one page (from 1) of the country's partner brands
    private void brands(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int country = intOrZero(path[path.length - 1]);
        int page = Math.max(1, intOrZero(ApiServer.queryParameter(exchange, "Page")));
        int size = Math.max(1, intOrZero(ApiServer.queryParameter(exchange, "Size")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : api.data.getAsJsonArray("brands")) {
            JsonObject brand = element.getAsJsonObject();
            for (JsonElement id : brand.getAsJsonArray("countryIds")) {
                if (id.getAsInt() == country) {
                    found.add(brand);
                }
            }
        }
        JsonArray brands = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject brand = new JsonObject();
            for (String key : new String[]{"id", "name", "cuisines", "logo"}) {
                brand.add(key, found.get(i).get(key));
            }
            brands.add(brand);
        }
        JsonObject result = new JsonObject();
        result.add("brands", brands);
        result.addProperty("totalCount", found.size());
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // GET api/v1/brands/{id}: a brand's name, cuisines and logo; .../{id}/vendors: its branches;
    // .../{id}/country/{country}/offers/customer/me: its offers in the country, open to the signed-in customer once a
    // member
    private void brand(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject brand = null;
        for (JsonElement element : api.data.getAsJsonArray("brands")) {
            if (path.length > 4 && element.getAsJsonObject().get("id").getAsString().equals(path[4])) {
                brand = element.getAsJsonObject();
            }
        }
        if (brand == null) {
            api.send(exchange, 404, api.error("no such brand"));
        } else if (path.length == 5) {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "name", "cuisines", "logo"}) {
                info.add(key, brand.get(key));
            }
            api.send(exchange, 200, ApiServer.wrap(info));
        } else if (path.length == 6 && path[5].equals("vendors")) {
            api.send(exchange, 200, ApiServer.wrap(brand.has("branches") ? brand.get("branches") : new JsonArray()));
        } else if (path.length == 10 && path[5].equals("country") && path[7].equals("offers")) {
            JsonObject customer = api.customer(exchange);
            if (customer == null) {
                api.send(exchange, 401, api.error("sign in first"));
                return;
            }
            boolean member;
            synchronized (FeaturesApi.class) {
                member = subscriptions.contains(customer.get("id").getAsString() + "/" + path[6]);
            }
            JsonArray offers = new JsonArray();
            if (brand.getAsJsonArray("countryIds").contains(new com.google.gson.JsonPrimitive(intOrZero(path[6])))) {
                for (JsonElement element : brand.getAsJsonArray("offers")) {
                    JsonObject offer = element.getAsJsonObject().deepCopy();
                    offer.addProperty("isEnabled", member);
                    offers.add(offer);
                }
            }
            api.send(exchange, 200, ApiServer.wrap(offers));
        } else {
            api.send(exchange, 404, api.error("no such brand call"));
        }
    }

    private static JsonObject outcome(String error) {
        JsonObject body = new JsonObject();
        body.addProperty("result", error == null);
        JsonArray errors = new JsonArray();
        if (error != null) {
            errors.add(error);
        }
        body.add("errors", errors);
        return body;
    }

    // why the customer's card cannot pay, or null when it can
    private String cardProblem(JsonObject customer, JsonObject request) {
        if (!request.has("paymentMethod") || request.get("paymentMethod").getAsInt() != CARD) {
            return "Choose a card to pay with";
        }
        String token = request.has("cardTokenId") ? request.get("cardTokenId").getAsString() : "";
        for (JsonElement element : walletCards(customer)) {
            JsonObject card = element.getAsJsonObject();
            String number = card.get("cardNumber").getAsString();
            if (card.get("tokenId").getAsString().equals(token)) {
                if (!request.has("card4Digits")
                        || !number.endsWith(request.get("card4Digits").getAsString())) {
                    return "The card details do not match";
                }
                return card.get("expired").getAsBoolean() ? "The card has expired" : null;
            }
        }
        return "The card was not found";
    }

    // POST api/v1/subscriptions/subscribe; GET api/v1/subscriptions/country/{countryId}/is-subscribed
    private void subscriptions(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        String customerId = customer.get("id").getAsString();
        if (path[path.length - 1].equals("is-subscribed")) {
            boolean subscribed;
            synchronized (FeaturesApi.class) {
                subscribed = subscriptions.contains(customerId + "/" + path[path.length - 2]);
            }
            api.send(exchange, 200, ApiServer.wrap(new com.google.gson.JsonPrimitive(subscribed)));
            return;
        }
        JsonObject request = api.readJson(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || !path[path.length - 1].equals("subscribe") || request == null) {
            api.send(exchange, 400, api.error("POST the plan and the card to subscribe"));
            return;
        }
        JsonObject plan = request.has("planId") ? planWith("planId", request.get("planId").getAsString()) : null;
        if (plan == null) {
            api.send(exchange, 200, outcome("This plan is not available"));
            return;
        }
        int country = plan.get("countryId").getAsInt();
        synchronized (FeaturesApi.class) {
            String problem = subscriptions.contains(customerId + "/" + country)
                    ? "You are already subscribed" : cardProblem(customer, request);
            if (problem == null) {
                subscriptions.add(customerId + "/" + country);
            }
            api.send(exchange, 200, outcome(problem));
        }
    }

    private JsonObject offer(int offerId) {
        for (JsonElement brand : api.data.getAsJsonArray("brands")) {
            for (JsonElement offer : brand.getAsJsonObject().getAsJsonArray("offers")) {
                if (offer.getAsJsonObject().get("id").getAsInt() == offerId) {
                    return offer.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject transaction(int offerId, String merchantTransactionId) {
        for (JsonElement element : api.data.getAsJsonArray("offerTransactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.get("offerId").getAsInt() == offerId
                    && transaction.get("merchantTransactionId").getAsString().equals(merchantTransactionId)) {
                return transaction;
            }
        }
        return null;
    }

    // GET api/v1/offers/{id}/transaction/{merchantTransactionId}: the bill with the offer's discount;
    // POST api/v1/offers/{id}/redeem: a member pays the bill with a card
    private void offers(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject offer = path.length > 4 ? offer(intOrZero(path[4])) : null;
        if (offer == null) {
            api.send(exchange, 404, api.error("no such offer"));
            return;
        }
        int offerId = offer.get("id").getAsInt();
        if (path.length == 7 && path[5].equals("transaction")) {
            JsonObject transaction = transaction(offerId, path[6]);
            if (transaction == null) {
                api.send(exchange, 404, api.error("no such transaction"));
                return;
            }
            double subTotal = transaction.get("subTotal").getAsDouble();
            double discount = Math.round(subTotal * offer.get("discountPercent").getAsDouble() * 10) / 1000.0;
            JsonObject result = new JsonObject();
            result.addProperty("discount", discount);
            result.addProperty("subTotal", subTotal);
            result.addProperty("total", Math.round((subTotal - discount) * 1000) / 1000.0);
            api.send(exchange, 200, ApiServer.wrap(result));
            return;
        }
        JsonObject request = api.readJson(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || path.length != 6 || !path[5].equals("redeem") || request == null) {
            api.send(exchange, 400, api.error("POST the bill and the card to redeem"));
            return;
        }
        String merchantTransId = request.has("merchantTransId") ? request.get("merchantTransId").getAsString() : "";
        int country = request.has("country") ? request.get("country").getAsInt() : 0;
        synchronized (FeaturesApi.class) {
            String problem;
            if (transaction(offerId, merchantTransId) == null) {
                problem = "The bill was not found";
            } else if (!subscriptions.contains(customer.get("id").getAsString() + "/" + country)) {
                problem = "Offers are for members only";
            } else if (redeemedTransactions.contains(merchantTransId)) {
                problem = "This bill is already paid";
            } else {
                problem = cardProblem(customer, request);
            }
            if (problem == null) {
                redeemedTransactions.add(merchantTransId);
            }
            api.send(exchange, 200, outcome(problem));
        }
    }

    // POST api/v1/feedback: kept with the sender's e-mail, which must be one
    private void feedback(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        String email = request != null && request.has("email") ? request.get("email").getAsString().trim() : "";
        if (!"POST".equals(exchange.getRequestMethod()) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            api.send(exchange, 400, api.error("a valid e-mail is required"));
            return;
        }
        synchronized (FeaturesApi.class) {
            feedback.add(request);
        }
        JsonObject result = new JsonObject();
        result.addProperty("message", "Thank you! We will reply to " + email);
        api.send(exchange, 200, ApiServer.wrap(result));
    }
}
