package library.talabat.mvp.homemap;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.welnobex.helpers.GlobalConstants;

import datamodels.Address;

// The point last picked on the home map.
public class HomeMapTemp {
    public static LatLng homeMapSavedLatLng;

    // Java callers reach the values through the one instance
    public static final HomeMapTemp INSTANCE = new HomeMapTemp();
    // the street at the picked point
    public static String homeMapStreetName;

    // the home map's last place, restored from the preferences at start
    private String prefLocation = "";
    private float prefZoom;
    private int prefAreaId;
    private boolean homeMapRedirect;
    private Address tempAddress;

    // "latitude,longitude" as the home map keeps it: the point picked last
    public void setPrefLocation(String location) {
        prefLocation = location;
        String[] latLng = location != null ? location.split(",") : new String[0];
        homeMapSavedLatLng = latLng.length == 2 ? new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])) : null;
    }

    public void setPrefZoom(float zoom) {
        prefZoom = zoom;
    }

    public void setPrefAreaId(int areaId) {
        prefAreaId = areaId;
    }

    public void setStreetName(String name) {
        homeMapStreetName = name;
    }

    public void setHomeMapRedirect(boolean redirect, Context context) {
        homeMapRedirect = redirect;
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("home_map_redirect", redirect).apply();
    }

    public void setTempAddress(Address address) {
        tempAddress = address;
    }

    // Forgets the home map's place, in memory and in the preferences.
    public void resetPref(Context context) {
        homeMapSavedLatLng = null;
        prefLocation = "";
        prefZoom = 0;
        prefAreaId = 0;
        homeMapStreetName = null;
        homeMapRedirect = false;
        tempAddress = null;
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .remove("homeMapPrefLocation").remove("homeMapPreZoom").remove("homeMapPreAreaId")
                .remove("homeMapPreStreetName").remove("home_map_redirect").remove("homeMapAddress").apply();
    }

    public static LatLng getHomeMapSavedLatLng() {
        return homeMapSavedLatLng;
    }

    public String getHomeMapStreetName() {
        return homeMapStreetName;
    }
}
