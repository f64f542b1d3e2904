package datamodels;

public class MenuSection {
    public String name;
    public MenuItem[] items;
}
