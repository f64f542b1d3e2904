/*
 * Lists the message of each entry in GlobalDataModel.PARALLELBIN.moreBinModels in an alert dialog
 * with a title and an OK button.
 */
package com.welnobex.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welnobex.R;
import com.welnobex.helpers.GlobalDataModel;

// Every bank card campaign of the restaurant (GlobalDataModel.PARALLELBIN.moreBinModels).
public class ParallelBinDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The array has the list's size and keeps its order. An empty list gives a dialog with
        // only the title and the button.
        String[] messages = new String[GlobalDataModel.PARALLELBIN.moreBinModels.size()];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = GlobalDataModel.PARALLELBIN.moreBinModels.get(i).message;
        }
        // The OK button has no listener of its own, so it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.parallel_bin_title)
                .setItems(messages, null)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
