/*
 * Checks the rating prompt: the first launch shows a dialog, and after the neutral button is
 * pressed a second launch right away shows none.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void promptsOnFirstLaunchAndNotAgainSoonAfterNoThanks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppRater.app_launched(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the main looper's pending work so the click has fully taken effect before isShowing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Clears the recorded dialog so that null on the next line means the second launch made no
        // dialog, not that the first one is still held.
        ShadowAlertDialog.reset();
        AppRater.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
