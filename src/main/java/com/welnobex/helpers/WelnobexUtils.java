package com.welnobex.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import datamodels.Country;

public class WelnobexUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isArabic() {
        return "ar".equalsIgnoreCase(GlobalDataModel.SelectedLanguage);
    }

    public static String decodeFromBase64(String encoded) {
        if (isNullOrEmpty(encoded)) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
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
}
