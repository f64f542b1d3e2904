package JsonModels.Response.Cashback;

// The credit an order paid with credit earns back.
public class CashBackResponse {
    public float amount;
}
