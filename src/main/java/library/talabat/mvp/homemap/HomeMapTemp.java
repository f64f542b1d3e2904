package library.talabat.mvp.homemap;

import com.google.android.gms.maps.model.LatLng;

// The point last picked on the home map.
public class HomeMapTemp {
    public static LatLng homeMapSavedLatLng;

    // Java callers reach the values through the one instance
    public static final HomeMapTemp INSTANCE = new HomeMapTemp();
    // the street at the picked point
    public static String homeMapStreetName;

    public LatLng getHomeMapSavedLatLng() {
        return homeMapSavedLatLng;
    }

    public String getHomeMapStreetName() {
        return homeMapStreetName;
    }
}
