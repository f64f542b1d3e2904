package com.welnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.apptimize.Apptimize;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tracking.WelnobexAdjust;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// The host's part in the start's tests: launch a screen, let its clock and the API stand-in's answers run, follow what it starts.
public final class StartFlow {
    private StartFlow() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    // A device on which the app has never run (the shared state of earlier tests undone).
    static void freshDevice() {
        context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit().clear().commit();
        GlobalDataModel.token = null;
        GlobalDataModel.SelectedCountryId = 0;
        GlobalDataModel.SelectedCountryName = "";
        GlobalDataModel.countries = null;
        WelnobexAdjust.selectedCountryIso = "";
        GlobalDataModel.LATLONGFORAPI.latitude = "";
        GlobalDataModel.LATLONGFORAPI.longitude = "";
        GlobalDataModel.ADJUST_DEEPLINK.DIFFERED_DEEPLINK = null;
        Apptimize.setVariableValue("canShowLocationWelcome", false);
    }

    static void saveCountry(int countryId) {
        context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putInt("COUNTRY", countryId).putBoolean("is_first_install", false).commit();
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Runs the main thread (its clock in 50 ms steps) until done, or 10 s have passed.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    // The next screen the activity starts (null if it starts none within 10 s).
    static Intent nextScreen(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    // The screens the activity has started so far, first started first.
    static List<Intent> startedScreens(Activity activity) {
        List<Intent> started = new ArrayList<>();
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
             intent = shadowOf(activity).getNextStartedActivity()) {
            started.add(0, intent);
        }
        return started;
    }

    static String screenOf(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // The app started from the launcher on a device whose saved country is countryId, up to the splash's next screen:
    // the country's settings (its currency, the language, the app's version, the countries) are the start's own.
    public static Intent startIn(int countryId) throws InterruptedException {
        freshDevice();
        saveCountry(countryId);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));
        Intent next = nextScreen(splash);
        // the host keeps a second record of each screen started: the test reads only what opens after the start
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {
        }
        return next;
    }

    // The app started from the launcher on a device whose saved country the back end does not serve: the country list
    // the splash opens, as a customer reaches it.
    static ChooseCountryScreen countryListFromStart() throws InterruptedException {
        freshDevice();
        saveCountry(7);
        return launch(ChooseCountryScreen.class, nextScreen(launchApp(new Intent(Intent.ACTION_MAIN))));
    }

    // From the launcher: Landing, then the splash it opens; gives the splash.
    static SplashScreen launchApp(Intent launch) throws InterruptedException {
        LandingScreen landing = launch(LandingScreen.class, launch);
        Intent splash = nextScreen(landing);
        return launch(SplashScreen.class, splash);
    }
}
