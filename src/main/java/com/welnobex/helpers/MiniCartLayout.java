/*
 * Inflates its layout into itself and forwards a tap anywhere on the bar to the listener given to
 * setClickListener; taps before a listener is set do nothing. showMiniCart fills in the count, the
 * subtotal and a delivery line from strings the caller has already formatted.
 */
package com.welnobex.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnobex.R;

// The cart bar under a menu: the cart's item count and subtotal; a tap opens the cart.
public class MiniCartLayout extends LinearLayout {
    private final TextView countText;
    private final TextView subTotalText;
    private final TextView deliveryText;
    private OnCartClickListener clickListener;

    public interface OnCartClickListener {
        void cartButtonClicked();
    }

    public MiniCartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, this LinearLayout becomes the parent of the inflated
        // views, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.mini_cart_layout, this, true);
        countText = findViewById(R.id.mini_cart_count);
        subTotalText = findViewById(R.id.mini_cart_subtotal);
        deliveryText = findViewById(R.id.mini_cart_delivery);
        setOnClickListener(v -> {
            if (clickListener != null) clickListener.cartButtonClicked();
        });
    }

    public void setClickListener(OnCartClickListener listener) {
        clickListener = listener;
    }

    // A subscriber gets free delivery, so the fee line shows only for others.
    public void showMiniCart(int count, String deliveryCharges, String minimumAmount, String subTotal, boolean isSubscriptionAvailable) {
        countText.setText(String.valueOf(count));
        subTotalText.setText(subTotal);
        // Both cases write the same view, and the minimum amount appears either way. For a
        // subscriber, deliveryCharges is not read at all.
        deliveryText.setText(isSubscriptionAvailable
                ? getContext().getString(R.string.mini_cart_minimum, minimumAmount)
                : getContext().getString(R.string.mini_cart_delivery, deliveryCharges, minimumAmount));
    }
}
