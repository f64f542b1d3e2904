package JsonModels.Request;

import datamodels.Address;

// A block or map point whose McDonald's branch the back end looks up.
public class McdBranchRequest {
    public String block;
    public String latitude;
    public String longitude;
    public Address address;
    public int restaurantId;

    public McdBranchRequest(Address address, int restaurantId) {
        this.address = address;
        this.restaurantId = restaurantId;
        if (address != null) {
            block = address.block;
            latitude = String.valueOf(address.lattitude);
            longitude = String.valueOf(address.longitude);
        }
    }
}
