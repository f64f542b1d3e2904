package datamodels;

// One bank card campaign that runs beside the restaurant's own offers.
public class ParallelBinModel {
    public String message;
}
