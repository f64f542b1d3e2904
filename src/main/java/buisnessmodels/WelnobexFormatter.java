package buisnessmodels;

import java.util.Locale;

import tracking.WelnobexAdjust;

// Prices as the selected country shows them: its currency code and its number of decimals.
public class WelnobexFormatter {
    private static WelnobexFormatter instance;

    public static WelnobexFormatter getInstance() {
        if (instance == null) {
            instance = new WelnobexFormatter();
        }
        return instance;
    }

    public String getFormattedCurrency(float amount) {
        String currency = WelnobexAdjust.getSelectedCurrencyCode();
        // the Gulf dinars count in fils (three decimals); the other currencies in two
        int decimals = "KWD".equals(currency) || "BHD".equals(currency) || "OMR".equals(currency) || "JOD".equals(currency) ? 3 : 2;
        return String.format(Locale.ENGLISH, "%s %." + decimals + "f", currency, amount).trim();
    }

    // the selected country's currency symbol and decimals, as its app info gives them
    private String currencySymbol;
    private int numOfDecimalPlaces;

    public void setFormat(String currencySymbol, int numOfDecimalPlaces) {
        this.currencySymbol = currencySymbol;
        this.numOfDecimalPlaces = numOfDecimalPlaces;
    }

    // The amount with (or without) the currency in front.
    public String getFormattedCurrency(float amount, boolean withCurrency) {
        String formatted = getFormattedCurrency(amount);
        return withCurrency ? formatted : formatted.substring(formatted.lastIndexOf(' ') + 1);
    }

    // the currency as the prices show it
    public String getCurrencySymbol() {
        String currency = WelnobexAdjust.getSelectedCurrencyCode();
        return currency == null ? "" : currency;
    }
}
