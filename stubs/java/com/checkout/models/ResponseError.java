/* Stand-in for CheckoutKit's gateway error body (see com.checkout.CheckoutKit). */
package com.checkout.models;

public class ResponseError {
    public String errorCode;
}
