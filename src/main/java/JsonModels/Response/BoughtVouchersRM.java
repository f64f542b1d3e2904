package JsonModels.Response;

// The credit vouchers the customer bought, with their codes.
public class BoughtVouchersRM {
    public Voucher[] result;

    public static class Voucher {
        public String code;
        public float amount;
    }
}
