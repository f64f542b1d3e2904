package com.welnobex;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;

/**
 * The GEM offer's dialogs: leaving the offer (back while it runs) and its time running out. The
 * answers go to the screen's listener.
 */
public class GemDialogSwitcher {
    public static final int LEAVE_OFFER = 1;
    public static final int TIME_OUT = 2;

    // the dialog last shown
    public Dialog dialog;
    private final Context context;
    private final OnGemAlertDialogClickListener listener;
    private final String screenName;

    public GemDialogSwitcher(Context context, OnGemAlertDialogClickListener listener, String screenName) {
        this.context = context;
        this.listener = listener;
        this.screenName = screenName;
    }

    // isGemForthankyou: the offer came with an order's thank-you page, so leaving it keeps the screen
    public void showGemDialog(int type, boolean isGemForthankyou) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
        if (type == TIME_OUT) {
            builder.setTitle(R.string.gem_time_out_title)
                    .setMessage(R.string.gem_time_out_message)
                    .setPositiveButton(R.string.gem_back_to_restaurants, (d, which) -> listener.onBackToRestaurantPage(dialog))
                    .setNegativeButton(R.string.Close, (d, which) -> listener.onCloseButtonClicked(dialog));
        } else {
            builder.setTitle(R.string.gem_leave_offer_title)
                    .setMessage(context.getString(R.string.gem_leave_offer_message, screenName))
                    .setPositiveButton(R.string.gem_leave_offer, (d, which) -> listener.onLeaveOfferClicked(isGemForthankyou))
                    .setNegativeButton(R.string.gem_stay, (d, which) -> listener.onStayInPageClicked());
        }
        dialog = builder.show();
    }
}
