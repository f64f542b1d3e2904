/*
 * An area as a location: its id, name, city and centre coordinates.
 */
package datamodels;

public class Area {
    public int id;
    public String areaName;
    public int cityId;
    public boolean isPolygonServiseEnabled;
    // the area's centre
    public double latitude;
    public double longitude;
}
