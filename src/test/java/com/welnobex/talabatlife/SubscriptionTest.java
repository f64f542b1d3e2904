/*
 * UI tests of the subscription flow: Home's widget leads to the on-boarding screen, its payment
 * sheet and the membership shown back on Home, run under Robolectric. The static helpers here
 * (`signIn`, `waitFor`, `text`, `showHomesWidget`, `openOnBoarding`, `subscribe`) are reused by
 * the other test classes. Each step builds the next activity from the intent the previous one
 * started, because Robolectric does not launch started activities by itself. Work done on
 * background threads or posted to the main looper is waited for with `waitFor`, not assumed to be
 * done. `tearDown` clears static state (token, saved cards, feature state, the widget flags) so
 * one test's sign-in or saved card doesn't leak into the next.
 */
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.welnobex.HomeScreen;
import com.welnobex.PayfortCardPaymentAddScreen;
import com.welnobex.R;
import com.welnobex.StartFlow;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.talabatlife.ui.onBoarding.view.TLifeOnBoardingActivity;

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
import fwfd.com.fwfsdk.FunWithFlags;
import stubs.server.ApiServer;
import stubs.server.FeaturesApi;
import stubs.server.PayApi;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        FeaturesApi.reset();
    }

    @After
    public void tearDown() throws Exception {
        GlobalDataModel.token = null;
        // Saved cards live on the static `Customer` singleton. The no-card test needs the list
        // empty, and waits for it to fill after adding a card.
        Customer.getInstance().setSavedCreditCards(null);
        FeaturesApi.reset();
        showHomesWidget(false);
        // `PayApi.forgetSinceStart` is given the value returned by calling `ApiServer.start()`
        // once more.
        PayApi.forgetSinceStart(ApiServer.start());
    }

    /**
     * Only sets the static token; no request is made. Different access-token strings lead to
     * different saved cards and payment outcomes in the tests below.
     */
    public static void signIn(String accessToken) {
        Token token = new Token();
        token.token_type = "bearer";
        token.access_token = accessToken;
        GlobalDataModel.token = token;
    }

    /**
     * Each round idles the main looper, so posted work and main-dispatcher callbacks run, then
     * sleeps 20 ms so background threads can progress. It stops as soon as the condition holds or
     * 10,000 ms have passed. The final assert checks the condition once more, so it fails with
     * "timed out" only if the condition is still false.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        // Throws `NullPointerException` if the id isn't in the current layout, and
        // `ClassCastException` if the view isn't a `TextView`.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The flag service and the A/B test show Home's subscription widget (or no longer do).
    public static void showHomesWidget(boolean show) {
        // Both country flags and the A/B variable are written together, so the widget's visibility
        // follows `show` whichever country a test starts in.
        FunWithFlags.setFlag("tlife-andy-enabled-kuwait", show);
        FunWithFlags.setFlag("tlife-andy-enabled-ksa", show);
        Apptimize.setVariableValue("ShowTLifeWidgetOnAndroid", show);
        // Only the hide path also writes the `GlobalDataModel` flag field directly; showing leaves
        // that field alone.
        if (!show) {
            GlobalDataModel.FunWithFlag.FunWithFlagEnableTLifeHomeWidget = false;
        }
    }

    // Home as the start opens it in the country, with the widget shown to the signed-in customer.
    private static ActivityController<HomeScreen> home(int countryId, String token) throws InterruptedException {
        // The flags must be on before Home is built, and the token set before `setup()` runs
        // create, start and resume, so Home's first load already sees a signed-in customer.
        showHomesWidget(true);
        Intent home = StartFlow.startIn(countryId);
        signIn(token);
        return Robolectric.buildActivity(HomeScreen.class, home).setup();
    }

    // Home's widget invites a customer who is no member to the subscription's on-boarding, which it opens.
    private static TLifeOnBoardingActivity onBoardingFrom(HomeScreen home) throws InterruptedException {
        // `get()` returns the on-boarding activity and drops its controller; tests that need to
        // recreate or pause use `onBoardingControllerFrom` instead.
        return onBoardingControllerFrom(home).get();
    }

    private static ActivityController<TLifeOnBoardingActivity> onBoardingControllerFrom(HomeScreen home) throws InterruptedException {
        ViewGroup widget = home.findViewById(R.id.t_life_home_widget);
        // The widget container exists at once, but its child appears and becomes visible only
        // after Home's load finishes, hence the wait.
        waitFor(() -> widget.getChildCount() > 0 && widget.getChildAt(0).getVisibility() == View.VISIBLE);
        // The invite text confirms the signed-in customer is not yet a member; a member would see
        // different widget text.
        assertEquals(home.getString(R.string.t_life_widget_invite), text(home, R.id.tLifeWidgetTextView));
        widget.getChildAt(0).performClick();
        // Robolectric records the intent Home started instead of launching it; the on-boarding is
        // then built from that exact intent so its extras reach it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TLifeOnBoardingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TLifeOnBoardingActivity> onBoarding = Robolectric.buildActivity(TLifeOnBoardingActivity.class, started).setup();
        // The subscribe button becomes visible only after the on-boarding has loaded, so callers
        // can tap it straight away.
        waitFor(() -> onBoarding.get().findViewById(R.id.tLifeSubscribeButton).getVisibility() == View.VISIBLE);
        return onBoarding;
    }

    public static TLifeOnBoardingActivity openOnBoarding(int countryId, String token) throws InterruptedException {
        return onBoardingFrom(home(countryId, token).get());
    }

    // The on-boarding's subscribe button opens the payment sheet, which shows the first saved card.
    private static void openPaymentSheet(TLifeOnBoardingActivity onBoarding) throws InterruptedException {
        onBoarding.findViewById(R.id.tLifeSubscribeButton).performClick();
        // The sheet's views are inflated only when it opens; `findViewById` returns null until
        // then, hence the null check before reading visibility.
        waitFor(() -> onBoarding.findViewById(R.id.card_name) != null
                && onBoarding.findViewById(R.id.card_name).getVisibility() == View.VISIBLE);
    }

    // Paying with the saved card on the sheet subscribes.
    private static void pay(TLifeOnBoardingActivity onBoarding) throws InterruptedException {
        onBoarding.findViewById(R.id.action_button).performClick();
        // Success shows the subscribed text view; a refused payment never shows it, so such a case
        // would end here with "timed out".
        waitFor(() -> onBoarding.findViewById(R.id.tLifeSubscribedTextView).getVisibility() == View.VISIBLE);
    }

    public static void subscribe(TLifeOnBoardingActivity onBoarding) throws InterruptedException {
        openPaymentSheet(onBoarding);
        pay(onBoarding);
    }

    @Test
    public void onBoardingShowsTheCountrysPlanAndPartnerBrands() throws Exception {
        // Country 1 shows a plan priced "KWD 1.500 / month" with a 30-day trial and exactly two
        // partner brands.
        TLifeOnBoardingActivity onBoarding = openOnBoarding(1, "token-sara");

        assertEquals("KWD 1.500 / month", text(onBoarding, R.id.tLifePlanTitleTextView));
        assertEquals("Start your 30-day free trial", text(onBoarding, R.id.tLifeFreeTrialTextView));
        ViewGroup brands = onBoarding.findViewById(R.id.tLifeBrandsContainer);
        waitFor(() -> brands.getChildCount() == 2);
        assertEquals("Burger Lab", ((TextView) brands.getChildAt(0).findViewById(R.id.onBoardingTitleTextView)).getText());
        assertEquals("Japanese", ((TextView) brands.getChildAt(1).findViewById(R.id.onBoardingCuisinesTextView)).getText());
    }

    @Test
    public void theBrandListAsksForTheNextPageAtItsEnd() throws Exception {
        // Country 2 has a full first page of 20 brands. Scrolling the list by the container's
        // height reaches its end, which loads the next page, giving 21 brands with "Tea Garden" at
        // index 20.
        TLifeOnBoardingActivity onBoarding = openOnBoarding(2, "token-sara");
        ViewGroup brands = onBoarding.findViewById(R.id.tLifeBrandsContainer);
        waitFor(() -> brands.getChildCount() == 20);

        ScrollView list = onBoarding.findViewById(R.id.tLifeOnBoardingScrollView);
        list.scrollTo(0, brands.getHeight());

        waitFor(() -> brands.getChildCount() == 21);
        assertEquals("Tea Garden", ((TextView) brands.getChildAt(20).findViewById(R.id.onBoardingTitleTextView)).getText());
    }

    @Test
    public void payingWithTheSavedCardSubscribesAndHomeShowsTheMembership() throws Exception {
        // The controller is kept so Home can be paused and resumed after subscribing.
        ActivityController<HomeScreen> home = home(1, "token-sara");
        TLifeOnBoardingActivity onBoarding = onBoardingFrom(home.get());
        openPaymentSheet(onBoarding);

        // The sheet preselects the first saved card and shows its brand and masked number, plus
        // the trial label and plan price.
        assertEquals("VISA / 4111 **** **** 1111", text(onBoarding, R.id.card_name));
        assertEquals("Start your 30-day free trial", text(onBoarding, R.id.action_button_text));
        assertEquals("KWD 1.500 / month", text(onBoarding, R.id.subscription_amount_text));
        pay(onBoarding);
        // A successful payment hides the sheet.
        assertEquals(View.GONE, onBoarding.findViewById(R.id.tLifePaymentSheet).getVisibility());

        // Pausing and resuming Home makes it refresh the widget, which then shows the member text;
        // the refresh arrives asynchronously, so the test waits for it.
        home.pause().resume();
        waitFor(() -> text(home.get(), R.id.tLifeWidgetTextView).equals(home.get().getString(R.string.t_life_widget_member)));
    }

    @Test
    public void aRefusedPaymentShowsTheErrorBarOnTheSheet() throws Exception {
        // This token's saved card is a Mastercard, and its payment is refused with the message
        // "The card has expired".
        TLifeOnBoardingActivity onBoarding = openOnBoarding(1, "token-omar");
        openPaymentSheet(onBoarding);
        assertEquals("MASTERCARD / 5500 **** **** 0004", text(onBoarding, R.id.card_name));

        onBoarding.findViewById(R.id.action_button).performClick();

        // The error bar is added to the layout only when an error is shown, so its text view is
        // null until then.
        waitFor(() -> onBoarding.findViewById(R.id.errorNotifyMessageTextView) != null);
        assertEquals("The card has expired", text(onBoarding, R.id.errorNotifyMessageTextView));
        ViewGroup errorBarParent = onBoarding.findViewById(R.id.errorNotifyLinearLayout);
        // Exactly one error bar, with the sheet still open and no subscribed text, shows the
        // refusal kept the customer on the sheet.
        assertEquals(1, errorBarParent.getChildCount());
        assertEquals(View.VISIBLE, onBoarding.findViewById(R.id.tLifePaymentSheet).getVisibility());
        assertEquals(View.GONE, onBoarding.findViewById(R.id.tLifeSubscribedTextView).getVisibility());
    }

    @Test
    public void theSheetStillClosesAfterTheScreenTurns() throws Exception {
        ActivityController<TLifeOnBoardingActivity> controller = onBoardingControllerFrom(home(1, "token-sara").get());
        openPaymentSheet(controller.get());

        // `recreate()` tears the activity down and builds a new one, as a screen rotation does.
        // The sheet must come back on the new instance, and its cancel button must still work
        // there.
        controller.recreate();
        TLifeOnBoardingActivity onBoarding = controller.get();
        waitFor(() -> onBoarding.findViewById(R.id.card_name) != null
                && onBoarding.findViewById(R.id.card_name).getVisibility() == View.VISIBLE);
        onBoarding.findViewById(R.id.cancel_subscription_button).performClick();
        // The dismissal is posted, so the looper is idled before the sheet's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Once closed, the sheet's content is removed, so its card view can no longer be found.
        assertEquals(null, onBoarding.findViewById(R.id.card_name));
        assertEquals(View.GONE, onBoarding.findViewById(R.id.tLifePaymentSheet).getVisibility());
    }

    @Test
    public void withoutASavedCardTheSheetLeadsToAddingOneThatItThenShows() throws Exception {
        // In country 2 with this token the customer has no saved cards, so the sheet shows its
        // empty state in place of a card.
        ActivityController<TLifeOnBoardingActivity> controller = onBoardingControllerFrom(home(2, "token-lina").get());
        TLifeOnBoardingActivity onBoarding = controller.get();
        onBoarding.findViewById(R.id.tLifeSubscribeButton).performClick();
        waitFor(() -> onBoarding.findViewById(R.id.empty_credit_card_name) != null
                && onBoarding.findViewById(R.id.empty_credit_card_name).getVisibility() == View.VISIBLE);

        assertEquals(onBoarding.getString(R.string.no_cards_saved), text(onBoarding, R.id.empty_credit_card_name));
        assertEquals(View.GONE, onBoarding.findViewById(R.id.card_name).getVisibility());
        onBoarding.findViewById(R.id.action_button).performClick();

        // The add-card screen is reached through a custom action. Resolving the intent against the
        // package manager shows which activity the manifest maps it to.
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
        // Saving stores the card asynchronously on the static `Customer`; the test waits for that
        // before resuming, so the sheet's reload on resume can see the card.
        add.findViewById(R.id.tool_bar_save_btn).performClick();
        waitFor(() -> Customer.getInstance().hasSavedCards());
        controller.resume();
        waitFor(() -> onBoarding.findViewById(R.id.card_name).getVisibility() == View.VISIBLE);
        // The newly saved Visa card ending 1111 now fills the sheet's card row.
        assertEquals("VISA / 4111 **** **** 1111", text(onBoarding, R.id.card_name));
    }
}
