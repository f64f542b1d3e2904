package library.talabat.gemengine;

import android.content.Context;

import JsonModels.GemAcceptResponse;
import JsonModels.GemRejectResponse;

/**
 * A screen shown while a GEM (timed offer) runs: it shows the time left and the engine's reminders.
 */
public interface GemView {
    String getGemScreenType();

    Context getGemContext();

    void showInAppReminder(int gemOfferTier);

    void showTimerView(boolean hide, String time);

    void showTimeOutDialog();

    void acceptGemResultReceived(GemAcceptResponse acceptResponse);

    void rejectGemResultReceived(GemRejectResponse rejectResponse);

    void showGemDialog();

    void stopLoading();
}
