/*
 * Drives growth screens under Robolectric against a stub API server. A simulated accelerometer
 * shake on the home screen should open the feedback screen, and the send and back buttons there
 * are then exercised. The redeem confirmation screen is built from intent extras and checked for
 * its texts and its way back. sendFeedback reuses the intent that shakeHome returns. setUp starts
 * the server and resets its features stub. tearDown resets the stub again and turns the
 * shake-disable flag and its global copy back off, because both are static settings that later
 * tests would otherwise see.
 */
package com.welnobex.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;

import com.welnobex.HomeScreen;
import com.welnobex.R;
import com.welnobex.StartFlow;
import com.welnobex.growth.ui.appFeedBack.AppFeedBackActivity;
import com.welnobex.growth.ui.loyalty.burn.burnConfirmation.RedeemConformationActivity;
import com.welnobex.growth.ui.loyalty.burn.burnConfirmation.RedeemTypesKt;
import com.welnobex.growth.ui.loyalty.dashboard.LoyaltyDashboardActivity;
import com.welnobex.helpers.FunWithFlagHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.talabatlife.SubscriptionTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import fwfd.com.fwfsdk.FunWithFlags;
import stubs.server.ApiServer;
import stubs.server.FeaturesApi;

@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        FeaturesApi.reset();
    }

    @After
    public void tearDown() {
        FeaturesApi.reset();
        FunWithFlags.setFlag(FunWithFlagHelper.INSTANCE.getDISABLE_SHAKE_APP_FEEDBACK_ANDROID(), false);
        GlobalDataModel.FunWithFlag.FunWithFlagDisableShakeAppFeedback = false;
    }

    // The phone (it has an accelerometer) shaken on Home as the start opens it: the screen Home opens, if any.
    private static Intent shakeHome() throws Exception {
        // The accelerometer is added to the shadow sensor manager before Home is built, so it is
        // already there when Home sets itself up.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, StartFlow.startIn(1)).setup().get();
        // The reading has a magnitude of about 30.3 (28² + 6² + 9.8² ≈ 916), roughly three times
        // the 9.8 of gravity on the z axis, so it stands for a hard shake.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{28f, 6f, 9.8f}).build());
        // Gives null when Home started no activity, which the flag test relies on.
        return shadowOf(home).getNextStartedActivity();
    }

    private static AppFeedBackActivity sendFeedback(String email) throws Exception {
        Intent opened = shakeHome();
        // Fails here if the shake opened some other screen, before that intent is used to build
        // the feedback screen.
        assertEquals(AppFeedBackActivity.class.getName(), opened.getComponent().getClassName());
        AppFeedBackActivity feedback = Robolectric.buildActivity(AppFeedBackActivity.class, opened).setup().get();
        ((EditText) feedback.findViewById(R.id.app_feedback_email)).setText(email);
        // Sending goes to the stub server asynchronously, so each caller waits for the outcome
        // itself.
        feedback.findViewById(R.id.app_feedback_send).performClick();
        return feedback;
    }

    @Test
    public void shakingThePhoneOpensFeedbackWhichIsSentAndThanked() throws Exception {
        AppFeedBackActivity feedback = sendFeedback("sara@mail.com");

        // The toast only comes after the server's reply, so the test waits for it instead of
        // checking at once.
        SubscriptionTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("feedbackSuccessful = Thank you! We will reply to sara@mail.com", ShadowToast.getTextOfLatestToast());
        // The stub records each feedback body it accepts, and the first record must carry the
        // typed address.
        assertEquals("sara@mail.com", FeaturesApi.getFeedback().get(0).get("email").getAsString());

        // Back is expected to finish the screen.
        feedback.findViewById(R.id.app_feedback_back).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackTheServerRefusesShowsTheErrorBar() throws Exception {
        AppFeedBackActivity feedback = sendFeedback("not an e-mail");

        // An address that is not an e-mail is refused by the stub, and the screen is expected to
        // show the server-error bar instead of a toast.
        SubscriptionTest.waitFor(() -> feedback.findViewById(R.id.errorNotifyMessageTextView) != null);
        assertEquals(feedback.getString(R.string.failure_server_error), SubscriptionTest.text(feedback, R.id.errorNotifyMessageTextView));
        // No recorded body confirms the stub refused the feedback rather than storing it.
        assertEquals(0, FeaturesApi.getFeedback().size());
    }

    @Test
    public void theFlagServiceCanDisableTheShake() throws Exception {
        // Set before shakeHome builds Home, and the test expects no screen to open at all.
        FunWithFlags.setFlag(FunWithFlagHelper.INSTANCE.getDISABLE_SHAKE_APP_FEEDBACK_ANDROID(), true);

        assertNull(shakeHome());
    }

    /**
     * Builds the confirmation screen from the two extras it reads, a title and a redeem type code.
     */
    private static RedeemConformationActivity confirm(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedeemConformationActivity.class)
                .putExtra("RedeemTitle", "Free dessert").putExtra("RedeemType", type);
        return Robolectric.buildActivity(RedeemConformationActivity.class, intent).setup().get();
    }

    @Test
    public void theRedeemConfirmationLeadsBackToTheLoyaltyDashboard() {
        RedeemConformationActivity confirmation = confirm(1);
        assertEquals("Free dessert", SubscriptionTest.text(confirmation, R.id.redeemOptionTitle));

        confirmation.findViewById(R.id.redeemBackToRewardsButton).performClick();

        // The back button starts an implicit intent by action, so the package manager has to
        // resolve that action to the loyalty dashboard.
        Intent next = shadowOf(confirmation).getNextStartedActivity();
        assertEquals("welnobex.action.Growth.loyalty.dashboard", next.getAction());
        assertEquals(LoyaltyDashboardActivity.class.getName(),
                confirmation.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void aCharityRedeemThanksForTheGiftAndHidesTheTitle() {
        // For the charity type the screen is expected to use the charity congratulation text and
        // hide the title (GONE).
        RedeemConformationActivity confirmation = confirm(RedeemTypesKt.CHARIITY);

        assertEquals(confirmation.getString(R.string.loyalty_redeem_congratulation_charity),
                SubscriptionTest.text(confirmation, R.id.redeemOptionCongrats));
        assertEquals(View.GONE, confirmation.findViewById(R.id.redeemOptionTitle).getVisibility());
    }
}
