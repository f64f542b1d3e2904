package JsonModels.Response.PayfortResponse;

// The card gateway's SDK token for this device.
public class SdkTokenRM {
    public Result result;

    public static class Result {
        public String sdkToken;
    }
}
