package JsonModels.Response;

// The card BIN campaign that runs at a restaurant, as the BIN token call answers.
public class BinTokenRM {
    public Result result;

    public static class Result {
        public String campaignId;
    }
}
