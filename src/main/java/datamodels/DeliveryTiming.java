package datamodels;

// A time the restaurant delivers a pre-order at.
public class DeliveryTiming {
}
