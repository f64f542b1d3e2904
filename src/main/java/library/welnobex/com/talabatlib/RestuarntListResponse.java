package library.welnobex.com.talabatlib;

import JsonModels.PolygonEvents;
import JsonModels.PriceTag;
import JsonModels.RestaurantListJM;
import datamodels.Cuisine;
import datamodels.Filter;
import datamodels.QuickFilter;

// The restaurant list of an area, with what the list screen offers around it.
public class RestuarntListResponse {
    public String baseUrl;
    public Result result;

    public static class Result extends RestaurantListJM {
        public Cuisine[] cuisines;
        public Filter[] filters;
        public QuickFilter[] collections;
        public PriceTag priceTag;
        public PolygonEvents activePolygonEvent;
        public boolean showCollections;
    }
}
