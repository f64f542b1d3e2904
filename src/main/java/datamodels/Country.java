package datamodels;

public class Country {
}
