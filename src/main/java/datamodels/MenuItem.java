package datamodels;

public class MenuItem {
    public String name;
    public boolean isPromotional;
    public boolean excludedFromGem;
}
