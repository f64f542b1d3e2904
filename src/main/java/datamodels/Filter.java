package datamodels;

// A restaurant-list filter (free delivery, offers, ...) that shops carry by id.
public class Filter {
    private int id;
    public String name;

    public int getId() {
        return id;
    }
}
