package datamodels;

public class Cuisine {
    public int id;
    public String name;
}
