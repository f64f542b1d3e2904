package JsonModels;

import datamodels.Area;

// The areas of a city.
public class AreaResponseModel {
    public Result result;

    public static class Result {
        public Area[] area;
    }
}
