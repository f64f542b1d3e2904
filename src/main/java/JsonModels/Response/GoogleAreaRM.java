package JsonModels.Response;

import datamodels.Address;
import datamodels.Area;

// The area at a map point, or a message saying why there is none.
public class GoogleAreaRM {
    public Result result;

    public static class Result {
        public String msg;
        public Address address;
        public Area area;
    }
}
