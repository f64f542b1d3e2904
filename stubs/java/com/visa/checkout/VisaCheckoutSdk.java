/*
 * Stand-in for the Visa Checkout SDK (a card wallet; not served here). While no card is in the device's wallet (no
 * wallet signed in), a launched checkout ends as cancelled. Once code puts a card into the wallet (on a phone the
 * customer would, in the wallet; here only tests do), a checkout pays with it: a new call, the card's last four digits,
 * and the card's data under the call's key for the back end to read (see CheckoutButton).
 */
package com.visa.checkout;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class VisaCheckoutSdk {
    // the card number in the device's wallet, or null
    private static String walletCard;

    public interface VisaCheckoutResultListener {
        void onButtonClick(LaunchReadyHandler readyToLaunchHandler);

        void onResult(VisaPaymentSummary visaPaymentSummary);

        interface LaunchReadyHandler {
            void launch();
        }
    }

    // puts a card into the device's wallet (null empties it)
    public static void putCardInWallet(String cardNumber) {
        walletCard = cardNumber;
    }

    // the wallet's answer to a checkout for the purchase
    static VisaPaymentSummary checkout(PurchaseInfo purchaseInfo) {
        if (walletCard == null) {
            return new VisaPaymentSummary("payment.cancel", null, null, null, null);
        }
        String callId = UUID.randomUUID().toString();
        String lastFour = walletCard.substring(walletCard.length() - 4);
        JsonObject card = new JsonObject();
        card.addProperty("callId", callId);
        card.addProperty("cardNumber", walletCard);
        card.addProperty("lastFourDigits", lastFour);
        card.addProperty("cardBrand", walletCard.startsWith("4") ? "VISA" : "MASTERCARD");
        card.addProperty("total", purchaseInfo.total);
        card.addProperty("currency", purchaseInfo.currency);
        String data = Base64.getEncoder().encodeToString(card.toString().getBytes(StandardCharsets.UTF_8));
        return new VisaPaymentSummary("payment.success", callId, lastFour, "key-" + callId, data);
    }
}
