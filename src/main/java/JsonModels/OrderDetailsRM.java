/*
 * A wrapper whose result holds one OrderDetails.
 */
package JsonModels;

import datamodels.OrderDetails;

public class OrderDetailsRM {
    public OrderDetails result;
}
