/* Stand-in for the PayFort FORT SDK's result hand-over (see FortSdk): the card screen's result reaches it. */
package com.payfort.fort.android.sdk.base.callbacks;

import android.content.Intent;

public interface FortCallBackManager {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static FortCallBackManager create() {
            return new FortCallBackManager() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // this stand-in's card screen answers the payment's callback itself
                }
            };
        }
    }
}
