package datamodels;

// A restaurant's warning to its customers.
public class Warning {
}
