/* Stand-in for CheckoutKit's card token (see com.checkout.CheckoutKit): the token and the card it stands for. */
package com.checkout.models;

public class CardTokenResponse {
    private final String cardToken;
    private final Card card;

    public CardTokenResponse(String cardToken, Card card) {
        this.cardToken = cardToken;
        this.card = card;
    }

    public String getCardToken() {
        return cardToken;
    }

    public Card getCard() {
        return card;
    }
}
