package library.welnobex.com.talabatlib;

// Fills an endpoint's placeholders: pairs of {name} and value, e.g. {"{branchId}", "12"}.
public class CreateApiUrl {

    public static String createWithParameters(String url, String[] parameters) {
        String filled = url;
        for (int i = 0; i + 1 < parameters.length; i += 2) {
            filled = filled.replace(parameters[i], parameters[i + 1]);
        }
        return filled;
    }
}
