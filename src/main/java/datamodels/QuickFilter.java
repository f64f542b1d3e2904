package datamodels;

// A collection of shops (a quick filter on the list), which shops carry by id.
public class QuickFilter {
    private int id;
    public String name;
    public String slug;

    public int getId() {
        return id;
    }
}
