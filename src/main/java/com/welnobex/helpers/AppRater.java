/*
 * Decides on each app launch whether to show a rate-the-app dialog, keeping its state in the
 * "apprater" shared preferences. app_launched counts launches, records the first-launch time and
 * applies one of three waiting rules based on the user's last answer; showRateDialog shows the
 * dialog and its buttons write that answer back through the same editor.
 */
package com.welnobex.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welnobex.R;

public class AppRater {

    private final static String APP_TITLE = "FoodOrder"; //must be your application's name
    private final static String APP_PNAME_WELNOBEX = "com.welnobex"; //package name
    private final static String APP_PNAME_OTLOB = "otlob.UI"; //package name
    private final static long DAYS_UNTIL_PROMPT = 7; //Min number of days
    private final static long LAUNCHES_UNTIL_PROMPT = 1; //Min number of launches
    private static final long DAYS_UNTIL_NO_THANKS = 30;

    /**
     * Call once per launch; everything it reads and writes lives under fixed keys in the
     * "apprater" preferences.
     */
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Set only by the rate button, after which no dialog is ever shown again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored zero means no first launch is recorded yet, so the current time is saved as the
        // start of the waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }


        // After "remind later" the dialog waits 7 days (7 × 24 × 60 × 60 × 1000 = 604,800,000 ms)
        // from the stored time; showing it resets that time, so the next wait starts over.
        if (prefs.getBoolean("remindlater", false)) {
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    showRateDialog(mContext, editor);
                }
            }
        } else if (prefs.getBoolean("nothanks", false)) {
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_NO_THANKS * 24 * 60 * 60 * 1000)) {
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    showRateDialog(mContext, editor);
                }

            }
        } else {
            // With no answer recorded yet, the count is at least 1 after the increment, so the
            // dialog appears on every launch until a button is pressed.
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                showRateDialog(mContext, editor);
            }
        }
        // Commits the count and any reset date; the dialog is already showing, so its buttons
        // commit separately through the same editor.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.app_rate_message))
                .setTitle(mContext.getResources().getString(R.string.app_rate_title));
        builder.setPositiveButton(mContext.getResources().getString(R.string.app_rate_btn), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }

                // The store page always opens for APP_PNAME_OTLOB; APP_PNAME_WELNOBEX is not used
                // here.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME_OTLOB)));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.app_rate_remind_later_btn), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putBoolean("remindlater", true);
                    editor.putBoolean("nothanks", false);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(mContext.getResources().getString(R.string.app_rate_no_thanks_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putBoolean("nothanks", true);
                    editor.putBoolean("remindlater", false);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so the dialog closes only through one of its three buttons, each of
        // which records an answer.
        dialog.setCancelable(false);
        dialog.show();
    }
}
