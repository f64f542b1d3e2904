/* Stand-in for CheckoutKit's card check error (see com.checkout.CheckoutKit): which detail is wrong. */
package com.checkout.exceptions;

public class CardException extends Exception {
    public enum CardExceptionType {
        INVALID_CVV, INVALID_EXPIRY_DATE, INVALID_NUMBER
    }

    private final CardExceptionType type;

    public CardException(CardExceptionType type) {
        super(type.name());
        this.type = type;
    }

    public CardExceptionType getType() {
        return type;
    }
}
