package library.talabat.mvp.homemap;

import com.google.android.gms.maps.model.LatLng;

// The point last picked on the home map.
public class HomeMapTemp {
    public static LatLng homeMapSavedLatLng;

    public static LatLng getHomeMapSavedLatLng() {
        return homeMapSavedLatLng;
    }
}
