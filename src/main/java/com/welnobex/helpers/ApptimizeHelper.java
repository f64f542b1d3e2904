/*
 * Wraps the Apptimize A/B testing SDK for the app. Init-style methods register named dynamic
 * variables in public static fields, mostly using a caller-supplied default. Several of them also
 * copy the current value into GlobalDataModel.Apptimize so other code can read a plain flag. Other
 * methods run named code-block tests, and the baseline or variation block writes its result into
 * GlobalDataModel.Apptimize, into a static field here, or into a one-element local array that the
 * method returns. With the caller's flag on, some baselines draw a variant on the device through
 * getRandomVariant, and the set methods push area, country and login state to Apptimize as string
 * attributes.
 */
package com.welnobex.helpers;

import buisnessmodels.Customer;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTest;
import com.apptimize.ApptimizeVar;

import datamodels.RestaurantListModel;

import java.util.ArrayList;
import java.util.Random;

import tracking.WelnobexAdjust;

public class ApptimizeHelper {

    /**
     * Each ApptimizeVar field stays null until its matching init method assigns it. Calling
     * value() on one before that throws a NullPointerException, which is why getMinimizeGemValue
     * checks for null first.
     */
    public static ApptimizeVar<Integer> guestCheckoutVersion;
    /**
     * Registered by initGemGracePeriod with a fixed default of 3.0. Callers read the effective
     * number through value().
     */
    public static ApptimizeVar<Double> gemGracePeriod;
    public static ApptimizeVar<Boolean> apptimizeCuisineBoolean;
    public static ApptimizeVar<Boolean> apptimizePriceBoolean;
    public static ApptimizeVar<Boolean> apptimizeRemoveSkipBoolean;
    /**
     * The upper-case fields are ordinary mutable statics, not constants. Each one is reassigned
     * every time its init method runs.
     */
    public static ApptimizeVar<Boolean> ENABLE_MAP_FIRST_LOCATION_AWARENESS;
    public static ApptimizeVar<Boolean> ENABLE_ADDRESS_MAP_LOCATION_AWARENESS;
    public static ApptimizeVar<Boolean> ENABLE_DELIVER_TO_MY_CURRENT_LOCATION;
    public static ApptimizeVar<Boolean> CAN_SHOW_IN_LINE_ADS;
    public static ApptimizeVar<Boolean> CAN_SHOW_GLOBAL_SEARCH;
    public static ApptimizeVar<Boolean> CAN_SHOW_INSTANT_SEARCH;
    public static ApptimizeVar<Boolean> CAN_SHOW_GROCERY_LISTING;
    public static ApptimizeVar<Boolean> CAN_SHOW_HERO_IMAGE;
    public static ApptimizeVar<Boolean> CAN_SHOW_GLOBAL_SEARCH_WITHOUT_FILTER;
    public static ApptimizeVar<Boolean> CAN_SHOW_GOOGLE_AUTO_COMPLETE_WIDGET;
    public static ApptimizeVar<Boolean> CAN_SHOW_LOCATION_WELCOME;
    public static ApptimizeVar<Boolean> CAN_SHOW_VERTICAL_LUNCHER;
    public static ApptimizeVar<Boolean> disableBlockFieldEdit;
    public static ApptimizeVar<Boolean> CAN_SHOW_NEW_TGO_CARD;
    public static ApptimizeVar<Boolean> CAN_SORT_GEM_BY_RATING;
    public static ApptimizeVar<Boolean> CAN_SHOW_TOP_ITEMS_SWIMLANE;
    public static ApptimizeVar<Boolean> CAN_SHOW_GEM_TOTAL_RATING;
    public static ApptimizeVar<Boolean> CAN_SHOW_GEM_LIST;
    public static ApptimizeVar<Boolean> CAN_SHOW_GEM_FLOATING;
    public static ApptimizeVar<Boolean> CAN_SHOW_OFFBOARDINGPOPUP;
    public static ApptimizeVar<Boolean> CAN_SHOW_SF_CHAT_OTLOB;
    public static ApptimizeVar<Boolean> CAN_SHOW_T_LIFE_WIDGET;
    public static ApptimizeVar<Boolean> CAN_SHOW_REORDER_TOP;
    public static ApptimizeVar<Boolean> CAN_SHOW_REORDER_RECO;
    public static ApptimizeVar<Boolean> CAN_SHOW_WHITE_HEADER;
    public static ApptimizeVar<Boolean> enableMapFirstMVP;
    public static ApptimizeVar<Boolean> quickItemAddFeature;
    public static ApptimizeVar<Boolean> canShowDiscountPercentage;
    public static ApptimizeVar<Boolean> CAN_SHOW_NEW_INLINE_ADS;
    public static ApptimizeVar<Boolean> CAN_SHOW_NEW_RATE;
    public static ApptimizeVar<Boolean> CAN_SHOW_NEW_RATE_REASONS;
    public static ApptimizeVar<Boolean> CAN_SHOW_NEW_RATE_SUGGESTIONS;
    public static ApptimizeVar<Boolean> CAN_SHOW_ORGANIC_RECOMMENDATION;
    public static ApptimizeVar<Boolean> enableRecentSearchList;
    public static ApptimizeVar<Boolean> CAN_SHOW_FILTER_COLLECTION;
    public static ApptimizeVar<Boolean> CAN_SHOW_NON_LOGGED_IN_SWIMLANES;
    public static ApptimizeVar<Boolean> CAN_SHOW_LOCATION_TOOL_TIP;
    public static ApptimizeVar<Boolean> enableSearchWithButtonClick;
    public static ApptimizeVar<Boolean> enableNewMenuDesignTest;
    public static ApptimizeVar<Boolean> CAN_CHANGE_AREA_RL;
    public static ApptimizeVar<Boolean> CAN_AUTO_DETECT_LOCATION_FOR_EXISTING_USERS;
    public static ApptimizeVar<Boolean> CAN_LOCATION_DELIVERY_TO_LIST;
    public static ApptimizeVar<Boolean> CAN_ENABLE_DISH_SUGGESTION;
    public static ApptimizeVar<Boolean> CAN_SHOW_HERO_RECOMMENDATION;
    public static ApptimizeVar<Boolean> CAN_ENABLE_HELP_CENTER;
    public static ApptimizeVar<Boolean> CAN_SHOW_NEW_FILTER_CUISINE;
    public static ApptimizeVar<Boolean> CAN_SHOW_SPLASH_REFACTOR;
    public static ApptimizeVar<Boolean> CAN_SHOW_VERTICAL_HIGHLIGHT;
    public static ApptimizeVar<Boolean> CAN_SHOW_TGO_STYLE;
    public static ApptimizeVar<Boolean> CAN_SHOW_DELIVERY_ADDRESS_MAP;
    public static ApptimizeVar<Boolean> CAN_SHOW_DYNAMIC_VERTICALS_LAUNCHER;
    public static ApptimizeVar<Boolean> CAN_SHOW_REVIEW_SUGGESTIONS;
    public static ApptimizeVar<Boolean> CAN_SHOW_TGO_NORMAL;
    public static ApptimizeVar<Boolean> CAN_PERSONALIZED_GEM;
    public static ApptimizeVar<Boolean> CAN_HIDE_SPLASH_BANNER;
    public static ApptimizeVar<Boolean> CAN_SHOW_FIRST_NAME_GEM;
    /**
     * Shared by every getTGOImage call for the life of the class. Once a baseline draw stores LIVE
     * or ORDER, later baseline calls with the flag on keep that value instead of drawing again.
     */
    private static TGO_IMAGE tgo_image = TGO_IMAGE.NORMAL;
    public static ApptimizeVar<Boolean> CAN_SHOW_GEM_REST_INFO;
    public static ApptimizeVar<Boolean> CAN_SHOW_GEM_HOW_IS_WORK;
    public static ApptimizeVar<Boolean> CAN_MINIMIZE_GEM_POPUP;
    public static ApptimizeVar<Boolean> CAN_HIDE_TGO_LOGO;
    public static ApptimizeVar<Boolean> CAN_HIDE_PREMIUM_BACKGROUND;
    public static ApptimizeVar<Boolean> CAN_HIDE_HOME_CUISINE;
    public static ApptimizeVar<Boolean> CAN_MINUS_TEN_DELIVERY_RANGE;
    public static ApptimizeVar<Boolean> CAN_HIDE_GEM;
    public static ApptimizeVar<Boolean> CAN_PRIORITIZE_MAP_SEARCH;
    public static ApptimizeVar<Boolean> CAN_ENABLE_ADDRESS_MICRO_SERVICE;
    public static ApptimizeVar<Boolean> CAN_CALL_POLYGON_API;
    public static ApptimizeVar<Boolean> CAN_FILTER_GEM_USING_MOV;
    public static ApptimizeVar<Boolean> enableCashBackFeature;

    /**
     * Written only by getPriceTagVariation's test blocks. It stays NORMAL until one of them runs.
     */
    public static PRICE_TAG_VARIATION priceTag = PRICE_TAG_VARIATION.NORMAL;
    public enum PRICE_TAG_VARIATION
    {
        NORMAL,DOLLAR,TAG
    }

    public enum GEM_TITLE_VARIATION
    {
        NORMAL,QUICK_DEALS,TICK_TOCK,FIFTEEN_MIN
    }
    /**
     * Result type of getAvrDeliveryText, chosen from the canMinusTenDeliveryRange variable.
     */
    public enum AVR_DELIVERY_TIME
    {
        ORIGINAL,MIN_TEN
    }

    /**
     * Values held in tgo_image and returned by getTGOImage.
     */
    public enum TGO_IMAGE
    {
        NORMAL,LIVE,ORDER
    }

    /**
     * Returned by getCtaButtonText. INTERESTING is the starting value and the result when the flag
     * is off.
     */
    public enum CTA_BUTTON
    {
        INTERESTING,ORDER,DISCOUNT
    }

    /**
     * Returned by getGemAdditionText. NORMAL is the starting value and the result when the flag is
     * off.
     */
    public enum GEM_ADDITION{
        NORMAL,MIN_ORDER,DELIVERY_FEE,TOTAL_RATING
    }
    public enum RECOMMENDATRION_LIST_TYPE
    {
        NORMAL,RECOMMENDATION,SWIMLANES
    }

    /**
     * Each init method replaces its field with a new ApptimizeVar registration for the given key.
     * The boolean argument is the default that value() returns when Apptimize supplies no value
     * for that key.
     */
    public static void initNewMenuDesignTest(boolean newMenuDesignTest) {
        enableNewMenuDesignTest = ApptimizeVar.createBoolean("enableNewMenuDesignTest",newMenuDesignTest);
    }

    /**
     * The key carries a UAE suffix while the field does not. Only the key links this field to the
     * remote variable, so it must stay as written.
     */
    public static void initEnableHelpCenterAB(boolean enableHelpCenter) {
        CAN_ENABLE_HELP_CENTER = ApptimizeVar.createBoolean("enableHelpCenterUAE",enableHelpCenter);
    }

    /**
     * Besides registering the variable, copies its current value into GlobalDataModel.Apptimize.
     * That copy is taken once, here, so code that reads the global sees the value as of this call,
     * not later updates.
     */
    public static void initCanAutoDetectLocationForExistingUsers(boolean canAutoDetectNow) {
        CAN_AUTO_DETECT_LOCATION_FOR_EXISTING_USERS = ApptimizeVar.createBoolean("canAutoDetectLocationForExistingUsers",canAutoDetectNow);
        GlobalDataModel.Apptimize.CAN_AUTO_DETECT_LOCATION_FOR_EXISTING_USERS = CAN_AUTO_DETECT_LOCATION_FOR_EXISTING_USERS.value();
    }

    public static void initCanHideTgoLogo(boolean canHideTgoLogo) {
        CAN_HIDE_TGO_LOGO = ApptimizeVar.createBoolean("canHideTgoLogo",canHideTgoLogo);
    }

    public static void initCanHidePremiumBackground(boolean canHidePremiumBackground) {
        CAN_HIDE_PREMIUM_BACKGROUND = ApptimizeVar.createBoolean("canHidePremiumBackground",canHidePremiumBackground);
    }

    public static void initCanShowGemList(boolean canShowGemList) {
        CAN_SHOW_GEM_LIST = ApptimizeVar.createBoolean("canShowGemList",canShowGemList);
    }

    public static void initCanShowGemTotalRating(boolean canShowGemTotalRating) {
        CAN_SHOW_GEM_TOTAL_RATING = ApptimizeVar.createBoolean("canShowGemTotalRating",canShowGemTotalRating);
    }

    public static void initCanShowFilterCuisine(boolean canShowFilterCuisine) {
        // The field name and the key differ on purpose of neither; the key
        // "canShowNewWelnobexCollection" is what decides the remote value.
        CAN_SHOW_FILTER_COLLECTION = ApptimizeVar.createBoolean("canShowNewWelnobexCollection",canShowFilterCuisine);
    }

    public static void initCanSortGemByRate(boolean canSortGemByRate) {
        CAN_SORT_GEM_BY_RATING = ApptimizeVar.createBoolean("canSortGemByRating",canSortGemByRate);
    }

    public static void initCanShowNonLoggedInSwimlanes(boolean canShowNonLoggedInSwimlanes) {
        // The key is spelled differently from the field and the global. Because the key alone
        // identifies the remote variable, it must not be corrected to match the field name.
        CAN_SHOW_NON_LOGGED_IN_SWIMLANES = ApptimizeVar.createBoolean("canShowSwimalnesForNonLoggedIn",canShowNonLoggedInSwimlanes);
        GlobalDataModel.Apptimize.canShowNonLoggedInSwimlanes = CAN_SHOW_NON_LOGGED_IN_SWIMLANES.value();
    }

    public static void initCanShowTopItemsSwimlane(boolean canShowTopItems) {
        CAN_SHOW_TOP_ITEMS_SWIMLANE = ApptimizeVar.createBoolean("canShowTopItemsSwimlane",canShowTopItems);
    }

    public static void initCanLocationDeliveryToList(boolean canShowDeliveryToLocations) {
        CAN_LOCATION_DELIVERY_TO_LIST = ApptimizeVar.createBoolean("canLocationDeliveryToList",canShowDeliveryToLocations);
    }

    /**
     * Named without the init prefix, but performs the same registration as the init methods.
     * CanPersonalizedGem, CanHideHomeCuisine and canHideSplashBanner follow the same pattern.
     */
    public static void canShowDynamicVerticalsLauncher (boolean isDynamicVertical){
        CAN_SHOW_DYNAMIC_VERTICALS_LAUNCHER = ApptimizeVar.createBoolean("canShowDynamicVerticalLauncher", isDynamicVertical);
    }

    /**
     * Takes no argument and always uses false as the default. So value() can only be true if
     * Apptimize delivers true for ShowTLifeWidgetOnAndroid.
     */
    public static void canShowTLifeWidget (){
        CAN_SHOW_T_LIFE_WIDGET = ApptimizeVar.createBoolean("ShowTLifeWidgetOnAndroid", false);
    }

    public static void setSelectedArea(int selectedArea)
    {
        // Apptimize user attributes are set as strings here, so the id is concatenated. For
        // example, area 42 is sent as "42".
        Apptimize.setUserAttribute("testedAreas", "" + selectedArea);
    }

    public static void setSelectedCountryCode()
    {
        // The "" + AreaCode concatenation turns a null ISO code into the text "null" rather than
        // passing null to setUserAttribute.
        String AreaCode = WelnobexAdjust.getSelectedCountryIso();
        Apptimize.setUserAttribute("locationCountry", "" + AreaCode);
    }

    public static void setIsUserLogged()
    {
        // Reads the Customer singleton at call time, so the attribute only follows a login or
        // logout if this is called again afterwards. It is sent as "true" or "false".
        boolean isUserLogged = Customer.getInstance().isLoggedIn();
        Apptimize.setUserAttribute("userLoggedIn", "" + isUserLogged);
    }



    /**
     * Runs the priceTag test and stores the outcome in the static priceTag instead of returning
     * it. Baseline follows the caller's flag: true gives TAG and false gives NORMAL. variation1
     * forces DOLLAR and variation2 forces TAG, so TAG can come from either baseline or variation2.
     */
    public static void getPriceTagVariation(boolean isPriceTagVariation)
    {
        // runTest invokes the block matching this user's assigned variant: baseline() or the
        // variationN() method with the same number.
        Apptimize.runTest("priceTag", new ApptimizeTest() {
            @Override
            public void baseline() {
                if(isPriceTagVariation){
                    priceTag = PRICE_TAG_VARIATION.TAG;
                }else {
                    priceTag = PRICE_TAG_VARIATION.NORMAL;
                }
            }

            public void variation1() {
                priceTag = PRICE_TAG_VARIATION.DOLLAR;
            }

            public void variation2() {
                priceTag = PRICE_TAG_VARIATION.TAG;
            }
        });
    }




    public static void initShowGemFloating(boolean canShowGemFloating) {
        CAN_SHOW_GEM_FLOATING = ApptimizeVar.createBoolean("canShowGemFloatingButton",canShowGemFloating);
    }

    public static void initMapFirstLocationAwareness(boolean flag)
    {
        ENABLE_MAP_FIRST_LOCATION_AWARENESS=ApptimizeVar.createBoolean("canShowMapFirstLocationAwareness",flag);
    }

    public static void initAddressLocationAwareness(boolean flag)
    {
        ENABLE_ADDRESS_MAP_LOCATION_AWARENESS=ApptimizeVar.createBoolean("canShowAddressMapLocationAwareness",flag);
    }
    public static void initCanEnableDeliverToMyCurrentLocation(boolean flag)
    {
        ENABLE_DELIVER_TO_MY_CURRENT_LOCATION=ApptimizeVar.createBoolean("canShowDeliverToCurrentLocation",flag);
    }
    public static void initApptimizeCuisine(boolean cuisineBoolean)
    {
        apptimizeCuisineBoolean = ApptimizeVar.createBoolean( "canShowCuseinTypeLabel", cuisineBoolean );
    }
    public static void initApptimizePriceBoolean(boolean priceBoolean)
    {
        apptimizePriceBoolean = ApptimizeVar.createBoolean( "apptimizeRedesignBoolean", priceBoolean );
    }
    public static void initRemoveSkipBoolean(boolean canRemoveSkip)
    {
        apptimizeRemoveSkipBoolean = ApptimizeVar.createBoolean( "canRemoveSkipButton", canRemoveSkip );
    }

    public static void initCanShowSplashRefactor(boolean canShowSplash)
    {
        // The mirrored GlobalDataModel flag is copied once here. Readers of the global see the
        // value as of this call.
        CAN_SHOW_SPLASH_REFACTOR = ApptimizeVar.createBoolean("canShowSplashRefactor", canShowSplash);
        GlobalDataModel.Apptimize.CAN_SHOW_SPLASH_REFACTOR = CAN_SHOW_SPLASH_REFACTOR.value();
    }

    public static void initCanShowVerticalHighlight(boolean isVerticalHighlight){
        CAN_SHOW_VERTICAL_HIGHLIGHT = ApptimizeVar.createBoolean("canShowVerticalHighlight", isVerticalHighlight);
    }

    /**
     * initCanShowVerticalHighlight must have run first; otherwise the field is null and value()
     * throws.
     */
    public static boolean getCanShowVerticalHighlight(){
        return CAN_SHOW_VERTICAL_HIGHLIGHT.value();
    }

    public static void initCanShowVerticalLuncher(boolean canShowVertical)
    {
        CAN_SHOW_VERTICAL_LUNCHER = ApptimizeVar.createBoolean( "canShowVerticalLuncher", canShowVertical );
    }

    public static void initCanShowGoogleAutoCompleteWidget(boolean canShowGoogleWidget)
    {
        CAN_SHOW_GOOGLE_AUTO_COMPLETE_WIDGET = ApptimizeVar.createBoolean( "canShowGoogleAutoComplete", canShowGoogleWidget );
    }

    /**
     * With the flag on, the test is skipped and the custom widget is forced on with the standard
     * one off. Otherwise CanShowCustomGoogleSearchWidget decides: baseline turns both off,
     * variation1 enables only the standard widget, and variation2 only the custom one. On every
     * path at most one of the two flags ends true.
     */
    public static void enableGoogleSearchOptimization(boolean enableOptimization){

        if(enableOptimization){
            GlobalDataModel.Apptimize.CAN_SHOW_GOOGLE_AUTO_COMPLETE_WIDGET = false;
            GlobalDataModel.Apptimize.CAN_SHOW_CUSTOM_GOOGLE_AUTO_COMPLETE_WIDGET = true;
        }else {
            Apptimize.runTest("CanShowCustomGoogleSearchWidget", new ApptimizeTest() {
                @Override
                public void baseline() {
                    GlobalDataModel.Apptimize.CAN_SHOW_GOOGLE_AUTO_COMPLETE_WIDGET = false;
                    GlobalDataModel.Apptimize.CAN_SHOW_CUSTOM_GOOGLE_AUTO_COMPLETE_WIDGET = false;
                }

                public void variation1() {
                    GlobalDataModel.Apptimize.CAN_SHOW_GOOGLE_AUTO_COMPLETE_WIDGET = true;
                    GlobalDataModel.Apptimize.CAN_SHOW_CUSTOM_GOOGLE_AUTO_COMPLETE_WIDGET = false;
                }

                public void variation2() {
                    GlobalDataModel.Apptimize.CAN_SHOW_GOOGLE_AUTO_COMPLETE_WIDGET = false;
                    GlobalDataModel.Apptimize.CAN_SHOW_CUSTOM_GOOGLE_AUTO_COMPLETE_WIDGET = true;
                }


            });
        }

    }



    public static void initCanShowWhiteHeader(boolean canShowWhiteHeader)
    {
        CAN_SHOW_WHITE_HEADER = ApptimizeVar.createBoolean( "canShowWhiteHeader", canShowWhiteHeader );
    }

    public static void initCanShowTgoNormal(boolean canShowNormalTgo)
    {
        CAN_SHOW_TGO_NORMAL = ApptimizeVar.createBoolean( "canShowTgoNormal", canShowNormalTgo );
    }


    public static void initDisableBlockFieldEdit(boolean disableBlockField)
    {
        disableBlockFieldEdit = ApptimizeVar.createBoolean( "disableBlockFieldEdit", disableBlockField );
    }

    public static void initShowTgoStyle(boolean canShowTgoStyle)
    {
        CAN_SHOW_TGO_STYLE = ApptimizeVar.createBoolean( "canShowTgoStyle", false );
    }
    /**
     * Reads guestCheckoutVersion with default 1 and copies it to GlobalDataModel. If the flag is
     * on and the copy is still 1, a local draw overrides it: getRandomVariant(2, 1) yields 0 or 1,
     * mapped to version 2 or 3. A remote value other than 1, such as 4, is kept; with the flag off
     * the remote value is always kept.
     */
    public static void initGuestCheckoutVersion(boolean canGuestCheckoutVersion)
    {
        guestCheckoutVersion = ApptimizeVar.createInteger( "guestCheckoutVersion", 1);
        GlobalDataModel.Apptimize.GuestCheckoutVersion = guestCheckoutVersion.value();
        if(canGuestCheckoutVersion) {
            if(GlobalDataModel.Apptimize.GuestCheckoutVersion == 1) {
                int position = getRandomVariant(2, 1);
                if (position == 0) {
                    GlobalDataModel.Apptimize.GuestCheckoutVersion = 2;
                } else if (position == 1) {
                    GlobalDataModel.Apptimize.GuestCheckoutVersion = 3;
                } else {
                    GlobalDataModel.Apptimize.GuestCheckoutVersion = 1;
                }
            }
        }
    }

    public static void initGemGracePeriod(boolean gemGracePeriodCan)
    {

        gemGracePeriod = ApptimizeVar.createDouble( "gemGracePeriod", 3.0);
    }

    public static void initGemTutorial(boolean canShowGemTutorial)
    {
        CAN_SHOW_GEM_HOW_IS_WORK = ApptimizeVar.createBoolean( "CAN_SHOW_GEM_HOW_IS_WORK", canShowGemTutorial );
    }

    public static void initCanShowGemFirstName(boolean canShowFirstName)
    {
        CAN_SHOW_FIRST_NAME_GEM = ApptimizeVar.createBoolean( "canShowGemFirstName", canShowFirstName );
    }

    public static void initCanMinimizeGemPopup(boolean canShowMinimizeGem)
    {
        // Registers the variable only when GlobalDataModel.App is not 4. With App equal to 4, the
        // field keeps whatever it held before, possibly null.
        if (GlobalDataModel.App != 4)
            CAN_MINIMIZE_GEM_POPUP = ApptimizeVar.createBoolean( "canMinimizePopup", canShowMinimizeGem );
    }

    public static boolean getMinimizeGemValue()
    {
        // Returns false without touching Apptimize whenever App is 4 or the variable was never
        // registered. Otherwise it returns the Apptimize value.
        if (GlobalDataModel.App != 4 && CAN_MINIMIZE_GEM_POPUP != null)
            return CAN_MINIMIZE_GEM_POPUP.value();
        else
            return false;
    }

    public static void initCanShowHeroImage(boolean canShowHeroImage)
    {
        CAN_SHOW_HERO_IMAGE = ApptimizeVar.createBoolean( "canShowHeroImage", canShowHeroImage );
    }


    public static void initGlobalSearchWithoutFilter(boolean canShowWithoutFilter)
    {
        CAN_SHOW_GLOBAL_SEARCH_WITHOUT_FILTER = ApptimizeVar.createBoolean( "canShowGlobalSearchWithoutFilter", canShowWithoutFilter );
    }

    public static void initializeRecentSearchList(boolean canShowSearchList)
    {
        enableRecentSearchList = ApptimizeVar.createBoolean( "enableRecentSearchList", canShowSearchList );
    }
    public static void initializeSearchWithButton(boolean canShowSearchButton)
    {
        enableSearchWithButtonClick = ApptimizeVar.createBoolean( "enableSearchWithButtonClick", canShowSearchButton );
    }

    public static void initCanEnableAddressMicroService(boolean canEnableAddressMicroSevrice){
        CAN_ENABLE_ADDRESS_MICRO_SERVICE = ApptimizeVar.createBoolean("can_enable_address_location_micro_service", canEnableAddressMicroSevrice);
        GlobalDataModel.Apptimize.CAN_ENABLE_ADDRESS_MICRO_SERVICE = CAN_ENABLE_ADDRESS_MICRO_SERVICE.value();
    }

    public static void initCanShowNewFilterCuisine(boolean canChangeFilterCuisine)
    {
        CAN_SHOW_NEW_FILTER_CUISINE = ApptimizeVar.createBoolean( "canShowNewFilterCuisine", canChangeFilterCuisine );
    }

    public static void initCanShowDishSuggestions(boolean canShowSuggestion)
    {
        CAN_ENABLE_DISH_SUGGESTION = ApptimizeVar.createBoolean( "canShowDishSuggestion", canShowSuggestion );
    }

    public static void initCanShowReviewSuggestions(boolean canShowSuggestion)
    {
        CAN_SHOW_REVIEW_SUGGESTIONS = ApptimizeVar.createBoolean( "canShowReviewSuggestion", canShowSuggestion );
    }

    public static void initCanShowNewInlineAds(boolean canShowNewInlineAds)
    {
        CAN_SHOW_NEW_INLINE_ADS = ApptimizeVar.createBoolean( "canShowNewInlineAds", canShowNewInlineAds );
    }

    public static void initCanShowNewRateSuggestions(boolean canShowNewRateSuggestions)
    {
        CAN_SHOW_NEW_RATE_SUGGESTIONS = ApptimizeVar.createBoolean( "canShowNewRateSuggestions", canShowNewRateSuggestions );
    }

    public static void initCanShowDeliveryAddressMap(boolean canShowDeliveryAddressMap)
    {
        // The key ends in Checkout while the mirrored global is
        // CAN_SHOW_DELIVERY_ADDRESS_WITH_MAP. The global receives this variable's value at call
        // time.
        CAN_SHOW_DELIVERY_ADDRESS_MAP= ApptimizeVar.createBoolean( "canShowDeliveryAddressMapCheckout", canShowDeliveryAddressMap );
        GlobalDataModel.Apptimize.CAN_SHOW_DELIVERY_ADDRESS_WITH_MAP = CAN_SHOW_DELIVERY_ADDRESS_MAP.value();
    }

    public static void initCanShowOrganicRecommendation(boolean showOrganicRecommendation)
    {
        CAN_SHOW_ORGANIC_RECOMMENDATION= ApptimizeVar.createBoolean( "canShowOrganicRecommendation", showOrganicRecommendation );
    }

    public static void initCanShowHeroRecommendation(boolean showHero)
    {
        CAN_SHOW_HERO_RECOMMENDATION= ApptimizeVar.createBoolean( "canShowHeroRecommendation", showHero);
    }

    public static void initCanShowInstantSearch(boolean showInstantSearchi)
    {
        CAN_SHOW_INSTANT_SEARCH= ApptimizeVar.createBoolean( "canShowInstantSearch", showInstantSearchi);
    }

    public static void initCanShowGroceryListing(boolean canShowGroceryListing)
    {
        CAN_SHOW_GROCERY_LISTING= ApptimizeVar.createBoolean( "canShowGroceryListing", canShowGroceryListing);
    }

    public static void initCanPrioritizeMapSearch(boolean enablePriorityChange)
    {
        // The mirrored global is named CAN_PRIORITIZE_SEARCH, not CAN_PRIORITIZE_MAP_SEARCH. It
        // receives this variable's value at call time.
        CAN_PRIORITIZE_MAP_SEARCH= ApptimizeVar.createBoolean( "canPrioritizeMapSearch", enablePriorityChange);
        GlobalDataModel.Apptimize.CAN_PRIORITIZE_SEARCH = CAN_PRIORITIZE_MAP_SEARCH.value();
    }

    public static void initCanShowLocationWelcome(boolean showLocationWelcome)
    {
        CAN_SHOW_LOCATION_WELCOME= ApptimizeVar.createBoolean( "canShowLocationWelcome", showLocationWelcome);
        GlobalDataModel.Apptimize.CAN_SHOW_LOCATION_WELCOME = CAN_SHOW_LOCATION_WELCOME.value();
    }

    public static void initCanShowGlobalSearch(boolean isGlobalSearch)
    {
        CAN_SHOW_GLOBAL_SEARCH= ApptimizeVar.createBoolean( "canShowGlobalSearch", isGlobalSearch);
    }

    public static void initCanShowLocationToolTip(boolean enaleLocationToolTip)
    {
        CAN_SHOW_LOCATION_TOOL_TIP= ApptimizeVar.createBoolean( "canShowLocationToolTip", false);
    }

    public static void initCanShowSFChatOtlob(boolean enaleChat)
    {
        // Mirrors the value into CAN_SHOW_SF_CHAT, a differently named global, right after
        // registering the key canShowSalesForceChat.
        CAN_SHOW_SF_CHAT_OTLOB= ApptimizeVar.createBoolean( "canShowSalesForceChat", enaleChat);
        GlobalDataModel.Apptimize.CAN_SHOW_SF_CHAT = CAN_SHOW_SF_CHAT_OTLOB.value();
    }

    public static void initCanShowOffboardingPopup()
    {
        // Takes no argument and defaults to false. The mirrored global CAN_SHOW_OTLOB_OFFBOARDING
        // is true only if Apptimize delivers true for this key.
        CAN_SHOW_OFFBOARDINGPOPUP= ApptimizeVar.createBoolean( "enable_migration_off_boarding_to_welnobex", false);
        GlobalDataModel.Apptimize.CAN_SHOW_OTLOB_OFFBOARDING = CAN_SHOW_OFFBOARDINGPOPUP.value();
    }


    public static void initCanShowNewRate(boolean isRatingEnabled)
    {
        CAN_SHOW_NEW_RATE= ApptimizeVar.createBoolean( "CAN_SHOW_NEW_RATE", isRatingEnabled);
    }

    public static void initCanShowNewRateReasons(boolean isNewRateEnabled)
    {
        CAN_SHOW_NEW_RATE_REASONS= ApptimizeVar.createBoolean( "CAN_SHOW_NEW_RATE_REASONS", isNewRateEnabled);
    }

    public static void initCanShowNewTgoCard(boolean isNewTgoCardEnabled)
    {
        CAN_SHOW_NEW_TGO_CARD= ApptimizeVar.createBoolean( "canShowNewTgoCard", isNewTgoCardEnabled);
    }

    public static void CanPersonalizedGem(boolean isPersonalizedGemEnabled){
        CAN_PERSONALIZED_GEM = ApptimizeVar.createBoolean("canPersonalizedGem",isPersonalizedGemEnabled);
    }

    /**
     * Mirrors canShowReorderTopAndRecoOrganic into ReOrderABTestOnTop. It may switch
     * ReOrderABTestEnabled on but never off: if already true it stays true, and if false it takes
     * this value. A true value also sets the list type to RECOMMENDATION, while false leaves the
     * list type unchanged. Running this before getReorderViewPosition can mark the reorder test
     * enabled and so skip that method's random draw.
     */
    public static void initCanShowReorderTop(boolean isReorderTopEnabled){
        CAN_SHOW_REORDER_TOP = ApptimizeVar.createBoolean("canShowReorderTopAndRecoOrganic",isReorderTopEnabled);
        GlobalDataModel.Apptimize.ReOrderABTestOnTop = CAN_SHOW_REORDER_TOP.value();
        if(!GlobalDataModel.Apptimize.ReOrderABTestEnabled)
        {
            GlobalDataModel.Apptimize.ReOrderABTestEnabled = CAN_SHOW_REORDER_TOP.value();
        }
        if(CAN_SHOW_REORDER_TOP.value())
        {
            GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE = RestaurantListModel.LIST_TYPE.RECOMMENDATION;
        }
    }

    public static void initShowDiscountBadge(boolean isDiscountEnabled) {
        // Mirrors the value into CAN_SHOW_DISCOUNT_PERCENTAGE immediately after registering it.
        canShowDiscountPercentage = ApptimizeVar.createBoolean("canShowDiscountPercentage", isDiscountEnabled);
        GlobalDataModel.Apptimize.CAN_SHOW_DISCOUNT_PERCENTAGE = canShowDiscountPercentage.value();
    }

    public static void initCanShowReOrderReco(boolean isReOrderRecoEnabled){
        CAN_SHOW_REORDER_RECO= ApptimizeVar.createBoolean( "canShowReorderReco", isReOrderRecoEnabled);
    }

    public static void initQuickAddFeature(boolean isQuickAddEnabled){
        quickItemAddFeature = ApptimizeVar.createBoolean("quickItemAddFeature",isQuickAddEnabled);
    }

    public static void initEnableMapFirstMVP(boolean isMppFirstEnabled){
        enableMapFirstMVP = ApptimizeVar.createBoolean("enableMapFirstMVP",isMppFirstEnabled);
    }

    /**
     * The layout is decided by FunWithFlagDisableHeroRecommendation and SelectedCountryId. While
     * that flag is false and the country id is not 2, the list type is HERO with swimlanes shown;
     * otherwise it is NORMAL without swimlanes. For example, country 2 always gets NORMAL.
     */
    public static void getRecommendationViewType(boolean isRecommendationEnabled)
    {
        if(!GlobalDataModel.FunWithFlag.FunWithFlagDisableHeroRecommendation && GlobalDataModel.SelectedCountryId != 2)
        {
            GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE = RestaurantListModel.LIST_TYPE.HERO;
            GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE = true;
        }else {
            GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE = false;
            GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE = RestaurantListModel.LIST_TYPE.NORMAL;
        }
    }

    /**
     * Runs the show_reorder test. variation1 and variation2 only switch CAN_SHOW_MULTIBLE_SWIMLANE
     * off or on. In baseline with the flag on, swimlanes are shown, and if the reorder test is not
     * yet enabled, a local draw of 0 or 1 enables it with ReOrderABTestUsePosition false or true.
     * An already enabled state is left untouched.
     */
    public static void getReorderViewPosition(boolean isTopReOrderEnabled)
    {
        Apptimize.runTest("show_reorder", new ApptimizeTest()
        {
            @Override
            public void baseline() {
                if(isTopReOrderEnabled){
                    GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE =true;
                    if(!GlobalDataModel.Apptimize.ReOrderABTestEnabled){
                        int number = getRandomVariant(2,1);
                        if(number==0)
                        {
                            GlobalDataModel.Apptimize.ReOrderABTestEnabled = true;
                            GlobalDataModel.Apptimize.ReOrderABTestUsePosition = false;
                        }else if(number==1) {
                            GlobalDataModel.Apptimize.ReOrderABTestEnabled = true;
                            GlobalDataModel.Apptimize.ReOrderABTestUsePosition = true;
                        } else
                                GlobalDataModel.Apptimize.ReOrderABTestEnabled = false;
                    }
                }else {
                    // If the reorder test was already enabled, for example by
                    // initCanShowReorderTop, a flag-off baseline leaves both flags as they were.
                    // Only a test that is not yet enabled gets its swimlanes switched off.
                    if(!GlobalDataModel.Apptimize.ReOrderABTestEnabled) {
                        GlobalDataModel.Apptimize.ReOrderABTestEnabled = false;
                        GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE =false;
                    }
                }
            }

            public void variation1() {
                GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE =false;
            }

            public void variation2() {
                GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE = true;
            }
        });


    }


    /**
     * Returns the gem extra-info choice. The one-element array lets the anonymous test block write
     * a local, since captured locals must be effectively final. The result is whatever a block
     * wrote by the time runTest returns, or NORMAL if none did.
     */
    public static GEM_ADDITION getGemAdditionText(boolean isGemAddTest)
    {
        final GEM_ADDITION[] gemAddition = {GEM_ADDITION.NORMAL};
        Apptimize.runTest("GemMovDeliveryRating", new ApptimizeTest() {
            @Override
            public void baseline() {
                if(isGemAddTest){
                    if(gemAddition[0] == GEM_ADDITION.NORMAL){
                        // getRandomVariant(3, 1) returns 0, 1 or 2 with equal odds, mapping to
                        // MIN_ORDER, DELIVERY_FEE or TOTAL_RATING. For example, a draw of 2
                        // selects total rating.
                        int number = getRandomVariant(3,1);
                        if(number==0)
                        {
                            gemAddition[0] = GEM_ADDITION.MIN_ORDER;
                        }else if(number==1) {
                            gemAddition[0] = GEM_ADDITION.DELIVERY_FEE;
                        }else if(number==2){
                            gemAddition[0] = GEM_ADDITION.TOTAL_RATING;
                        }else {
                            tgo_image = TGO_IMAGE.NORMAL;
                        }
                    }
                }else {
                    gemAddition[0] = GEM_ADDITION.NORMAL;
                }
            }

            public void variation1() {
                gemAddition[0] = GEM_ADDITION.MIN_ORDER;
            }

            public void variation2() {
                gemAddition[0] = GEM_ADDITION.DELIVERY_FEE;
            }

            public void variation3() {
                gemAddition[0] = GEM_ADDITION.TOTAL_RATING;
            }
        });
        return gemAddition[0];
    }

    /**
     * Follows the getGemAdditionText pattern for the gemCtaContent test. Baseline with the flag on
     * draws 0 or 1 locally for DISCOUNT or ORDER, and with the flag off keeps INTERESTING. The
     * variations force DISCOUNT and ORDER.
     */
    public static CTA_BUTTON getCtaButtonText(boolean isCTAText)
    {
        final CTA_BUTTON[] ctaButton = {CTA_BUTTON.INTERESTING};
        Apptimize.runTest("gemCtaContent", new ApptimizeTest() {
            @Override
            public void baseline() {
                if(isCTAText){
                    int position = getRandomVariant(2, 1);
                    if (position == 0) {
                        ctaButton[0] = CTA_BUTTON.DISCOUNT;
                    } else if (position == 1) {
                        ctaButton[0] = CTA_BUTTON.ORDER;
                    } else {
                        ctaButton[0] = CTA_BUTTON.INTERESTING;
                    }
                }else {
                    ctaButton[0] = CTA_BUTTON.INTERESTING;
                }
            }

            public void variation1() {
                ctaButton[0] = CTA_BUTTON.DISCOUNT;
            }

            public void variation2() {
                ctaButton[0] = CTA_BUTTON.ORDER;
            }
        });
        return ctaButton[0];
    }

    /**
     * Unlike the other getters, the choice lives in the static tgo_image and so persists between
     * calls. With the flag on, baseline draws LIVE or ORDER only while the stored value is NORMAL;
     * a flag-off baseline resets it to NORMAL. The variations overwrite it regardless of what was
     * stored.
     */
    public static TGO_IMAGE getTGOImage(boolean isTGOImage)
    {
        TGO_IMAGE tgoImage;
        final String key = "TgoVsLiveTracking";
        Apptimize.runTest(key, new ApptimizeTest() {
            @Override
            public void baseline() {
                if(isTGOImage){
                    if(tgo_image == TGO_IMAGE.NORMAL){
                        int position = getRandomVariant(2, 1);
                        if (position == 0) {
                            tgo_image = TGO_IMAGE.LIVE;
                        } else if (position == 1) {
                            tgo_image = TGO_IMAGE.ORDER;
                        } else {
                            tgo_image = TGO_IMAGE.NORMAL;
                        }
                    }

                }else {
                    tgo_image = TGO_IMAGE.NORMAL;
                }
            }

            public void variation1() {
                tgo_image = TGO_IMAGE.LIVE;
            }

            public void variation2() {
                tgo_image = TGO_IMAGE.ORDER;
            }
        });
        String msg = "" + tgo_image;
        tgoImage = tgo_image;
        return tgoImage;
    }

    // Picks "size" distinct random numbers below "position" and returns the first one
    public static int getRandomVariant(int position, int size)
    {
         int numberGenerated;

            // A new Random is created per call with a JVM-chosen seed, so successive draws are not
            // repeatable.
            Random rand = new Random();
            ArrayList<Integer> positions = new ArrayList<>();

            // On a duplicate the loop counter is decremented so that iteration repeats. The list
            // therefore ends with exactly size distinct values, and with size 1 the first draw is
            // always kept.
            for (int i = 0; i < size; i++) {
                // nextInt(position) yields 0 to position-1 and rejects a non-positive bound. For
                // example, position 3 gives 0, 1 or 2.
                int r = rand.nextInt(position);
                if (!positions.contains(r)) {
                    positions.add(r);
                } else {
                    i--;
                }
            }

            // Returns the first value drawn. With size 1, as every caller in this class passes,
            // this is a single uniform draw.
            numberGenerated = positions.get(0);

            return numberGenerated;
    }


    /**
     * Re-registers canMinusTenDeliveryRange with the caller's default on every call, then maps its
     * value: true gives MIN_TEN and false gives ORIGINAL. Because the init runs first, the field
     * is never null at the read.
     */
    public static AVR_DELIVERY_TIME getAvrDeliveryText(boolean isAvrDeliveryTime)
    {
        initCanMinusTenDeliveryRange(isAvrDeliveryTime);

        if(CAN_MINUS_TEN_DELIVERY_RANGE.value()){
            return AVR_DELIVERY_TIME.MIN_TEN;
        }else {
            return AVR_DELIVERY_TIME.ORIGINAL;
        }
    }


    /**
     * Runs list_view_spacing_with_offer and writes two GlobalDataModel flags. Baseline sets both
     * false, variation1 enables the fresh list only, and variation2 enables the fresh list and its
     * without-snippet form. The assigned variant alone decides the result.
     */
    public static void getListViewType(boolean isListTypeEnabled)
    {
        Apptimize.runTest("list_view_spacing_with_offer", new ApptimizeTest()
        {
            @Override
            public void baseline() {
                GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI =false;
                GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT = false;
            }

            public void variation1() {
                GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI =true;
                GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT = false;
            }

            public void variation2() {
                GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI = true;
                GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT = true;
            }
        });


    }

    /**
     * Always runs the test. It returns true only when variation1 wrote the array, and false for
     * baseline or when no block wrote it.
     */
    public static boolean shouldShowWalletHomeScreenWidget() {
        final boolean[] newWalletWidget = {false};
        Apptimize.runTest("show wallet home widget", new ApptimizeTest() {
            @Override
            public void baseline() {
                newWalletWidget[0] = false;
            }

            public void variation1() {
                newWalletWidget[0] = true;
            }


        });
        return newWalletWidget[0];
    }


    public static boolean shouldShowWalletFeatures(boolean isEnabled) {
        // A true flag returns true before runTest, so the ShowWelnobexWallet test block does not
        // run for that call. Otherwise variation1 yields true and baseline false.
        if (isEnabled)
            return true;
        final boolean[] newWalletWidget = {false};
        Apptimize.runTest("ShowWelnobexWallet", new ApptimizeTest() {
            @Override
            public void baseline() {
                newWalletWidget[0] = false;
            }

            public void variation1() {
                newWalletWidget[0] = true;
            }


        });
        return newWalletWidget[0];
    }

    public static boolean shouldHidePaymentsOptionsExceptCreditCard(boolean isEnabled) {
        // This gate is the reverse of shouldShowWalletFeatures. A false flag returns false without
        // running the test; only a true flag lets variation1 turn the result true.
        if (isEnabled) {
            final boolean[] newWalletWidget = {false};
            Apptimize.runTest("Hide All Payments Options Except First Credit Card", new ApptimizeTest() {
                @Override
                public void baseline() {
                    newWalletWidget[0] = false;
                }

                public void variation1() {
                    newWalletWidget[0] = true;
                }


            });
            return newWalletWidget[0];
        }else
            return false;
    }


    public static boolean shouldShowDriverInfo(boolean isEnabled) {
        // Uses the same gate as shouldShowWalletFeatures for the Show Driver Info test. A true
        // flag short-circuits to true; a false one defers to the assigned variant.
        if (isEnabled)
            return true;
        final boolean[] newWalletWidget = {false};
        Apptimize.runTest("Show Driver Info", new ApptimizeTest() {
            @Override
            public void baseline() {
                newWalletWidget[0] = false;
            }

            public void variation1() {
                newWalletWidget[0] = true;
            }


        });
        return newWalletWidget[0];
    }

    public static boolean shouldShowRestaurantInfo(boolean isEnabled) {
        // Uses the same gate for the live-tracking restaurant info test. A true flag returns true
        // at once; otherwise only variation1 yields true.
        if (isEnabled)
            return true;
        final boolean[] newWalletWidget = {false};
        Apptimize.runTest("Restaurant Info in Unified Live Tracking Page", new ApptimizeTest() {
            @Override
            public void baseline() {
                newWalletWidget[0] = false;
            }

            public void variation1() {
                newWalletWidget[0] = true;
            }


        });
        return newWalletWidget[0];
    }

    public static void CanHideHomeCuisine(boolean isEnabled)
    {
        CAN_HIDE_HOME_CUISINE = ApptimizeVar.createBoolean("canHideHomeCuisine", isEnabled);
    }

    public static void initCanMinusTenDeliveryRange(boolean isEnabled)
    {
        // Called on every getAvrDeliveryText use as well as directly. Each call replaces the field
        // with a fresh registration using the latest default.
        CAN_MINUS_TEN_DELIVERY_RANGE = ApptimizeVar.createBoolean("canMinusTenDeliveryRange", isEnabled);
    }

    public static void canHideSplashBanner(boolean isEnabled)
    {
        CAN_HIDE_SPLASH_BANNER = ApptimizeVar.createBoolean("canHideSplashBanner", isEnabled);
    }
}
