package com.welnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import buisnessmodels.Customer;
import datamodels.CustomerInfo;
import datamodels.Token;
import tracking.WelnobexAdjust;

// What the payment and credit tests share: signing a customer of the API stand-in in and out, waiting for its answers.
final class PayTestSupport {
    private PayTestSupport() {
    }

    // a customer of stubs/server/api-data.json, by access token
    static void signIn(String accessToken) {
        Token token = new Token();
        token.access_token = accessToken;
        token.token_type = "bearer";
        com.welnobex.helpers.GlobalDataModel.token = token;
        Customer.getInstance().setCustomerInfo(new CustomerInfo());
        WelnobexAdjust.selectedCurrencyCode = "KWD";
    }

    static void signOut() {
        com.welnobex.helpers.GlobalDataModel.token = null;
        Customer.getInstance().setCustomerInfo(null);
        WelnobexAdjust.selectedCurrencyCode = "";
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
