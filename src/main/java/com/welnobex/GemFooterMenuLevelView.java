/*
 * Builds the menu footer and, once its view exists, gives the host the min-order state from the
 * arguments; the host then fills the footer through the setters. The host activity must implement
 * OnGemFooterCallBacks. The setters write to views found in onCreateView, so they must be called
 * after it. Only the timer setter checks for a missing view, so timer ticks can arrive before the
 * view is built.
 */
package com.welnobex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnobex.geminterfaces.OnGemFooterCallBacks;
import com.welnobex.helpers.GlobalDataModel;

import buisnessmodels.WelnobexFormatter;
import datamodels.GemTier;

/**
 * The GEM footer of a menu with items in the cart: the offer, the cart's subtotal against the
 * offer's minimum order and the time left. Arguments: "isMinOrderPassed", "balance".
 */
public class GemFooterMenuLevelView extends Fragment {
    private TextView timerText;
    private TextView offerText;
    private TextView amountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gem_footer_menu_level_view, container, false);
        timerText = view.findViewById(R.id.gem_timer_text);
        offerText = view.findViewById(R.id.gem_offer_text);
        amountText = view.findViewById(R.id.gem_cart_total);
        // The cast needs the host activity to implement OnGemFooterCallBacks; a tap on view-cart
        // is passed to it.
        view.findViewById(R.id.gem_view_cart).setOnClickListener(v -> ((OnGemFooterCallBacks) getActivity()).onViewCartClicked());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was added without arguments; a missing key
        // reads as false or null.
        super.onViewCreated(view, savedInstanceState);
        ((OnGemFooterCallBacks) getActivity()).onFragmentLoaded(requireArguments().getBoolean("isMinOrderPassed"),
                requireArguments().getString("balance"));
    }

    public void setGemOfferArray() {
        GemTier tier = GlobalDataModel.GEMCONSTANTS.GemTiers;
        // With no tier loaded, the offer line keeps its layout text.
        if (tier != null) {
            WelnobexFormatter formatter = WelnobexFormatter.getInstance();
            offerText.setText(getString(R.string.gem_offer_tier, formatter.getFormattedCurrency(tier.amount),
                    formatter.getFormattedCurrency(tier.minimumOrderAmount)));
        }
    }

    public void setMinimumOrderPassedView(float subTotal) {
        amountText.setText(WelnobexFormatter.getInstance().getFormattedCurrency(subTotal));
    }

    /**
     * balance is shown as given; only the subtotal is formatted here.
     */
    public void setUnderMinimumOrder(float subTotal, String balance) {
        amountText.setText(getString(R.string.gem_add_more, WelnobexFormatter.getInstance().getFormattedCurrency(subTotal), balance));
    }

    public void setTimerText(String time) {
        if (timerText != null) {
            timerText.setText(time);
        }
    }
}
