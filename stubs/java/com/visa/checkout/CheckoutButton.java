/*
 * Stand-in for the Visa Checkout SDK's button (see VisaCheckoutSdk): a tap asks the listener to launch the
 * wallet, and the launch ends with the wallet's answer for the purchase the button was set up with.
 */
package com.visa.checkout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CheckoutButton extends Button {
    public CheckoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, Profile profile, PurchaseInfo purchaseInfo, VisaCheckoutSdk.VisaCheckoutResultListener listener) {
        setOnClickListener(v -> listener.onButtonClick(() -> listener.onResult(VisaCheckoutSdk.checkout(purchaseInfo))));
    }
}
