package JsonModels.Response.PayfortResponse;

// Whether the back end took the gateway's payment for the order, and its message and status when not.
public class PayfortPaymentRM {
    public Result result;

    public static class Result {
        public boolean isPaid;
        public String message;
        public String status;
    }
}
