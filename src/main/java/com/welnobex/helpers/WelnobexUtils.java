package com.welnobex.helpers;

import android.text.Spanned;
import android.text.Html;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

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

    // HTML text (bold and the like) as styled text
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
