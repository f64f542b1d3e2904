/*
 * The purchase runs in steps. The typed amount is posted to the credit purchase service, and its
 * answer (amount and transaction id) is kept in purchase. Tokenisation is then initialised with
 * the device id, and its completion callback opens the gateway's card screen with the order
 * parameters. The gateway's result comes back through onActivityResult into the callback manager,
 * and success or failure is passed to Tokenisation, which ends in one of the payment-info
 * callbacks below. Each failure callback that is handled shows the same error text.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.BuildConfigType;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import JsonModels.Response.CreditPurchaseRM;
import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;
import buisnessmodels.Customer;
import buisnessmodels.tokenisation.Tokenisation;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import buisnessmodels.tokenisation.TokenistaionOrder;
import datamodels.CustomerInfo;

/**
 * Buying credit: a credit voucher of the amount the customer types, paid on the card gateway's screen as checkout
 * pays a new card. Once paid, the gift voucher list shows the voucher and its code.
 */
public class PurchaseWelnobexCredit extends AppCompatActivity implements TokenistaionApiListener {
    /**
     * Request code for the gateway's card screen; its result is forwarded to the callback manager.
     */
    private static final int CARD_SCREEN = 5;

    /**
     * Reports back to this activity, which is set as its listener in onCreate before any request.
     */
    private final Tokenisation tokenisation = new Tokenisation();
    private final FortCallBackManager fortCallBackManager = FortCallBackManager.Factory.create();
    /**
     * Set from the purchase service's answer and read when the card screen is set up and when the
     * payment is reported, so those steps need the purchase request to have succeeded first.
     */
    private CreditPurchaseRM.Result purchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_welnobex_credit);
        tokenisation.setListener(this);
        findViewById(R.id.purchase_credit_btn).setOnClickListener(v -> buy());
    }

    private void buy() {
        findViewById(R.id.purchase_credit_error).setVisibility(View.GONE);
        JSONObject body = new JSONObject();
        try {
            // A blank or non-numeric amount throws NumberFormatException and shows the error
            // without a request; "12,5" fails while "12.5" gives 12.5.
            body.put("amount", Float.parseFloat(((EditText) findViewById(R.id.purchase_credit_amount)).getText().toString()));
        } catch (JSONException | NumberFormatException e) {
            showError();
            return;
        }
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.PURCHASE_WELNOBEX_CREDIT,
                CreditPurchaseRM.class, null, body, response -> {
            purchase = response.result;
            // Initialisation answers through this activity's listener methods: completion opens
            // the card screen, failure shows the error.
            tokenisation.initialise(this, FortSdk.getDeviceId(this));
        }, error -> showError()));
    }

    private void showError() {
        TextView error = findViewById(R.id.purchase_credit_error);
        error.setText(R.string.credit_not_bought);
        error.setVisibility(View.VISIBLE);
    }

    // the gateway's card screen, started for its result, takes the card and charges the voucher's amount
    @Override
    public void onSdkInitailisationCompleted(String sdkToken) {
        CustomerInfo info = Customer.getInstance().getCustomerInfo();
        // Country ids 1 and 8 get a multiplier of 1000, all others 100; it goes into the order
        // along with the amount.
        int multiplier = GlobalDataModel.SelectedCountryId == 1 || GlobalDataModel.SelectedCountryId == 8 ? 1000 : 100;
        FortRequest request = new FortRequest();
        request.setRequestMap(tokenisation.getParametersForPayment(new TokenistaionOrder(purchase.amount,
                info.email, info.firstName, purchase.transactionId, sdkToken, multiplier)));
        // Production builds use the gateway's live checkout host, all other builds its sandbox
        // host.
        String environment = BuildConfigType.ThirdPartyToolsProductionMode() ? "https://checkout.payfort.com" : "https://sbcheckout.payfort.com";
        FortSdk.getInstance().registerCallback(this, request, environment, CARD_SCREEN, fortCallBackManager, true,
                new FortInterfaces.OnTnxProcessed() {
                    @Override
                    public void onCancel(Map<String, String> requestParamsMap, Map<String, String> responseMap) {
                    }

                    @Override
                    public void onSuccess(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap) {
                        // Success is reported to Tokenisation with the transaction id, and its
                        // answer decides between the voucher list and the error.
                        tokenisation.updatePaymentCompletionInfo(fortResponseMap, purchase.transactionId);
                    }

                    @Override
                    public void onFailure(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap) {
                        // Failure is also reported to Tokenisation, so the same completion
                        // callbacks decide what the customer sees.
                        tokenisation.updatePaymentCompletionInfo(fortResponseMap, purchase.transactionId);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gateway's transaction callbacks are driven from the card screen's result passed on
        // here.
        fortCallBackManager.onActivityResult(requestCode, resultCode, data);
    }

    // paid: the bought voucher is in the gift voucher list
    @Override
    public void onPaymentInfoUpdationCompleted() {
        // Finishing removes the purchase form, so going back from the voucher list does not return
        // to it.
        startActivity(new Intent(this, GiftVoucherList.class));
        finish();
    }

    @Override
    public void onPaymentInfoUpdationCompletedFail(String payfortErrorMessage, String errorStatus) {
        // A refused payment shows the generic credit error rather than the gateway's message.
        showError();
    }

    @Override
    public void onPaymentInfoUpdationFailed() {
        showError();
    }

    @Override
    public void onSdkInitialisationFailed() {
        showError();
    }

    @Override
    public void onCheckDeviceIdForInitialiseTokenRequest() {
    }

    @Override
    public void onPaymentCompletedWithExistingToken(TokenPurchaseResponse tokenPurchaseResponse) {
    }

    @Override
    public void onRecurringTransactionFailed(TokenPurchaseResponse response) {
    }
}
