package datamodels;

public class Country {
    public int id;
    public String name;
    public City[] cities;
    public String currencySymbol;
    // the currency's ISO code
    public String currency;
    // the country's ISO code
    public String iso;
    public int numOfDecimalPlaces;
    // whether the city is part of an address, so a picked area decides the city
    public boolean isCityInAddress;

    // the card tokenisation provider of the country; 0: cards are not taken
    public int tokenisationProvider;
    // whether the country's wallet pays with credit (and gives cashback), and whether Visa Checkout runs there
    public boolean enableWelnobexPay;
    public boolean isVisaCheckoutAvailable;
}
