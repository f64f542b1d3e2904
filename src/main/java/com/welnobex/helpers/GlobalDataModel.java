package com.welnobex.helpers;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.adjust.sdk.AdjustAttribution;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import buisnessmodels.FilterEngine;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import datamodels.Area;
import datamodels.Country;
import datamodels.DashboardOrderList;
import datamodels.DeliveryArea;
import datamodels.Cuisine;
import datamodels.Filter;
import datamodels.GemTier;
import datamodels.Page;
import datamodels.QuickFilter;
import datamodels.Restaurant;
import datamodels.RestaurantListModel;
import datamodels.Swimlane;
import datamodels.Token;
import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffboardingContentResponse;
import datamodels.TrendingItemsWrapper;
import library.welnobex.inlineadsengine.AdsWrapper;
import datamodels.MostRecentOrderList;
import datamodels.CartMenuItem;
import datamodels.ChoiceSection;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.OffersItem;
import datamodels.ParallelBinModel;
import datamodels.RestaurantReview;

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
    public static String SelectedLanguage = "en-US";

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
    public static ArrayList<AdsWrapper> adsWrappers;

    public static FilterEngine filterEngine;
    public static List<Swimlane> swimlanes = new ArrayList<>();
    public static Swimlane SelectedSwimlane;
    public static Swimlane recommendationSwimlane;
    public static Swimlane reorderSwimlane;
    public static ArrayList<Restaurant> recommendationOpenRestaurants;
    public static ArrayList<Restaurant> reorderOpenRestaurants;
    public static ArrayList<TrendingItemsWrapper> trendingItemsWrappers;

    // the open collection: its restaurants, the filters and cuisines they carry, its own filter engine,
    // and the rows its search starts from
    public static ArrayList<Restaurant> collectionRestaurants;
    public static ArrayList<Filter> collectionFilters;
    public static Cuisine[] collectionCuisines;
    public static FilterEngine collectionFilterEngine;
    public static ArrayList<Restaurant> collectionSearchRestaurants;

    // what a screen hands back to the one that opened it
    public static class TEMP {
        // the collection's filter screen: all restaurants its choices leave
        public static ArrayList<Restaurant> collectionFilteredRestaurants;
    }

    // whether the selected country verifies mobile numbers with an international dial code
    public static boolean interantionalCountryCodeVerificationEnabled;

    public static boolean isInterantionalCountryCodeVerificationEnabledCountry() {
        return interantionalCountryCodeVerificationEnabled;
    }

    public static class SELECTED {
        public static Restaurant restaurant;
        // the item whose details are open, its menu section, and the choice section being picked (its row)
        public static CartMenuItem cartMenuItem;
        public static MenuSection menuSection;
        public static ChoiceSection choiceSection;
        public static int choiceSectionPosition = -1;
    }

    public static class POLYGON_TRACKING {
        public static PolygonEvents polygonEvents;
    }

    public static class JSON {
        public static MenuItemsResponseModel menuItemsResponseModel;
        public static Object tgoFreeDeliveryResponse;
        // the side menu's sections and links of the country
        public static String sideMenuSection;
        public static String sideMenuSectionLinks;
        // whether the customer's subscription has been checked since the country was chosen
        public static MutableLiveData<Boolean> welnobexSubscriptionCheckLoaded = new MutableLiveData<>(false);
        // the device's location found at start, for the home screen's address snapping
        public static MutableLiveData<LatLng> CurrentLocationFromStart = new MutableLiveData<>();

        public static MutableLiveData<Boolean> groceryMenuLoaded = new MutableLiveData<>(false);
}

    public static class GEMCONSTANTS {
        public static boolean isGemFlow;
        public static boolean isGemAvailable;
        public static GemTier GemTiers;
        // minutes a GEM offer stays valid after its time is up
        public static Double gemGracePeriod;

        public static boolean isGemForthankyou;

        public static boolean isAdDisableGem;

        public static float eligibleGemOfferPrice;

        // the menu hides its coupons while a GEM offer runs
        public static boolean menuCouponSupressed;

        // the restaurant whose menu opened during the offer
        public static int menuRestaurantId;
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
        public static boolean FunWithFlagEnableSFChat;
        public static boolean IS_MAP_REMOVE_SKIP_OPITION;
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
        public static boolean CAN_SHOW_T_LIFE_WIDGET;
        public static boolean CAN_SHOW_WHITE_HEADER;
        public static boolean RestaurantMenuRedesign;
        public static boolean isHorizontal;
        public static boolean MapInFunnelEnabled;
        public static boolean IS_ENABLE_MF_LOCATION_AWARENESS;
        public static boolean IS_ENABLE_ADDRESS_LOCATION_AWARENESS;
        public static boolean IS_ENABLE_DELIVER_TO_CURRENT_LOCATION;

        public static boolean enableNewMenuDesignTest;

        public static boolean MenuRedesign;
}

    // the selected country's name, the countries served and the country's app info
    public static String SelectedCountryName = "";
    public static Country[] countries;
    public static Area[] areas;
    public static Page[] homePageBanners;
    public static String chatUrl;
    public static String shareText;
    public static boolean hasGps;
    public static float SUBSCRIPTION_MINIMUM_ORDER_AMOUNT;
    // the screen's density bucket ("HDPI" ... "XXXHDPI", "Tablet")
    public static String deviceSize;

    public static class APPPROPERTY {
        public static int appIndexingLevel;
        public static int googleApiDelay;
        public static int homePageBannerDuration;
        public static boolean showAd;
        public static boolean showRatingPopup;
        public static String chatId;
        public static boolean hasPreload;
        public static boolean showMenuBanner;
        public static boolean showBannerOnMinimise;
        public static String url;
        public static boolean isGoGreen;
        public static int metersOfLocationAwareness;
        public static int metersOfAddressLocationAwareness;
        public static boolean isAmexAvailable;
        public static boolean isRoutingAvailable;
    }

    public static class USERINFO {
        // the country the back end resolved for this device
        public static int COUNTRY_ID;

        public static String faqlink;

        // the payment terms page, from the app info; {type} and {pm} take the kind of terms and the payment method
        public static String CHECKOUT_PAYMENTTERMS;

        public static String getCHECKOUT_PAYMENTTERMS() {
            return CHECKOUT_PAYMENTTERMS != null ? CHECKOUT_PAYMENTTERMS : AppUrls.PAYMENT_TERMS;
        }
}

    public static class DASHBOARDDATA {
        public static boolean disableMyOrdersFromPush;
        public static boolean orderListReceived;
        // the home dashboard's recent orders and the server's time they came with
        public static DashboardOrderList[] orderInfo;
        public static String serverTime;
        // the app was opened from a push: the orders load when the customer asks
        public static boolean fromPush;
    }

    public static class BIN {
        public static boolean isBinCampAvailable;
        // the mobile number was changed while verifying it: checkout shows the new one
        public static boolean numberUpdated;
        public static String updatedNumber;
        // the customer's saved cards with their BIN offers, and the BIN whose campaign ended
        public static ArrayList<TokenisationCreditCard> savedTokens;
        public static String stoppedBinNumber;
    }

    public static class CHECKOUTDOTCOM {
        public static String publicKey;
        public static String checkoutRecurUrl;
        public static String checkoutPayUrl;
        // the key and bank of a bank the payments are routed to, when the app info names one
        public static String routingEnabledPublicKey;
        public static int bankId;
    }

    public static class VISACHECKOUT {
        public static String vcaPublicKey;
    }

    // the restaurant ids of McDonald's, whose carts keep their own address
    public static class MCD_RES_IDS {
        public static int McdKsaRes1;
        public static int McdKsaRes2;
        public static int McdBhRes;
        public static int McdUaeRes;
    }

    // the selected area's outline and centre
    public static class GEO_CORDINATES {
        public static ArrayList<LatLng> polyGonPoints;
        public static LatLng areaCenterPoint;
        public static ArrayList<LatLng> AreaPolGonPoints;
        public static boolean ValidateWithareaPolygon;
        // the area the customer's GPS fix lies in
        public static int ACRTUAL_LOCATION;
        public static LatLng LOCATION_FROM_FROM_BEGINING;
        public static boolean isRefreshBrandAddress;
    }

    // a deep link that the install attribution delivered after the app was opened
    public static class ADJUST_DEEPLINK {
        public static Uri DIFFERED_DEEPLINK;
    }

    // the splash ad shown for the selected country
    public static class AD {
        public static int adCountryId;

        public static void countryChanged() {
            adCountryId = 0;
        }
    }

    // the selected country's cuisines; the areas the restaurant of the order being reordered delivers to
    public static Cuisine[] homeCuisines;
    public static DeliveryArea[] restaurantDeliveryAreas;
    // the selected area's restaurants are looked up by its polygon
    public static boolean shouldUsePlygonApi;
    public static boolean isWalletFeaturesEnabled;
    public static boolean isWalletHomeScreenWidgetEnabled;

    public static boolean isHomeBannerEnabledCountry() {
        return homePageBanners != null && homePageBanners.length > 0;
    }

    // the country offers locating the customer (the home screen's GPS button)
    public static boolean isMapPackageEnabledCountry() {
        return hasGps;
    }

    // addresses at a map point come from the address micro service
    public static boolean consumeNewMicroService() {
        return Apptimize.CAN_ENABLE_ADDRESS_MICRO_SERVICE;
    }

    // the device locations the home map starts from
    public static class HOME_SCREEN_MAP {
        public static LatLng FUSED_LOCATION_FROM_HOME;
        public static LatLng ADDRESS_FUSED_LOCATON;
    }

    // a card BIN's parallel discount during checkout
    public static class PARALLELBIN {
        // loaded once per restaurant; notAvailable when none runs there
        public static boolean parallelBinLoaded;
        public static boolean notAvailable;
        public static void resetValues() {
        }

        public static String commonMessage;

        public static String commonIconUrl;

        public static ArrayList<ParallelBinModel> moreBinModels = new ArrayList<>();
}

    // the shops (not restaurants) of the grocery list
    public static ArrayList<Restaurant> groceryRestaurants;


    // live chat through Salesforce when the country has it and the experiment shows it; Zopim otherwise
    public static boolean isEnableSfChat() {
        return FunWithFlag.FunWithFlagEnableSFChat && Apptimize.CAN_SHOW_SF_CHAT;
    }


    // the help centre's recent orders, kept while it polls their status
    public static class HELP_CENTER_ORDER_DATA {
        public static ArrayList<MostRecentOrderList> mostRecentOrderLists;
    }


    // the customer left a menu for the restaurant list (the list keeps its place)
    public static boolean backFromMenuToList;


    // the open menu's offers, for the offers dialog
    public static class OFFERS {
        public static ArrayList<OffersItem> offersList;
    }


    // the first page of the open restaurant's reviews
    public static class REVIEWS {
        public static RestaurantReview mRestaurantReviews;
    }

    // the restaurant list shows only open restaurants (after an order could not be placed at a busy one)
    public static boolean showOnlyOpenRestaurant;

    // what placing the order found invalid and removed: checkout shows the cart again without it
    // the wallet payment's call, once the customer approved it (Visa Checkout)
    public static String callId = "";
    // the wallet credit experiment shows this customer only the default payment option
    public static boolean isUserEligibleForWalletPaymentOptionABTest;

    // Wallet credit pays like a credit card in these countries, like a debit card elsewhere.
    public static boolean welnobexCreditEnabledCountry() {
        return SelectedCountryId == 4 || SelectedCountryId == 8 || SelectedCountryId == 9;
    }

    public static class PLACEORDER {
        public static boolean foundInvalidVoucher;
        public static boolean foundInvalidCoupon;
        public static boolean foundInvalidPromotion;
    }
}
