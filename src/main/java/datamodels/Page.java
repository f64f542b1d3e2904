package datamodels;

// A home page banner.
public class Page {
}
