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
}
