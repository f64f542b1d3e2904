/*
 * Stand-in for CheckoutKit's card (see com.checkout.CheckoutKit). Like the library it checks the card when it
 * is made: a Visa, Mastercard or Amex number that passes the Luhn check, a month and a year not past, and a CVV
 * of 3 digits (4 for Amex).
 */
package com.checkout.models;

import com.checkout.exceptions.CardException;

import java.util.Calendar;

public class Card {
    private final String number;
    private final String name;
    private final String expiryMonth;

    public Card(String number, String name, String expiryMonth, String expiryYear, String cvv) throws CardException {
        boolean amex = number.matches("3[47]\\d{13}");
        if (!(number.matches("4\\d{15}") || number.matches("(5[1-5]|2[2-7])\\d{14}") || amex) || !luhn(number)) {
            throw new CardException(CardException.CardExceptionType.INVALID_NUMBER);
        }
        if (!expiryMonth.matches("\\d{1,2}") || !expiryYear.matches("\\d{2}|\\d{4}") || expired(expiryMonth, expiryYear)) {
            throw new CardException(CardException.CardExceptionType.INVALID_EXPIRY_DATE);
        }
        if (!cvv.matches(amex ? "\\d{4}" : "\\d{3}")) {
            throw new CardException(CardException.CardExceptionType.INVALID_CVV);
        }
        this.number = number;
        this.name = name;
        this.expiryMonth = expiryMonth;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static boolean expired(String month, String year) {
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        if (y < 100) {
            y += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return m < 1 || m > 12 || y < thisYear || (y == thisYear && m < now.get(Calendar.MONTH) + 1);
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }
}
