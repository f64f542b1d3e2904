package JsonModels.Response.BIN;

/**
 * A card BIN's discount on the cart. statusCode: 0 the discount applies, 1 the order is below the
 * campaign's minimum, 2 the campaign has ended, 3 no discount for this BIN.
 */
public class BinResponse {
    public String binNum;
    public float binDiscount;
    public float binMinimumOrderAmount;
    public String message;
    public int statusCode;
}
