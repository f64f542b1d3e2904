/*
 * A cuisine given by id, name and slug, read through getters. The two-argument constructor leaves
 * slugName null.
 */
package datamodels;

public class Cuisine {
    public int id;
    public String name;
    public String slugName;

    public Cuisine() {
    }

    public Cuisine(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlugName() {
        return slugName;
    }
}
