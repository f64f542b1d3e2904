package datamodels;

// A restaurant's promotion as its info gives it.
public class PromotionDisplay {
    public String title;
    public String description;
    // a price discount rather than a deal with a price of its own
    public boolean isDiscount;
}
