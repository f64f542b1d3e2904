package com.welnobex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import buisnessmodels.Cart;

// The GEM footer of the item, search and checkout screens: the offer's time left and the cart's subtotal.
public class GemFooterCartView extends Fragment {
    private TextView timerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gem_footer_cart_view, container, false);
        timerText = view.findViewById(R.id.gem_timer_text);
        ((TextView) view.findViewById(R.id.gem_cart_total)).setText(Cart.getInstance().getCartSubTotalDisplayPrice());
        return view;
    }

    public void setTimerText(String time) {
        if (timerText != null) {
            timerText.setText(time);
        }
    }
}
