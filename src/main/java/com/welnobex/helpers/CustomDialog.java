package com.welnobex.helpers;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

// The app's loading dialog: a spinner that the user cannot dismiss.
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
