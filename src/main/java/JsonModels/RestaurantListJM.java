package JsonModels;

import datamodels.GemTier;
import datamodels.Restaurant;

// The restaurants of an area and what the area offers.
public class RestaurantListJM {
    public Restaurant[] restaurants;
    public GemTier[] gemTiers;
    public boolean isAreaSplitted;
    public boolean isTgoResAvailableBasedArea;
    public boolean isGemArea;
}
