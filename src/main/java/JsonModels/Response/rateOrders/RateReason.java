package JsonModels.Response.rateOrders;

import java.io.Serializable;

// A reason a customer can give with a rating.
public class RateReason implements Serializable {
    public int id;
    public String reason;
}
