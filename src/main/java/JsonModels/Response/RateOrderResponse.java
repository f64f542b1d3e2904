/*
 * A wrapper whose result reuses the RateOrderReq type.
 */
package JsonModels.Response;

import datamodels.RateOrderReq;

public class RateOrderResponse {
    public RateOrderReq result;
}
