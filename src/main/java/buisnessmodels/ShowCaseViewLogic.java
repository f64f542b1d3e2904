package buisnessmodels;

import android.content.Context;
import com.welnobex.helpers.GlobalConstants;

// When the screens' user guides (showcases) appear.
public class ShowCaseViewLogic {
    private static ShowCaseViewLogic instance;
    // a guide waits until the screen has settled
    private static final long DELAY_MS = 1000;

    public static ShowCaseViewLogic getInstance() {
        if (instance == null) {
            instance = new ShowCaseViewLogic();
        }
        return instance;
    }

    public long getDelayMs() {
        return DELAY_MS;
    }


    // each guide shows once: these turn true once it has been shown
    private boolean menuScreenShown;

    private boolean menuSearchScreenShown;


    // the menu's cart guide is still to be shown
    public boolean showMenuScreen() {
        return !menuScreenShown;
    }


    public void setShowMenuScreen() {
        menuScreenShown = true;
    }


    public void setShowMenuSearchScreen() {
        menuSearchScreenShown = true;
    }


    public void saveToPrefs(Context context) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("showcaseMenuShown", menuScreenShown)
                .putBoolean("showcaseMenuSearchShown", menuSearchScreenShown)
                .apply();
    }
}
