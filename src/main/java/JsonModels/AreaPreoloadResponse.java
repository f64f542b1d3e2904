package JsonModels;

import datamodels.Area;

// All areas of a country.
public class AreaPreoloadResponse {
    public Area[] result;
}
