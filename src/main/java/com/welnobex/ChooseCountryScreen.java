/*
 * Lets the user pick a country from a fixed list of rows, marks the current one with a tick, and
 * resets country-dependent global state before leaving. onCreate reads launch flags from the
 * intent, wires one click handler per country row (Jordan only when the loaded country list
 * contains it) and asks a presenter to set up the views. A click clears cached menu and geo data
 * and then, after a confirm dialog when the cart has items, hands the code to the presenter. When
 * the view is told the country's data has loaded, shared singletons are reset and the screen
 * either opens HomeScreen or returns the chosen id to its caller.
 */
package com.welnobex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import buisnessmodels.Cart;
import buisnessmodels.Customer;

import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.welnobex.adscreen.AdPreloadService;
import com.welnobex.adscreen.SideBannerService;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.FunWithFlagHelper;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SFUtils;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Country;
import datamodels.SmsVerificationInstance;

import fwfd.com.fwfsdk.FunWithFlags;

import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.choosecountry.ChooseCountryPresenter;
import library.talabat.mvp.choosecountry.ChooseCountryView;
import library.talabat.mvp.choosecountry.IChooseCountryPresenter;
import library.talabat.mvp.homemap.HomeMapTemp;
import library.talabat.mvp.locationwelcome.WelcomeUtils;

import tracking.AppTracker;

/**
 * Activity that serves as the ChooseCountryView for its presenter and as the feature-flag
 * listener; most of its work changes static state in GlobalDataModel, Cart and Customer that the
 * rest of the app shares.
 */
public class ChooseCountryScreen extends WelnobexBase
      implements ChooseCountryView,
      FunWithFlagHelper.IfWFListener {

    private Toolbar      mToolbar;
    /**
     * These flags are copied from the launching intent in onCreate and default to false when an
     * extra is absent; isInitialSelection chooses between opening HomeScreen and returning a
     * result, and the three welcome/map flags are forwarded to HomeScreen unchanged.
     */
    private boolean    isInitialSelection              = false;
    private boolean    isJoradanIsAvailable            = false;
    private boolean    isFromLocationWelcomeScreen     = false;
    private boolean    isLoadMapFromWelcome            = false;
    private boolean    isShowMapSearch                 = false;

    private ImageButton btnBack;
    private FunWithFlags fwf;

    private IChooseCountryPresenter presenter;

    private View scrollView;

    /**
     * Holds every tick view in one array so onClickedCountryCheck can show one and hide the rest;
     * it stays null until onCreate fills it.
     */
    ImageView[] countryTicks;
    private RelativeLayout countryBahrain, countryJordan, countryKSA, countryKuwait,countryOman, countryQatar, countryUAE;

    /**
     * Last code set by a row click: 1 Kuwait, 2 KSA, 3 Bahrain, 4 UAE, 5 Oman, 6 Qatar, 8 Jordan;
     * no row here assigns 7. setSelectedCopuntryCode reads this field.
     */
    public int countryCode;
    ImageView bahrainTick, jordanTick, kuwaitTick, ksaTick, omanTick, qatarTick, uaeTick;

    /**
     * The intent carries no extras, so a screen opened this way sees every flag as false and
     * returns its choice through setResult instead of opening HomeScreen.
     */
    public static Intent callingIntent(Context context){
        return new Intent(context,ChooseCountryScreen.class);
    }

    /**
     * Returns false when the global country list is null or empty, which makes onCreate hide the
     * Jordan row.
     */
    private boolean isJordanCountryisAvailable() {
        boolean isAvailable = false;
        if (GlobalDataModel.countries != null) {
            for (Country countryObject : GlobalDataModel.countries) {
                // Jordan has country id 8
                if (countryObject.id == 8) {
                    isAvailable = true;
                    break;
                }
            }
        }

        return isAvailable;
    }

    /**
     * Matches by reference, so the argument must be one of the views stored in countryTicks;
     * passing any other view hides every tick.
     */
    private void onClickedCountryCheck(ImageView imageView) {
        for(ImageView image : countryTicks){
            if (image == imageView){
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }



    ChooseCountryPresenter chooseCountryPresenter;

    /**
     * Drops side-menu, banner, SMS verification and area polygon data cached for the current
     * country so they are rebuilt for the new one; it runs on every row click before the cart
     * check, so the cache is cleared even if the user answers No in the cart dialog.
     */
    private void resetMenuSection(){

        GlobalDataModel.JSON.sideMenuSection = null;
        GlobalDataModel.JSON.sideMenuSectionLinks=null;
        GlobalDataModel.homePageBanners=null;
        SmsVerificationInstance.resetInstance();
        GlobalDataModel.GEO_CORDINATES.polyGonPoints=null;
        GlobalDataModel.GEO_CORDINATES.areaCenterPoint=null;
        GlobalDataModel.GEO_CORDINATES.AreaPolGonPoints=null;
        GlobalDataModel.GEO_CORDINATES.ValidateWithareaPolygon=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied only above API 23; on API 23 and below this step is skipped.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            WelnobexUtils.changeLocale(this, GlobalDataModel.SelectedLanguage);
        }
        // The layout must be set before any of the findViewById calls below, or they return null.
        setContentView(R.layout.country_choice_screen_new);
        ApptimizeHelper.initEnableMapFirstMVP(false);

        // Any exception during setup is printed and the activity finishes, so a missing view
        // closes the screen instead of crashing the app.
        try{
            mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
            setSupportActionBar(mToolbar);
            setToolbarPadding(mToolbar);

            chooseCountryPresenter = new ChooseCountryPresenter(this);
            isInitialSelection = getIntent().getBooleanExtra("isInitialSelection",false);
            isFromLocationWelcomeScreen = getIntent().getBooleanExtra("is_from_location_welcome", false);
            isLoadMapFromWelcome = getIntent().getBooleanExtra("is_load_map_welcome", false);
            isShowMapSearch = getIntent().getBooleanExtra("is_show_map_search", false);

            presenter = new ChooseCountryPresenter(this);

            countryKuwait = (RelativeLayout) findViewById(R.id.country_kuwait);
            countryKSA = (RelativeLayout) findViewById(R.id.country_ksa);
            countryBahrain = (RelativeLayout) findViewById(R.id.country_bahrain);
            countryUAE = (RelativeLayout) findViewById(R.id.country_uae);
            countryOman = (RelativeLayout) findViewById(R.id.country_oman);
            countryQatar = (RelativeLayout) findViewById(R.id.country_qatar);
            countryJordan = (RelativeLayout) findViewById(R.id.country_jordan);

            kuwaitTick = (ImageView) findViewById(R.id.kuwait_selection_tick);
            ksaTick = (ImageView) findViewById(R.id.ksa_selection_tick);
            bahrainTick = (ImageView) findViewById(R.id.bahrain_selection_tick);
            uaeTick = (ImageView) findViewById(R.id.uae_selection_tick);
            omanTick = (ImageView) findViewById(R.id.oman_selection_tick);
            qatarTick = (ImageView) findViewById(R.id.qatar_selection_tick);
            jordanTick = (ImageView) findViewById(R.id.jordan_selection_tick);
            scrollView = (View) findViewById(R.id.scroll_view);


            // Order in this array does not matter, because onClickedCountryCheck compares views by
            // reference.
            countryTicks = new ImageView[] {kuwaitTick, ksaTick, bahrainTick, uaeTick, omanTick, qatarTick, jordanTick};

            btnBack = (ImageButton) findViewById(otlob.UI.R.id.back);
            setBackButton(otlob.UI.R.id.back);
            setTitle(R.id.title, getString(R.string.title_activity_select_country));


            // Every row handler runs the same steps in this order: store the code, clear cached
            // menu data, run the cart check and selection, then report to the tracker. The tracker
            // call runs as soon as setSelectedCopuntryCode returns, which is before the user
            // answers when the dialog is open.
            countryKuwait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    countryCode = 1;
                    resetMenuSection();
                    setSelectedCopuntryCode(countryCode);
                    AppTracker.onCountrySelected(ChooseCountryScreen.this);
                }
            });
            countryKSA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryCode = 2;
                    resetMenuSection();
                    setSelectedCopuntryCode(countryCode);
                    AppTracker.onCountrySelected(ChooseCountryScreen.this);
                }
            });
            countryBahrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryCode = 3;
                    resetMenuSection();
                    setSelectedCopuntryCode(countryCode);
                    AppTracker.onCountrySelected(ChooseCountryScreen.this);
                }
            });
            countryUAE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryCode = 4;
                    resetMenuSection();
                    setSelectedCopuntryCode(countryCode);
                    AppTracker.onCountrySelected(ChooseCountryScreen.this);
                }
            });
            countryOman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryCode = 5;
                    resetMenuSection();
                    setSelectedCopuntryCode(countryCode);
                    AppTracker.onCountrySelected(ChooseCountryScreen.this);
                }
            });
            countryQatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryCode = 6;
                    resetMenuSection();
                    setSelectedCopuntryCode(countryCode);
                    AppTracker.onCountrySelected(ChooseCountryScreen.this);
                }
            });

            // Only a present Jordan entry gets a listener; otherwise the row is hidden, so code 8
            // cannot be picked from this screen.
            if (isJordanCountryisAvailable()) {
                countryJordan.setVisibility(View.VISIBLE);
                countryJordan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        countryCode = 8;
                        resetMenuSection();
                        setSelectedCopuntryCode(countryCode);
                        AppTracker.onCountrySelected(ChooseCountryScreen.this);
                    }
                });
            } else {
                countryJordan.setVisibility(View.GONE);
            }


            // SettingSelection is cleared both when the screen opens and again when the back
            // button closes it.
            GlobalConstants.SettingSelection = "";
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalConstants.SettingSelection = "";
                    finish();
                }
            });

            // setupViews runs after all listeners are attached and is called on
            // chooseCountryPresenter, while selections and getPresenter go through presenter.
            chooseCountryPresenter.setupViews();
            setMargin();

        } catch(Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Shows the loading popup; onCountryDataLoaded hides it again before resetting state.
     */
    @Override
    public void onCountySelectionCompleted() {
        startLodingPopup();
    }

    @Override
    public void onCountryDataLoaded(final int countryId) {
        ApptimizeHelper.setSelectedCountryCode();
        stopLodingPopup();
        // Resets cross-screen state for the new country: a cart flag, the dashboard order-list
        // flag and the subscription-check value.
        Cart.getInstance().setShouldEmptyDarkstroresCart(true);
        
        GlobalDataModel.DASHBOARDDATA.orderListReceived = false;

        GlobalDataModel.JSON.welnobexSubscriptionCheckLoaded.setValue(false);
        // Customer.getInstance() is checked for null each time before use here and below.
        if (Customer.getInstance() != null) {
            Customer.getInstance().resetBrandLocalAddress();
        }

        // The selected address is deselected only when map-in-funnel is enabled, HomeMapTemp
        // exists, and a logged-in customer has an address selected.
        if(GlobalDataModel.Apptimize.MapInFunnelEnabled) {
            if(HomeMapTemp.INSTANCE != null) {
                HomeMapTemp.INSTANCE.resetPref(this);
                if (Customer.getInstance() != null && Customer.getInstance().isLoggedIn() && Customer.getInstance().getSelectedCustomerAddress() != null) {
                    Customer.getInstance().deselectCustomerAddress();
                }
            }
        }

        // Ad state is told about the change and the ad preloader instance is dropped.
        GlobalDataModel.AD.countryChanged();
        AdPreloadService.removeInstance();

        // The side-banner service starts only when the menu banner property is on.
        if(GlobalDataModel.APPPROPERTY.showMenuBanner){
            startService(new Intent(this, SideBannerService.class));
        }

        // The chat session is ended only on API 21 and above, and every exception is swallowed so
        // a chat failure never blocks the navigation below.
        if (android.os.Build.VERSION.SDK_INT >= 21){
            try {
                if (SalesforceSDKManager.getInstance() != null){
                    if (SFUtils.chatUIClient != null){
                        SFUtils.chatUIClient.endChatSession();
                    }
                }
            } catch (Exception e){
            }
        }

        // The first-install update runs only when the screen was opened from the location welcome
        // flow.
        if (isFromLocationWelcomeScreen){
            WelcomeUtils.INSTANCE.updateFirstInstall(this);
        }

        /*
         *  On the initial selection go on to the HomeScreen,
         *  otherwise return the chosen country to the caller.
         */
        if (isInitialSelection) {
            // For example, a first launch from the welcome flow with map search on sends
            // is_from_location_welcome=true and is_show_map_search=true, then finishes so back
            // does not return here.
            Intent homeScreenIntent = new Intent(ChooseCountryScreen.this, HomeScreen.class);

            homeScreenIntent.putExtra("is_from_location_welcome", isFromLocationWelcomeScreen);
            homeScreenIntent.putExtra("is_load_map_welcome", isLoadMapFromWelcome);
            homeScreenIntent.putExtra("is_show_map_search", isShowMapSearch);

            startActivity(homeScreenIntent);
            finish();

        } else {
            // The caller receives RESULT_OK with the id passed into this callback under the key
            // "country".
            Intent countryResult = new Intent();
            countryResult.putExtra("country", countryId);
            setResult(Activity.RESULT_OK, countryResult);
            finish();
        }
    }


    /**
     * Compares the field countryCode, not the parameter, with the global SelectedCountryId; the
     * row handlers set both to the same value. Example: current country 1, Qatar clicked with
     * items in the cart opens the dialog; Yes clears the cart, selects 6, resets state and logs
     * out of live chat, while No only dismisses it and sends nothing. With an empty cart or the
     * same country, the code goes straight to the presenter.
     */
    public void setSelectedCopuntryCode(final int selectedCode) {
        if(countryCode != GlobalDataModel.SelectedCountryId && Cart.getInstance().hasItems()) {
            Cart.getInstance();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.clear_cart_country_alert_title);
            builder.setMessage(getString(R.string.on_changing_country));

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Cart.getInstance().clearCart(ChooseCountryScreen.this);
                    presenter.countrySelected(selectedCode);
                    resetAfterCountryChange();
                    onLiveChatLogout();
                }
            });

            builder.setNegativeButton(R.string.no, null);

            builder.show();
        } else {

            presenter.countrySelected(selectedCode);
        }
    }

    /**
     * Shows the tick that matches the code; any other value, such as 0 or 7, leaves the ticks
     * unchanged.
     */
    @Override
    public void setSelectedCountry(int countryCode) {
        if (countryCode == 1){
            onClickedCountryCheck(kuwaitTick);
        } else if (countryCode == 2){
            onClickedCountryCheck(ksaTick);
        } else if (countryCode == 3) {
            onClickedCountryCheck(bahrainTick);
        } else if (countryCode == 4){
            onClickedCountryCheck(uaeTick);
        } else if (countryCode == 5){
            onClickedCountryCheck(omanTick);
        } else if (countryCode == 6) {
            onClickedCountryCheck(qatarTick);
        } else if (countryCode == 8) {
            onClickedCountryCheck(jordanTick);
        }
    }

    private void setMargin() {
    }



    @Override
    public void onError() {

    }

    @Override
    public void onAuthError() {

    }

    @Override
    public String getScreenName() {
        // A fixed name is returned regardless of which country is shown.
        return "Country Selection Screen";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public IGlobalPresenter getPresenter() {
        // Returns null after destroyPresenter has run.
        return presenter;
    }

    /**
     * Sets the circular background only below API 16; on newer versions this does nothing.
     */
    private void setBackGround(ImageButton button) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.circular_shape) );
        }
    }

    @Override
    public void destroyPresenter() {
        presenter = null;
    }

    @Override
    public void initFWFSDK() {
        // Passes this activity as the listener, so the IfWFListener callbacks below are delivered
        // here.
        FunWithFlagHelper.INSTANCE.initFunFlagService(this, this);
    }

    @Override
    public void fwfInitCompleted() {
        // The help-center test is set up with false before the flag helper reads its values, one
        // after another in this order.
        ApptimizeHelper.initEnableHelpCenterAB(false);
        FunWithFlagHelper.INSTANCE.enableHelpCenter();
        FunWithFlagHelper.INSTANCE.hideWelnobexExtraToggle();
        FunWithFlagHelper.INSTANCE.enableHomeChatHelpCenter();
        FunWithFlagHelper.INSTANCE.readShowAppFeedBackScreenFWF();
        FunWithFlagHelper.INSTANCE.readRefreshWelnobexCreditFromSideMenu();
        FunWithFlagHelper.INSTANCE.enableHelpCenterOrderRefresh();
        FunWithFlagHelper.INSTANCE.enabledCreditCardValidation();
        FunWithFlagHelper.INSTANCE.readShowSocialResponsibilityAndAboutUs();
    }

    @Override
    public void videoViewInitCompleted(boolean isvideoViewEnabled) {

    }
}
