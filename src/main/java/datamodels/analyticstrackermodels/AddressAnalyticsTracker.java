/*
 * Gathers the values an address or map event reports into one object that is read through getters.
 * The class has no setters or constructor, so nothing shown here writes the fields, and each
 * getter returns null until the field holds a value.
 */
package datamodels.analyticstrackermodels;

// The location and map fields that the address and map analytics events carry.
public class AddressAnalyticsTracker {
    /**
     * All twenty-two fields are Strings, even ones holding numbers, flags or coordinates, so
     * callers receive text and must parse it themselves.
     */
    private String addressComponentType;
    /**
     * A count stored as text; "0" and null are different values here.
     */
    private String addressCount;
    private String apiMethod;
    private String apiResponse;
    private String countrySelected;
    private String deliveryAddressStatus;
    private String geolocationAccuracy;
    private String journeyType;
    private String locationAddress;
    private String locationArea;
    private String locationCity;
    private String locationCountry;
    /**
     * Whether the location dialogue was accepted is kept as text, not as a boolean.
     */
    private String locationDialogueAccepted;
    private String locationDialogueType;
    private String locationDistance;
    /**
     * Latitude and longitude stay as text, so their precision is whatever the stored string has.
     */
    private String locationLat;
    private String locationLon;
    private String locationMethod;
    private String mapErrorMessage;
    private String mapType;
    private String screenName;
    private String screenType;

    public String getAddressComponentType() {
        return addressComponentType;
    }

    public String getAddressCount() {
        return addressCount;
    }

    public String getApiMethod() {
        return apiMethod;
    }

    public String getApiResponse() {
        return apiResponse;
    }

    public String getCountrySelected() {
        return countrySelected;
    }

    public String getDeliveryAddressStatus() {
        return deliveryAddressStatus;
    }

    public String getGeolocationAccuracy() {
        return geolocationAccuracy;
    }

    public String getJourneyType() {
        return journeyType;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationArea() {
        return locationArea;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public String getLocationDialogueAccepted() {
        return locationDialogueAccepted;
    }

    public String getLocationDialogueType() {
        return locationDialogueType;
    }

    public String getLocationDistance() {
        return locationDistance;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLon() {
        return locationLon;
    }

    public String getLocationMethod() {
        return locationMethod;
    }

    public String getMapErrorMessage() {
        return mapErrorMessage;
    }

    public String getMapType() {
        return mapType;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Like every getter in the class, returns the field as is, with no default and no formatting.
     */
    public String getScreenType() {
        return screenType;
    }
}
