package JsonModels.Request.ReorderRequestWithLocation;

// Reorder into the cart for an area and map point.
public class ReorderWithLocationRequestModel {
    public String areaId;
    public String latitude;
    public String longitude;
    public String countryId;

    public ReorderWithLocationRequestModel(String areaId, String latitude, String longitude, String countryId) {
        this.areaId = areaId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryId = countryId;
    }
}
