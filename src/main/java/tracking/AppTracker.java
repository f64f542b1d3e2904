package tracking;

import android.content.Context;

import tracking.gtm.WelnobexGTM;

// The screens' tracking facade: each member hands on to its WelnobexGTM event.
public class AppTracker {

    public static void onSfLiveChatEndedWithReason(Context context, String reason, int provider) {
        WelnobexGTM.onSfLiveChatEndedWithReason(context, reason, provider);
    }
}
