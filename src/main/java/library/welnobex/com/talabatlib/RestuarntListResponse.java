package library.welnobex.com.talabatlib;

import JsonModels.PolygonEvents;
import JsonModels.PriceTag;
import datamodels.Cuisine;
import datamodels.Filter;
import datamodels.GemTier;
import datamodels.QuickFilter;
import datamodels.Restaurant;

// The restaurant list of an area, with what the list screen offers around it.
public class RestuarntListResponse {
    public String baseUrl;
    public Result result;

    public static class Result {
        public Restaurant[] restaurants;
        public Cuisine[] cuisines;
        public Filter[] filters;
        public QuickFilter[] collections;
        public GemTier[] gemTiers;
        public PriceTag priceTag;
        public PolygonEvents activePolygonEvent;
        public boolean showCollections;
        public boolean isAreaSplitted;
        public boolean isTgoResAvailableBasedArea;
        public boolean isGemArea;
    }
}
