/*
 * Shows a menu item's image, loaded through Glide, in an alert dialog titled with the item's name.
 * The item is read from GlobalDataModel.MENU.menuItem when the dialog is created, so it must be
 * stored there before the dialog is shown.
 */
package com.welnobex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welnobex.designhelpers.GlideApp;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.MenuItem;

// A menu item's image at full size (GlobalDataModel.MENU.menuItem), under its name.
public class MenuImageDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MenuItem item = GlobalDataModel.MENU.menuItem;
        ImageView image = new ImageView(requireContext());
        // Makes the view's bounds follow the image's aspect ratio as it is scaled.
        image.setAdjustViewBounds(true);
        GlideApp.with(requireContext()).load(item.getThumbnail()).into(image);
        return new AlertDialog.Builder(requireContext())
                .setTitle(item.name)
                .setView(image)
                .create();
    }
}
