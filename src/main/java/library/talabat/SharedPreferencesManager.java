package library.talabat;

import android.content.Context;
import android.content.SharedPreferences;

// TEMP placeholder: the start helper's SharedPreferencesManager replaces it.
public class SharedPreferencesManager {
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences(com.welnobex.helpers.GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesManager getInstance(Context context) {
        return new SharedPreferencesManager(context);
    }

    public void saveFavVerical(String vertical) {
        preferences.edit().putString("fav_vertical", vertical).apply();
    }

    public String getLastFavVertical() {
        return preferences.getString("fav_vertical", "");
    }

    public void saveLastRatedOrderId(String orderId) {
        preferences.edit().putString("last_rated_order_id", orderId).apply();
    }

    public String getLastRatedOrderId() {
        return preferences.getString("last_rated_order_id", "");
    }
}
