package com.welnobex.talabatlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.PayfortCardPaymentAddScreen;
import com.welnobex.R;
import com.welnobex.StartFlow;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.talabatlife.ui.onBoarding.view.TLifeOnBoardingActivity;
import com.welnobex.talabatlife.ui.tLifeWidget.TLifeWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import buisnessmodels.Customer;
import datamodels.Token;
import stubs.server.ApiServer;
import stubs.server.FeaturesApi;
import stubs.server.PayApi;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        FeaturesApi.reset();
        StartFlow.startIn(1);
    }

    @After
    public void tearDown() throws Exception {
        GlobalDataModel.token = null;
        Customer.getInstance().setSavedCreditCards(null);
        FeaturesApi.reset();
        PayApi.forgetSinceStart(ApiServer.start());
    }

    public static void signIn(String accessToken) {
        Token token = new Token();
        token.token_type = "bearer";
        token.access_token = accessToken;
        GlobalDataModel.token = token;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TLifeOnBoardingActivity openOnBoarding() throws InterruptedException {
        TLifeOnBoardingActivity onBoarding = Robolectric.buildActivity(TLifeOnBoardingActivity.class).setup().get();
        waitFor(() -> onBoarding.findViewById(R.id.tLifeSubscribeButton).getVisibility() == View.VISIBLE);
        return onBoarding;
    }

    // The on-boarding's subscribe button opens the payment sheet, which shows the first saved card.
    private static void openPaymentSheet(TLifeOnBoardingActivity onBoarding) throws InterruptedException {
        onBoarding.findViewById(R.id.tLifeSubscribeButton).performClick();
        waitFor(() -> onBoarding.findViewById(R.id.card_name) != null
                && onBoarding.findViewById(R.id.card_name).getVisibility() == View.VISIBLE);
    }

    @Test
    public void onBoardingShowsTheCountrysPlanAndPartnerBrands() throws Exception {
        signIn("token-sara");
        TLifeOnBoardingActivity onBoarding = openOnBoarding();

        assertEquals("KWD 1.500 / month", text(onBoarding, R.id.tLifePlanTitleTextView));
        assertEquals("Start your 30-day free trial", text(onBoarding, R.id.tLifeFreeTrialTextView));
        ViewGroup brands = onBoarding.findViewById(R.id.tLifeBrandsContainer);
        waitFor(() -> brands.getChildCount() == 2);
        assertEquals("Burger Lab", ((TextView) brands.getChildAt(0).findViewById(R.id.onBoardingTitleTextView)).getText());
        assertEquals("Japanese", ((TextView) brands.getChildAt(1).findViewById(R.id.onBoardingCuisinesTextView)).getText());
    }

    @Test
    public void payingWithTheSavedCardSubscribesAndHomeShowsTheMembership() throws Exception {
        signIn("token-sara");
        TLifeOnBoardingActivity onBoarding = openOnBoarding();
        openPaymentSheet(onBoarding);

        assertEquals("VISA / 4111 **** **** 1111", text(onBoarding, R.id.card_name));
        assertEquals("Start your 30-day free trial", text(onBoarding, R.id.action_button_text));
        assertEquals("KWD 1.500 / month", text(onBoarding, R.id.subscription_amount_text));
        onBoarding.findViewById(R.id.action_button).performClick();

        waitFor(() -> onBoarding.findViewById(R.id.tLifeSubscribedTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, onBoarding.findViewById(R.id.tLifePaymentSheet).getVisibility());

        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TLifeWidget widget = new TLifeWidget(home);
        home.setContentView(widget);
        widget.checkSubscriptionStatus();
        waitFor(() -> widget.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.t_life_widget_member), text(home, R.id.tLifeWidgetTextView));
    }

    @Test
    public void aRefusedPaymentShowsTheErrorBarOnTheSheet() throws Exception {
        signIn("token-omar");
        TLifeOnBoardingActivity onBoarding = openOnBoarding();
        openPaymentSheet(onBoarding);
        assertEquals("MASTERCARD / 5500 **** **** 0004", text(onBoarding, R.id.card_name));

        onBoarding.findViewById(R.id.action_button).performClick();

        waitFor(() -> onBoarding.findViewById(R.id.errorNotifyMessageTextView) != null);
        assertEquals("The card has expired", text(onBoarding, R.id.errorNotifyMessageTextView));
        ViewGroup errorBarParent = onBoarding.findViewById(R.id.errorNotifyLinearLayout);
        assertEquals(1, errorBarParent.getChildCount());
        assertEquals(View.VISIBLE, onBoarding.findViewById(R.id.tLifePaymentSheet).getVisibility());
        assertEquals(View.GONE, onBoarding.findViewById(R.id.tLifeSubscribedTextView).getVisibility());
    }

    @Test
    public void withoutASavedCardTheSheetLeadsToAddingOneThatItThenShows() throws Exception {
        signIn("token-lina");
        ActivityController<TLifeOnBoardingActivity> controller = Robolectric.buildActivity(TLifeOnBoardingActivity.class).setup();
        TLifeOnBoardingActivity onBoarding = controller.get();
        waitFor(() -> onBoarding.findViewById(R.id.tLifeSubscribeButton).getVisibility() == View.VISIBLE);
        onBoarding.findViewById(R.id.tLifeSubscribeButton).performClick();
        waitFor(() -> onBoarding.findViewById(R.id.empty_credit_card_name) != null
                && onBoarding.findViewById(R.id.empty_credit_card_name).getVisibility() == View.VISIBLE);

        assertEquals(onBoarding.getString(R.string.no_cards_saved), text(onBoarding, R.id.empty_credit_card_name));
        assertEquals(View.GONE, onBoarding.findViewById(R.id.card_name).getVisibility());
        onBoarding.findViewById(R.id.action_button).performClick();

        Intent addCard = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals("welnobex.action.Wallet.addCard", addCard.getAction());
        assertEquals("com.welnobex.PayfortCardPaymentAddScreen",
                addCard.resolveActivity(onBoarding.getPackageManager()).getClassName());

        // the customer saves a card there and comes back to the sheet, which shows it
        controller.pause();
        PayfortCardPaymentAddScreen add = Robolectric.buildActivity(PayfortCardPaymentAddScreen.class, addCard).setup().get();
        ((EditText) add.findViewById(R.id.cardNumberET)).setText("4111111111111111");
        ((EditText) add.findViewById(R.id.expiryDateET)).setText("12");
        ((EditText) add.findViewById(R.id.edit_year_fld)).setText("30");
        ((EditText) add.findViewById(R.id.cvvET)).setText("123");
        ((EditText) add.findViewById(R.id.holderNameET)).setText("Lina Saleh");
        add.findViewById(R.id.tool_bar_save_btn).performClick();
        waitFor(() -> Customer.getInstance().hasSavedCards());
        controller.resume();
        waitFor(() -> onBoarding.findViewById(R.id.card_name).getVisibility() == View.VISIBLE);
        assertEquals("VISA / 4111 **** **** 1111", text(onBoarding, R.id.card_name));
    }

    @Test
    public void homeWidgetInvitesOthersToTheOnBoarding() throws Exception {
        signIn("token-omar");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TLifeWidget widget = new TLifeWidget(home);
        home.setContentView(widget);
        assertEquals(View.GONE, widget.getVisibility());

        widget.checkSubscriptionStatus();
        waitFor(() -> widget.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.t_life_widget_invite), text(home, R.id.tLifeWidgetTextView));

        widget.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TLifeOnBoardingActivity.class.getName(), started.getComponent().getClassName());
    }
}
