/*
 * A wrapper whose result holds the PlaceOrderResponse of a placed order.
 */
package JsonModels;

public class PlaceOrderRM {
    public PlaceOrderResponse result;
}
