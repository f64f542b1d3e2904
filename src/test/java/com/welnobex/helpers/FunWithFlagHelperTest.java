/*
 * Checks how the feature-flag helper copies flags from the flag SDK into GlobalDataModel. init
 * starts the stub server, fixes brand and country at 1, and starts the flag service with a
 * listener that records completion in initCompleted. The first test expects that completion to
 * have happened by the time it runs. Several reads apply their result through the main looper, so
 * the tests idle it before asserting. The loyalty check also waits on a back-end reply through
 * waitFor.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import datamodels.Token;
import fwfd.com.fwfsdk.FunWithFlags;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FunWithFlagHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An AtomicBoolean, so the value set in the callback is visible to the test thread whichever
     * thread runs the callback.
     */
    private final AtomicBoolean initCompleted = new AtomicBoolean();

    @Before
    public void init() throws Exception {
        ApiServer.start();
        GlobalDataModel.App = 1;
        GlobalDataModel.SelectedCountryId = 1;
        FunWithFlagHelper.INSTANCE.initFunFlagService(context, new FunWithFlagHelper.IfWFListener() {
            @Override
            public void fwfInitCompleted() {
                initCompleted.set(true);
            }

            @Override
            public void videoViewInitCompleted(boolean isEnable) {
            }
        });
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper so posted callbacks run, then
     * sleeps 20 ms so background replies can arrive. On timeout it returns quietly and leaves the
     * following assert to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void flagsAreReadIntoTheGlobalModel() {
        assertTrue(initCompleted.get());
        // Init is expected to subscribe this feature and tag the flag user with device Android.
        assertTrue(FunWithFlags.getInstance().getSubscribedFeatures().contains("disableInlineAd"));
        assertEquals("Android", FunWithFlags.getInstance().getUser().getAttribute("device"));

        FunWithFlags.setFlag("disableInlineAd", true);
        // Set to true first, so the false asserted later shows that readDynamicSwimlanes overwrote
        // it.
        GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes = true;
        FunWithFlagHelper.INSTANCE.readDisableInLineAd();
        FunWithFlagHelper.INSTANCE.readDynamicSwimlanes();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GlobalDataModel.FunWithFlag.FunWithFlagDisableInlineAds);
        assertFalse(GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes);
    }

    @Test
    public void helpCenterFlagIsTheSelectedCountrys() {
        FunWithFlags.setFlag("android_enable_help_centre_ksa_v2", true);
        GlobalDataModel.SelectedCountryId = 2;
        FunWithFlagHelper.INSTANCE.enableHelpCenter();
        // Still false before the looper runs, which shows the value is applied by a posted task,
        // not during the call.
        assertFalse(GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCenter);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCenter);

        // With country 7 the same flag is expected to leave the help centre off.
        GlobalDataModel.SelectedCountryId = 7;
        FunWithFlagHelper.INSTANCE.enableHelpCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCenter);
    }

    @Test
    public void loyaltyNeedsTheCountryFlagAndTheBackEndsYes() throws Exception {
        FunWithFlags.setFlag("tlife-andy-enabled-kwt", true);
        // The stub back end answers by token: it says yes for this first token and no for the
        // second one, so the same country flag gives both results.
        GlobalDataModel.token = new Token();
        GlobalDataModel.token.token_type = "bearer";
        GlobalDataModel.token.access_token = "token-sara";
        FunWithFlagHelper.INSTANCE.canEnableLoyalty();
        waitFor(() -> GlobalDataModel.FunWithFlag.FunWithFlagEnableLoyalty);
        assertTrue(GlobalDataModel.FunWithFlag.FunWithFlagEnableLoyalty);

        GlobalDataModel.token.access_token = "token-omar";
        FunWithFlagHelper.INSTANCE.canEnableLoyalty();
        waitFor(() -> !GlobalDataModel.FunWithFlag.FunWithFlagEnableLoyalty);
        assertFalse(GlobalDataModel.FunWithFlag.FunWithFlagEnableLoyalty);
        // The token is static, so it is cleared for later tests.
        GlobalDataModel.token = null;
    }
}
