/* Stand-in for the FunWithFlags SDK's answer callback. */
package fwfd.com.fwfsdk.manager.callback;

import fwfd.com.fwfsdk.model.db.FWFResult;

public interface FWFFeatureCallback {
    void onFwfResponse(FWFResult response);
}
