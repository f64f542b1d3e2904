package datamodels;

public class MenuItem {
    public boolean isPromotional;
    public boolean excludedFromGem;
}
