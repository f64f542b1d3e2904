package datamodels;

public class Country {
    public int id;
    public String name;
    public City[] cities;
    public String currencySymbol;
    public int numOfDecimalPlaces;
}
