package JsonModels.Response;

// The customer's credit balance after a voucher was redeemed.
public class RedeemVoucherRM {
    public Result result;

    public static class Result {
        public float balance;
    }
}
