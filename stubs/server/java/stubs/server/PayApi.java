package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The checkout's, payments' and wallet credit's endpoints: placing an order (kept in data "orders" as the
 * home screen's orders are, so their status and receipt are served too), a card BIN's discount (data
 * "binOffers"), paying an order by card with its bank's 3-D Secure page where the card's BIN needs one
 * (data "cardBins"), verifying a mobile number by a code sent to it, saving a card, the payment terms page,
 * and the signed-in customer's credit: balance with the parts that expire, statement, redeeming a voucher
 * (data "credits" by customer id, "creditVouchers"), buying a credit voucher paid on the card gateway's screen
 * and the vouchers bought (their codes redeem once).
 * Checkout's own: a voucher's discount on the cart (data "vouchers"), the saved cards' BIN offers and the
 * restaurant's card offers, the cashback paying with credit earns (data "cashback"), the customer's saved cards
 * (data "savedCards"), paying on the card gateway's screen (PayFort: an SDK token, the gateway's answer) or with
 * a saved card's token, and the debit network's (KNET) page. An order paid with credit takes what the balance
 * covers; the rest is paid by card or on the debit page. The card wallet (Visa Checkout): the card it paid with, and
 * its call paying an order on the bank's 3-D Secure page.
 */
public final class PayApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);

    private final ApiServer api;
    // credit added since start, per customer id: the balances and the statement rows of redeemed vouchers
    private final Map<Integer, List<JsonObject>> addedBalances = new HashMap<>();
    private final Map<Integer, List<JsonObject>> addedStatement = new HashMap<>();
    private final Map<Integer, Set<String>> redeemedVouchers = new HashMap<>();
    // mobile numbers verified since start, and the codes sent to verify the others: sms token -> {mobile, code}
    private static final Set<String> VERIFIED_MOBILES = new HashSet<>();
    private static final Map<String, String[]> SENT_SMS = new HashMap<>();
    // card payments waiting for the bank's 3-D Secure check: payment id -> the payment request
    private final Map<String, JsonObject> pendingPayments = new HashMap<>();
    // cards saved since start, per customer id
    private final Map<Integer, List<JsonObject>> savedCards = new HashMap<>();
    // credit vouchers bought since start, by payment reference: customerId, amount, the code once paid, redeemed
    private final Map<String, JsonObject> creditPurchases = new HashMap<>();
    private static final int FIRST_ORDER_ID = 7001;
    private int nextOrderId = FIRST_ORDER_ID;

    private PayApi(ApiServer api) {
        this.api = api;
    }

    private static PayApi running;

    static void register(ApiServer api) {
        PayApi payApi = new PayApi(api);
        running = payApi;
        api.server.createContext("/api/v1/credit/balance", payApi::creditBalance);
        api.server.createContext("/api/v1/credit/statement", payApi::creditStatement);
        api.server.createContext("/api/v1/credit/redeem", payApi::redeemVoucher);
        api.server.createContext("/api/v1/credit/purchase", payApi::purchaseCredit);
        api.server.createContext("/api/v1/credit/vouchers", payApi::boughtVouchers);
        api.server.createContext("/api/v1/orders/place", payApi::placeOrder);
        api.server.createContext("/api/v1/bin/voucher", payApi::binVoucher);
        api.server.createContext("/api/v1/payments/checkoutdotcom", payApi::payByCard);
        api.server.createContext("/payments/3ds/", payApi::threeDSecure);
        api.server.createContext("/payments/return/", payApi::paymentReturn);
        api.server.createContext("/api/v1/mobile/verify", payApi::verifyMobile);
        api.server.createContext("/api/v1/cards/payfort", payApi::addCard);
        api.server.createContext("/terms/payment", payApi::paymentTerms);
        api.server.createContext("/api/v1/vouchers/apply", payApi::applyVoucher);
        api.server.createContext("/api/v1/bin/tokens", payApi::binTokens);
        api.server.createContext("/api/v1/bin/offers", payApi::binOffers);
        api.server.createContext("/api/v1/cashback/preview", payApi::cashbackPreview);
        api.server.createContext("/api/v1/cards", payApi::cards);
        api.server.createContext("/api/v1/payfort/sdktoken", payApi::payfortSdkToken);
        api.server.createContext("/api/v1/payfort/payment", payApi::payfortPayment);
        api.server.createContext("/api/v1/payfort/recurring", payApi::payfortRecurring);
        api.server.createContext("/payments/debit/", payApi::debitPage);
        api.server.createContext("/api/v1/visacheckout/decrypt", payApi::walletCard);
        api.server.createContext("/api/v1/visacheckout/purchase", payApi::walletPurchase);
    }

    // the code last sent by SMS to a mobile number (what the customer reads on the phone), or null
    public static String sentSmsCode(String mobileNumber) {
        synchronized (SENT_SMS) {
            String code = null;
            for (String[] sms : SENT_SMS.values()) {
                if (sms[0].equals(mobileNumber)) {
                    code = sms[1];
                }
            }
            return code;
        }
    }

    private static float floatOf(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsFloat() : 0;
    }

    private static String stringOf(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private JsonObject menuItem(int branchId, int itemId) {
        JsonElement menu = api.data.getAsJsonObject("menus").get(String.valueOf(branchId));
        if (menu != null) {
            for (JsonElement section : menu.getAsJsonArray()) {
                for (JsonElement item : section.getAsJsonObject().getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("id").getAsInt() == itemId) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private JsonObject voucher(String code) {
        for (JsonElement element : api.data.getAsJsonArray("vouchers")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject orderOf(String id) {
        for (JsonElement element : api.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (id.equals(order.get("encryptedOrderId").getAsString()) || id.equals(order.get("orderId").getAsString())) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject refused(int errorCode, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", errorCode);
        result.addProperty("errorMessage", message);
        return result;
    }

    private boolean isVerified(String mobile, JsonObject customer) {
        if (customer != null && mobile.equals(stringOf(customer, "mobile"))) {
            return true;
        }
        for (JsonElement verified : api.data.getAsJsonArray("verifiedMobiles")) {
            if (verified.getAsString().equals(mobile)) {
                return true;
            }
        }
        synchronized (SENT_SMS) {
            return VERIFIED_MOBILES.contains(mobile);
        }
    }

    /*
     * POST the order (PlaceOrderRequestModel). It is refused, in this order, when the restaurant is not open
     * (errorCode 1), items are off its menu (2), a promotion the cart counts on has ended (5), its coupon has
     * ended (4), the voucher is unknown (3), the mobile number is not verified yet (7: a code is sent), or the
     * same customer (or mobile) ordered from the branch in the last 30 minutes (an order not cancelled, as one
     * whose card was refused is) and did not ask to order again (6). Otherwise it is kept: a card order waits for
     * its payment.
     */
    private void placeOrder(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        JsonObject cart = request != null && request.has("cart") ? request.getAsJsonObject("cart") : null;
        JsonObject restaurant = cart != null ? api.restaurant(cart.get("branchId").getAsInt()) : null;
        if (restaurant == null) {
            api.send(exchange, 400, api.error("a cart of a known branch is required"));
            return;
        }
        JsonObject customer = api.customer(exchange);
        int branchId = restaurant.get("branchId").getAsInt();
        JsonObject address = request.has("address") && request.get("address").isJsonObject() ? request.getAsJsonObject("address") : null;
        String mobile = stringOf(address, "mobileNumber");
        JsonObject result;
        synchronized (api) {
            result = refusal(request, cart, restaurant, customer, mobile);
            if (result == null) {
                result = keepOrder(request, cart, customer, branchId, mobile);
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    private JsonObject refusal(JsonObject request, JsonObject cart, JsonObject restaurant, JsonObject customer, String mobile) {
        int branchId = restaurant.get("branchId").getAsInt();
        if (restaurant.get("statusType").getAsInt() != 0) {
            JsonObject busy = refused(1, "#phrest# is busy right now and cannot take your order.");
            busy.addProperty("isTgo", restaurant.has("isWelnobexGo") && restaurant.get("isWelnobexGo").getAsBoolean());
            return busy;
        }
        JsonArray invalidItems = new JsonArray();
        boolean endedPromotion = false;
        for (JsonElement element : cart.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject menuItem = menuItem(branchId, item.get("id").getAsInt());
            if (menuItem == null) {
                JsonObject invalid = new JsonObject();
                invalid.add("id", item.get("id"));
                invalid.add("name", item.get("name"));
                invalidItems.add(invalid);
            } else if (item.has("isPromotional") && item.get("isPromotional").getAsBoolean()
                    && !(menuItem.has("isPromotional") && menuItem.get("isPromotional").getAsBoolean())) {
                endedPromotion = true;
            }
        }
        if (invalidItems.size() > 0) {
            JsonObject items = refused(2, "Some items of your cart are no longer served.");
            items.add("invalidItems", invalidItems);
            items.addProperty("canChange", true);
            return items;
        }
        if (endedPromotion) {
            return refused(5, "The promotion of your cart has ended.");
        }
        if (floatOf(cart, "couponDiscount") > 0 && !(restaurant.has("isCouponAvailable") && restaurant.get("isCouponAvailable").getAsBoolean())) {
            return refused(4, "The restaurant's coupon has ended.");
        }
        String voucherCode = stringOf(cart, "voucherCode");
        if (!voucherCode.isEmpty() && voucher(voucherCode) == null) {
            return refused(3, "The voucher " + voucherCode + " is not valid any more.");
        }
        if (!isVerified(mobile, customer)) {
            String smsToken = UUID.randomUUID().toString();
            String code = String.format(Locale.ENGLISH, "%04d", Math.abs(smsToken.hashCode()) % 10000);
            synchronized (SENT_SMS) {
                SENT_SMS.put(smsToken, new String[]{mobile, code});
            }
            JsonObject verify = refused(7, "Please verify your mobile number.");
            verify.addProperty("mobileNumber", mobile);
            verify.addProperty("countryCode", "965");
            verify.addProperty("smsToken", smsToken);
            verify.addProperty("encryptedMobileNumber", Integer.toHexString(mobile.hashCode()));
            return verify;
        }
        if (!(request.has("allowDuplicateOrder") && request.get("allowDuplicateOrder").getAsBoolean())) {
            JsonObject earlier = null;
            int count = 0;
            for (JsonElement element : api.data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                boolean same = customer != null ? order.get("customerId").getAsInt() == customer.get("id").getAsInt()
                        : mobile.equals(stringOf(order, "mobileNumber"));
                if (same && order.get("branchId").getAsInt() == branchId && !order.get("cancelled").getAsBoolean()
                        && LocalDateTime.parse(order.get("placedAt").getAsString()).isAfter(LocalDateTime.now().minusMinutes(30))) {
                    earlier = order;
                    count++;
                }
            }
            if (earlier != null) {
                String time = LocalDateTime.parse(earlier.get("placedAt").getAsString()).format(DateTimeFormatter.ofPattern("HH:mm"));
                JsonObject duplicate = refused(6, "You ordered from " + restaurant.get("name").getAsString() + " at " + time
                        + ". Do you want to place another order?");
                duplicate.add("duplicateOrderId", earlier.get("encryptedOrderId"));
                duplicate.addProperty("duplicateOrderTime", time);
                duplicate.addProperty("preorderCount", count);
                return duplicate;
            }
        }
        return null;
    }

    private JsonObject keepOrder(JsonObject request, JsonObject cart, JsonObject customer, int branchId, String mobile) {
        int paymentMethod = request.has("paymentMethod") ? request.get("paymentMethod").getAsInt() : 0;
        String orderId = String.valueOf(nextOrderId++);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("encryptedOrderId", "e" + orderId);
        order.addProperty("customerId", customer != null ? customer.get("id").getAsInt() : 0);
        order.addProperty("countryId", request.has("countryId") ? request.get("countryId").getAsInt() : 1);
        order.addProperty("branchId", branchId);
        order.addProperty("areaId", request.has("areaId") ? request.get("areaId").getAsInt() : 0);
        order.addProperty("placedAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        // a card or debit order is not confirmed until it is paid (-5)
        order.addProperty("status", paymentMethod == 1 || paymentMethod == 2 ? -5 : 1);
        order.addProperty("cancelled", false);
        order.addProperty("isTracking", false);
        order.addProperty("rating", 0);
        JsonArray items = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("items")) {
            JsonObject line = new JsonObject();
            line.add("id", element.getAsJsonObject().get("id"));
            line.add("quantity", element.getAsJsonObject().get("quantity"));
            items.add(line);
        }
        order.add("items", items);
        order.addProperty("paymentMethod", paymentMethod);
        order.addProperty("total", floatOf(cart, "total"));
        order.addProperty("mobileNumber", mobile);
        order.addProperty("paid", false);
        // what checkout sent besides the cart: when, the voucher, the requests
        order.addProperty("isPostDated", request.has("isPostDated") && request.get("isPostDated").getAsBoolean());
        order.addProperty("deliveryTime", stringOf(request, "deliveryTime"));
        order.addProperty("generalRequest", stringOf(request, "generalRequest"));
        order.addProperty("goGreen", request.has("goGreen") && request.get("goGreen").getAsBoolean());
        order.addProperty("voucherCode", stringOf(cart, "voucherCode"));
        order.addProperty("voucherDiscount", floatOf(cart, "voucherDiscount"));
        order.addProperty("binNumber", stringOf(cart, "binNumber"));
        order.addProperty("binDiscount", floatOf(cart, "binDiscount"));
        if (request.has("cardToken") && !request.get("cardToken").isJsonNull()) {
            order.add("cardToken", request.get("cardToken"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", 0);
        result.addProperty("transactionId", "e" + orderId);
        result.addProperty("refId", orderId);
        boolean success = paymentMethod == 0;
        String debitPage = "http://127.0.0.1:" + api.server.getAddress().getPort() + "/payments/debit/" + orderId;
        if (paymentMethod == 1) {
            result.addProperty("paymentUrl", debitPage);
        } else if (paymentMethod == 3) {
            // credit pays what it covers; the rest waits for a card (or the debit page)
            float total = floatOf(cart, "total");
            float paid = payWithCredit(customerId(customer), orderId, total);
            order.addProperty("paidWithCredit", paid);
            float remaining = Math.round((total - paid) * 1000) / 1000f;
            success = remaining <= 0;
            if (success) {
                order.addProperty("paid", true);
            } else {
                order.addProperty("status", -5);
                result.addProperty("remainingAmount", remaining);
                result.addProperty("paymentUrl", debitPage);
            }
        }
        api.data.getAsJsonArray("orders").add(order);
        result.addProperty("isOrderSuccess", success);
        return result;
    }

    /*
     * For tests that each start afresh: the orders placed since start are forgotten (so none counts as a
     * duplicate of the next test's), and so is the credit paid, redeemed and the cards saved since start.
     */
    public static void forgetSinceStart(ApiServer api) {
        synchronized (api) {
            JsonArray orders = api.data.getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (Integer.parseInt(orders.get(i).getAsJsonObject().get("orderId").getAsString()) >= FIRST_ORDER_ID) {
                    orders.remove(i);
                }
            }
            running.pendingPayments.clear();
            running.savedCards.clear();
            running.creditPurchases.clear();
        }
        synchronized (running) {
            running.addedBalances.clear();
            running.addedStatement.clear();
            running.redeemedVouchers.clear();
        }
    }

    // the order placed (by encrypted id or number), as the tests check what was kept
    public static JsonObject placedOrder(ApiServer api, String id) {
        synchronized (api) {
            for (JsonElement element : api.data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (id.equals(order.get("encryptedOrderId").getAsString()) || id.equals(order.get("orderId").getAsString())) {
                    return order.deepCopy();
                }
            }
            return null;
        }
    }

    /*
     * POST BinRequest: the BIN's offer at the branch (data "binOffers"): ended (statusCode 2), below its minimum
     * order (1), or its discount (0): its percentage of what the items cost after the voucher, up to its cap.
     * A BIN without an offer gets statusCode 3.
     */
    private void binVoucher(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        String bin = stringOf(request, "binNum");
        int branchId = request != null && request.has("branchId") ? request.get("branchId").getAsInt() : 0;
        JsonObject offer = null;
        for (JsonElement element : api.data.getAsJsonArray("binOffers")) {
            JsonObject candidate = element.getAsJsonObject();
            boolean atBranch = false;
            for (JsonElement id : candidate.getAsJsonArray("branchIds")) {
                atBranch |= id.getAsInt() == branchId;
            }
            if (atBranch && candidate.get("bin").getAsString().equals(bin)) {
                offer = candidate;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("binNum", bin);
        if (offer == null) {
            result.addProperty("statusCode", 3);
            result.addProperty("message", "");
        } else if (offer.get("ended").getAsBoolean()) {
            result.addProperty("statusCode", 2);
            result.addProperty("message", offer.get("endedMessage").getAsString());
        } else {
            float minimum = offer.get("minimumOrderAmount").getAsFloat();
            result.addProperty("binMinimumOrderAmount", minimum);
            float items = floatOf(request, "subTotal") - floatOf(request, "voucherDiscount");
            if (floatOf(request, "subTotal") < minimum) {
                result.addProperty("statusCode", 1);
                result.addProperty("message", String.format(Locale.ENGLISH, "Order for at least %.3f to get %s", minimum,
                        offer.get("message").getAsString()));
            } else {
                float discount = Math.min(offer.get("maxDiscount").getAsFloat(), items * offer.get("percentage").getAsFloat() / 100);
                result.addProperty("statusCode", 0);
                result.addProperty("binDiscount", Math.round(discount * 1000) / 1000f);
                result.addProperty("message", offer.get("message").getAsString());
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    private JsonObject cardBin(String bin) {
        for (JsonElement element : api.data.getAsJsonArray("cardBins")) {
            if (element.getAsJsonObject().get("bin").getAsString().equals(bin)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // The order is paid: confirmed, and the card kept for the customer when asked.
    private void markPaid(JsonObject order, JsonObject purchase) {
        order.addProperty("paid", true);
        order.addProperty("status", 1);
        int customerId = order.get("customerId").getAsInt();
        if (customerId != 0 && purchase.has("saveCard") && purchase.get("saveCard").getAsBoolean()) {
            JsonObject card = new JsonObject();
            card.add("token", purchase.get("token"));
            card.add("binNumber", purchase.get("binNumber"));
            savedCards.computeIfAbsent(customerId, id -> new ArrayList<>()).add(card);
        }
    }

    /*
     * POST PurchaseRequest: pays the order with the card token. The card's BIN decides (data "cardBins"): the
     * bank declines it, or wants its 3-D Secure check first (redirectUrl); any other card pays at once.
     */
    private void payByCard(HttpExchange exchange) throws IOException {
        JsonObject purchase = api.readJson(exchange);
        JsonObject result = new JsonObject();
        synchronized (api) {
            JsonObject order = purchase != null ? orderOf(stringOf(purchase, "transactionId")) : null;
            JsonObject cardBin = cardBin(stringOf(purchase, "binNumber"));
            if (order == null || stringOf(purchase, "token").isEmpty()) {
                result.addProperty("isPaid", false);
                result.addProperty("errorMessage", "There is no such order to pay.");
            } else if (order.get("paid").getAsBoolean()) {
                result.addProperty("isPaid", false);
                result.addProperty("errorMessage", "This order has already been paid.");
            } else if (cardBin != null && cardBin.has("declined") && cardBin.get("declined").getAsBoolean()) {
                order.addProperty("cancelled", true);
                result.addProperty("isPaid", false);
                result.addProperty("errorMessage", cardBin.get("message").getAsString());
            } else if (cardBin != null && cardBin.has("threeDSecure") && cardBin.get("threeDSecure").getAsBoolean()) {
                result.addProperty("isPaid", false);
                result.addProperty("redirectUrl", threeDSecurePage(exchange, purchase));
            } else {
                markPaid(order, purchase);
                result.addProperty("isPaid", true);
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // the bank's 3-D Secure page where the payment (transactionId: the order's) waits to be confirmed
    private String threeDSecurePage(HttpExchange exchange, JsonObject purchase) {
        String paymentId = UUID.randomUUID().toString();
        pendingPayments.put(paymentId, purchase);
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/payments/3ds/" + paymentId;
    }

    /*
     * POST {encKey, encPaymentData}: the card the card wallet (Visa Checkout) paid with, read from the data the wallet
     * gave under the call's key: its last four digits and its card art.
     */
    private void walletCard(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        JsonObject card;
        try {
            card = JsonParser.parseString(new String(Base64.getDecoder().decode(stringOf(request, "encPaymentData")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            card = null;
        }
        if (card == null || !stringOf(request, "encKey").equals("key-" + stringOf(card, "callId"))) {
            api.send(exchange, 400, api.error("The card's data cannot be read."));
            return;
        }
        JsonObject result = new JsonObject();
        result.add("lastFourDigits", card.get("lastFourDigits"));
        result.addProperty("baseImageFileName", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/images/card_"
                + stringOf(card, "cardBrand").toLowerCase(Locale.ENGLISH) + ".png");
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // POST {transactionId, callId}: the card wallet's call pays the order, once confirmed on the bank's page
    private void walletPurchase(HttpExchange exchange) throws IOException {
        JsonObject purchase = api.readJson(exchange);
        synchronized (api) {
            JsonObject order = purchase != null ? orderOf(stringOf(purchase, "transactionId")) : null;
            if (order == null || stringOf(purchase, "callId").isEmpty() || order.get("paid").getAsBoolean()) {
                api.send(exchange, 400, api.error(order == null ? "There is no such order to pay." : "The order cannot be paid with this call."));
                return;
            }
            JsonObject result = new JsonObject();
            result.addProperty("redirectUrl", threeDSecurePage(exchange, purchase));
            api.send(exchange, 200, ApiServer.wrap(result));
        }
    }

    private void sendPage(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // GET /payments/3ds/{paymentId}: the bank's check page; .../confirm pays, .../cancel refuses (the order is cancelled,
    // as one whose card was refused), and each sends the customer back (a refusal with the bank's reason, "message")
    private void threeDSecure(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/payments/3ds/".length()).split("/");
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        JsonObject purchase;
        synchronized (api) {
            purchase = pendingPayments.get(path[0]);
            if (purchase != null && path.length == 2 && (path[1].equals("confirm") || path[1].equals("cancel"))) {
                pendingPayments.remove(path[0]);
                JsonObject order = orderOf(purchase.get("transactionId").getAsString());
                if (path[1].equals("confirm")) {
                    markPaid(order, purchase);
                } else {
                    order.addProperty("cancelled", true);
                }
                exchange.getResponseHeaders().set("Location", base + "/payments/return/" + (path[1].equals("confirm") ? "success" : "failure")
                        + "?transactionId=" + purchase.get("transactionId").getAsString()
                        + (path[1].equals("confirm") ? "" : "&message=" + URLEncoder.encode("The bank did not confirm the payment.", StandardCharsets.UTF_8)));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
        }
        if (purchase == null) {
            api.send(exchange, 404, api.error("no such payment"));
            return;
        }
        sendPage(exchange, "<p>Confirm the payment with your bank.</p><a href=\"" + base + "/payments/3ds/" + path[0]
                + "/confirm\">Confirm</a> <a href=\"" + base + "/payments/3ds/" + path[0] + "/cancel\">Cancel</a>");
    }

    private void paymentReturn(HttpExchange exchange) throws IOException {
        sendPage(exchange, "<p>You can go back to the app.</p>");
    }

    // POST {smsToken, code}: the code sent to the number verifies it
    private void verifyMobile(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        String[] sms;
        synchronized (SENT_SMS) {
            sms = SENT_SMS.get(stringOf(request, "smsToken"));
            if (sms != null && sms[1].equals(stringOf(request, "code"))) {
                VERIFIED_MOBILES.add(sms[0]);
            } else {
                sms = null;
            }
        }
        if (sms == null) {
            api.send(exchange, 400, api.error("wrong code"));
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("mobileNumber", sms[0]);
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    /*
     * POST {cardNumber, expiryMonth, expiryYear, cvv, cardHolderName}: the signed-in customer's card is kept as a
     * token with its masked number, brand and expiry.
     */
    private void addCard(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        JsonObject request = api.readJson(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        String number = stringOf(request, "cardNumber");
        if (!number.matches("\\d{15,16}") || stringOf(request, "cvv").isEmpty()
                || !(stringOf(request, "expiryMonth") + "/" + stringOf(request, "expiryYear")).matches("\\d{1,2}/(\\d{2}|\\d{4})")) {
            api.send(exchange, 400, api.error("card number, expiry and CVV are required"));
            return;
        }
        JsonObject card = new JsonObject();
        card.addProperty("token", "pf_" + UUID.randomUUID());
        card.addProperty("binNumber", number.substring(0, 6));
        card.addProperty("cardnumber", number.substring(0, 6) + "******" + number.substring(number.length() - 4));
        card.addProperty("cardtype", number.startsWith("4") ? "VISA" : number.startsWith("3") ? "AMEX" : "MASTERCARD");
        card.addProperty("expiremonth", Integer.parseInt(stringOf(request, "expiryMonth")));
        int year = Integer.parseInt(stringOf(request, "expiryYear"));
        card.addProperty("expireyear", year < 100 ? 2000 + year : year);
        card.addProperty("isValidCard", true);
        synchronized (api) {
            savedCards.computeIfAbsent(customer.get("id").getAsInt(), id -> new ArrayList<>()).add(card);
        }
        api.send(exchange, 200, ApiServer.wrap(card));
    }

    // the cards a customer saved since start, as the tests check what was kept
    public static List<JsonObject> savedCards(ApiServer api, int customerId) {
        synchronized (api) {
            return new ArrayList<>(running.savedCards.getOrDefault(customerId, new ArrayList<>()));
        }
    }

    // all the customer's cards (the data file's and those saved since start), as the wallet lists them too
    static List<JsonObject> customerCards(int customerId) {
        synchronized (running.api) {
            return running.cardsOf(customerId);
        }
    }

    // The restaurant starts or ends the promotion of an item of its menu.
    public static void setPromotion(ApiServer api, int branchId, int itemId, boolean running) {
        synchronized (api) {
            PayApi.running.menuItem(branchId, itemId).addProperty("isPromotional", running);
        }
    }

    // GET ?type=&pm=: the terms of a kind of payment
    private void paymentTerms(HttpExchange exchange) throws IOException {
        sendPage(exchange, "<h1>Payment terms</h1><p>Terms of type " + ApiServer.queryParameter(exchange, "type")
                + " for payment method " + ApiServer.queryParameter(exchange, "pm") + ".</p>");
    }

    // ---- checkout

    private int customerId(JsonObject customer) {
        return customer != null ? customer.get("id").getAsInt() : 0;
    }

    /*
     * POST {voucherCode, branchId, subTotal, deliveryCharges}: the voucher's discount on the cart: an amount, a
     * percentage up to its cap (0 makes it a zero-percent voucher), or the delivery charge. Unknown, or below its
     * minimum order: 400 with the reason.
     */
    private void applyVoucher(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        String code = stringOf(request, "voucherCode").trim();
        JsonObject voucher;
        synchronized (api) {
            voucher = voucher(code);
        }
        if (voucher == null) {
            api.send(exchange, 400, api.error("The voucher " + code + " is not valid."));
            return;
        }
        float subTotal = floatOf(request, "subTotal");
        float minimum = floatOf(voucher, "minimumOrderAmount");
        if (subTotal < minimum) {
            api.send(exchange, 400, api.error(String.format(Locale.ENGLISH, "Order for at least %.3f to use %s.", minimum,
                    voucher.get("code").getAsString())));
            return;
        }
        String type = stringOf(voucher, "type");
        float value = floatOf(voucher, "value");
        JsonObject result = new JsonObject();
        result.addProperty("voucherCode", voucher.get("code").getAsString());
        float discount;
        if ("delivery".equals(type)) {
            discount = floatOf(request, "deliveryCharges");
            result.addProperty("isDeliveryVoucher", true);
        } else if ("percentage".equals(type)) {
            discount = subTotal * value / 100;
            if (voucher.has("maxDiscount")) {
                discount = Math.min(discount, floatOf(voucher, "maxDiscount"));
            }
            result.addProperty("isZeroPercentage", value == 0);
        } else {
            discount = Math.min(value, subTotal);
        }
        result.addProperty("discount", Math.round(discount * 1000) / 1000f);
        result.addProperty("message", stringOf(voucher, "message"));
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // the running (not ended) BIN offer of a card at the branch, or null
    private JsonObject runningBinOffer(String bin, int branchId) {
        for (JsonElement element : api.data.getAsJsonArray("binOffers")) {
            JsonObject offer = element.getAsJsonObject();
            boolean atBranch = false;
            for (JsonElement id : offer.getAsJsonArray("branchIds")) {
                atBranch |= id.getAsInt() == branchId;
            }
            if (atBranch && offer.get("bin").getAsString().equals(bin) && !offer.get("ended").getAsBoolean()) {
                return offer;
            }
        }
        return null;
    }

    // POST {branchId, cards: [{token, binNumber}]}: each saved card's BIN offer at the branch
    private void binTokens(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        int branchId = request != null && request.has("branchId") ? request.get("branchId").getAsInt() : 0;
        JsonArray result = new JsonArray();
        if (request != null && request.has("cards")) {
            for (JsonElement element : request.getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject();
                JsonObject offer = runningBinOffer(stringOf(card, "binNumber"), branchId);
                JsonObject token = new JsonObject();
                token.addProperty("token", stringOf(card, "token"));
                token.addProperty("binNumber", stringOf(card, "binNumber"));
                token.addProperty("isBinDiscountValid", offer != null);
                token.addProperty("chkOutMesg", offer != null ? offer.get("message").getAsString() : "");
                token.addProperty("menuMesg", offer != null ? offer.get("message").getAsString() : "");
                result.add(token);
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // GET ?branchId=&mobile=: the card offers running at the branch, as one text ("" when none)
    private void binOffers(HttpExchange exchange) throws IOException {
        String branch = ApiServer.queryParameter(exchange, "branchId");
        int branchId = branch == null || branch.isEmpty() ? 0 : Integer.parseInt(branch);
        StringBuilder text = new StringBuilder();
        for (JsonElement element : api.data.getAsJsonArray("binOffers")) {
            JsonObject offer = element.getAsJsonObject();
            if (runningBinOffer(offer.get("bin").getAsString(), branchId) == offer) {
                text.append(text.length() > 0 ? "\n" : "").append(offer.get("message").getAsString());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("displayTemplate", text.toString());
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // POST {amount, branchId}: the credit paying this amount with credit earns back (data "cashback": its percentage, up to its cap)
    private void cashbackPreview(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        JsonObject cashback = api.data.getAsJsonObject("cashback");
        float amount = floatOf(request, "amount") * floatOf(cashback, "percentage") / 100;
        amount = Math.min(amount, floatOf(cashback, "maxAmount"));
        JsonObject result = new JsonObject();
        result.addProperty("amount", Math.round(amount * 1000) / 1000f);
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    private List<JsonObject> cardsOf(int customerId) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement element : api.data.getAsJsonArray("savedCards")) {
            if (element.getAsJsonObject().get("customerId").getAsInt() == customerId) {
                element.getAsJsonObject().getAsJsonArray("cards").forEach(card -> cards.add(card.getAsJsonObject()));
            }
        }
        cards.addAll(savedCards.getOrDefault(customerId, new ArrayList<>()));
        return cards;
    }

    // GET: the signed-in customer's saved cards
    private void cards(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        JsonArray result = new JsonArray();
        synchronized (api) {
            cardsOf(customerId(customer)).forEach(result::add);
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // POST {deviceId}: the gateway's SDK token for the device
    private void payfortSdkToken(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        JsonObject result = new JsonObject();
        result.addProperty("sdkToken", "sdk_" + Integer.toHexString(stringOf(request, "deviceId").hashCode()) + "_" + UUID.randomUUID());
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    /*
     * POST the gateway's answer for an order (merchant_reference, response_code, card_number, token_name) with
     * transactionId: 14000 pays the order (and keeps the card for a signed-in customer) or the credit voucher
     * bought; anything else does not (a refused order is cancelled).
     */
    private void payfortPayment(HttpExchange exchange) throws IOException {
        JsonObject request = api.readJson(exchange);
        JsonObject result = new JsonObject();
        synchronized (api) {
            JsonObject order = orderOf(stringOf(request, "transactionId"));
            if (order == null) {
                order = orderOf(stringOf(request, "merchant_reference"));
            }
            JsonObject voucher = creditPurchases.get(stringOf(request, "transactionId"));
            boolean paid = "14000".equals(stringOf(request, "response_code"));
            if (voucher != null) {
                // a credit voucher bought: paid, it gets its code
                if (paid && !voucher.has("code")) {
                    voucher.addProperty("code", UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ENGLISH));
                }
                result.addProperty("isPaid", paid);
                result.addProperty("message", stringOf(request, "response_message"));
                result.addProperty("status", stringOf(request, "status"));
            } else if (order == null) {
                result.addProperty("isPaid", false);
                result.addProperty("message", "There is no such order to pay.");
                result.addProperty("status", "00");
            } else if (!paid) {
                order.addProperty("cancelled", true);
                result.addProperty("isPaid", false);
                result.addProperty("message", stringOf(request, "response_message"));
                result.addProperty("status", stringOf(request, "status"));
            } else {
                JsonObject purchase = new JsonObject();
                String number = stringOf(request, "card_number");
                purchase.addProperty("saveCard", true);
                purchase.addProperty("token", stringOf(request, "token_name"));
                purchase.addProperty("binNumber", number.length() >= 6 ? number.substring(0, 6) : "");
                markPaid(order, purchase);
                int customerId = order.get("customerId").getAsInt();
                List<JsonObject> kept = savedCards.get(customerId);
                if (kept != null && !kept.isEmpty()) {
                    JsonObject card = kept.get(kept.size() - 1);
                    card.addProperty("cardnumber", number);
                    card.addProperty("cardtype", number.startsWith("4") ? "VISA" : number.startsWith("3") ? "AMEX" : "MASTERCARD");
                    String expiry = stringOf(request, "expiry_date");
                    if (expiry.length() == 4) {
                        card.addProperty("expireyear", 2000 + Integer.parseInt(expiry.substring(0, 2)));
                        card.addProperty("expiremonth", Integer.parseInt(expiry.substring(2)));
                    }
                    card.addProperty("isValidCard", true);
                }
                result.addProperty("isPaid", true);
                result.addProperty("status", "14");
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    /*
     * POST {refId, token}: pays the order with the signed-in customer's saved card. A card of a declining BIN
     * (data "cardBins") is refused with the bank's message.
     */
    private void payfortRecurring(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        JsonObject request = api.readJson(exchange);
        JsonObject result = new JsonObject();
        synchronized (api) {
            JsonObject order = orderOf(stringOf(request, "refId"));
            JsonObject card = null;
            for (JsonObject saved : cardsOf(customerId(customer))) {
                if (stringOf(saved, "token").equals(stringOf(request, "token"))) {
                    card = saved;
                }
            }
            JsonObject cardBin = card != null ? cardBin(stringOf(card, "binNumber")) : null;
            if (order == null || card == null) {
                result.addProperty("isValid", false);
                result.addProperty("displayMessage", "This card cannot pay the order.");
            } else if (cardBin != null && cardBin.has("declined") && cardBin.get("declined").getAsBoolean()) {
                order.addProperty("cancelled", true);
                result.addProperty("isValid", false);
                result.addProperty("displayMessage", cardBin.get("message").getAsString());
            } else {
                order.addProperty("paid", true);
                order.addProperty("status", 1);
                order.addProperty("cardToken", stringOf(card, "token"));
                result.addProperty("isValid", true);
            }
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // GET /payments/debit/{orderId}: the debit network's page; .../confirm pays the order, .../cancel refuses it (the order
    // is cancelled), and each sends the customer back (a refusal with its reason, "message")
    private void debitPage(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/payments/debit/".length()).split("/");
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        synchronized (api) {
            JsonObject order = orderOf(path[0]);
            if (order == null) {
                api.send(exchange, 404, api.error("no such order"));
                return;
            }
            if (path.length == 2 && (path[1].equals("confirm") || path[1].equals("cancel"))) {
                if (path[1].equals("confirm")) {
                    order.addProperty("paid", true);
                    order.addProperty("status", 1);
                } else {
                    order.addProperty("cancelled", true);
                }
                exchange.getResponseHeaders().set("Location", base + "/payments/return/" + (path[1].equals("confirm") ? "success" : "failure")
                        + "?transactionId=" + order.get("encryptedOrderId").getAsString()
                        + (path[1].equals("confirm") ? "" : "&message=" + URLEncoder.encode("The payment was cancelled.", StandardCharsets.UTF_8)));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
        }
        sendPage(exchange, "<p>Pay with KNET.</p><a href=\"" + base + "/payments/debit/" + path[0]
                + "/confirm\">Confirm</a> <a href=\"" + base + "/payments/debit/" + path[0] + "/cancel\">Cancel</a>");
    }

    // The customer's credit pays what it covers of the order: taken from the balance, written in the statement.
    private float payWithCredit(int customerId, String orderId, float total) {
        float paid = Math.min(Math.max(0, totalBalance(customerId)), total);
        if (paid <= 0) {
            return 0;
        }
        synchronized (this) {
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", -paid);
            balance.addProperty("expiryDate", "2099-12-31");
            addedBalances.computeIfAbsent(customerId, id -> new ArrayList<>()).add(balance);
            JsonObject movement = new JsonObject();
            movement.addProperty("date", LocalDate.now().toString());
            movement.addProperty("time", java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            movement.addProperty("details", "Paid for order " + orderId);
            movement.addProperty("amount", -paid);
            addedStatement.computeIfAbsent(customerId, id -> new ArrayList<>()).add(movement);
        }
        return paid;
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

    // the customer's credit now, as the app info's customer carries it
    static float customerCredit(int customerId) {
        return running.totalBalance(customerId);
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

    // POST {amount}: the signed-in customer buys a credit voucher of that amount; it waits for its payment on the
    // card gateway's screen (the answer's transactionId is the payment's reference)
    private void purchaseCredit(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        float amount = floatOf(api.readJson(exchange), "amount");
        if (customer == null || amount <= 0) {
            api.send(exchange, customer == null ? 401 : 400, api.error(customer == null ? "sign in first" : "an amount is required"));
            return;
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("customerId", customerId(customer));
        purchase.addProperty("amount", amount);
        purchase.addProperty("redeemed", false);
        JsonObject result = new JsonObject();
        result.addProperty("transactionId", "credit-" + UUID.randomUUID());
        result.addProperty("amount", amount);
        synchronized (api) {
            creditPurchases.put(result.get("transactionId").getAsString(), purchase);
        }
        api.send(exchange, 200, ApiServer.wrap(result));
    }

    // GET: the credit vouchers the signed-in customer bought and paid, with their codes
    private void boughtVouchers(HttpExchange exchange) throws IOException {
        JsonObject customer = api.customer(exchange);
        if (customer == null) {
            api.send(exchange, 401, api.error("sign in first"));
            return;
        }
        JsonArray vouchers = new JsonArray();
        synchronized (api) {
            for (JsonObject purchase : creditPurchases.values()) {
                if (purchase.has("code") && purchase.get("customerId").getAsInt() == customerId(customer)) {
                    vouchers.add(purchase.deepCopy());
                }
            }
        }
        api.send(exchange, 200, ApiServer.wrap(vouchers));
    }

    // POST {voucherCode}: a voucher of the data file, once per customer, or a bought one, once, adds its amount for a year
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
        synchronized (api) {
            for (JsonObject purchase : creditPurchases.values()) {
                if (purchase.has("code") && purchase.get("code").getAsString().equalsIgnoreCase(code) && !purchase.get("redeemed").getAsBoolean()) {
                    purchase.addProperty("redeemed", true);
                    voucher = purchase;
                }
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
            movement.addProperty("time", java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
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
