/*
 * The constructor sets all four fields once, in the order area, latitude, longitude, country.
 * Every id and coordinate is sent as text, not as a number.
 */
package JsonModels.Request.RestaurantInfoRequest;

// Where the customer is, for a shop's delivery details.
public class RestaurantInfoRequestModel {
    public String areaId;
    public String latitude;
    public String longitude;
    public String countryId;

    public RestaurantInfoRequestModel(String areaId, String latitude, String longitude, String countryId) {
        this.areaId = areaId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryId = countryId;
    }
}
