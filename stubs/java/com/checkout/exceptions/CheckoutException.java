/* Stand-in for CheckoutKit's gateway error (see com.checkout.CheckoutKit). */
package com.checkout.exceptions;

public class CheckoutException extends Exception {
    public CheckoutException(String message) {
        super(message);
    }
}
