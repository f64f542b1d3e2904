/*
 * The API stand-in's endpoints of the app's start: a country's app info, the landing page's countries, signing in (the
 * token for an e-mail and password) and the swap of a sister brand's sign-in token.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class StartApi {
    private final ApiServer api;

    private StartApi(ApiServer api) {
        this.api = api;
    }

    static void register(ApiServer api) {
        StartApi start = new StartApi(api);
        api.server.createContext("/api/v2/apps/info/", start::appInfo);
        api.server.createContext("/api/v1/landing", start::landing);
        api.server.createContext("/api/v1/token/migrate", start::migrateToken);
        api.server.createContext("/token", start::token);
    }

    private JsonObject country(int id) {
        for (JsonElement country : api.data.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("id").getAsInt() == id) {
                return country.getAsJsonObject();
            }
        }
        return null;
    }

    // the countries as the app lists them
    private JsonArray countries() {
        JsonArray list = new JsonArray();
        for (JsonElement element : api.data.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            JsonObject listed = new JsonObject();
            for (String field : new String[]{"id", "name", "cities", "currency", "currencySymbol", "numOfDecimalPlaces", "tokenisationProvider", "iso",
                    "enableWelnobexPay", "isVisaCheckoutAvailable"}) {
                listed.add(field, country.get(field));
            }
            list.add(listed);
        }
        return list;
    }

    // api/v2/apps/info/{countryId}: the countries served and, for a served country, its settings (countryId 0 when the
    // country is not served): banners, GPS, the live chat's ids, card offers, the card screen's and Visa Checkout's keys,
    // map-first Home; the update the app's version (X-Device-Version) needs
    // there; the signed-in customer with her credit and her addresses in the country.
    private void appInfo(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int countryId;
        try {
            countryId = Integer.parseInt(path[path.length - 1]);
        } catch (NumberFormatException e) {
            api.send(exchange, 400, api.error("a country id is required"));
            return;
        }
        JsonObject country = country(countryId);
        JsonObject result = new JsonObject();
        result.addProperty("countryId", country != null ? countryId : 0);
        result.add("countries", countries());
        JsonArray areas = new JsonArray();
        for (JsonElement element : api.data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("countryId").getAsInt() == countryId) {
                JsonObject listed = new JsonObject();
                listed.add("id", area.get("id"));
                listed.add("cityId", area.get("cityId"));
                listed.add("areaName", area.get("name"));
                listed.add("latitude", area.get("latitude"));
                listed.add("longitude", area.get("longitude"));
                listed.add("isPolygonServiseEnabled", area.get("isPolygonServiseEnabled"));
                areas.add(listed);
            }
        }
        result.add("areas", areas);
        result.add("homePageBanner", new JsonArray());
        for (String field : new String[]{"homePageBanner", "hasGps", "sfButtonId", "sfOrgId", "isSalesForceEnabled",
                "isBinCampAvail", "publicKey", "vcAKey", "isMapFirstEnabled"}) {
            if (country != null && country.has(field)) {
                result.add(field, country.get(field));
            }
        }
        result.add("dversion", version(country, exchange.getRequestHeaders().getFirst("X-Device-Version")));
        JsonObject customer = api.customer(exchange);
        // her addresses in the country's areas
        JsonArray addresses = new JsonArray();
        for (JsonElement address : customer != null && customer.has("addresses") ? customer.getAsJsonArray("addresses") : new JsonArray()) {
            for (JsonElement area : areas) {
                if (area.getAsJsonObject().get("id").getAsInt() == address.getAsJsonObject().get("areaId").getAsInt()) {
                    addresses.add(address);
                }
            }
        }
        result.add("addresses", addresses);
        if (customer != null) {
            JsonObject profile = new JsonObject();
            for (String field : new String[]{"firstName", "lastName", "email", "mobile"}) {
                profile.add(field, customer.get(field));
            }
            profile.addProperty("welnobexCredit", PayApi.customerCredit(customer.get("id").getAsInt()));
            result.add("customer", profile);
        }
        result.add("tokens", new JsonArray());
        JsonObject body = ApiServer.wrap(result);
        body.addProperty("baseUrl", "http://127.0.0.1:" + ApiServer.DEFAULT_PORT + "/images/");
        api.send(exchange, 200, body);
    }

    // Forced below the country's minimum version, offered below its latest.
    private static JsonObject version(JsonObject country, String appVersion) {
        boolean force = country != null && country.has("minimumAppVersion")
                && older(appVersion, country.get("minimumAppVersion").getAsString());
        boolean available = force || country != null && country.has("latestAppVersion")
                && older(appVersion, country.get("latestAppVersion").getAsString());
        JsonObject version = new JsonObject();
        version.addProperty("isForceUpdate", force);
        version.addProperty("isUpdateAvailable", available);
        if (available) {
            String needed = country.get(force ? "minimumAppVersion" : "latestAppVersion").getAsString();
            version.addProperty("message", "Version " + needed + " of the app is out. Update to go on ordering in "
                    + country.get("name").getAsString() + ".");
        }
        return version;
    }

    private static boolean older(String version, String than) {
        String[] a = (version == null || version.isEmpty() ? "0" : version).split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    // api/v1/landing: the countries the app serves
    private void landing(HttpExchange exchange) throws IOException {
        JsonObject result = new JsonObject();
        result.add("countries", countries());
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // api/v1/token/migrate: a sister brand's token (or one of this app) gives the customer's token of this app
    private void migrateToken(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || request == null || !request.has("accessToken")) {
            api.send(exchange, 400, api.error("accessToken is required"));
            return;
        }
        String token = request.get("accessToken").getAsString();
        for (JsonElement element : api.data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            boolean oldBrand = customer.has("oldBrandToken") && token.equals(customer.get("oldBrandToken").getAsString());
            if (oldBrand || token.equals(customer.get("accessToken").getAsString())) {
                JsonObject swapped = new JsonObject();
                swapped.add("access_token", customer.get("accessToken"));
                swapped.addProperty("token_type", "bearer");
                api.send(exchange, 200, swapped);
                return;
            }
        }
        api.send(exchange, 401, api.error("unknown token"));
    }

    // token: signing in (an OAuth password grant, form fields grant_type, username, password) gives the customer's token
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !"password".equals(form.get("grant_type"))) {
            api.send(exchange, 400, api.error("unsupported_grant_type"));
            return;
        }
        for (JsonElement element : api.data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("email").getAsString().equalsIgnoreCase(form.getOrDefault("username", ""))
                    && customer.get("password").getAsString().equals(form.get("password"))) {
                JsonObject token = new JsonObject();
                token.add("access_token", customer.get("accessToken"));
                token.addProperty("token_type", "bearer");
                api.send(exchange, 200, token);
                return;
            }
        }
        JsonObject refused = api.error("invalid_grant");
        refused.addProperty("error_description", "The e-mail or password is not right.");
        api.send(exchange, 400, refused);
    }
}
