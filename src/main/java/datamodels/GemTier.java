package datamodels;

// A step of the GEM offer: how much is off above which order value.
public class GemTier {
    public float amount;
    public float minimumOrderAmount;
}
