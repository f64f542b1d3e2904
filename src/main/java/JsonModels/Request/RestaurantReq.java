package JsonModels.Request;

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
}
