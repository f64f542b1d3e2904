package tracking;

// Install attribution and the selected country's codes that the tracking events carry.
public class WelnobexAdjust {
    public static String selectedCountryIso = "";
    public static String selectedCurrencyCode = "";

    public static String getSelectedCountryIso() {
        return selectedCountryIso;
    }

    public static String getSelectedCurrencyCode() {
        return selectedCurrencyCode;
    }

    // install date that the attribution callback reports; "N/A" until it has
    public static String installDate = "N/A";

    public static String createdAt() {
        return installDate;
    }

    public static String gtmLanguageSelected(String language) {
        return "ar".equalsIgnoreCase(language) ? "arabic" : "english";
    }
}
