/*
 * Robolectric tests that drive HomeScreen as the splash opens it and check what it shows and which
 * screen each tap starts. Each test builds Home through HomeTestSupport, whose @Before clears the
 * shared singletons and static GlobalDataModel fields, starts ApiServer and runs the start flow
 * for country 1, and whose @After clears them again. Taps are checked through the shadow's queue
 * of started intents: nextStarted pops one intent per call, so a test that taps several times pops
 * after each tap to keep intents and taps paired. A screen's answer to Home is passed back with
 * receiveResult before Home is resumed or idled.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.apptimize.Apptimize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.otloboffboarding.OffBoardingActivity;
import com.welnobex.wallet.screens.walletTopupCardList.view.WalletTopupCardListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import datamodels.CartMenuItem;
import datamodels.Restaurant;
import library.welnobex.mvp.otloboffboarding.OffBoardingData;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends HomeTestSupport {

    @Test
    public void dashboardShowsTheCountryItsBannersAndTheSignInPrompt() {
        // Analytics events logged by earlier tests are dropped, so the banner_slider_shown lookup
        // below can only find this launch's event.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().clear();
        HomeScreen home = launchHome();

        assertFalse(home.isFinishing());
        assertEquals("What would you like to order in Kuwait?", text(home, R.id.introduction_text));
        assertEquals("Select your area", text(home, R.id.choose_area));
        assertEquals("Log in for a personalised experience", text(home, R.id.no_orders_text1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_button_shell).getVisibility());
        // The carousel's ViewPager is the first child of infinite_anim_circle; the cast fails if
        // the layout puts anything else there.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
        // Two pages, Kuwait's two banners; sideMenuOffersListTheCountrysBanners finds the same
        // two, Pizza week and Burger deal, in the offers list.
        assertEquals(2, pager.getAdapter().getCount());
        // Kuwait's banners in their order; the first one's impression is tracked
        assertEquals("Pizza week", pager.getChildAt(0).getContentDescription());
        // findFirst().get() throws NoSuchElementException when no banner_slider_shown event was
        // logged, so a missing event fails the test before assertEquals runs.
        assertEquals("Pizza week", FirebaseAnalytics.getInstance(home).getLoggedEvents().stream()
                .filter(e -> e.name.equals("banner_slider_shown")).findFirst().get().params.getString("bannerName"));
    }

    @Test
    public void bannerTapOpensItsDeepLink() {
        HomeScreen home = launchHome();

        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
        // The first page is the Pizza week banner, as the dashboard test shows.
        pager.getChildAt(0).performClick();

        Intent opened = nextStarted(home);
        // The banner's deep link reopens HomeScreen itself, with the target carried in the "to"
        // extra.
        assertEquals(HomeScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("listing", opened.getStringExtra("to"));
    }

    @Test
    public void toolbarActionsOpenTheirScreens() {
        Restaurant restaurant = new Restaurant();
        restaurant.name = "Burger Town";
        CartMenuItem burger = new CartMenuItem();
        burger.name = "Classic Burger";
        burger.quantity = 2;
        // The item goes into the cart before launch, so Home builds its badge from it; quantity 2
        // is what cart_count must show.
        Cart.getInstance().addItem(restaurant, burger);
        HomeScreen home = launchHome();
        // Discards any intent queued while Home was launching, so each pop below belongs to the
        // tap just before it.
        nextStarted(home);

        assertEquals("2", text(home, R.id.cart_count));
        home.findViewById(R.id.cart_holder).performClick();
        assertEquals(CartScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.home_toolbar_search).performClick();
        assertEquals(QuickFindRestaurantScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.btnLogin).performClick();
        Intent login = nextStarted(home);
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        // The toolbar's log-in button marks its request with is_from_home, the same extra signIn
        // sends.
        assertTrue(login.getBooleanExtra("is_from_home", false));
        home.findViewById(R.id.see_all_offers).performClick();
        assertEquals(OffersListScreen.class.getName(), nextStarted(home).getComponent().getClassName());

        // the other language: the cart is emptied and home starts again in Arabic
        home.findViewById(R.id.language).performClick();
        // Switching language starts a fresh HomeScreen and finishes this one, instead of redrawing
        // the current screen.
        assertEquals(HomeScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("ar-KW", GlobalDataModel.SelectedLanguage);
        assertFalse(Cart.getInstance().hasItems());
    }

    @Test
    public void sideMenuLeadsASignedInCustomerToHerOrders() throws Exception {
        // Signing in before launch makes Home build its menu for a signed-in customer, which is
        // why "Log out" is the item at position 3.
        signIn();
        HomeScreen home = launchHome();

        home.findViewById(R.id.sidemenu_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log out", menu.getListView().getAdapter().getItem(3));
        // Item 0 is clicked with no row view; the assertion below expects it to open the order
        // list.
        menu.getListView().performItemClick(null, 0, 0);

        assertEquals(OrderListScreen.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void walletWidgetShowsTheWalletsBalanceAndLeadsToTopUp() throws Exception {
        signIn();
        // Both variants are set before launch because Home decides the widget while building;
        // resetState puts them back to 0 after the test.
        Apptimize.setVariant("ShowWelnobexWallet", 1);
        Apptimize.setVariant("show wallet home widget", 1);
        HomeScreen home = launchHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.wallet_home_widget).getVisibility());
        // The balance is loaded after launch, so the test polls for at most 10 seconds until the
        // label is non-empty before checking its exact text.
        waitFor(() -> text(home, R.id.wallet_balance).length() > 0);
        assertEquals("KD 12.500", text(home, R.id.wallet_balance));
        // The app runs as 4 and the top-up flag is asked for app 1 only: the button stays hidden, its listener is set.
        assertEquals(View.GONE, home.findViewById(R.id.top_up_icon).getVisibility());
        home.findViewById(R.id.top_up_icon).performClick();
        Intent topUp = nextStarted(home);
        assertEquals(WalletTopupCardListScreen.class.getName(), topUp.getComponent().getClassName());
        // The top-up screen learns where it was opened from through the "source" extra.
        assertEquals("Home Screen", topUp.getStringExtra("source"));
    }

    @Test
    public void walletWidgetStaysHiddenOutsideTheExperiment() throws Exception {
        signIn();
        HomeScreen home = launchHome();

        // resetState leaves both wallet variants at 0, so the widget stays gone even for a
        // signed-in customer.
        assertEquals(View.GONE, home.findViewById(R.id.wallet_home_widget).getVisibility());
    }

    @Test
    public void migrationPopupOpensWhenTheFlagSaysSo() {
        // The flag is raised and the shown marker cleared before launch, because Home decides on
        // the pop-up while it starts; nextStarted then finds the pop-up as the first queued
        // intent.
        GlobalDataModel.FunWithFlag.FunWithFlagShowOtlobOffBoarding = true;
        OffBoardingData.Companion.setOffBoardingPopupShown(false);
        HomeScreen home = launchHome();

        Intent popup = nextStarted(home);
        assertNotNull(popup);
        assertEquals(OffBoardingActivity.class.getName(), popup.getComponent().getClassName());
    }

    @Test
    public void logInFromHomeLoadsTheCustomerAndHerOrders() throws Exception {
        // A controller is kept, unlike launchHome, so the test can pause Home while the log-in
        // screen is in front and resume it after the result.
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("fromSplash", true)).setup();
        HomeScreen home = controller.get();
        home.findViewById(R.id.btnLogin).performClick();
        Intent request = nextStarted(home);
        controller.pause();
        LoginScreen login = launch(LoginScreen.class, request);

        // A wrong password must show the error text and leave the customer signed out.
        logIn(login, "sara@mail.com", "not-her-password");
        waitFor(() -> login.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
        assertEquals("The e-mail or password is not right", text(login, R.id.login_error));
        assertFalse(Customer.getInstance().isLoggedIn());

        // The same address with a capital letter signs in, so the e-mail is matched regardless of
        // case.
        logIn(login, "Sara@mail.com", "sara-pass-1");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Ali", Customer.getInstance().getCustomerInfo().lastName);
        // The log-in result is delivered for the intent Home itself queued, before resume, so Home
        // can act on it when it comes back.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        controller.resume();
        RecyclerView orders = home.findViewById(R.id.order_list_rail);
        // The orders rail fills asynchronously; the wait ends once its first row is bound.
        waitFor(() -> orders.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(viewWithText(orders, "Pizza Corner"));
    }

    @Test
    public void sideMenuOffersListTheCountrysBanners() {
        HomeScreen home = launchHome();

        home.findViewById(R.id.sidemenu_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Offers", menu.getListView().getAdapter().getItem(1));
        // A guest's side menu has Offers at position 1, the item clicked here.
        menu.getListView().performItemClick(null, 1, 1);
        // The queued intent is launched as OffersListScreen, which lists the country's banners as
        // offers.
        Activity offers = launch(OffersListScreen.class, nextStarted(home));

        assertNotNull(viewWithText(offers, "Pizza week"));
        assertNotNull(viewWithText(offers, "Burger deal"));
    }

    @Test
    public void migrationPopupSpeaksTheLanguagePicked() throws Exception {
        HomeScreen home = launchHome();
        // The language tap queues a new HomeScreen in Arabic; its intent is kept to start that
        // Home later.
        home.findViewById(R.id.language).performClick();
        Intent arabicHome = nextStarted(home);
        // a new session: the pop-up is still to show, its texts still to come
        GlobalDataModel.FunWithFlag.FunWithFlagShowOtlobOffBoarding = true;
        OffBoardingData.Companion.setOffBoardingPopupShown(false);
        // With no cached content the pop-up must fetch its texts in the chosen language rather
        // than reuse ones loaded earlier.
        GlobalDataModel.setOffBoardingContent(null);

        // The Arabic Home is launched, it queues the off-boarding intent on start, and that intent
        // is launched as the pop-up.
        OffBoardingActivity popup = launch(OffBoardingActivity.class, nextStarted(launch(HomeScreen.class, arabicHome)));
        waitFor(() -> popup.findViewById(R.id.offboarding_main_content).getVisibility() == View.VISIBLE);

        // The header must be the Arabic text, proving the content was fetched for the language
        // picked.
        assertEquals("اطلب هيبقى ولنوبكس", text(popup, R.id.offboarding_header));
    }
}
