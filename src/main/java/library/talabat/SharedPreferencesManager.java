package library.talabat;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnobex.helpers.GlobalConstants;

// What the home screen remembers between starts: the vertical last chosen and the order last rated.
public class SharedPreferencesManager {
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE);
    }

    // a view of the app's preferences file (the file itself is the one shared state)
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
