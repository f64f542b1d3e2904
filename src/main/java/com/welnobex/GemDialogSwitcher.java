package com.welnobex;

import android.content.Context;

import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;

// TEMP placeholder: the GEM dialogs are the menu helper's; only handed on to WelnobexBase.showGemTimeOutDialog.
public class GemDialogSwitcher {
    public static final int TIME_OUT = 2;

    public GemDialogSwitcher(Context context, OnGemAlertDialogClickListener listener, String screenName) {
    }

    public void showGemDialog(int type, boolean isGemForthankyou) {
    }
}
