/*
 * Fetches the bought credit vouchers and lists each one as a row with its formatted amount and
 * code. An empty answer and a failed request both show the single no-vouchers row. The rows take
 * no clicks.
 */
package com.welnobex;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import JsonModels.Response.BoughtVouchersRM;
import buisnessmodels.WelnobexFormatter;

// The credit vouchers the customer bought to give, each with the code its receiver redeems.
public class GiftVoucherList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.send_gift_voucher);
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(AppUrls.BOUGHT_CREDIT_VOUCHERS, BoughtVouchersRM.class, null, response -> {
            // A missing or empty list ends here, so the loop below never sees null.
            if (response.result == null || response.result.length == 0) {
                PlainRows.add(rows, getString(R.string.no_bought_vouchers), null);
                return;
            }
            for (BoughtVouchersRM.Voucher voucher : response.result) {
                // The amount goes through the shared currency formatter and the code follows, in
                // the bought_voucher string's order.
                PlainRows.add(rows, getString(R.string.bought_voucher,
                        WelnobexFormatter.getInstance().getFormattedCurrency(voucher.amount), voucher.code), null);
            }
        }, error -> PlainRows.add(rows, getString(R.string.no_bought_vouchers), null)));
    }
}
