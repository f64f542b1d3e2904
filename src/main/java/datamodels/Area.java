package datamodels;

public class Area {
    public int id;
}
