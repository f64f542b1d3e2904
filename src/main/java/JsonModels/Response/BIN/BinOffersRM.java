package JsonModels.Response.BIN;

// The card offers that run at the restaurant, as one text ("" when none runs).
public class BinOffersRM {
    public Result result;

    public static class Result {
        public String displayTemplate;
    }
}
