package datamodels;

// An area a restaurant delivers to.
public class DeliveryArea {
    public int id;
    public String areaName;
    public int cityId;

    public int getId() {
        return id;
    }

    public int getCityId() {
        return cityId;
    }
}
