package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The payments' and wallet credit's endpoints: the signed-in customer's credit balance with the parts that
 * expire, its statement and redeeming a credit voucher (data "credits" by customer id, "creditVouchers").
 */
final class PayApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);

    private final ApiServer api;
    // credit added since start, per customer id: the balances and the statement rows of redeemed vouchers
    private final Map<Integer, List<JsonObject>> addedBalances = new HashMap<>();
    private final Map<Integer, List<JsonObject>> addedStatement = new HashMap<>();
    private final Map<Integer, Set<String>> redeemedVouchers = new HashMap<>();

    private PayApi(ApiServer api) {
        this.api = api;
    }

    static void register(ApiServer api) {
        PayApi payApi = new PayApi(api);
        api.server.createContext("/api/v1/credit/balance", payApi::creditBalance);
        api.server.createContext("/api/v1/credit/statement", payApi::creditStatement);
        api.server.createContext("/api/v1/credit/redeem", payApi::redeemVoucher);
    }

    // the customer's credit record of the data file (balances, statement), empty when there is none
    private JsonObject creditOf(int customerId) {
        for (JsonElement credit : api.data.getAsJsonArray("credits")) {
            if (credit.getAsJsonObject().get("customerId").getAsInt() == customerId) {
                return credit.getAsJsonObject();
            }
        }
        JsonObject none = new JsonObject();
        none.add("balances", new JsonArray());
        none.add("statement", new JsonArray());
        return none;
    }

    private synchronized List<JsonObject> balances(int customerId) {
        List<JsonObject> balances = new ArrayList<>();
        creditOf(customerId).getAsJsonArray("balances").forEach(b -> balances.add(b.getAsJsonObject()));
        balances.addAll(addedBalances.getOrDefault(customerId, new ArrayList<>()));
        return balances;
    }

    private float totalBalance(int customerId) {
        float total = 0;
        for (JsonObject balance : balances(customerId)) {
            total += balance.get("balance").getAsFloat();
        }
        return total;
    }

    // GET: the balance and each part with its expiry ("expiryDays" counted from today)
    private void creditBalance(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        int customerId = customer.get("id").getAsInt();
        JsonArray parts = new JsonArray();
        for (JsonObject balance : balances(customerId)) {
            LocalDate expiry = LocalDate.parse(balance.get("expiryDate").getAsString());
            long days = ChronoUnit.DAYS.between(LocalDate.now(), expiry);
            JsonObject part = new JsonObject();
            part.addProperty("balance", balance.get("balance").getAsFloat());
            part.addProperty("expiryDate", expiry.format(DAY));
            part.addProperty("expiryDateStr", expiry.format(DAY));
            part.addProperty("expiryText", "Expires in " + days + " days");
            part.addProperty("expiryDays", days);
            parts.add(part);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totBalance", totalBalance(customerId));
        result.add("lstBalance", parts);
        api.send(exchange, 200, result);
    }

    // GET: the statement, newest first, each row with the balance after it
    private void creditStatement(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        int customerId = customer.get("id").getAsInt();
        List<JsonObject> movements = new ArrayList<>();
        creditOf(customerId).getAsJsonArray("statement").forEach(m -> movements.add(m.getAsJsonObject()));
        synchronized (this) {
            movements.addAll(addedStatement.getOrDefault(customerId, new ArrayList<>()));
        }
        JsonArray rows = new JsonArray();
        float total = 0;
        for (JsonObject movement : movements) {
            total += movement.get("amount").getAsFloat();
            JsonObject row = new JsonObject();
            row.addProperty("dateStr", LocalDate.parse(movement.get("date").getAsString()).format(DAY));
            row.addProperty("timeStr", movement.get("time").getAsString());
            row.addProperty("details", movement.get("details").getAsString());
            row.addProperty("expiryDetails", movement.has("expiryDate")
                    ? "Expires on " + LocalDate.parse(movement.get("expiryDate").getAsString()).format(DAY) : "");
            row.addProperty("amount", movement.get("amount").getAsFloat());
            row.addProperty("total", total);
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(row);
            newestFirst.addAll(rows);
            rows = newestFirst;
        }
        api.send(exchange, 200, ApiServer.wrap(rows));
    }

    // POST {voucherCode}: a voucher of the data file, once per customer, adds its amount for a year
    private void redeemVoucher(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        JsonObject body = api.readJson(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        String code = body != null && body.has("voucherCode") ? body.get("voucherCode").getAsString() : "";
        JsonObject voucher = null;
        for (JsonElement element : api.data.getAsJsonArray("creditVouchers")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                voucher = element.getAsJsonObject();
            }
        }
        int customerId = customer.get("id").getAsInt();
        synchronized (this) {
            Set<String> redeemed = redeemedVouchers.computeIfAbsent(customerId, id -> new HashSet<>());
            if (voucher == null || !redeemed.add(voucher.get("code").getAsString())) {
                api.send(exchange, 400, api.error("invalid voucher"));
                return;
            }
            LocalDate expiry = LocalDate.now().plusYears(1);
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", voucher.get("amount").getAsFloat());
            balance.addProperty("expiryDate", expiry.toString());
            addedBalances.computeIfAbsent(customerId, id -> new ArrayList<>()).add(balance);
            JsonObject movement = new JsonObject();
            movement.addProperty("date", LocalDate.now().toString());
            movement.addProperty("time", java.time.LocalTime.now().withNano(0).toString());
            movement.addProperty("details", "Voucher " + voucher.get("code").getAsString() + " redeemed");
            movement.addProperty("expiryDate", expiry.toString());
            movement.addProperty("amount", voucher.get("amount").getAsFloat());
            addedStatement.computeIfAbsent(customerId, id -> new ArrayList<>()).add(movement);
        }
        JsonObject result = new JsonObject();
        result.addProperty("balance", totalBalance(customerId));
        api.send(exchange, 200, ApiServer.wrap(result));
    }
}
