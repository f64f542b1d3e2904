package datamodels;

public class Cuisine {
    public int id;
    public String name;

    public String getName() {
        return name;
    }
}
