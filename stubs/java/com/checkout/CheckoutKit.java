/*
 * Stand-in for the CheckoutKit Android library (card tokens of the Checkout.com gateway; not served here).
 * It tokenises a card locally: the card was checked when it was made (Card), so each call gives a new token
 * for it. It keeps the cards it tokenised so a test can read what it was sent.
 */
package com.checkout;

import com.checkout.exceptions.CheckoutException;
import com.checkout.httpconnector.Response;
import com.checkout.models.Card;
import com.checkout.models.CardTokenResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CheckoutKit {
    public enum Environment {
        LIVE, SANDBOX
    }

    private static final List<Card> TOKENISED = new ArrayList<>();

    private final String publicKey;
    private final Environment environment;

    private CheckoutKit(String publicKey, Environment environment) {
        this.publicKey = publicKey;
        this.environment = environment;
    }

    public static CheckoutKit getInstance(String publicKey, Environment environment) throws CheckoutException {
        if (publicKey == null || publicKey.isEmpty()) {
            throw new CheckoutException("No public key");
        }
        return new CheckoutKit(publicKey, environment);
    }

    public Response<CardTokenResponse> createCardToken(Card card) throws CheckoutException, IOException {
        synchronized (TOKENISED) {
            TOKENISED.add(card);
        }
        String prefix = environment == Environment.LIVE ? "card_tok_" : "card_tok_test_";
        return new Response<>(new CardTokenResponse(prefix + UUID.randomUUID(), card));
    }

    // the cards tokenised since the last reset, oldest first
    public static List<Card> getTokenisedCards() {
        synchronized (TOKENISED) {
            return new ArrayList<>(TOKENISED);
        }
    }

    public static void reset() {
        synchronized (TOKENISED) {
            TOKENISED.clear();
        }
    }
}
