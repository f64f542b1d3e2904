package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.apptimize.Apptimize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.otloboffboarding.OffBoardingActivity;
import com.welnobex.wallet.screens.walletTopupCardList.view.WalletTopupCardListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import buisnessmodels.Cart;
import datamodels.CartMenuItem;
import datamodels.Page;
import datamodels.Restaurant;
import library.welnobex.mvp.otloboffboarding.OffBoardingData;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends HomeTestSupport {

    private static Page banner(int id, int order, String name, String deepLink) {
        Page page = new Page();
        page.id = id;
        page.pageOrder = order;
        page.bannerOrder = order;
        page.bannerName = name;
        page.deepLink = deepLink;
        page.restaurantId = "101";
        return page;
    }

    @Test
    public void dashboardShowsTheCountryItsBannersAndTheSignInPrompt() {
        GlobalDataModel.homePageBanners = new Page[]{
                banner(7, 2, "Pizza week", "welnobex://open?s=listing&c=kw"),
                banner(5, 1, "Burger deal", "welnobex://open?s=m&v=101&c=kw")};
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().clear();
        HomeScreen home = launchHome();

        assertFalse(home.isFinishing());
        assertEquals("What would you like to order in Kuwait?", text(home, R.id.introduction_text));
        assertEquals("Select your area", text(home, R.id.choose_area));
        assertEquals("Log in for a personalised experience", text(home, R.id.no_orders_text1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_button_shell).getVisibility());
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // the banners in their order; the first one's impression is tracked
        assertEquals("Burger deal", pager.getChildAt(0).getContentDescription());
        assertEquals("Burger deal", FirebaseAnalytics.getInstance(home).getLoggedEvents().stream()
                .filter(e -> e.name.equals("banner_slider_shown")).findFirst().get().params.getString("bannerName"));
    }

    @Test
    public void bannerTapOpensItsDeepLink() {
        GlobalDataModel.homePageBanners = new Page[]{banner(7, 1, "Pizza week", "welnobex://open?s=listing&c=kw")};
        HomeScreen home = launchHome();

        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
        pager.getChildAt(0).performClick();

        Intent opened = nextStarted(home);
        assertEquals(HomeScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("listing", opened.getStringExtra("to"));
    }

    @Test
    public void toolbarActionsOpenTheirScreens() {
        GlobalDataModel.homePageBanners = new Page[]{banner(7, 1, "Pizza week", "welnobex://open?s=listing&c=kw")};
        Restaurant restaurant = new Restaurant();
        restaurant.name = "Burger Town";
        CartMenuItem burger = new CartMenuItem();
        burger.name = "Classic Burger";
        burger.quantity = 2;
        Cart.getInstance().addItem(restaurant, burger);
        HomeScreen home = launchHome();
        nextStarted(home);

        assertEquals("2", text(home, R.id.cart_count));
        home.findViewById(R.id.cart_holder).performClick();
        assertEquals(CartScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.home_toolbar_search).performClick();
        assertEquals(QuickFindRestaurantScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.btnLogin).performClick();
        Intent login = nextStarted(home);
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_from_home", false));
        home.findViewById(R.id.see_all_offers).performClick();
        assertEquals(OffersListScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.flag_container).performClick();
        assertEquals(ChooseCountryScreen.class.getName(), nextStarted(home).getComponent().getClassName());

        // the other language: the cart is emptied and home starts again in Arabic
        home.findViewById(R.id.language).performClick();
        assertEquals(HomeScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("ar-KW", GlobalDataModel.SelectedLanguage);
        assertFalse(Cart.getInstance().hasItems());
    }

    @Test
    public void sideMenuLeadsASignedInCustomerToHerOrders() {
        signIn();
        HomeScreen home = launchHome();

        home.findViewById(R.id.sidemenu_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log out", menu.getListView().getAdapter().getItem(3));
        menu.getListView().performItemClick(null, 0, 0);

        assertEquals(OrderListScreen.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void walletWidgetShowsTheWalletsBalanceAndLeadsToTopUp() throws Exception {
        signIn();
        Apptimize.setVariant("ShowWelnobexWallet", 1);
        Apptimize.setVariant("show wallet home widget", 1);
        HomeScreen home = launchHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.wallet_home_widget).getVisibility());
        waitFor(() -> text(home, R.id.wallet_balance).length() > 0);
        assertEquals("KD 12.500", text(home, R.id.wallet_balance));
        // The app runs as 4 and the top-up flag is asked for app 1 only: the button stays hidden, its listener is set.
        assertEquals(View.GONE, home.findViewById(R.id.top_up_icon).getVisibility());
        home.findViewById(R.id.top_up_icon).performClick();
        Intent topUp = nextStarted(home);
        assertEquals(WalletTopupCardListScreen.class.getName(), topUp.getComponent().getClassName());
        assertEquals("Home Screen", topUp.getStringExtra("source"));
    }

    @Test
    public void walletWidgetStaysHiddenOutsideTheExperiment() {
        signIn();
        HomeScreen home = launchHome();

        assertEquals(View.GONE, home.findViewById(R.id.wallet_home_widget).getVisibility());
    }

    @Test
    public void migrationPopupOpensWhenTheFlagSaysSo() {
        GlobalDataModel.FunWithFlag.FunWithFlagShowOtlobOffBoarding = true;
        OffBoardingData.Companion.setOffBoardingPopupShown(false);
        HomeScreen home = launchHome();

        Intent popup = nextStarted(home);
        assertNotNull(popup);
        assertEquals(OffBoardingActivity.class.getName(), popup.getComponent().getClassName());
    }
}
