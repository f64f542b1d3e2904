/*
 * The constructor takes the area, city and country ids; latitude and longitude are optional and
 * come through setters. getJsonBody converts the whole object into an org.json JSONObject.
 */
package JsonModels.Request;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

// The area (and map point) whose restaurants the list asks for.
public class RestaurantReq {
    public int areaId;
    public int cityId;
    public int countryId;
    public String latitude;
    public String longitude;
    public boolean isMultipleSL;

    public RestaurantReq(int areaId, int cityId, int countryId) {
        this.areaId = areaId;
        this.cityId = cityId;
        this.countryId = countryId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds the object from a Gson string, so unset latitude and longitude are left out, because
     * Gson skips null fields by default. If parsing fails, it returns an empty object.
     */
    public JSONObject getJsonBody() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
