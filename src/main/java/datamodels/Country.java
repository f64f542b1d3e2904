package datamodels;

public class Country {
    public int id;
    public String name;
    public City[] cities;
    // the card tokenisation provider of the country; 0: cards are not taken
    public int tokenisationProvider;
}
