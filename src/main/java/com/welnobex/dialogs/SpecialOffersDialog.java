/*
 * Lists the offers stored in GlobalDataModel.OFFERS.offersList in an alert dialog, one row per
 * offer, with an OK button. The list must be filled before the dialog is shown.
 */
package com.welnobex.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welnobex.R;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.OffersItem;

// The open menu's offers (GlobalDataModel.OFFERS.offersList): each title with its description.
public class SpecialOffersDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] offers = new String[GlobalDataModel.OFFERS.offersList.size()];
        for (int i = 0; i < offers.length; i++) {
            OffersItem offer = GlobalDataModel.OFFERS.offersList.get(i);
            // An offer whose description is null or empty shows its title alone. Otherwise the
            // description goes on a second line under the title.
            offers[i] = WelnobexUtils.isNullOrEmpty(offer.description) ? offer.title : offer.title + "\n" + offer.description;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.offers)
                .setItems(offers, null)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
