package com.welnobex.helpers;

import com.adjust.sdk.AdjustAttribution;

import java.util.ArrayList;
import java.util.List;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import buisnessmodels.FilterEngine;
import datamodels.CartMenuItem;
import datamodels.ChoiceSection;
import datamodels.Cuisine;
import datamodels.Filter;
import datamodels.GemTier;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.OffersItem;
import datamodels.ParallelBinModel;
import datamodels.QuickFilter;
import datamodels.Restaurant;
import datamodels.RestaurantListModel;
import datamodels.RestaurantReview;
import datamodels.Swimlane;
import datamodels.Token;
import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffboardingContentResponse;

// The app's state shared between screens: brand, selection, session and experiment values.
public class GlobalDataModel {
    // the brand build: 4 is this brand, the others are sister brands
    public static int App = 4;
    public static int Brand;

    public static Token token;
    public static String encryptedUserId = "";
    public static String googleAdId;
    public static AdjustAttribution adjustAttribution;

    public static int SelectedCountryId;
    public static int SelectedCityId;
    public static String SelectedCityName;
    public static int SelectedAreaId;
    public static String SelectedAreaName;
    public static String SelectedLanguage = "en";

    // Salesforce live chat accounts from the app info, and whether a chat is open
    public static String SF_OrgId;
    public static String SF_ButtonId;
    public static String SF_DeploymentId;
    public static String SF_LiveAgentPod;
    public static boolean IsChatStarted;

    public static String ShopClickOrigin = "";
    public static boolean PageOpenFromHelpCenter;

    // the migration pop-up's content, kept once loaded
    private static OffboardingContentResponse offboardingContent;

    public static OffboardingContentResponse getOffboardingContent() {
        return offboardingContent;
    }

    public static void setOffBoardingContent(OffboardingContentResponse content) {
        offboardingContent = content;
    }

    // the selected area's restaurant list and what the list offers around it
    public static Restaurant[] restaurants;
    public static String imageBaseUrl;
    public static boolean isTGOPresent;
    public static Cuisine[] cuisines;
    public static boolean shouldShowCollections;
    public static ArrayList<Filter> filters;
    public static ArrayList<QuickFilter> collections;
    public static int priceTagCount;
    public static ArrayList<Object> adsWrappers;

    public static FilterEngine filterEngine;
    public static List<Swimlane> swimlanes = new ArrayList<>();
    public static Swimlane SelectedSwimlane;
    public static Swimlane recommendationSwimlane;
    public static Swimlane reorderSwimlane;
    public static ArrayList<Restaurant> recommendationOpenRestaurants;
    public static ArrayList<Restaurant> reorderOpenRestaurants;
    public static ArrayList<Object> trendingItemsWrappers;

    // whether the selected country verifies mobile numbers with an international dial code
    public static boolean interantionalCountryCodeVerificationEnabled;

    public static boolean isInterantionalCountryCodeVerificationEnabledCountry() {
        return interantionalCountryCodeVerificationEnabled;
    }

    // the customer left a menu for the restaurant list (the list keeps its place)
    public static boolean backFromMenuToList;

    public static class SELECTED {
        public static Restaurant restaurant;
        // the item whose details are open, its menu section, and the choice section being picked (its row)
        public static CartMenuItem cartMenuItem;
        public static MenuSection menuSection;
        public static ChoiceSection choiceSection;
        public static int choiceSectionPosition = -1;
    }

    public static class APPPROPERTY {
        public static boolean isAmexAvailable;
    }

    // the open menu's offers, for the offers dialog
    public static class OFFERS {
        public static ArrayList<OffersItem> offersList;
    }

    // the bank card campaigns beside the open restaurant's offers
    public static class PARALLELBIN {
        public static String commonMessage;
        public static String commonIconUrl;
        public static ArrayList<ParallelBinModel> moreBinModels = new ArrayList<>();
    }

    // the first page of the open restaurant's reviews
    public static class REVIEWS {
        public static RestaurantReview mRestaurantReviews;
    }

    public static class POLYGON_TRACKING {
        public static PolygonEvents polygonEvents;
    }

    public static class JSON {
        public static MenuItemsResponseModel menuItemsResponseModel;
        public static Object tgoFreeDeliveryResponse;
    }

    public static class GEMCONSTANTS {
        public static boolean isGemFlow;
        public static boolean isGemAvailable;
        public static GemTier GemTiers;
        public static boolean isGemForthankyou;
        public static boolean isAdDisableGem;
        public static float eligibleGemOfferPrice;
        // the menu hides its coupons while a GEM offer runs
        public static boolean menuCouponSupressed;
    }

    // McDonald's picks its branch from the block (Bahrain) or from the map point (Saudi Arabia, Jordan)
    public static boolean isMcdBlockMenuEnabledCountry() {
        return SelectedCountryId == 3;
    }

    public static boolean isMcdLatLngEnabledCountry() {
        return SelectedCountryId == 2 || SelectedCountryId == 8;
    }

    // the customer's map point that shop calls send
    public static class LATLONGFORAPI {
        public static String latitude = "";
        public static String longitude = "";

        public static String getLatitude() {
            return latitude;
        }

        public static String getLongitude() {
            return longitude;
        }
    }

    // state of the menu screen that is open
    public static class MENU {
        public static boolean priceOnSelectionItemAvailable;
        public static boolean MenuCalledOnce;
        public static boolean doNotLoad;
        // taps on a menu item wait until the last one has been handled
        public static boolean AddToCartClicked;
        public static boolean ChoiceClicked;
        // choices arrived while the pages were swiped; they are shown once the pager rests
        public static boolean choicesAvailable;
        public static boolean isScrolling;
        // choices are fetched ahead for the shown section while this is between 0 and 5
        public static int requestCount;
        // the item whose image is shown full size
        public static MenuItem menuItem;
    }

    public static class FunWithFlag {
        public static boolean FunWithFlagEnableDynamicSwimlanes;
        public static boolean FunWithFlagDisableHeroRecommendation;
        public static boolean FunWithFlagEnableLoyalty;
        public static boolean FunWithFlagEnableTLifeHomeWidget;
        public static boolean FunWithFlagEnableWalletTopup;
        public static boolean FunWithFlagEnableWalletHomeScreenWidget;
        public static boolean FunWithFlagEnableWalletScanQRCode;
        public static boolean FunWithFlagEnableWalletCreditABTest;
        public static boolean FunWithFlagEnableWalletFeatures;
        public static boolean FunWithFlagEnableRedeemCredit;
        public static boolean FunWithFlagSendToPerseus;
        public static boolean FunWithFlagEnableSmartLock;
        public static boolean FunWithFlagDisableInlineAds;
        public static boolean FunWithFlagFilterGemByRates;
        public static boolean FunWithFlagFilterGemByMOV;
        public static boolean FunWithFlagFilterGemByCuisine;
        public static boolean FunWithFlagShowHidePassword;
        public static boolean FunWithFlagEnableGoogleSignIn;
        public static boolean FunWithFlagDisableShakeAppFeedback;
        public static boolean FunWithFlagEnableWelnobexEntryPointFeature;
        public static boolean FunWithFlagShowSocialResponsibilityAboutus;
        public static boolean FunWithFlagEnableHelpCenter;
        public static boolean FunWithFlagEnableHelpCentreOrderRefresh;
        public static boolean FunWithFlagEnableHomeChatHelpCenter;
        public static boolean FunWithFlagEnableCardValidationPlaceOrder;
        public static boolean FunWithFlagRefreshWelnobexCreditFromSideMenu;
        public static boolean FunWithFlagEnableGlobalSearch;
        public static boolean FunWithFlagHideExtraToggle;
        public static boolean FunWithFlagEnableDynamicLauncher;
        public static boolean FunWithFlagShowOtlobOffBoarding;
        public static boolean FunWithFlagHideSkipButton;
        public static boolean FunWithFlagDisableSocialLogins;
        public static boolean FunWithFlagDisableRegistration;
        public static boolean FunWithFlagDisableLogout;
        public static float FunWithFlagTimeIntervalForOrderStatusApi = 1f;
    }

    public static class Apptimize {
        public static boolean CAN_SHOW_SWIMLANE;
        public static boolean CAN_SHOW_MULTIBLE_SWIMLANE;
        public static boolean CAN_SHOW_TOP_ITEMS_SWIMLANE;
        public static boolean ReOrderABTestEnabled;
        public static boolean ReOrderABTestUsePosition;
        public static boolean ReOrderABTestOnTop;
        public static boolean canShowNonLoggedInSwimlanes;
        public static boolean CAN_AUTO_DETECT_LOCATION_FOR_EXISTING_USERS;
        public static boolean CAN_ENABLE_ADDRESS_MICRO_SERVICE;
        public static boolean CAN_PRIORITIZE_SEARCH;
        public static boolean CAN_SHOW_GOOGLE_AUTO_COMPLETE_WIDGET;
        public static boolean CAN_SHOW_CUSTOM_GOOGLE_AUTO_COMPLETE_WIDGET;
        public static boolean CAN_SHOW_DELIVERY_ADDRESS_WITH_MAP;
        public static boolean CAN_SHOW_DISCOUNT_PERCENTAGE;
        public static boolean CAN_SHOW_FRESH_LIST_UI;
        public static boolean CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT;
        public static boolean CAN_SHOW_LOCATION_WELCOME;
        public static boolean CAN_SHOW_OTLOB_OFFBOARDING;
        public static boolean CAN_SHOW_SF_CHAT;
        public static boolean CAN_SHOW_SPLASH_REFACTOR;
        public static int GuestCheckoutVersion;
        public static RestaurantListModel.LIST_TYPE RECOMMENDATION_LIST_TYPE = RestaurantListModel.LIST_TYPE.RECOMMENDATION;
        // the menu as one continuous list with section tabs (else a pager of section pages)
        public static boolean RestaurantMenuRedesign;
        public static boolean enableNewMenuDesignTest;
        public static boolean MenuRedesign;
    }
}
