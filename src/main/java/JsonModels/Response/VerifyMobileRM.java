package JsonModels.Response;

// The mobile number the code was verified for.
public class VerifyMobileRM {
    public Result result;

    public static class Result {
        public String mobileNumber;
    }
}
