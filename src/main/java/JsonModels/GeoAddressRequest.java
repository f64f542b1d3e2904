package JsonModels;

import datamodels.Address;
import datamodels.Area;

// The address and area found at a map point (the answer to a reverse-geocoding request).
public class GeoAddressRequest {
    public Result result;

    public static class Result {
        public Address address;
        public Area area;
        public int countryId;
    }
}
