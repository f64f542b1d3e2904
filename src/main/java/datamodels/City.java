/*
 * A city of a country, given by id and display name.
 */
package datamodels;

public class City {
    public int id;
    public String name;
}
