package JsonModels;

import datamodels.Country;

// The landing page: the countries the app serves.
public class Landing {
    public Result result;

    public static class Result {
        public Country[] countries;
    }
}
