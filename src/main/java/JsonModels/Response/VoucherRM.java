package JsonModels.Response;

// A voucher the back end accepted for the cart: its discount, whether it takes off the delivery charge or is a
// zero-percent voucher, and the message to show.
public class VoucherRM {
    public Result result;

    public static class Result {
        public String voucherCode;
        public float discount;
        public boolean isDeliveryVoucher;
        public boolean isZeroPercentage;
        public String message;
    }
}
