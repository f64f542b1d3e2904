/*
 * Replaces the base rating screen's order view without parsing a "value" extra. The header comes
 * from separate extras, the stars are preset, and one checkbox is added for each reason in both
 * lists. reasonBoxes and reasonIds stay in step by index, so on sending, the ids of the checked
 * boxes go through the base submit with the stars.
 */
package com.welnobex;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import JsonModels.Response.rateOrders.RateReason;

/**
 * Rates an order with reasons: the stars picked on the home card ("rate"), the restaurant ("name"),
 * the reasons offered for the restaurant and for the delivery ("rateReasons", "driverReasons").
 * Sending gives the caller RESULT_OK with the "orderId".
 */
public class NewRateActivity extends RateMyOrderScreen {
    /**
     * Parallel to reasonIds: index i in both lists belongs to the same reason.
     */
    private final List<CheckBox> reasonBoxes = new ArrayList<>();
    private final List<Integer> reasonIds = new ArrayList<>();

    @Override
    protected void showOrder() {
        String orderId = getIntent().getStringExtra("orderId");
        String encryptedOrderId = getIntent().getStringExtra("encryptedOrderId");
        ((TextView) findViewById(R.id.rate_order_restaurant)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.rate_order_details)).setText("");
        // The base onCreate finds stars before calling showOrder, so it is set here. A missing
        // extra gives 0, which submit refuses until stars are picked.
        stars.setRating(getIntent().getFloatExtra("rate", 0));
        LinearLayout reasons = findViewById(R.id.rate_order_reasons);
        addReasons(reasons, (ArrayList<RateReason>) getIntent().getSerializableExtra("rateReasons"));
        // Driver reasons follow the restaurant ones in the same container and the same index
        // lists.
        addReasons(reasons, (ArrayList<RateReason>) getIntent().getSerializableExtra("driverReasons"));
        findViewById(R.id.rate_order_submit).setOnClickListener(v -> {
            List<Integer> picked = new ArrayList<>();
            for (int i = 0; i < reasonBoxes.size(); i++) {
                if (reasonBoxes.get(i).isChecked()) {
                    picked.add(reasonIds.get(i));
                }
            }
            // The encrypted id, when given, names the rating on the service; the plain id is what
            // the caller gets back.
            submit(encryptedOrderId != null ? encryptedOrderId : orderId, orderId, picked);
        });
    }

    private void addReasons(LinearLayout container, ArrayList<RateReason> reasons) {
        // A missing reason list adds nothing.
        if (reasons == null) {
            return;
        }
        for (RateReason reason : reasons) {
            CheckBox box = new CheckBox(this);
            box.setText(reason.reason);
            container.addView(box);
            reasonBoxes.add(box);
            reasonIds.add(reason.id);
        }
    }
}
