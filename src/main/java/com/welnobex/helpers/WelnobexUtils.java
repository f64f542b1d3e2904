package com.welnobex.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import datamodels.City;
import datamodels.Country;

public class WelnobexUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isArabic() {
        return "ar-KW".equalsIgnoreCase(GlobalDataModel.SelectedLanguage);
    }

    public static String decodeFromBase64(String encoded) {
        if (isNullOrEmpty(encoded)) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    // The app's language code for a device language: "ar-KW" for Arabic, "en-US" for any other.
    public static String getCleanLanguage(String language) {
        return "ar".equalsIgnoreCase(language) || "ar-KW".equalsIgnoreCase(language) ? "ar-KW" : "en-US";
    }

    // Applies the app's language ("ar-KW" or "en-US") to the context's resources.
    public static void changeLocale(Context context, String language) {
        Locale locale = "ar-KW".equals(language) ? new Locale("ar", "KW") : new Locale("en", "US");
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // The selected country among the app info's countries, or null.
    public static Country getSelectedCountry() {
        if (GlobalDataModel.countries != null) {
            for (Country country : GlobalDataModel.countries) {
                if (country.id == GlobalDataModel.SelectedCountryId) {
                    return country;
                }
            }
        }
        return null;
    }

    // The name of a city of the selected country, or "" when it is not one of them.
    public static String getCityName(int cityId) {
        Country country = getSelectedCountry();
        if (country != null && country.cities != null) {
            for (City city : country.cities) {
                if (city.id == cityId) {
                    return city.name;
                }
            }
        }
        return "";
    }

    // HTML text (bold and the like) as styled text
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    // a card number's BIN: its first six digits ("" for a shorter number)
    public static String getSixBinNumber(String cardNumber) {
        return cardNumber != null && cardNumber.length() >= 6 ? cardNumber.substring(0, 6) : "";
    }

    // a card number's last four digits, which the card is told by
    public static String getLastDigitNumberValidate(String cardNumber) {
        return cardNumber != null && cardNumber.length() >= 4 ? cardNumber.substring(cardNumber.length() - 4) : "";
    }
}
