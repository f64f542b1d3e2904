package datamodels;

public class Address {
    public String areaName;
    public String block;
    public String street;
    public String buildingNo;
    public String floor;
    public String judda;
    public String extraDirections;
    public double lattitude;
    public double longitude;
    public String grl;
    public String id;
    public String profileName;
    public int areaId;
    public String mobileNumber;
    // the mobile number's country dial code, where numbers are verified with one; a landline
    public String mobilNumberCountryCode;
    public String phoneNumber;
    public int cityId;

    public int getCityId() {
        return cityId;
    }

    // the address as one line: block, street, building, floor
    public String getAddressDescription() {
        StringBuilder description = new StringBuilder();
        for (String part : new String[]{block, street, buildingNo, floor}) {
            if (part != null && !part.isEmpty()) {
                description.append(description.length() > 0 ? ", " : "").append(part);
            }
        }
        return description.toString();
    }

    // This address with the map point (and the point's address code) picked for it.
    public Address mergeWith(Address point) {
        lattitude = point.lattitude;
        longitude = point.longitude;
        if (point.grl != null) {
            grl = point.grl;
        }
        return this;
    }
}
