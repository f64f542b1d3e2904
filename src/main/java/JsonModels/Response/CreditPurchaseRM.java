package JsonModels.Response;

// A credit voucher bought, waiting for its payment: the payment's reference and the amount.
public class CreditPurchaseRM {
    public Result result;

    public static class Result {
        public String transactionId;
        public float amount;
    }
}
