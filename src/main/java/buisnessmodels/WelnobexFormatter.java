package buisnessmodels;

import java.util.Locale;

// Prices as the selected country shows them: its currency symbol and its number of decimals.
public class WelnobexFormatter {
    private static WelnobexFormatter instance;

    public static WelnobexFormatter getInstance() {
        if (instance == null) {
            instance = new WelnobexFormatter();
        }
        return instance;
    }

    public String getFormattedCurrency(float amount) {
        return String.format(Locale.ENGLISH, "%s %." + numOfDecimalPlaces + "f", getCurrencySymbol(), amount).trim();
    }

    // the selected country's currency symbol and decimals, as its app info gives them
    private String currencySymbol;
    private int numOfDecimalPlaces = 2;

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
        return currencySymbol == null ? "" : currencySymbol;
    }
}
