package datamodels;

// The mobile number verification under way; a country change starts it afresh.
public class SmsVerificationInstance {
    private static SmsVerificationInstance instance;

    public static void resetInstance() {
        instance = null;
    }
}
