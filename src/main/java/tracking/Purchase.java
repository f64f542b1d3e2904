/*
 * Holds one placed order's cart, totals and payment details for the purchase tracking event; the
 * cart list and the reorder flag are public and writable, while every other detail is private and
 * read through its getter.
 */
package tracking;

import java.util.ArrayList;

import datamodels.CartMenuItem;

// A placed order as the purchase event reports it.
public class Purchase {
    /**
     * Starts as an empty list, so readers can iterate it before any item is added.
     */
    public ArrayList<CartMenuItem> cart = new ArrayList<>();
    public boolean isReorder;
    private String transactionId;
    private float total;
    private float tax;
    /**
     * Money values are floats, but voucherAmount is held as text, so it needs its own formatting.
     */
    private float delCharges;
    private String voucherCode;
    private String voucherAmount;
    private String paymentMethod;

    public String getTransactionId() {
        return transactionId;
    }

    public float getTotal() {
        return total;
    }

    public float getTax() {
        return tax;
    }

    public float getDelCharges() {
        return delCharges;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }
}
