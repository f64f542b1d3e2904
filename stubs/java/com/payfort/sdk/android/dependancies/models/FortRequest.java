/* Stand-in for the PayFort FORT SDK's payment request (see FortSdk): the parameters the payment is made with. */
package com.payfort.sdk.android.dependancies.models;

import java.util.Map;

public class FortRequest {
    private Map<String, Object> requestMap;

    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        this.requestMap = requestMap;
    }
}
