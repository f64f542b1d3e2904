/*
 * Runs the home dashboard activity: it picks one of several home layouts from experiment and
 * feature flags, binds its views, and hands user actions to a HomePresenter, which reports back
 * through the HomeView methods implemented here. Every layout change follows the same sequence:
 * inflateView chooses the layout and sets the flags dynamicVerticalsEnabled,
 * isMultiVerticalVisible and isResetViewAfterFetchingLocation; setContentView installs it;
 * initHomeViewElements then looks up views, attaches listeners and creates a new presenter.
 * Results from child screens come back to onActivityResult and are dispatched on the request-code
 * constants. Most selection state (area, city, country, cart, dashboard orders) lives in the
 * static GlobalDataModel and is shared with those screens. The inner OrderListAdapter draws the
 * recent-orders rail and starts rating, reorder, receipt and tracking from each card.
 */
package com.welnobex;

import JsonModels.Request.McdBranchRequest;
import JsonModels.Response.rateOrders.RateReason;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.assist.AssistContent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.FilterEngine;
import buisnessmodels.OrderStatusLoaderEngine;
import buisnessmodels.ShowCaseViewLogic;
import buisnessmodels.WelnobexFormatter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.gson.Gson;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.groceries.GroceryListActivity;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.BaseRatingBar;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.BuildConfigType;
import com.welnobex.helpers.FunWithFlagHelper;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GoogleAdvertisingIdClientHelper;
import com.welnobex.helpers.LocationToolTipEngine;
import com.welnobex.helpers.OrderStatusConstants;
import com.welnobex.helpers.SFUtils;
import com.welnobex.helpers.ServiceSDKUtils;
import com.welnobex.helpers.ShowcaseViewBuilder;
import com.welnobex.helpers.SnappyLinearLayoutManager;
import com.welnobex.helpers.SnappyRecycler;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetch;
import com.welnobex.homemaphelper.CurrentLocationListener;
import com.welnobex.homemaphelper.HomeMapUtils;
import com.welnobex.homepagebanner.GlideImageLoader;
import com.welnobex.homepagebanner.IndicatorConfiguration;
import com.welnobex.homepagebanner.InfiniteIndicator;
import com.welnobex.maputils.CurrentLocHelper;
import com.welnobex.otloboffboarding.OffBoardingManager;
import com.welnobex.otloboffboarding.OffBoardingManagerImpl;
import com.welnobex.sidemenu.ISideMenuPresenter;
import com.welnobex.sidemenu.SideMenuHeader;
import com.welnobex.sidemenu.SideMenuPresenter;
import com.welnobex.talabatlife.ui.tLifeWidget.TLifeWidget;
import com.welnobex.verticals.ui.customViewLCAware.VerticalsLauncherView;
import com.welnobex.verticals.ui.customViewLCAware.model.Vertical;
import com.welnobex.wallet.common.walletBalance.IWalletBalanceView;
import com.welnobex.wallet.common.walletBalance.presenter.WalletBalancePresenter;
import com.welnobex.wallet.screens.walletDashboard.view.WalletTransactionDashboardScreen;
import com.welnobex.wallet.screens.walletHomeWidget.presenter.WalletHomeWidgetPresenter;
import com.welnobex.wallet.screens.walletHomeWidget.view.IWalletHomeWidgetView;
import com.welnobex.wallet.screens.walletTopupCardList.view.WalletTopupCardListScreen;

import datamodels.Address;
import datamodels.AddressArea;
import datamodels.Area;
import datamodels.City;
import datamodels.Country;
import datamodels.DashboardOrderList;
import datamodels.DeliveryArea;
import datamodels.OrderDetails;
import datamodels.Page;
import datamodels.RateOrderReq;
import datamodels.Restaurant;

import fwfd.com.fwfsdk.FunWithFlags;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import library.talabat.SharedPreferencesManager;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.home.HomePresenter;
import library.talabat.mvp.home.HomeView;
import library.talabat.mvp.home.IHomePresenter;
import library.talabat.mvp.homemap.HomeMapTemp;
import library.talabat.mvp.homepagebanner.OnPageClickListener;
import library.talabat.mvp.locationtooltip.LocationToolTipListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tracking.AppTracker;
import tracking.deeplink.AppIndexingEngine;
import tracking.deeplink.WebAppMapping;

/**
 * One object serves as the presenter's HomeView, the banner's page-change and page-click listener,
 * the location-tooltip and current-location listener, both wallet views and the vertical
 * launcher's listener. Each interface is answered by the overrides below, and several of them are
 * left empty.
 */
public class HomeScreen extends WelnobexBase implements HomeView, ViewPager.OnPageChangeListener, OnPageClickListener, LocationToolTipListener, CurrentLocationListener, IWalletBalanceView, IWalletHomeWidgetView, VerticalsLauncherView.Listener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, together
     * with the private codes declared further down and the literal 400 used for the rating
     * screens. onActivityResult checks them in one if/else chain, so any new code must differ from
     * every existing one.
     */
    public static final int COUNTRY_SELECTION_REQUEST = 1;
    public static final int CITY_SELECTION_REQUEST    = 2;
    public static final int AREA_SELECTION_REQUEST    = 3;
    public static final int CUSINE_SELECTION_REQUEST  = 4;
    public static final int MAP_SELECTION_REQUEST     = 5;
    /**
     * The "cannot rate" popup built in onRateOrderDataRecieved. The close button, a tap on the
     * popup itself, or the five-second countdown in startTimer dismisses it.
     */
    private PopupWindow popupWindow;

    private static final String LOG_REFRESH = "refresh_check";
    /**
     * Size of the orders list after the last refreshOrderList. setOrderResponseRecieved uses it to
     * show the "see all" link, and onCreateViewHolder uses it to size cards.
     */
    int orderCount;
    /**
     * orderId, orderTime and orderStatusText are filled by the rate click handlers on an order
     * card. onRateOrderDataRecieved forwards them to RateMyOrderScreen. setOrderStatus also
     * overwrites orderStatusText while binding, so without a click it holds the status of the last
     * bound card.
     */
    String    orderId   = "";
    String    orderTime = "";
    String    orderStatusText   = "";
    /**
     * Encrypted id of the order most recently rated or tracked from a card.
     * onRateOrderDataRecieved and onRateReasonsResponse read it to tie the server response back to
     * that order.
     */
    private String                  orderEncryptedID;
    private IHomePresenter          homePresenter;
    private ISideMenuPresenter      sideMenuPresenter;
    private WalletBalancePresenter  mWalletBalancePresenter;
    private WalletHomeWidgetPresenter mWalletHomeWidgetPresenter;
    /**
     * Root of the layout now on screen. It is replaced on every re-inflation, and
     * refreshCartCount, initHomePageBanner and addWelnobexLifeWidget search inside it, so those
     * calls must follow the assignment.
     */
    private View                    homeView                    = null;
    private Button                  findRestaurants;
    private View                    previous_order;
    private TextView                cuisineSelection;
    private TextView                mNewAreaName;
    private TextView                chooseArea;
    private TextView                chooseCity;
    /**
     * Backing list for OrderListAdapter, which reads this field through the outer class. It is
     * cleared and refilled rather than swapped, and the adapter reports one more item than it
     * holds, for the trailing "see all" card.
     */
    ArrayList<DashboardOrderList> orders;
    private View                    progressBar;
    private View                    noOrderView;
    private TextView                noOrderText1;
    private TextView                noOrderText2;
    private View                    fromPushView;
    private View                    fromPushButtonShell;
    private Button                  fromPushButton;
    private ImageView               iconLogin;
    private ImageView               noOrdersImage;
    private ImageView               paymentIcons;
    private View                    loggedInView;
    private OrderListAdapter        orderListAdapter;
    private SnappyRecycler          ordersList;
    private SnappyLinearLayoutManager llm;
    private TextView                ordersSeeAll;
    private TextView                offersSeeAll;
    private Button                  login;
    private View                    loginButtonShell;
    private View                    flagContainer;
    View                            bottomView;
    /**
     * Volley image loader for restaurant logos on order cards. It is created only when null, so it
     * survives re-inflations of the layout.
     */
    ImageLoader    imageLoader;
    View      bannerTopSection;
    View      topSectionWithoutBanner;
    View      topSectionWithMapFunnel;
    private ProgressBar mBannerProgress;
    private LocationManager locationManager;
    private Location        location;
    /**
     * Home banners sorted for display. onPageClick and onPageSelected index into it with pager
     * positions, so its order must match what the indicator received.
     */
    private ArrayList<Page> pageViews;
    private InfiniteIndicator mAnimCircleIndicator;
    private RelativeLayout          mCuisineSelectionLayout, mAreaSelectionLayout;
    private DrawerLayout            mDrawerLayout;
    private Toolbar                 mToolbar;
    private Animation               mPendulumAnimation;
    private ImageView               chooseCountry;
    private Country                 country;
    private FunWithFlags            fwf;
    private TextView language, introductionText;
    private DashboardOrderList[] orderInfo;
    private ArrayList<SideMenuHeader> sideMenuHeaders;
    /**
     * Request code for the system location-settings screen. On return, onActivityResult calls
     * getLocationData again.
     */
    private static final int GPSENABLE = 35;
    /**
     * Full display width in pixels, used for card and popup widths. screenHeight holds 25% of the
     * display height, e.g. 2000 px gives 500.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Alpha values kept as strings and turned into floats with Float.parseFloat where applied.
     * OPACITY_LOW dims the rate button on orders still in progress.
     */
    public static     String OPACITY_FULL = "1";
    public static     String OPACITY_LOW  = "0.25";
    private         ImageButton     menu, cart;
    private         ImageButton     gpsArea;
    private         ImageButton     gpsCity;
    private         View            gpsAreaCard;
    /**
     * timerHandler, timerRunnable and countdownSeconds drive the five-second auto-dismiss of the
     * cannot-rate popup; see startTimer.
     */
    Handler         timerHandler;
    Runnable        timerRunnable;
    int             countdownSeconds;
    /**
     * stopOrderStatusTimer removes orderStatusRunnable from this handler, but only when both are
     * non-null.
     */
    Handler         orderStatusHandler;
    Runnable        orderStatusRunnable;
    private static final int       PERMISSION_REQUEST_CODE = 25;
    private       boolean                  isFromHelpCenter;
    LinearLayout foodButton;
    LinearLayout groceryButton;
    CardView foodVerticalCard;
    CardView groceryVerticalCard;
    private boolean tabletSize;
    /**
     * Branch ids returned by the map screens in onActivityResult. Only TbResBanchID is passed on
     * to the presenter to load a reorder cart.
     */
    private String  mcdResBanchID;
    private int     TbResBanchID;
    private int     selectedGlrID;
    private boolean fromSplashScreen = false;
    private Boolean statusBoolean;
    private String  restaurantNameString;
    private boolean mRefreshData;
    /**
     * Decides how the address and map screens are opened. When true, they start for
     * MAP_SCREEN_SELECTION_HOME so this screen refreshes on return; when false, they start without
     * a result. The delivering-at container sets it to true; area, food and grocery selection set
     * it to false.
     */
    private boolean mReturnBackToHome;
    public  boolean fromCountryChange         = false;
    private boolean mCanHideCuisine = false;
    private int mInterval = 60000;
    /**
     * Area name given by the presenter through setAreaNameforMessage. showAreaSplitAlert uses it
     * when the global selected area name is empty.
     */
    private String areaSpiltAreaName;
    private boolean orderPresent = false;
    public ShowcaseViewBuilder showcaseViewBuilder;
    private TLifeWidget tLifeWidget;
    OffBoardingManager offBoardingManager;

    /**
     * Private request codes for the map, branch and area screens. They share the onActivityResult
     * chain with the public codes above, so they must not collide with them.
     */
    private static final int INFORMAP_SELECTION         = 40;
    private static final int MCD_BLOCK_SELECTION        = 41;
    private static final int MCD_LAT_LANG_SELECTION     = 42;
    private static final int MAP_SCREEN_SELECTION_REORDER = 43;
    private static final int REQUEST_AREA  = 45;
    public static final int MAP_SCREEN_SELECTION_HOME = 50;
    /**
     * Flags read from the launching intent in initHomeViewElements: is_from_home,
     * is_from_location_welcome and is_load_map_welcome. The last two must both be true for the
     * location-welcome redirect.
     */
    private boolean isRefresh;
    private boolean isFromLocationWelcomeScreen;
    private boolean isLoadMapFromWelcome;
    /**
     * popupWidth is set in onCreateViewHolder, and linearLayout is set to the rate button the user
     * tapped. onRateOrderDataRecieved uses both to size and place the cannot-rate popup.
     */
    public  int          popupOffsetX;
    public  int          popupOffsetY;
    public  int          popupWidth;
    public  int          bottom;
    public  View         linearLayout;
    /**
     * App-indexing title, description and URL, filled in initHomeViewElements when the indexing
     * level is at least 1. getAction and getIndexable read them.
     */
    private String            indexingTitle;
    private String            indexingDescription;
    private Uri               indexingUrl;
    /**
     * Set by inflateView for each layout. When true, a location fetch shows a loading popup and
     * reInitiaitveHomeView rebuilds the whole layout afterwards. When false, only the area labels
     * change to the fetching text.
     */
    private boolean  isResetViewAfterFetchingLocation;
    private FilterEngine filter;
    private boolean isMultiVerticalVisible;
    boolean dynamicVerticalsEnabled = false;
    LinearLayout deliveringAtContainer;
    LinearLayout verticalLauncherContainer;
    RelativeLayout verticalsLayout;
    VerticalsLauncherView verticalsLauncher;
    private              TextView          walletBalance;
    private              TextView          topUpIcon;
    private ConstraintLayout walletHomeWidgetContainer;
    /**
     * Passed once to the map screen as is_show_map_search, then reset to false in
     * redirectoHomeMapScreen, so only the first map opening after launch asks for search.
     */
    private boolean         isShowMapSearch;


    private TextView recentAddress;

    private ImageView mapFunnelPin;
    /**
     * Created lazily by the redirect methods. onPause stops its updates only if it exists and a
     * location request was started.
     */
    CurrentLocationFetch currentLocationFetch;

    /**
     * True from fetchingLocationLoading until resetCurrentLocationObserver. While it is set,
     * setAreaName ignores its argument and shows the "fetching current location" text.
     */
    private boolean isShowFetchingAddressLocation = false;

    /**
     * Returns the view's on-screen bounds, or null for a null view or when the lookup throws. For
     * example, a 100×40 view at screen (10, 200) gives left 10, top 200, right 110 and bottom 240.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            //Happens when the view doesn't exist on screen anymore.
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Dims everything behind a popup. It finds the popup's window container: one parent above the
     * content view, one more level when the popup has a background, and one more again on API 23
     * and later. It then adds FLAG_DIM_BEHIND to that window's params. The cast to
     * WindowManager.LayoutParams needs the container to be in a window already, which is why
     * onRateOrderDataRecieved calls this only after showAtLocation.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent()
                        .getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        WindowManager wm = (WindowManager) popupWindow.getContentView()
                .getContext().getSystemService(WINDOW_SERVICE);

        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container
                .getLayoutParams();

        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.4 dims the content behind to 40%. updateViewLayout applies the changed flags to the
        // live window.
        p.dimAmount = 0.4f;

        wm.updateViewLayout(container, p);
    }

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 10;
    /**
     * Written by userSelectedPage: the index after the given page, wrapping to 0 after the last
     * one.
     */
    private static int UserSelectedPage;

    public static Intent callingIntent(Context context) {
        Intent intent = new Intent(context, HomeScreen.class);
        return intent;
    }

    /**
     * Builds the screen in a fixed order. Experiment values are initialised, then the layout is
     * inflated and installed, then experiment results are copied into GlobalDataModel. Views are
     * bound next, then feature flags are read, then deep-link extras are handled. Last come the
     * welcome-map redirect, the load tracking and the wallet widget. Any exception along the way
     * is logged and the activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            homeView = null;
            // These init calls run before inflateView because inflateView and
            // addWelnobexLifeWidget read values such as CAN_SHOW_VERTICAL_LUNCHER and
            // CAN_SHOW_DYNAMIC_VERTICALS_LAUNCHER to pick the layout.
            ApptimizeHelper.CanHideHomeCuisine(false);
            ApptimizeHelper.initCanShowNewRate(false);
            ApptimizeHelper.initCanShowNewRateReasons(false);
            ApptimizeHelper.initCanShowNewRateSuggestions(false);
            ApptimizeHelper.initCanShowVerticalLuncher(false);
            ApptimizeHelper.initEnableHelpCenterAB(false);
            ApptimizeHelper.initCanEnableDeliverToMyCurrentLocation(false);
            ApptimizeHelper.initMapFirstLocationAwareness(false);
            ApptimizeHelper.initAddressLocationAwareness(false);
            ApptimizeHelper.initCanShowGroceryListing(false);
            ApptimizeHelper.initCanLocationDeliveryToList(false);
            ApptimizeHelper.canShowDynamicVerticalsLauncher(false);

            homeView = inflateView(inflater, GlobalDataModel.Apptimize.MapInFunnelEnabled);

            // The layout must be installed before initHomeViewElements, which finds the toolbar,
            // the vertical cards and other views through the activity's findViewById as well as
            // through homeView.
            setContentView(homeView);

            // Outside production mode for third-party tools, delivering to the current location is
            // always enabled. In production mode the experiment value decides.
            GlobalDataModel.Apptimize.IS_ENABLE_DELIVER_TO_CURRENT_LOCATION = BuildConfigType.ThirdPartyToolsProductionMode() ? ApptimizeHelper.ENABLE_DELIVER_TO_MY_CURRENT_LOCATION.value() : true;
            GlobalDataModel.Apptimize.IS_ENABLE_MF_LOCATION_AWARENESS =  ApptimizeHelper.ENABLE_MAP_FIRST_LOCATION_AWARENESS.value();
            GlobalDataModel.Apptimize.IS_ENABLE_ADDRESS_LOCATION_AWARENESS =  ApptimizeHelper.ENABLE_ADDRESS_MAP_LOCATION_AWARENESS.value();

            ApptimizeHelper.enableGoogleSearchOptimization(false);
            // The locale is reapplied from the globally selected language only above API 23.
            if (Build.VERSION.SDK_INT > 23) {
                WelnobexUtils.changeLocale(this, GlobalDataModel.SelectedLanguage);
            }
            mCanHideCuisine = ApptimizeHelper.CAN_HIDE_HOME_CUISINE.value();

            // false means this is not an area update, so initHomeViewElements may start automatic
            // current-location detection.
            initHomeViewElements(homeView,false);
            initTopSectionContainer(GlobalDataModel.Apptimize.MapInFunnelEnabled);
            // The first time, the advertising id is only requested. Once a cached id exists, it is
            // copied into GlobalDataModel and the tracker.
            if (WelnobexUtils.isNullOrEmpty(GoogleAdvertisingIdClientHelper.getInstance().googleAdvertId(getApplicationContext()))) {
                GoogleAdvertisingIdClientHelper.getInstance().getAdvertisingId(getApplicationContext());
            } else {
                GlobalDataModel.googleAdId = GoogleAdvertisingIdClientHelper.getInstance().googleAdvertId(getApplicationContext());
                AppTracker.setGoogleAdvertId(this, GoogleAdvertisingIdClientHelper.getInstance().googleAdvertId(getApplicationContext()));
            }

            // Each call reads one remote feature flag through FunWithFlagHelper. They run after
            // the views are bound and before the deep-link extras below are handled.
            FunWithFlagHelper.INSTANCE.readShowHidePassWordFWF();
            FunWithFlagHelper.INSTANCE.readEnableGoogleSignIn();
            FunWithFlagHelper.INSTANCE.readEnableSmartLock();
            FunWithFlagHelper.INSTANCE.readFilterGemByRates();
            FunWithFlagHelper.INSTANCE.readFilterGemByCuisine();
            FunWithFlagHelper.INSTANCE.readDynamicSwimlanesOtlob();
            FunWithFlagHelper.INSTANCE.readFilterGemByMOVOtlob();
            FunWithFlagHelper.INSTANCE.readDisableInLineAd();
            FunWithFlagHelper.INSTANCE.readDisableHeroRecommendation();
            FunWithFlagHelper.INSTANCE.enableHelpCenter();
            FunWithFlagHelper.INSTANCE.enableHomeChatHelpCenter();
            FunWithFlagHelper.INSTANCE.readFwfEnableGlobalSearch();
            FunWithFlagHelper.INSTANCE.enableHelpCenterOrderRefresh();
            FunWithFlagHelper.INSTANCE.enabledCreditCardValidation();
            FunWithFlagHelper.INSTANCE.canEnableWalletCreditCardABTest();
            FunWithFlagHelper.INSTANCE.canEnableWalletFeatures();
            FunWithFlagHelper.INSTANCE.readWelnobexEntryPointFeatureEnabled();
            FunWithFlagHelper.INSTANCE.canEnableWalletScanQRCode();
            FunWithFlagHelper.INSTANCE.enableWalletHomeScreenWidget();
            FunWithFlagHelper.INSTANCE.enableWalletTopup();

            //Live chat Deeplinking
            if(getIntent()!=null && getIntent().getStringExtra("From") != null){
                // A "From" extra of "Chat" starts live chat right away: through the service SDK on
                // Lollipop and later, otherwise in the web-view chat screen. "Help Center Screen"
                // instead simulates a tap on the find-restaurants button.
                if(getIntent().getStringExtra("From").equals("Chat")){
                    AppTracker.onSfLiveChatStarted(this,getResources().getString(R.string.live_chat_tracker_journey_deeplink), 2);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ServiceSDKUtils.launchChat(HomeScreen.this, SFUtils.CHAT_TYPE_DEFAULT);
                    }else {
                        Intent intentSfLiveChatWebView =
                                new Intent(HomeScreen.this, SfLiveChatWebView.class);
                        startActivity(intentSfLiveChatWebView);
                    }
                }else if(getIntent().getStringExtra("From").equals("Help Center Screen")){
                    // The button is looked up by id in the inflated layout, so the null check
                    // protects layouts where it is absent.
                    if (findRestaurants != null)
                        findRestaurants.performClick();
                }
            }
            // Wallet visibility flags are stored globally before the presenters below check
            // whether the home widget should appear.
            GlobalDataModel.isWalletFeaturesEnabled = ApptimizeHelper.shouldShowWalletFeatures(false);
            GlobalDataModel.isWalletHomeScreenWidgetEnabled = ApptimizeHelper.shouldShowWalletHomeScreenWidget();
            // A "to" extra equal to "listing", in any case, jumps straight to the restaurant
            // listing by simulating the find-restaurants tap.
            if(getIntent()!=null && getIntent().hasExtra("to") && getIntent().getStringExtra("to").equalsIgnoreCase("listing")){
                findRestaurants.performClick();
            }
            loadHomeMapFromLocationWelcome();

            // The tracked category list is "groceries,restaurants" only when the food vertical
            // card is visible; otherwise it stays empty.
            String categories = "";
            if (foodVerticalCard != null && foodVerticalCard.getVisibility() == View.VISIBLE) {
                categories = "groceries,restaurants";
            }
            AppTracker.homeScreenLoaded(this, "home", getScreenName(), categories);

            // The wallet presenters are created after all views exist, because walletIntegration
            // looks up the widget container and immediately asks the balance presenter for user
            // info.
            mWalletBalancePresenter = new WalletBalancePresenter(this);
            mWalletHomeWidgetPresenter = new WalletHomeWidgetPresenter(this);

            if( mWalletHomeWidgetPresenter.shouldWalletHomeScreenWidgetBeEnabled() )
            {
                walletIntegration();
            }

        } catch (Exception e) {
            // Setup is not partly recovered: any failure ends the activity.
            Log.e("EXCEPP", String.valueOf(e.getLocalizedMessage()));
            finish();
        }
    }

    /**
     * After the location-welcome flow, opens the home map. The first argument tells the map
     * whether to center on the selected area. Example: SelectedAreaName empty and SelectedAreaId 0
     * makes the inner test true, so false is passed and the map uses the current location instead
     * of an area center. When a vertical launcher will be shown, mReturnBackToHome is set so the
     * map opens for a result.
     */
    private void loadHomeMapFromLocationWelcome(){
        if (isFromLocationViewRedirect()) {
            if(redirectBackToHomeAfterWelcomeWithVertical()) {
                mReturnBackToHome = true;
            }
            redirectoHomeMapScreen((WelnobexUtils.isNullOrEmpty(GlobalDataModel.SelectedAreaName) && GlobalDataModel.SelectedAreaId <=0) == true?false:true,"");
        }
    }

    /**
     * Since && binds tighter than ||, this is true when both welcome flags are set and either both
     * dynamic-launcher switches are on or the plain vertical launcher experiment is on.
     */
    private Boolean redirectBackToHomeAfterWelcomeWithVertical() {
        return isFromLocationWelcomeScreen && isLoadMapFromWelcome
                && (GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicLauncher
                && ApptimizeHelper.CAN_SHOW_DYNAMIC_VERTICALS_LAUNCHER.value()
                || ApptimizeHelper.CAN_SHOW_VERTICAL_LUNCHER.value());
    }

    private boolean isFromLocationViewRedirect() {
        return isFromLocationWelcomeScreen && isLoadMapFromWelcome && GlobalDataModel.Apptimize.CAN_SHOW_LOCATION_WELCOME;
    }

    /**
     * Rebuilds the layout after the first map selection from the welcome flow. An area is now
     * prefilled, so inflateView may choose a different layout. Unlike onCreate, it does not call
     * initTopSectionContainer again.
     */
    private void refreshHomeAfterMapLocationFirstInstall(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        homeView = null;
        homeView = inflateView(inflater, GlobalDataModel.Apptimize.MapInFunnelEnabled);

        setContentView(homeView);

        initHomeViewElements(homeView,false);
    }

    /**
     * Gives true for a null list and for any count other than one. Example: three banners give
     * true and a single banner gives false; the value goes to isDisablePagerScroller.
     */
    private boolean isDisablePageScroll() {
        return pageViews == null || pageViews.size() != 1;
    }

    /**
     * Picks one of eight layouts and sets dynamicVerticalsEnabled, isMultiVerticalVisible and
     * isResetViewAfterFetchingLocation to match it. With the map funnel on, the choice depends on
     * the banner country, whether an area or address is prefilled, and the launcher flags. With
     * the funnel off, only the banner decides. Example: funnel on, banner country, prefilled area,
     * both dynamic-launcher switches on gives the dynamic-verticals banner layout with
     * dynamicVerticalsEnabled true and reset-after-location true. Some branches do not assign
     * isResetViewAfterFetchingLocation and keep its earlier value.
     */
    private View inflateView(LayoutInflater inflater, boolean isInFunnelEnabled){

        if(isInFunnelEnabled){
            if(canShowHomeBanner()) {
                // Without a prefilled area or address, the banner layout without preselection is
                // used, and the view is rebuilt once a location is fetched.
                if(userHasPrefillAddressOrArea())
                {
                    if (GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicLauncher && ApptimizeHelper.CAN_SHOW_DYNAMIC_VERTICALS_LAUNCHER.value()) {
                        dynamicVerticalsEnabled = true;
                        isMultiVerticalVisible = false;
                        isResetViewAfterFetchingLocation = true;
                        // homeView is assigned here, not just returned, because
                        // addWelnobexLifeWidget below looks up its container in homeView.
                        homeView = inflater.inflate(R.layout.home_dashboard_banner_map_funnel_dynamic_verticals, null);
                    } else {
                        dynamicVerticalsEnabled = false;
                        if(ApptimizeHelper.CAN_SHOW_VERTICAL_LUNCHER.value()) {
                            isMultiVerticalVisible = true;
                            isResetViewAfterFetchingLocation = false;
                            homeView = inflater.inflate(R.layout.home_dashboard_banner_map_funnel_with_vertical_preselection, null);
                        } else {
                            isMultiVerticalVisible = false;
                            isResetViewAfterFetchingLocation = false;
                            homeView = inflater.inflate(R.layout.home_dashboard_banner_map_funnel_with_preselection, null);
                        }
                    }
                }else
                {
                    dynamicVerticalsEnabled = false;
                    isMultiVerticalVisible = false;
                    isResetViewAfterFetchingLocation = true;
                    homeView = inflater.inflate(R.layout.home_dashboard_banner_map_funnel_without_preselection, null);
                }
            } else{
                // Map funnel without banner. When an area is prefilled and the dynamic launcher is
                // off, isResetViewAfterFetchingLocation is left as it was.
                if(userHasPrefillAddressOrArea()){
                    if (GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicLauncher && ApptimizeHelper.CAN_SHOW_DYNAMIC_VERTICALS_LAUNCHER.value()) {
                        dynamicVerticalsEnabled = true;
                        isMultiVerticalVisible = false;
                        isResetViewAfterFetchingLocation = true;
                        homeView = inflater.inflate(R.layout.home_dashboard_map_funnel_with_preselection_dynamic_verticals, null);
                    } else {
                        dynamicVerticalsEnabled = false;
                        isMultiVerticalVisible = false;
                        homeView = inflater.inflate(R.layout.home_dashboard_map_funnel_with_preselection, null);
                    }
                }else {
                    dynamicVerticalsEnabled = false;
                    isMultiVerticalVisible = false;
                    isResetViewAfterFetchingLocation = true;
                    homeView = inflater.inflate(R.layout.home_dashboard_map_funnel_without_preselection, null);
                }
            }
        } else {
            // Classic funnel without the map: only the banner choice matters, and the vertical
            // flags are cleared.
            if(canShowHomeBanner()){
                dynamicVerticalsEnabled = false;
                isMultiVerticalVisible = false;
                homeView = inflater.inflate(R.layout.home_dashboard_banner, null);
            } else {
                isMultiVerticalVisible = false;
                dynamicVerticalsEnabled = false;
                homeView = inflater.inflate(R.layout.home_dashboard, null);
            }
        }

        // Called after homeView is assigned, because the widget container is looked up inside it.
        addWelnobexLifeWidget();

        return homeView;
    }

    /**
     * Adds the life widget only when the feature flag is on, the experiment value is non-null and
     * true, and the customer is logged in. Checking for null first keeps the Boolean from being
     * unboxed from null. The container id must exist in the chosen layout.
     */
    private void addWelnobexLifeWidget() {
        Log.e("Apptimize", ApptimizeHelper.CAN_SHOW_T_LIFE_WIDGET.value() + "");
        if(GlobalDataModel.FunWithFlag.FunWithFlagEnableTLifeHomeWidget &&
                ApptimizeHelper.CAN_SHOW_T_LIFE_WIDGET.value() != null && ApptimizeHelper.CAN_SHOW_T_LIFE_WIDGET.value() &&
                Customer.getInstance().isLoggedIn()) {
            RelativeLayout tLifeWidgetContainer = homeView.findViewById(R.id.t_life_home_widget);
            tLifeWidget = new TLifeWidget(this);
            tLifeWidgetContainer.addView(tLifeWidget);
        }
    }

    /**
     * Binds the freshly inflated layout and must follow every setContentView. It reads some views
     * from the activity and some from inviewHome, attaches all click handlers, and creates a new
     * HomePresenter and SideMenuPresenter each time. When isAreakUpdate is true, current-location
     * auto-detection is not restarted. Intent extras are read again on every call, so
     * re-inflations see the same launch flags.
     */
    private void initHomeViewElements(View inviewHome,boolean isAreakUpdate) {


        mToolbar = findViewById(otlob.UI.R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarPadding(mToolbar);

        // Shows the optional-update dialog while the global flag is set. Every way of closing the
        // dialog clears the flag, so it appears only once per setting.
        if (GlobalConstants.NormalUpdate.IS_NORMAL_UPDATE) {
            updatePopup(GlobalConstants.NormalUpdate.NORMAL_UPDATE_MSG);
        }
        // Banner data is prepared only in countries that have home banners; pageViews stays null
        // elsewhere.
        if (canShowHomeBanner()) {
            initHomePageBannerData();
        }
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        // These flags come from the launching intent, not from saved state, so they are the same
        // on every re-inflation during this activity's life.
        fromSplashScreen = getIntent().getBooleanExtra("fromSplash", false);
        isRefresh = getIntent().getBooleanExtra("is_from_home", false);
        isFromLocationWelcomeScreen = getIntent().getBooleanExtra("is_from_location_welcome", false);
        isLoadMapFromWelcome = getIntent().getBooleanExtra("is_load_map_welcome", false);
        isShowMapSearch = getIntent().getBooleanExtra("is_show_map_search",false);
        showcaseViewBuilder = ShowcaseViewBuilder.init(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        verticalsLayout = findViewById(R.id.relativeLayout_verticals);
        verticalLauncherContainer = findViewById(R.id.linearLayout_verticalLauncherContainer);
        topSectionWithoutBanner = inviewHome.findViewById(R.id.home_without_home_banner_topSection);
        topSectionWithMapFunnel = inviewHome.findViewById(R.id.home_withMap_funnel_banner_topSection);
        inviewHome.findViewById(R.id.map_funnel_banner_guest_container);
        cuisineSelection = inviewHome.findViewById(R.id.cuisine_type);
        mapFunnelPin = inviewHome.findViewById(R.id.home_pin);
        mBannerProgress = inviewHome.findViewById(R.id.banner_progress);

        chooseArea = inviewHome.findViewById(R.id.choose_area);
        gpsArea =  inviewHome.findViewById(R.id.mapbutton_area);
        findRestaurants = inviewHome.findViewById(R.id.btnFindRestaurants);
        login = inviewHome.findViewById(otlob.UI.R.id.btnLogin);
        chooseCountry = inviewHome.findViewById(R.id.flag);
        // The country flag is always hidden here, and setSelectedCountry keeps it hidden for every
        // country id.
        if(chooseCountry!= null){
            chooseCountry.setVisibility(View.GONE);
        }
        language = inviewHome.findViewById(R.id.language);
        introductionText = inviewHome.findViewById(R.id.introduction_text);
        mAreaSelectionLayout = inviewHome.findViewById(R.id.area_selection_layout);
        foodVerticalCard = findViewById(R.id.linearLayout_foodVertical);

        // Tapping the food card stores the restaurant vertical as the favourite, then simulates
        // the find-restaurants tap. onRestaurantListLoaded reads the stored vertical to pick the
        // listing screen.
        if(foodVerticalCard != null){
            foodVerticalCard.setOnClickListener(view -> {
                        mReturnBackToHome = false;
                        SharedPreferencesManager.getInstance(this).saveFavVerical(GlobalConstants.VerticalTypes.RESTAURANT);
                        findRestaurants.performClick();
                    }
            );
        }

        // Same as the food card but stores the grocery vertical, so onRestaurantListLoaded opens
        // the grocery listing when that experiment is on.
        groceryVerticalCard = findViewById(R.id.linearLayout_groceryVertical);
        if(groceryVerticalCard != null){
            groceryVerticalCard.setOnClickListener(view -> {
                mReturnBackToHome = false;
                SharedPreferencesManager.getInstance(this).saveFavVerical(GlobalConstants.VerticalTypes.GROCERY);
                findRestaurants.performClick();
            });
        }
        ImageView logoImageContainer = findViewById(R.id.logo_image);
        deliveringAtContainer = findViewById(R.id.linearLayout_deliveringAtContainer);
        mNewAreaName = findViewById(R.id.textView_screenTitle);
        walletBalance = findViewById( otlob.UI.R.id.wallet_balance );
        topUpIcon = findViewById( R.id.top_up_icon );

        // Applies only to map-funnel layouts in banner countries. It switches between the
        // vertical-launcher arrangement and the classic area-selector, logo and find-button
        // arrangement.
        if(GlobalDataModel.Apptimize.MapInFunnelEnabled && canShowHomeBanner()){
            if(userHasPrefillAddressOrArea()){

                        // Launcher highlight mode: hides the area selector, logo, find button and
                        // vertical buttons, and shows the delivering-at bar and the launcher
                        // container. Tapping the bar opens area selection with mReturnBackToHome
                        // true, so the address or map screen returns to this screen.
                        if (ApptimizeHelper.CAN_SHOW_VERTICAL_LUNCHER.value() && ApptimizeHelper.getCanShowVerticalHighlight()) {
                            if (mAreaSelectionLayout != null)
                                mAreaSelectionLayout.setVisibility(View.GONE);
                            if (logoImageContainer != null)
                                logoImageContainer.setVisibility(View.GONE);
                            if (deliveringAtContainer != null) {
                                deliveringAtContainer.setVisibility(View.VISIBLE);
                                deliveringAtContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mReturnBackToHome = true;
                                        homePresenter.onAreaButtonClicked();
                                    }
                                });
                            }
                            if (findRestaurants != null) {
                                findRestaurants.setVisibility(View.GONE);
                            }
                            if (verticalsLayout != null) {
                                verticalsLayout.setVisibility(View.GONE);
                            }
                            if (verticalLauncherContainer != null) {
                                verticalLauncherContainer.setVisibility(View.VISIBLE);
                            }

                            if (introductionText != null) {
                                introductionText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            }
                        } else {
                            // Classic arrangement: area selector, logo and find button are
                            // visible, the launcher is hidden, and the intro text is centered.
                            if (mAreaSelectionLayout != null)
                                mAreaSelectionLayout.setVisibility(View.VISIBLE);
                            if (logoImageContainer != null)
                                logoImageContainer.setVisibility(View.VISIBLE);
                            if (deliveringAtContainer != null) {
                                deliveringAtContainer.setVisibility(View.GONE);

                            }
                            if (verticalsLayout != null) {
                                verticalsLayout.setVisibility(View.VISIBLE);
                            }
                            if (findRestaurants != null) {
                                findRestaurants.setVisibility(View.VISIBLE);
                            }

                            if (verticalLauncherContainer != null) {
                                verticalLauncherContainer.setVisibility(View.GONE);
                            }
                            if (introductionText != null) {
                                introductionText.setGravity(Gravity.CENTER);
                            }
                        }
            } else{
                // No prefilled area means no launcher: the classic arrangement is forced whatever
                // the experiment says.
                if (mAreaSelectionLayout != null) mAreaSelectionLayout.setVisibility(View.VISIBLE);
                if (logoImageContainer != null) logoImageContainer.setVisibility(View.VISIBLE);
                if (deliveringAtContainer != null) deliveringAtContainer.setVisibility(View.GONE);
                if (findRestaurants != null) findRestaurants.setVisibility(View.VISIBLE);
                if (verticalsLayout != null) verticalsLayout.setVisibility(View.VISIBLE);
                if (verticalLauncherContainer != null) verticalLauncherContainer.setVisibility(View.GONE);
                if (introductionText != null) introductionText.setGravity(Gravity.CENTER);
            }
        }

        // Dynamic-verticals layouts always replace the logo with the delivering-at bar, which
        // opens area selection for a result just like highlight mode.
        if (dynamicVerticalsEnabled) {
            if(logoImageContainer != null) logoImageContainer.setVisibility(View.GONE);
            if(deliveringAtContainer != null) {
                deliveringAtContainer.setVisibility(View.VISIBLE);
                deliveringAtContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mReturnBackToHome = true;
                        homePresenter.onAreaButtonClicked();
                    }
                });
            }
        }

        mCuisineSelectionLayout = inviewHome.findViewById(R.id.cuisine_selection_layout);
        cart = inviewHome.findViewById(R.id.cart);
        noOrdersImage = inviewHome.findViewById(R.id.no_orders_image);
        noOrderText1 = inviewHome.findViewById(R.id.no_orders_text1);
        noOrderText2 = inviewHome.findViewById(otlob.UI.R.id.no_orders_text2);
        ordersList = inviewHome.findViewById(R.id.order_list_rail);
        ordersSeeAll = inviewHome.findViewById(R.id.see_all_orders);
        offersSeeAll = inviewHome.findViewById(R.id.see_all_offers);
        progressBar = inviewHome.findViewById(otlob.UI.R.id.progress_layout);
        flagContainer = inviewHome.findViewById(R.id.flag_container);
        loggedInView = inviewHome.findViewById(R.id.login_view);
        iconLogin = findViewById(R.id.icon_login_img);
        loginButtonShell = inviewHome.findViewById(R.id.login_button_shell);
        noOrderView = inviewHome.findViewById(R.id.order_exception_view);
        fromPushView = inviewHome.findViewById(R.id.from_push_view);
        fromPushButtonShell = inviewHome.findViewById(R.id.from_push_button_shell);
        fromPushButton = inviewHome.findViewById(R.id.from_push_button);
        bottomView = inviewHome.findViewById(R.id.bottom_view);
        // A new empty list each time. The adapter, if one exists, reads the orders field, so it
        // sees this list until refreshOrderList fills it.
        orders = new ArrayList<>();
        llm = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Created once and kept across re-inflations; BitmapLruCache holds decoded logos in
        // memory.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapLruCache());
        }
        ordersList.setLayoutManager(llm);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        GlobalDataModel.POLYGON_TRACKING.polygonEvents = null;

        final Intent cartIntent = new Intent(this, CartScreen.class);

        // Dark-store carts are cleared before the cart button is set up, so the cart holder
        // visibility computed next matches the cleared cart.
        clearCartInCaseOfDarkstores();

        // The cart opens only when it has items. If no area is chosen yet, the cart's area and
        // city are copied into the globals first, so the cart screen and this screen agree on the
        // area.
        setHomeCartButton(inviewHome, new CartButtonClicked() {
            @Override
            public void onCartButtonClicked() {
                if (Cart.getInstance().hasItems()) {

                    // no area selected yet: take the area and city from the cart
                    if (GlobalDataModel.SelectedAreaId == 0) {
                        GlobalDataModel.SelectedAreaId = Cart.getInstance().getCartAreaId();
                        GlobalDataModel.SelectedAreaName = Cart.getInstance().getCartAreaName();
                        GlobalDataModel.SelectedCityId = Cart.getInstance().getCartCityId();
                        GlobalDataModel.SelectedCityName = Cart.getInstance().getCartCityName();

                        setAreaName(GlobalDataModel.SelectedAreaName, false);
                        if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.SelectedCityName))
                            setCityName(GlobalDataModel.SelectedCityName);
                    }

                    // On API 21 and later, the cart opens with a shared-element transition from
                    // the cart holder view, using the transition name from resources.
                    if (Build.VERSION.SDK_INT >= 21) {
                        String transitionName = getString(R.string.transition_view_cart_button);

                        View viewStart = findViewById(R.id.cart_holder);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(HomeScreen.this, viewStart, transitionName);
                        ContextCompat.startActivity(HomeScreen.this, cartIntent, options.toBundle());
                    } else {
                        startActivity(cartIntent);
                    }
                }
            }
        });

        setCartVisibilityHome(inviewHome);

        // The toolbar search icon tracks the click and opens the quick-find screen.
        setSearchButtonHome(inviewHome, new SearchButtonClicked() {
            @Override
            public void onSearchButtonClicked() {
                AppTracker.onSearchClicked(HomeScreen.this, getScreenName());

                Intent intentSearch = new Intent(HomeScreen.this, QuickFindRestaurantScreen.class);
                startActivity(intentSearch);
            }
        });

        // A new presenter replaces any earlier one on each call. setUpViews runs only after all
        // views above are bound.
        homePresenter = new HomePresenter(this);
        // Automatic location detection runs only when the global switch is on and this is not an
        // area update. reInitiateCurretLocation may seed the shared location value first, and the
        // presenter then starts listening for it.
        if(GlobalDataModel.Apptimize.CAN_AUTO_DETECT_LOCATION_FOR_EXISTING_USERS && !isAreakUpdate) {
            reInitiateCurretLocation();
            homePresenter.listenCurrentLocationFromBegining();
        }
        homePresenter.setUpViews();
        sideMenuPresenter = new SideMenuPresenter(this);
        // notificationFeedCount and setMenuHome are inherited helpers; the side menu is rebuilt
        // with the new presenter.
        notificationFeedCount(this);
        setMenuHome(sideMenuPresenter, true, inviewHome);

        // The "see all offers" link is wired only in banner countries.
        if(canShowHomeBanner()) {
            offersSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeScreen.this, OffersListScreen.class));
                }
            });
        }

        // The shell around the push button forwards taps, so both areas reload the order list.
        fromPushButtonShell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromPushButton.performClick();
            }
        });

        // Leaving the push-arrival view hides it and asks the presenter to load the dashboard
        // order list again.
        fromPushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromPushView.setVisibility(View.GONE);
                homePresenter.manageDashboardOrderList();
            }
        });

        ordersSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeScreen.this, OrderListScreen.class));
            }
        });

        // Central entry to the listing; the food and grocery cards, the launcher and deep links
        // all reach it through performClick. It loads tooltip data, clears the from-push flag,
        // resets the filter (keeping cuisine hidden when that experiment applies) and asks the
        // presenter to find restaurants. It then records the selected area and login state for
        // experiments.
        findRestaurants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationToolTipEngine.getInstance(HomeScreen.this).getToolTipLocationData();
                GlobalDataModel.DASHBOARDDATA.fromPush = false;
                if (mCanHideCuisine) {
                    FilterEngine.resetFilter(true);
                } else {
                    FilterEngine.resetFilter(false);
                }
                homePresenter.findRestaurant();

                ApptimizeHelper.setSelectedArea(GlobalDataModel.SelectedAreaId);
                ApptimizeHelper.setIsUserLogged();


            }
        });

        if (mCuisineSelectionLayout != null)
            mCuisineSelectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homePresenter.onCuisineButtonClicked();
                }
            });

        // The area selector opens the chooser with mReturnBackToHome false, so the map or address
        // screen starts without a result.
        if (mAreaSelectionLayout != null)
            mAreaSelectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mReturnBackToHome = false;
                    homePresenter.onAreaButtonClicked();
                }
            });

        // The GPS button on the area row tracks the tap, then runs the permission, provider and
        // single-fix sequence in getLocationData.
        if (gpsArea != null) {
            gpsArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppTracker.onGeoLocationButtonClicked(HomeScreen.this);
                    getLocationData();
                }
            });
        }


        // Login opens LoginScreen for request code 100 with is_from_home set. The shell's Z
        // translation is reset before leaving.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= 21) {
                    loginButtonShell.animate()
                            .translationZ(0);
                }
                Intent intent = new Intent(HomeScreen.this, LoginScreen.class);
                intent.putExtra("is_from_home", true);
                startActivityForResult(intent, 100);
            }
        });

        // Raises the login shell's elevation to 10 while pressed and lowers it to 4 on release
        // (API 21+). Returning false lets the click listener above still fire.
        login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (Build.VERSION.SDK_INT >= 21) {
                            loginButtonShell.setElevation(4.0f);
                            loginButtonShell.setTranslationZ(4.0f);
                            loginButtonShell.animate()
                                    .translationZ(4);
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (Build.VERSION.SDK_INT >= 21) {
                            loginButtonShell.setElevation(10.0f);
                            loginButtonShell.setTranslationZ(10.0f);
                            loginButtonShell.animate()
                                    .translationZ(10);
                        }
                        break;
                }

                return false;
            }
        });

        // The flag and its container both open the country chooser; the result reaches the
        // COUNTRY_SELECTION_REQUEST branch in onActivityResult.
        chooseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, ChooseCountryScreen.class);
                startActivityForResult(intent, COUNTRY_SELECTION_REQUEST);
            }
        });
        flagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, ChooseCountryScreen.class);
                startActivityForResult(intent, COUNTRY_SELECTION_REQUEST);
            }
        });

        // The cart is cleared before the language changes, and the presenter then switches the
        // language.
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cart.getInstance().clearCart(HomeScreen.this);
                homePresenter.changeLanguage(HomeScreen.this);
            }
        });


        checkForUpdates();

        //********************** To initiate tracking from Side Menu ***********************
        GlobalConstants.isSideMenuInitialSelection = true;
        // Together with isSideMenuInitialSelection, resets side-menu tracking so the next menu
        // selection counts as the first.
        GlobalConstants.SettingSelection = "";

        // Indexing data is generated only for level 1 and above. onStart uses getAction and
        // getIndexable only under the same check.
        int appIndexingLevel = GlobalDataModel.APPPROPERTY.appIndexingLevel;
        if (appIndexingLevel > 0 && appIndexingLevel >= 1) {
            WebAppMapping mapping = AppIndexingEngine.generateData(getScreenName());
            indexingUrl = mapping.webUrl;
            indexingTitle = mapping.webTitle;
            indexingDescription = mapping.webDescription;
        }

        try {

            // Read from system display metrics. The other percentages computed here stay local;
            // only screenWidth and the 25% screenHeight are kept.
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            int dashboardMarginPercentageInPixel = screenWidth * 80 / 100;
            int popupMaxWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 94 / 100;
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            screenHeight = screenHeight * 25 / 100;

        } catch (Exception e) {

        }

        if (chooseArea != null) {
            // Area labels are capped at 30 characters.
            chooseArea.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
        // Hiding the cuisine row moves the find button's top margin to 12% of the percent layout;
        // showing it uses 4%. The cast needs the button's parent to be a PercentRelativeLayout.
        if (mCanHideCuisine) {
            if (mCuisineSelectionLayout != null) {
                mCuisineSelectionLayout.setVisibility(View.GONE);

                //to adjust margin top=0.12f over the banner if the cuisine section is hidden

                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) findRestaurants.getLayoutParams();
                PercentLayoutHelper.PercentLayoutInfo layoutInfo = params.getPercentLayoutInfo();
                layoutInfo.topMarginPercent = 0.12f;
                findRestaurants.setLayoutParams(params);


            }
        } else {
            if (mCuisineSelectionLayout != null) {

                mCuisineSelectionLayout.setVisibility(View.VISIBLE);

                //to adjust margin top=0.04f over the banner if the cuisine section is visible

                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) findRestaurants.getLayoutParams();
                PercentLayoutHelper.PercentLayoutInfo layoutInfo = params.getPercentLayoutInfo();
                layoutInfo.topMarginPercent = 0.04f;
                findRestaurants.setLayoutParams(params);
            }
        }

        // Two-button vertical chooser. Each button selects itself and saves the choice. The
        // initial selection is restaurant only when that was the last saved vertical; any other
        // value, including the empty string onRestaurantListLoaded writes, selects grocery.
        if (isMultiVerticalVisible) {
            introductionText.setText(R.string.what_would_you_like_to_order);
            foodButton = inviewHome.findViewById(R.id.button_food);
            foodButton.setOnClickListener(view -> {
                selectFoodVertical();
                SharedPreferencesManager.getInstance(this).saveFavVerical(GlobalConstants.VerticalTypes.RESTAURANT);
            });

            groceryButton = inviewHome.findViewById(R.id.button_grocery);
            groceryButton.setOnClickListener(view -> {
                selectGroceryVertical();
                SharedPreferencesManager.getInstance(this).saveFavVerical(GlobalConstants.VerticalTypes.GROCERY);
            });

            if (SharedPreferencesManager.getInstance(this).getLastFavVertical().equals(GlobalConstants.VerticalTypes.RESTAURANT)) {
                selectFoodVertical();
            } else {
                selectGroceryVertical();
            }
        }



        // The dynamic launcher reports clicks and loaded verticals back through onVerticalClicked
        // and onVerticalsLoaded.
        if(GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicLauncher  && dynamicVerticalsEnabled) {
            verticalsLauncher = findViewById(R.id.dynamic_verticals_launcher);
            verticalsLauncher.setListener(HomeScreen.this);
        }
    }

    /**
     * Picks which top section is visible. With the map funnel on, only the map section shows.
     * Otherwise the banner section or the plain section shows, depending on the country, and the
     * map section is hidden. Null checks cover layouts without a given section.
     */
    private void initTopSectionContainer(boolean isMapInFunnelEnabled) {
        if (topSectionWithMapFunnel != null) {
            topSectionWithMapFunnel.setVisibility(View.VISIBLE);
        }
        if (isMapInFunnelEnabled) {
            if (bannerTopSection != null) {
                bannerTopSection.setVisibility(View.GONE);
            }
            if (topSectionWithoutBanner != null) {
                topSectionWithoutBanner.setVisibility(View.GONE);
            }
        } else {
            if (canShowHomeBanner()) {
                if (bannerTopSection != null) {
                    bannerTopSection.setVisibility(View.VISIBLE);
                }
            } else {
                if (topSectionWithoutBanner != null) {
                    topSectionWithoutBanner.setVisibility(View.VISIBLE);
                }
            }
            if (topSectionWithMapFunnel != null) {
                topSectionWithMapFunnel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the food button selected and sets the find button's color and label to the restaurant
     * variant.
     */
    private void selectFoodVertical() {
        foodButton.setSelected(true);
        groceryButton.setSelected(false);
        findRestaurants.setBackgroundColor(Color.parseColor("#00a53c"));
        findRestaurants.setText(R.string.find_restaurants);
    }

    /**
     * The grocery counterpart of selectFoodVertical, with its own color and label.
     */
    private void selectGroceryVertical() {
        foodButton.setSelected(false);
        groceryButton.setSelected(true);
        findRestaurants.setBackgroundColor(Color.parseColor("#fb983c"));
        findRestaurants.setText(R.string.find_grocery);
    }

    private boolean canShowHomeBanner() {
        return GlobalDataModel.isHomeBannerEnabledCountry();
    }

    private void checkForUpdates() {
    }

    private void checkForCrashes() {
    }

    private void unregisterManagers() {
    }

    /**
     * When opened with is_from_home, re-emits the location recorded at startup into the shared
     * observable, so setCurrentLocationFromBeginning can act on it again.
     */
    private void reInitiateCurretLocation() {
        if(isRefresh) {
            GlobalDataModel.JSON.CurrentLocationFromStart.setValue(GlobalDataModel.GEO_CORDINATES.LOCATION_FROM_FROM_BEGINING);
        }
    }

    /**
     * Copies the global banners and sorts them ascending by page order. The comparator uses
     * comparisons rather than subtraction, so large values cannot overflow. For Arabic, the first
     * page stays first and the rest are reversed. Example: orders 3, 1, 2 sort to 1, 2, 3, and in
     * Arabic become 1, 3, 2.
     */
    private void initHomePageBannerData() {
        pageViews = new ArrayList<>();

        if (pageViews != null && pageViews.size() > 0)
            pageViews.clear();

        pageViews.addAll(Arrays.asList(GlobalDataModel.homePageBanners));

        Collections.sort(pageViews, new Comparator<Page>() {
            @Override
            public int compare(Page o1, Page o2) {
                return (o1.getPageOrder() == o2.getPageOrder() ? 0 : (o1.getPageOrder() < o2.getPageOrder() ? -1 : 1));
            }
        });

        if (WelnobexUtils.isArabic()) {
            Page pageWithOrderOne = pageViews.get(0);
            pageViews.remove(0);
            Collections.reverse(pageViews);
            pageViews.add(0, pageWithOrderOne);
        }

        initHomePageBanner();
    }

    /**
     * Starts the infinite banner pager. Direction is 1 for left-to-right and 0 for Arabic. The
     * slide interval falls back to 5000 ms when the configured value is zero or negative. The
     * first image is preloaded, and the offscreen limit equals the page count so every page stays
     * created.
     */
    private void initHomePageBanner() {

        if (mBannerProgress != null) {
            mBannerProgress.setVisibility(View.GONE);
        }

        mAnimCircleIndicator = (InfiniteIndicator) homeView.findViewById(R.id.infinite_anim_circle);

        int direction = !WelnobexUtils.isArabic() ? 1 : 0;
        int sliderDuration = GlobalDataModel.APPPROPERTY.homePageBannerDuration;
        if (sliderDuration <= 0) {
            sliderDuration = 5000;
        }

        if (isValidContextForGlide(this)) {
            GlideApp.with(this).load(pageViews.get(0).bannerImage)
                    .centerInside().preload();
        }

        IndicatorConfiguration configuration = new IndicatorConfiguration.Builder()
                .imageLoader(new GlideImageLoader()).isStopWhileTouch(true)
                .onPageChangeListener(this).onPageClickListener(this)
                .direction(direction).internal(sliderDuration).isDisablePagerScroller(isDisablePageScroll())
                .offscreenPageLimit(pageViews.size())
                .position(IndicatorConfiguration.IndicatorPosition.Center_Bottom).build();

        if (mAnimCircleIndicator != null) {
            mAnimCircleIndicator.init(configuration);

            mAnimCircleIndicator.notifyDataChange(pageViews);
        }
    }

    /**
     * Only fine location counts as granted here.
     */
    private boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tracks the request first. When the system says a rationale should be shown, only a toast
     * appears and no request is made, so onRequestPermissionsResult is not called in that case.
     */
    private void requestPermission(Context context) {

        onLocationPermissionRequested();

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(context, R.string.permission_rationale, Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Retries location only for this screen's own request code and only when the first result is a
     * grant; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocationData();
        }
    }

    /**
     * Gets one GPS fix for the area lookup. Without permission it requests it. With GPS off it
     * offers the location settings, whose return calls this again. Otherwise it starts a single
     * update, shows a loading popup and arms a 5-second timeout. A fix goes to
     * homePresenter.locationRecieved; the popup is stopped later by gpsToAddressResultRecieved or
     * by the timeout.
     */
    public void getLocationData() {
        if (checkPermission(this)) {
            // 1 is Criteria.ACCURACY_FINE for location accuracy, and for bearing accuracy it is
            // Criteria.ACCURACY_LOW.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(1);
            criteria.setBearingRequired(true);
            criteria.setBearingAccuracy(1);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Bound to the caller's looper, which is also where requestSingleUpdate delivers
                // the fix, since a null looper is passed.
                final Handler timeoutHandler = new Handler(Looper.myLooper());
                final LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location newLocation) {
                        location = newLocation;
                        if (ContextCompat.checkSelfPermission(HomeScreen.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(HomeScreen.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestPermission(HomeScreen.this);
                        }
                        // Passes the fix on, then removes the listener and clears the pending
                        // timeout, so the 5-second runnable cannot fire after a fix arrived.
                        homePresenter.locationRecieved(location);
                        locationManager.removeUpdates(this);
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                };
                startLodingPopup();
                locationManager.requestSingleUpdate(criteria, locationListener, null);
                // give up waiting for a fix after 5 seconds
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When both fine and coarse permission are missing, the timeout leaves the
                        // listener and popup as they are.
                        if (ContextCompat.checkSelfPermission(HomeScreen.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(HomeScreen.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        locationManager.removeUpdates(locationListener);
                        stopLodingPopup();
                    }
                }, 5000);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.location_disabled));
                builder.setMessage(getString(R.string.enable_gps_description));
                builder.setPositiveButton(getString(R.string.settings).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location-source settings; NO_HISTORY keeps that screen
                        // off the back stack.
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(intent, GPSENABLE);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel).toUpperCase(), null);
                builder.show();
            }
        } else {
            requestPermission(this);
        }
    }

    @Override
    public IGlobalPresenter getPresenter() {
        return homePresenter;
    }

    /**
     * Stores only the area id; area must be non-null here.
     */
    @Override
    public void gpsToAddressResult(String errorMessage, Address address, Area area) {
        GlobalDataModel.GEO_CORDINATES.ACRTUAL_LOCATION = area.id;
    }

    /**
     * Final step of the GPS area lookup; it always hides the loading popup. An error message is
     * shown in a dialog. A found area is tracked, then selected directly when the cart is empty or
     * belongs to the same area. Otherwise the user must first agree to clear the cart. The prompt
     * replaces "#" in the string with "restaurant - area".
     */
    @Override
    public void gpsToAddressResultRecieved(String errorMessage, Address address, Area area, City city) {
        stopLodingPopup();
        if (!WelnobexUtils.isNullOrEmpty(errorMessage)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(errorMessage);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } else if (area != null) {
            AppTracker.onGeoLocationRecieved(this, area.id, true);
            Cart cart = Cart.getInstance();
            if (cart.hasItems()) {
                if (cart.getCartAreaId() == area.id) {
                    selectArea(area);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String message = cart.getRestaurant().name + " - " + cart.getCartAreaName();
                    message = getString(R.string.already_has_items_in_cart).replace("#", message);
                    builder.setTitle(R.string.clear_cart_alert_title);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Cart.getInstance().clearCart(HomeScreen.this);
                            selectArea(area);
                            setCartVisibilityHome(homeView);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            } else {
                selectArea(area);
            }
        }
    }

    /**
     * Makes the area the global selection and notifies the presenter. It then persists id and name
     * of area and city in the app preferences under AREA, AREA_NAME, CITY and CITY_NAME. apply
     * writes asynchronously. For a saved-address area, the customer's selected address is also
     * updated.
     */
    private void selectArea(Area area) {
        GlobalDataModel.SelectedAreaId = area.id;
        GlobalDataModel.SelectedAreaName = area.areaName;
        GlobalDataModel.shouldUsePlygonApi = area.isPolygonServiseEnabled;
        GlobalDataModel.SelectedCityId = area.cityId;
        GlobalDataModel.SelectedCityName = WelnobexUtils.getCityName(GlobalDataModel.SelectedCityId);
        homePresenter.onAreaSelected(GlobalDataModel.SelectedAreaId, area.areaName);
        SharedPreferences.Editor editor = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE).edit();
        editor.putInt("AREA", GlobalDataModel.SelectedAreaId);
        editor.putString("AREA_NAME", GlobalDataModel.SelectedAreaName);
        editor.putInt("CITY", GlobalDataModel.SelectedCityId);
        editor.putString("CITY_NAME", GlobalDataModel.SelectedCityName);
        editor.apply();
        if (area instanceof AddressArea) {
            Customer.getInstance().setSelectedCustomerAddress(this, ((AddressArea) area).profileId, area.id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning screen clears the from-push flag before any branch runs.
        GlobalDataModel.DASHBOARDDATA.fromPush =false;
        // The map or saved-address screen opened for a result. It is handled whatever the result
        // code. After the welcome flow the layout is rebuilt first, so the area refresh and the
        // launcher reload act on the new views.
        if (requestCode == MAP_SCREEN_SELECTION_HOME) {
            if (isFromLocationViewRedirect()) {
                refreshHomeAfterMapLocationFirstInstall();
            }
            homePresenter.onAreaSelected(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);
            if (dynamicVerticalsEnabled) {
                verticalsLauncher.retrieveAvailableVerticals();
            }
        } else if (requestCode == COUNTRY_SELECTION_REQUEST) {
            // A country change stops status polling and always rebuilds the layout, even when
            // cancelled. Only RESULT_OK looks up the returned id in GlobalDataModel.countries and
            // tells the presenter; an absent extra defaults to -1 and matches nothing. The side
            // menu presenter is recreated in both cases.
            stopOrderStatusTimer();
            fromCountryChange = true;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            homeView = null;
            homeView = inflateView(inflater, GlobalDataModel.Apptimize.MapInFunnelEnabled);
            setContentView(homeView);

            initHomeViewElements(homeView,false);

            if (resultCode == RESULT_OK) {
                GlobalDataModel.DASHBOARDDATA.orderListReceived = false;
                int countryID = data.getIntExtra("country", -1);
                for (Country country1 : GlobalDataModel.countries) {
                    if (country1.id == countryID) {
                        homePresenter.onCountrySelected(country1, this);
                        sideMenuPresenter = new SideMenuPresenter(this);

                        break;
                    }
                }
            } else {
                sideMenuPresenter = new SideMenuPresenter(this);
            }


        } else if (requestCode == REQUEST_AREA) {

            // After choosing a delivery area for a reorder: when the country keeps cities in
            // addresses, the city of the matching delivery area becomes the selected city. Then
            // the presenter continues the reorder. With the map funnel on, the layout is also
            // rebuilt with isAreakUpdate true.
            if (resultCode == RESULT_OK) {
                startLodingPopup();
                Country selectedCountry = WelnobexUtils.getSelectedCountry();
                if (selectedCountry.isCityInAddress) {

                    // restaurantDeliveryAreas was stored by onRedirectToAreaSelection before the
                    // area screen opened, so it matches the list the user chose from.
                    for (int j = 0; j < GlobalDataModel.restaurantDeliveryAreas.length; j++) {

                        if (GlobalDataModel.SelectedAreaId == GlobalDataModel.restaurantDeliveryAreas[j].getId()) {
                            for (City city : selectedCountry.cities) {

                                if (GlobalDataModel.restaurantDeliveryAreas[j].getCityId() == city.id) {

                                    GlobalDataModel.SelectedCityId = city.id;
                                    GlobalDataModel.SelectedCityName = city.name;

                                }
                            }
                        }
                    }
                }

                if(GlobalDataModel.Apptimize.MapInFunnelEnabled) {
                    homePresenter.reorderAreaSelected(GlobalDataModel.SelectedAreaId);
                    homeView = null;
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    homeView = inflateView(inflater, GlobalDataModel.Apptimize.MapInFunnelEnabled);
                    setContentView(homeView);
                    initHomeViewElements(homeView, true);
                } else {
                    homePresenter.reorderAreaSelected(GlobalDataModel.SelectedAreaId);
                }

            }
        } else if (requestCode == CITY_SELECTION_REQUEST) {
            if (resultCode == RESULT_OK) {
                homePresenter.onCitySelected(GlobalDataModel.SelectedCityId, GlobalDataModel.SelectedCityName);
            }

        } else if (requestCode == AREA_SELECTION_REQUEST) {

            if (resultCode == RESULT_OK) {

                homePresenter.onAreaSelected(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);
            }

        } else if (requestCode == MAP_SELECTION_REQUEST) {

            if (resultCode == RESULT_OK) {

                homePresenter.onAreaSelected(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);
            }

        } else if (requestCode == CUSINE_SELECTION_REQUEST) {

            if (resultCode == RESULT_OK) {

                // The cuisine id defaults to 0 when the extra is absent; the slug name may be
                // null.
                int selectedCusineID = data.getIntExtra("id", 0);
                String cusineName = data.getStringExtra("slug_name");

                homePresenter.onCuisineSelected(cusineName, selectedCusineID);
            }

        } else if (requestCode == GPSENABLE) {

            // Called regardless of the result code; getLocationData checks the GPS provider again
            // itself.
            getLocationData();

        } else if (requestCode == INFORMAP_SELECTION) {

            // The map screen returns three ids. Only a positive TbResBanchID loads the reorder
            // cart; the others are stored. Cancelling stops the loading popup started before the
            // map opened.
            if (resultCode == RESULT_OK) {

                if (data != null) {

                    selectedGlrID = data.getIntExtra("info_glr_id", -1);
                    TbResBanchID = data.getIntExtra("branchidmenu", -1);
                    mcdResBanchID = data.getStringExtra("grlbranchidmenu");


                    if (TbResBanchID > 0) {
                        homePresenter.loadReorderCartWithGrl(GlobalDataModel.SelectedAreaId, TbResBanchID);
                    }
                }
            } else {
                stopLodingPopup();
            }
        } else if (requestCode == MCD_BLOCK_SELECTION) {
            // A positive branch id from the block map loads the reorder cart; cancelling stops the
            // loading popup.
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    TbResBanchID = data.getIntExtra("mcd_branch_id", -1);
                    if (TbResBanchID > 0) {
                        homePresenter.loadReorderCartWithGrl(GlobalDataModel.SelectedAreaId, TbResBanchID);
                    }
                }
            } else {
                stopLodingPopup();
            }
        } else if (requestCode == MCD_LAT_LANG_SELECTION) {
            // Same handling as MCD_BLOCK_SELECTION, for countries whose branch map works from
            // coordinates.
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    TbResBanchID = data.getIntExtra("mcd_branch_id", -1);
                    if (TbResBanchID > 0) {
                        homePresenter.loadReorderCartWithGrl(GlobalDataModel.SelectedAreaId, TbResBanchID);
                    }
                }
            } else {
                stopLodingPopup();
            }
        } else if (requestCode == 400) {
            // 400 is the request code of both rating screens, and -1 equals RESULT_OK. Every card
            // with the returned order id is marked rated and the rail is redrawn, so its rate
            // button shows as rated.
            if (resultCode == -1) {
                if (data != null) {
                    String orderId = data.getStringExtra("orderId");
                    for (DashboardOrderList orderList: orders) {
                        if (orderList.orderId.equals(orderId)){
                            orderList.isOrderRated = true;
                            orderListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == MAP_SCREEN_SELECTION_REORDER) {
            // The reorder map returns the order id and a delivery-area branch id (default -1),
            // which the presenter uses to load the reorder cart.
            if (resultCode == -1) {
                if (data != null) {
                    String orderId = data.getStringExtra("re_order_id");
                    homePresenter.loadReOrderCartFromMap(GlobalDataModel.SelectedAreaId, orderId, data.getIntExtra("DeliveryAreaBranchId", -1));
                }
            }
        }
    }

    /**
     * Shows a loading popup and asks the presenter for the branch serving the given address and
     * delivery-area branch.
     */
    @Override
    public void getBranchIdForReOrderCart(int deliveryAreaBranchId, int branchMenuId, Address address) {
        startLodingPopup();
        McdBranchRequest mcdBranchRequest = new McdBranchRequest(address, deliveryAreaBranchId);
        homePresenter.getMcdBranchIdFromBlock(mcdBranchRequest);
    }

    /**
     * A cart from a dark store is emptied when this screen is built; other carts are kept.
     */
    private void clearCartInCaseOfDarkstores() {

        if(Cart.getInstance().getRestaurant() != null && Cart.getInstance().getRestaurant().isDarkStore) {
            Cart.getInstance().clearCartFromDarkstores(HomeScreen.this);
        }
    }

    /**
     * Optional-update dialog. The OK button, the cancel button and dismissal all clear
     * IS_NORMAL_UPDATE. OK also finishes this activity and opens the store page for the package
     * name kept in resources.
     */
    public void updatePopup(String message) {

        final Dialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.UpdateAlertDialogStyle);
        dialog = builder.create();

        //Title
        builder.setTitle(getString(R.string.update_Title));
        //Message
        builder.setMessage(message);
        //Positive button
        builder.setPositiveButton(getString(R.string.update_ok_btn).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogice, int which) {
                GlobalConstants.NormalUpdate.IS_NORMAL_UPDATE = false;
                if (dialogice != null) {
                    dialogice.dismiss();
                }

                finish();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getResources().getString(R.string.update_app_name))));
            }
        });

        //Negative button
        builder.setNegativeButton(getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogice, int which) {
                GlobalConstants.NormalUpdate.IS_NORMAL_UPDATE = false;
                if (dialogice != null) {
                    dialogice.dismiss();
                }
            }
        });
        //Cancel dialog
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogice) {
                GlobalConstants.NormalUpdate.IS_NORMAL_UPDATE = false;

            }
        });

        if (dialog != null && !dialog.isShowing()) {
            builder.show();
        }
    }

    /**
     * Only a true argument changes views: it shows the login button shell, hides the login icon
     * and sets the label.
     */
    @Override
    public void setLoginVisibility(boolean visible) {
        if (visible) {
            loginButtonShell.setVisibility(View.VISIBLE);
            iconLogin.setVisibility(View.GONE);
            login.setText(R.string.login);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getScreenName() {
        return "Home Screen";
    }

    @Override
    public void navigateToCuisinePage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, HomeCuisineScreen.class);

            startActivityForResult(intent, CUSINE_SELECTION_REQUEST);

        } else {
            Intent intent = new Intent(this, HomeCuisineScreen.class);
            startActivityForResult(intent, CUSINE_SELECTION_REQUEST);
        }
    }

    @Override
    public void controlCityVisibility(boolean visible) {
    }


    /**
     * With the map funnel on, the presenter handles area selection. Otherwise ChooseAreaScreen
     * opens with the current area and city highlighted and saved areas listed.
     */
    @Override
    public void navigateToAreaPage() {

        if(GlobalDataModel.Apptimize.MapInFunnelEnabled){
            homePresenter.selectedAreaDropDown();
        } else{

            Intent intent = new Intent(this, ChooseAreaScreen.class);
            intent.putExtra("highlightAreaId", GlobalDataModel.SelectedAreaId);
            intent.putExtra("highlightCityId", GlobalDataModel.SelectedCityId);
            intent.putExtra("showUserAreas", true);
            startActivityForResult(intent, AREA_SELECTION_REQUEST);
        }
    }

    /**
     * Called during a reorder when the cart holds another restaurant's items. The cart restaurant
     * must be non-null for the message. "New order" asks the presenter to clear the cart and
     * continue.
     */
    @Override
    public void showCartClearAlert() {

        stopLodingPopup();
        Cart cart = Cart.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = cart.getRestaurant().name + " - " + cart.getCartAreaName();
        message = getString(R.string.already_has_items_in_cart).replace("#", message);

        builder.setTitle(R.string.clear_cart_alert_title);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.new_order, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                homePresenter.proceedReorderClearingCart();
            }
        });

        builder.setNegativeButton(R.string.cancel,null);
        builder.show();
    }

    @Override
    public void showCartLoadingError(String errorMessage) {
        stopLodingPopup();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(errorMessage);
        builder.setNegativeButton(R.string.ok, null);

        builder.show();
    }

    @Override
    public void setPreviousOrderVisibility(boolean visible) {
        if (visible) {
            previous_order.setVisibility(View.GONE);
        } else {
            previous_order.setVisibility(View.GONE);
        }

    }

    /**
     * These location callbacks are empty; this screen does not react to them.
     */
    @Override
    public void OnCurrentLocationPermissionStatus(@NotNull PermissionDeniedResponse permissionDeniedResponse) {

    }

    @Override
    public void onCurrentLocationReceived(@Nullable LatLng latLng, boolean isAccurate, float accuracy) {

    }

    @Override
    public void onCurrentLocationReceivedWithLowAccuracy(@NotNull LatLng latlang, float accuracy) {

    }

    @Override
    public void mapCurrentLocReceived(@NotNull LatLng latLng) {

    }

    @Override
    public void isRefreshMap(boolean isRefresh, @NotNull LatLng latLng) {

    }

    @Override
    public void onGeoLocationDialogAccepted(boolean isAppSettingOpen) {

    }

    @Override
    public void deliverToCLRecived(@NotNull LatLng latLng) {

    }

    @Override
    public void onError() {

    }

    /**
     * Opens the top-up card list, tagged with this screen as the source.
     */
    @Override
    public void moveToTopupScreen() {
        Intent walletPhysicalCardList = new Intent(this, WalletTopupCardListScreen.class);
        walletPhysicalCardList.putExtra("source", "Home Screen");
        startActivity(walletPhysicalCardList);
    }

    @Override
    public void moveToWalletLogin() {
        Intent intent = new Intent(this, WalletTransactionDashboardScreen.class);
        intent.putExtra("destination", "wallet top up card list");
        startActivity(intent);
    }

    /**
     * Stops the banner auto-scroll, the order status polling and any running location updates, and
     * resets the request start time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAnimCircleIndicator != null)
            mAnimCircleIndicator.stop();
        stopOrderStatusTimer();

        GlobalConstants.requestStartTImeinMilliSecond = 0;
        unregisterManagers();

        if(currentLocationFetch != null && currentLocationFetch.isLoactionReequestInitied()) {
            currentLocationFetch.stopLocationUpdates();
        }
    }

    /**
     * Ends the app-indexing view action. super.onStop sits in finally, so it runs even when
     * getAction or the indexing call throws.
     */
    @Override
    protected void onStop() {
        try {
            Task<Void> task = FirebaseUserActions.getInstance().end(getAction());
            task.addOnSuccessListener(this, new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }
            });
            task.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onStop();
        }
    }

    /**
     * After the default back handling, the launcher home screen is started, so the app goes to the
     * background.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Empty-orders state for a logged-in user: hides the rail and "see all", shows the no-orders
     * image with both texts, and hides the loading bar and login controls.
     */
    private void setNoOrdersView() {
        ordersSeeAll.setVisibility(View.GONE);
        fromPushView.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        ordersList.setVisibility(View.GONE);
        noOrderView.setVisibility(View.VISIBLE);

        loggedInView.setVisibility(View.VISIBLE);
        hideLoading();
        loginButtonShell.setVisibility(View.GONE);
        iconLogin.setVisibility(View.GONE);
        noOrdersImage.setVisibility(View.VISIBLE);
        noOrderText1.setVisibility(View.VISIBLE);
        noOrderText1.setText(getResources().getString(R.string.dashboard_no_orders_yet));
        noOrderText2.setVisibility(View.VISIBLE);
        noOrderText2.setText(getResources().getString(R.string.dashboard_find_restaurants_to_get_started));
    }

    /**
     * Orders-present state. "See all" shows for more than one order and hides for none. Exactly
     * one leaves its visibility as it was: 3 orders → visible, 0 → gone, 1 → unchanged.
     */
    private void setOrderResponseRecieved() {
        if (orderCount > 1) {
            ordersSeeAll.setVisibility(View.VISIBLE);
        } else if (orderCount == 0) {
            ordersSeeAll.setVisibility(View.GONE);
        }
        fromPushView.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        noOrderView.setVisibility(View.GONE);

        loggedInView.setVisibility(View.GONE);
        ordersList.setVisibility(View.VISIBLE);
    }

    /**
     * Explains that an area was split. "##" in the message is replaced with the area name, falling
     * back to the presenter-supplied name. Logged-in users get a button to their saved addresses.
     * The dialog cannot be cancelled, so the button is the only way out.
     */
    private void showAreaSplitAlert() {

        String buttonTitle = getString(Customer.getInstance().isLoggedIn() ? R.string.view_saved_addresses : R.string.ok);
        String areaName = GlobalDataModel.SelectedAreaName;

        if (WelnobexUtils.isNullOrEmpty(areaName)) {
            areaName = areaSpiltAreaName;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.update_area));
        alert.setMessage(getString(Customer.getInstance().isLoggedIn() ? R.string.area_split_message : R.string.area_split_message_guest).replace("##", areaName));

        alert.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                if (Customer.getInstance().isLoggedIn()) {
                    startActivity(new Intent(HomeScreen.this, AddressList.class));
                    AppTracker.onAddressModificationShown(HomeScreen.this);
                } else {
                    AppTracker.onAreaModificationShown(HomeScreen.this);
                    dialog.dismiss();
                }
            }
        });

        alert.setCancelable(false);

        alert.show();
    }

    /**
     * Stores the next page index, wrapping at the end, and returns position unchanged. Example:
     * position 4 of 5 pages stores 0; position 1 stores 2.
     */
    private int userSelectedPage(int position, int pageCount) {
        if (position == pageCount - 1) {
            UserSelectedPage = 0;
        } else {
            UserSelectedPage = position + 1;
        }
        return position;
    }

    /**
     * Guest state: shows the login shell, icon and invitation text. noOrderText2 gets its text but
     * is hidden again at the end.
     */
    @Override
    public void setNotLoggedinView() {
        ordersSeeAll.setVisibility(View.GONE);
        fromPushView.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        ordersList.setVisibility(View.GONE);
        noOrderView.setVisibility(View.VISIBLE);

        loggedInView.setVisibility(View.VISIBLE);
        noOrdersImage.setVisibility(View.GONE);
        loginButtonShell.setVisibility(View.VISIBLE);
        iconLogin.setVisibility(View.VISIBLE);
        noOrderText1.setVisibility(View.VISIBLE);
        noOrderText2.setVisibility(View.VISIBLE);
        noOrderText1.setText(getResources().getString(R.string.dashboard_enjoy_a_personalised));
        noOrderText2.setText(getResources().getString(R.string.dashboard_login_to_reorder));
        noOrderText2.setVisibility(View.GONE);
    }

    /**
     * Loading state while the order list request runs: only the progress bar remains visible.
     */
    @Override
    public void setOrderListResquestSent() {
        ordersSeeAll.setVisibility(View.GONE);
        fromPushView.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        ordersList.setVisibility(View.GONE);
        loggedInView.setVisibility(View.GONE);
        noOrderView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        loginButtonShell.setVisibility(View.GONE);
        iconLogin.setVisibility(View.GONE);
        noOrdersImage.setVisibility(View.GONE);
        noOrderText1.setVisibility(View.GONE);
        noOrderText2.setVisibility(View.GONE);
    }

    /**
     * The literal string "null" and empty values show the default cuisines label. A null argument
     * throws on equals, and the catch shows the same default.
     */
    @Override
    public void setCusineName(String s) {

        try {
            if (cuisineSelection != null) {
                if (s.equals("null")) {
                    cuisineSelection.setText(getResources().getString(R.string.home_cuisines));
                } else if (WelnobexUtils.isNullOrEmpty(s)) {
                    cuisineSelection.setText(getResources().getString(R.string.home_cuisines));
                } else {
                    cuisineSelection.setText(s);
                }
            }
        } catch (Exception e) {
            if (cuisineSelection != null)
                cuisineSelection.setText(getResources().getString(R.string.home_cuisines));
        }
    }

    /**
     * Code 1 asks for a city and code 2 for an area; other codes show nothing.
     */
    @Override
    public void onValidationError(int errorCode) {
        if (errorCode == 1) {
            alertToast(getString(R.string.home_validation_select_city));
        } else if (errorCode == 2) {
            alertToast(getString(R.string.home_validation_select_area));
        }
    }

    /**
     * An empty name rebuilds the presenter and runs setUpViews again. A non-empty name has its
     * first letter capitalised, e.g. "abc" becomes "Abc".
     */
    @Override
    public void setCustomerName(String customerNameFirstInitialCapital) {
        if (WelnobexUtils.isNullOrEmpty(customerNameFirstInitialCapital)) {
            if (customerNameFirstInitialCapital.equals("")) {
                homePresenter = new HomePresenter(this);
                homePresenter.setUpViews();
            }
        } else {
            if (customerNameFirstInitialCapital.length() == 1) {
                customerNameFirstInitialCapital = customerNameFirstInitialCapital.toUpperCase();
            } else if (customerNameFirstInitialCapital.length() > 1) {
                customerNameFirstInitialCapital = customerNameFirstInitialCapital.substring(0, 1).toUpperCase() + customerNameFirstInitialCapital.substring(1);
            }
        }
    }

    /**
     * Turns a banner deep link into its query string, but only when the link contains "=" followed
     * by the selected country's code. Example: "path?s=s&c=kw" with country 1 gives "s=s&c=kw". A
     * link without "?" falls back to generateDeepLink. Any other link, or an exception, gives
     * null.
     */
    private String getQueryString(String deepLink, String resID) {
        try {
            if (!WelnobexUtils.isNullOrEmpty(deepLink) && deepLink.contains("=" + getCountryCodeFordeeplink(GlobalDataModel.SelectedCountryId))) {
                String[] deepLinkArray = deepLink.split("\\?");
                if (deepLinkArray.length > 1) {
                    return deepLinkArray[1];
                } else {
                    return generateDeepLink(resID);
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: resID "12" with country 1 gives "s=s&v=12&c=kw". When the id or the country code is
     * empty, the result is the empty string.
     */
    public String generateDeepLink(String resID) {
        String deeplink = "";
        String countryCode = getCountryCodeFordeeplink(GlobalDataModel.SelectedCountryId);
        if (!WelnobexUtils.isNullOrEmpty(resID) && !WelnobexUtils.isNullOrEmpty(countryCode)) {
            deeplink = "s=s&v=" + resID + "&c=" + countryCode;
        }
        return deeplink;
    }

    /**
     * Ids without a case, such as 7, 9, 0 or negatives, give the empty string, which makes
     * generateDeepLink return "" and getQueryString return null.
     */
    public String getCountryCodeFordeeplink(int countryId) {
        if (countryId > 0) {
            switch (countryId) {
                case 1:
                    return "kw";
                case 2:
                    return "sa";
                case 3:
                    return "bh";
                case 4:
                    return "ae";
                case 5:
                    return "om";
                case 6:
                    return "qa";
                case 8:
                    return "jo";
                default:
                    break;
            }
        }
        return "";
    }

    private void alertToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows one of three texts in both area labels. While a location fetch is in progress, the
     * fetching text is shown. With no area name, a placeholder appears, which depends on the map
     * funnel. Otherwise the name appears in black. With the map funnel on, the pin icon then
     * reflects whether the value is a current location or a saved map point.
     */
    @Override
    public void setAreaName(String areaName, boolean isCurrentLocation) {


        if(isShowFetchingAddressLocation){
            if(mNewAreaName != null)
                mNewAreaName.setText(R.string.fetching_current_loc);
            if(chooseArea != null) {
                chooseArea.setText(R.string.fetching_current_loc);
            }
        } else{

            if (WelnobexUtils.isNullOrEmpty(areaName)) {
                if (chooseArea != null){
                    if(GlobalDataModel.Apptimize.MapInFunnelEnabled) {
                        if (mNewAreaName != null)
                            mNewAreaName.setText(R.string.set_deliver_location_short);
                        chooseArea.setText(R.string.set_deliver_location);
                        chooseArea.setTextColor(getResources().getColor(R.color.select_area_color));
                    } else {
                        chooseArea.setText(R.string.select_your_area);
                    }
                }
            } else {
                if (chooseArea != null) {

                    if (mNewAreaName != null)
                        mNewAreaName.setText(areaName);

                    chooseArea.setTextColor(getResources().getColor(R.color.welnobex_black));
                    chooseArea.setText(areaName);

                }
            }

            if(GlobalDataModel.Apptimize.MapInFunnelEnabled) {
                // The pin is hidden only when this is not a current location and no map point is
                // saved. For a saved point the label becomes "area, street"; an empty street gives
                // "X, " for area X.
                if ((!isCurrentLocation) && (HomeMapTemp.INSTANCE.getHomeMapSavedLatLng() == null)) {
                    if (mapFunnelPin != null)
                        mapFunnelPin.setVisibility(View.GONE);
                } else {
                    if (mapFunnelPin != null) {
                        mapFunnelPin.setVisibility(View.VISIBLE);
                        if (isCurrentLocation) {
                            mapFunnelPin.setImageDrawable(getResources().getDrawable(R.drawable.icon_pin_small));
                        } else {
                            mapFunnelPin.setImageDrawable(getResources().getDrawable(R.drawable.selected_pin));
                            String street = !WelnobexUtils.isNullOrEmpty(HomeMapTemp.INSTANCE.getHomeMapStreetName())? HomeMapTemp.INSTANCE.getHomeMapStreetName():"";
                            String pinAddress = areaName + ", " + street;
                            if(mNewAreaName != null)
                                 mNewAreaName.setText(pinAddress);
                            chooseArea.setText(pinAddress);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a fresh instance, then finishes this one, so every view is rebuilt in the new locale.
     */
    @Override
    public void reloadViewForLocaleChange() {
        Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setCityName(String s) {
        WelnobexUtils.isNullOrEmpty(s);
    }

    @Override
    public void setErrorsOrdersView() {
        setNoOrdersView();
    }

    /**
     * Push-arrival state: shows the "new order" banner and hides "see all" and the bottom area
     * until the user taps it.
     */
    @Override
    public void setFromPushView() {
        ordersSeeAll.setVisibility(View.GONE);
        fromPushView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void onAreaLoadingCompleted() {
        stopLodingPopup();
    }

    @Override
    public void onCustomerInfoRecieved() {
        stopLodingPopup();
    }

    /**
     * Same effect as tapping the food card: saves the restaurant vertical and triggers the find
     * button.
     */
    @Override
    public void onFindRestaurantsClicked() {
        mReturnBackToHome = false;
        SharedPreferencesManager.getInstance(this).saveFavVerical(GlobalConstants.VerticalTypes.RESTAURANT);
        findRestaurants.performClick();
    }

    /**
     * Picks a flag drawable, defaulting to the first one for ids without a case. The flag stays
     * hidden in both branches. The intro text gets the country name in place of "#", and the GPS
     * button appears only in countries with the map package.
     */
    @Override
    public void setSelectedCountry(int countryId, boolean isControllerCityVisible) {

        int flagImageID = R.drawable.flag_kuwait_actionbar;
        switch (countryId) {
            case 2:
                flagImageID = R.drawable.flag_ksa_actionbar;
                break;
            case 3:
                flagImageID = R.drawable.flag_bahrain_actionbar;
                break;
            case 4:
                flagImageID = R.drawable.flag_uae_actionbar;
                break;
            case 5:
                flagImageID = R.drawable.flag_oman_actionbar;
                break;
            case 6:
                flagImageID = R.drawable.flag_qatar_actionbar;
                break;
            case 8:
                flagImageID = R.drawable.flag_jordan_actionbar;
                break;

        }
        String ordersQuestion  = getResources().getString(R.string.dashboard_welcome_string).replace("#", GlobalDataModel.SelectedCountryName);
        introductionText.setText(ordersQuestion);
        if (countryId == 9) {
            if (chooseCountry != null) {
                chooseCountry.setVisibility(View.GONE);
                flagContainer.setVisibility(View.GONE);
                chooseCountry.setImageDrawable(getResources().getDrawable(flagImageID));
            }
        } else {
            if (chooseCountry != null) {
                chooseCountry.setVisibility(View.GONE);
                flagContainer.setVisibility(View.GONE);
                chooseCountry.setImageDrawable(getResources().getDrawable(flagImageID));
            }
        }
        int selectedCountryId = GlobalDataModel.SelectedCountryId;
        controlCityVisibility(isControllerCityVisible);
        if (GlobalDataModel.isMapPackageEnabledCountry()) {
            if(gpsArea != null)
             gpsArea.setVisibility(View.VISIBLE);
        } else {
            if(gpsArea != null)
             gpsArea.setVisibility(View.GONE);
        }
    }

    /**
     * The badge is looked up in homeView, so it refers to the layout now installed; it shows the
     * item count only when the cart has items.
     */
    @Override
    public void refreshCartCount() {
        super.refreshCartCount();
        Cart cart = Cart.getInstance();
        TextView cartCount = homeView.findViewById(R.id.cart_count);
        if (cart.hasItems()) {
            cartCount.setVisibility(View.VISIBLE);
            cartCount.setText(cart.getCartCount() + "");
        } else {
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field, so the cart holder is looked up in whatever layout the
     * caller passes, not necessarily the one installed.
     */
    public void setCartVisibilityHome(View homeView) {
        View cartHolder = homeView.findViewById(R.id.cart_holder);

        Cart cart = Cart.getInstance();
        if (cart.hasItems()) {
            cartHolder.setVisibility(View.VISIBLE);
        } else {
            cartHolder.setVisibility(View.GONE);
        }
    }

    /**
     * The click is tracked as coming from the header before the callback runs. The badge is
     * refreshed right away so a new layout starts with the right count.
     */
    public void setHomeCartButton(View view, WelnobexBase.CartButtonClicked cartButtonClicked) {
        view.findViewById(R.id.cart_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTracker.onCartClicked(HomeScreen.this, "header");
                cartButtonClicked.onCartButtonClicked();
            }
        });
        refreshCartCount();
    }

    public void setSearchButtonHome(View view, WelnobexBase.SearchButtonClicked searchButtonClicked) {
        view.findViewById(R.id.home_toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchButtonClicked != null) {
                    searchButtonClicked.onSearchButtonClicked();
                }
            }
        });
    }

    @Override
    @TargetApi(23)
    public void onProvideAssistContent(AssistContent outContent) {
        super.onProvideAssistContent(outContent);
    }

    /**
     * Builds a new filter carrying only the global cuisine selection when the global engine has
     * cuisine names. Otherwise it returns the filter built last time, which is null until the
     * first build.
     */
    @Override
    public FilterEngine getFilter() {
        if (GlobalDataModel.filterEngine != null && GlobalDataModel.filterEngine.getSelectedCuisineNames() != null) {
            filter = new FilterEngine();
            filter.selectedCuisines = GlobalDataModel.filterEngine.selectedCuisines;
        }
        return filter;
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether every order is finished, i.e. has status 4, or status -5 where
     * isNewStatusOrNot(-5) is false. Any other order returns false at once. Example: statuses [4,
     * 4] → true, [4, 2] → false; an empty array → true.
     */
    public Boolean checkStatus(DashboardOrderList[] orderLists) {
        for (int i = 0; i < orderLists.length; i++) {
            if ((orderLists[i].newOrderStatus != -5 || OrderStatusConstants.isNewStatusOrNot(orderLists[i].newOrderStatus))
                    && orderLists[i].newOrderStatus != 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finished status is computed before the rail is redrawn, and polling stops once every order
     * is done.
     */
    @Override
    public void onOrderListLoaded(DashboardOrderList[] orderLists) {
        Boolean allOrdersFinished = checkStatus(orderLists);
        refreshOrderList(orderLists);
        if (allOrdersFinished) {
            stopOrderStatusTimer();
        }
    }

    @Override
    public void onRefreshStatusLoaded(DashboardOrderList[] orderLists) {
        refreshOrderList(orderLists);
    }

    /**
     * A null or empty array shows the empty-orders view. Otherwise the list is refilled, the
     * adapter is created on first use, and the adapter is reattached so every card rebinds. The
     * loading bar shown here is hidden again before returning.
     */
    public void refreshOrderList(DashboardOrderList[] orderInfo) {
        fromPushView.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);

        if (orderInfo != null) {
            this.orderInfo = orderInfo;

            orders.clear();

            if (this.orderInfo != null && this.orderInfo.length > 0) {
                loggedInView.setVisibility(View.GONE);
                showLoading();
                orderPresent = true;

                if (orderListAdapter == null) {
                    orders.addAll(Arrays.asList(this.orderInfo));
                    orderCount = orders.size();
                    orderListAdapter = new OrderListAdapter();
                    setOrderResponseRecieved();
                    ordersList.setAdapter(orderListAdapter);
                    hideLoading();
                } else {
                    orders.addAll(Arrays.asList(this.orderInfo));
                    orderCount = orders.size();
                    setOrderResponseRecieved();
                    ordersList.setAdapter(orderListAdapter);
                    hideLoading();
                }

            } else {
                setNoOrdersView();
            }
        } else {
            setNoOrdersView();
        }

    }

    /**
     * With the grocery-listing experiment on, the saved favourite vertical picks the restaurant or
     * grocery listing. The saved value is then cleared, and a value matching neither opens
     * nothing. With the experiment off, the restaurant listing always opens. Both sides of each
     * SDK check start the activity the same way.
     */
    @Override
    public void onRestaurantListLoaded(boolean hasItems) {
        if (ApptimizeHelper.CAN_SHOW_GROCERY_LISTING.value()) {
            if (SharedPreferencesManager.getInstance(this).getLastFavVertical().equals(GlobalConstants.VerticalTypes.RESTAURANT)) {
                Intent restaurantsListScreen = new Intent(this, RestaurantsListScreenRefactor.class);
                if (Build.VERSION.SDK_INT >= 21) {
                    startActivity(restaurantsListScreen);
                } else {
                    startActivity(restaurantsListScreen);
                }
            } else if(SharedPreferencesManager.getInstance(this).getLastFavVertical().equals(GlobalConstants.VerticalTypes.GROCERY)) {
                Intent groceryListScreen = new Intent(this, GroceryListActivity.class);
                if (Build.VERSION.SDK_INT >= 21) {
                    startActivity(groceryListScreen);
                } else {
                    startActivity(groceryListScreen);
                }
            }
            SharedPreferencesManager.getInstance(this).saveFavVerical("");
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                startActivity(new Intent(HomeScreen.this, RestaurantsListScreenRefactor.class));
            } else {
                startActivity(new Intent(HomeScreen.this, RestaurantsListScreenRefactor.class));
            }
        }
    }

    /**
     * Opens the new rating screen with the reasons lists and the chosen stars. The request code
     * 400 lets onActivityResult mark the order as rated. orderEncryptedID was stored when the
     * stars were tapped.
     */
    @Override
    public void onRateReasonsResponse(ArrayList<RateReason> reasonsList, ArrayList<RateReason> driverReason, RateOrderReq rateOrderReq, float rate) {
        stopLodingPopup();
        Intent intent = new Intent(this,NewRateActivity.class);
        intent.putExtra("orderId",rateOrderReq.orderID);
        intent.putExtra("name", rateOrderReq.restName);
        intent.putExtra("rate", rate);
        intent.putExtra("branchId", rateOrderReq.branchId);
        intent.putExtra("encryptedOrderId", orderEncryptedID);
        intent.putExtra("rateReasons", reasonsList);
        intent.putExtra("driverReasons", driverReason);
        startActivityForResult(intent,400);
        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.nothing);
    }

    @Override
    public void onRateReasonsFail() {
           stopLodingPopup();
    }

    /**
     * When the order cannot be rated, a popup with the server message is anchored above the tapped
     * rate button. It closes on a tap or after five seconds, then the background is dimmed.
     * Otherwise, with the new-rate experiment on, a package rating above 0 opens RateMyOrderScreen
     * and 0 fetches rating reasons with rating 0. With the experiment off, RateMyOrderScreen
     * always opens.
     */
    @Override
    public void onRateOrderDataRecieved(RateOrderReq rateOrderReq) {
        stopLodingPopup();
        Intent intent;
        if (rateOrderReq.notValidForRating) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.cannot_rate_order_popup, null);

            popupWindow = new PopupWindow(
                    popupView, popupWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    stopTimer();
                }
            });

            String messageToShow = "";
            if (!WelnobexUtils.isNullOrEmpty(rateOrderReq.errorMessage)) {
                messageToShow = rateOrderReq.errorMessage;
            }

            TextView message = (TextView) popupView.findViewById(R.id.rate_order_interrupt_text);
            message.setText(messageToShow);

            ImageView closePopupImageButton = (ImageView) popupView.findViewById(R.id.close_popup_button);
            closePopupImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // y is the anchor's top minus its height and a margin. Example: top 1500, height 100,
            // margin 40 gives 1360. Since the offset uses Gravity.TOP, the popup sits above the
            // button.
            popupWindow.showAtLocation(linearLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, locateView(linearLayout).top - (linearLayout.getHeight() + (int) getResources().getDimension(R.dimen.custom_gps_icon_margin_bottom)));
            startTimer();
            dimBehind(popupWindow);
        } else {
            if (ApptimizeHelper.CAN_SHOW_NEW_RATE.value()) {
                if (rateOrderReq.packageRating > 0) {
                    intent = new Intent(this, RateMyOrderScreen.class);
                    intent.putExtra("value", new Gson().toJson(rateOrderReq));
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderTime", orderTime);
                    intent.putExtra("orderStatus", orderStatusText);
                    startActivityForResult(intent, 400);
                } else {
                    startLodingPopup();
                    homePresenter.loadOrderReasons(orderEncryptedID, rateOrderReq, 0);
                }
            } else {
                intent = new Intent(this, RateMyOrderScreen.class);
                intent.putExtra("value", new Gson().toJson(rateOrderReq));
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderTime", orderTime);
                intent.putExtra("orderStatus", orderStatusText);
                startActivityForResult(intent, 400);
            }
        }
    }

    /**
     * Stores the restaurant's delivery areas globally, where the REQUEST_AREA branch of
     * onActivityResult looks up the chosen area, and passes them as JSON to the area chooser.
     */
    @Override
    public void onRedirectToAreaSelection(DeliveryArea[] restaurantDeliveryAreas, boolean isFromHome) {
        stopLodingPopup();
        restaurantChanged();
        int[] areaIds = new int[restaurantDeliveryAreas.length];
        for (int i = 0; i < restaurantDeliveryAreas.length; i++) {
            areaIds[i] = restaurantDeliveryAreas[i].getId();
        }
        GlobalDataModel.restaurantDeliveryAreas = restaurantDeliveryAreas;
        String areasJson = new Gson().toJson(GlobalDataModel.restaurantDeliveryAreas);
        Intent intent = new Intent(this, ChooseAreaScreen.class);
        intent.putExtra("loadAreaFromFromHome", false);
        intent.putExtra("deliveryAreas", true);
        intent.putExtra("areas", areasJson);
        startActivityForResult(intent, REQUEST_AREA);
    }

    /**
     * Runs immediately, then once a second, counting 5 down to 0. At 0 it dismisses the popup,
     * about five seconds after the start. new Handler() binds to the calling thread's looper, the
     * main thread here.
     */
    public void startTimer() {
        countdownSeconds = 5;
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    timerHandler.postDelayed(this, 1000);
                } else {
                    // Timer expired

                    if (popupWindow != null) popupWindow.dismiss();
                    timerHandler.removeCallbacks(this); // Stop the timer
                }
            }
        };
        timerRunnable.run();
    }

    /**
     * Removes a pending countdown step; dismissing the popup calls this, so a manual close ends
     * the countdown.
     */
    public void stopTimer() {

        if (timerRunnable != null && timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    public void stopOrderStatusTimer() {
        if (orderStatusRunnable != null && orderStatusHandler != null) {
            orderStatusHandler.removeCallbacks(orderStatusRunnable);
        }
    }

    @Override
    public void stopLodingPopup() {
        super.stopLodingPopup();
    }

    /**
     * The first time, creates the adapter over the new list. Later calls refill the list and
     * announce only the inserted positions, so the other cards keep their state.
     */
    @Override
    public void onOrderDataChanged(int[] insertedPosition, DashboardOrderList[] oldOrderList, DashboardOrderList[] orderList) {
        orders.clear();
        if (orderListAdapter == null) {
            orders.addAll(Arrays.asList(orderList));
            orderListAdapter = new OrderListAdapter();
            ordersList.setAdapter(orderListAdapter);
            hideLoading();
        } else {
            orders.addAll(Arrays.asList(orderList));
            if (insertedPosition != null) {
                for (int position : insertedPosition) {
                    orderListAdapter.notifyItemInserted(position);
                }
            }
            hideLoading();
        }
    }

    /**
     * Only layouts chosen with isResetViewAfterFetchingLocation are rebuilt after a location
     * fetch. Passing true keeps initHomeViewElements from starting auto-detection again.
     */
    @Override
    public void reInitiaitveHomeView() {
        if (isResetViewAfterFetchingLocation) {
            stopLodingPopup();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            homeView = null;
            homeView = inflateView(inflater, GlobalDataModel.Apptimize.MapInFunnelEnabled);
            setContentView(homeView);
            initHomeViewElements(homeView, true);
        }
    }

    /**
     * Reset layouts show a blocking loading popup; others change only the area labels. Either way,
     * setAreaName keeps showing the fetching text until resetCurrentLocationObserver clears the
     * flag.
     */
    @Override
    public void fetchingLocationLoading() {
        if (isResetViewAfterFetchingLocation) {
            startLodingPopup();
        } else {
            if (mNewAreaName != null)
                mNewAreaName.setText(R.string.fetching_current_loc);
            if (chooseArea != null)
                chooseArea.setText(R.string.fetching_current_loc);
        }
        isShowFetchingAddressLocation = true;
    }

    /**
     * When delivering to the current location is enabled and every location permission is allowed,
     * a fetch starts and the screen is told via is_fetching_cl. mReturnBackToHome decides whether
     * the screen returns a result to MAP_SCREEN_SELECTION_HOME.
     */
    @Override
    public void redirectoChooseSavedAddressScreen(Address address) {
        Intent intent = new Intent(this, ChooseSavedAddressScreen.class);
        if (GlobalDataModel.Apptimize.IS_ENABLE_DELIVER_TO_CURRENT_LOCATION) {
            if (currentLocationFetch == null) {
                currentLocationFetch = new CurrentLocationFetch(this, this);
            }
            if (currentLocationFetch.userAllowedAllLocationPermissions(this)) {
                currentLocationFetch.initLocationRequest(this, CurrentLocHelper.INSTANCE.getIS_FROM_INIT_CL_BG());
                currentLocationFetch.fetchCurrentLocation();
                intent.putExtra("is_fetching_cl", true);
            }
        }
        intent.putExtra("fromHome", mReturnBackToHome);
        if (mReturnBackToHome) {
            startActivityForResult(intent, MAP_SCREEN_SELECTION_HOME);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.nothing);
    }

    /**
     * Unlike the non-reorder version, this always creates a new location fetcher. The screen
     * always opens for MAP_SCREEN_SELECTION_REORDER with the reorder ids.
     */
    @Override
    public void redirectoChooseSavedAddressScreenFromReorder(Address address, String reOrderId, int resId, String resName) {
        stopLodingPopup();
        Intent intent = new Intent(this, ChooseSavedAddressScreen.class);
        if (GlobalDataModel.Apptimize.IS_ENABLE_DELIVER_TO_CURRENT_LOCATION) {
            currentLocationFetch = new CurrentLocationFetch(this, this);
            if (currentLocationFetch.userAllowedAllLocationPermissions(this)) {
                currentLocationFetch.initLocationRequest(this, CurrentLocHelper.INSTANCE.getIS_FROM_INIT_CL_BG());
                currentLocationFetch.fetchCurrentLocation();
                intent.putExtra("is_fetching_cl", true);
            }
        }
        intent.putExtra("isLoadDeliverAddress", true);
        intent.putExtra("isFromBrandReorder", true);
        intent.putExtra("is_from_re_order", true);
        intent.putExtra("re_order_id", reOrderId);
        intent.putExtra("re_order_res_id", resId);
        intent.putExtra("re_order_res_name", resName);
        startActivityForResult(intent, MAP_SCREEN_SELECTION_REORDER);
        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.nothing);
    }

    /**
     * Starts a location fetch when permissions allow. Otherwise it clears the stored fused
     * locations, so the map screen cannot read older values. When asked to ignore the current
     * location, the area center is sent as "lat,lng", or an empty string when unknown.
     */
    @Override
    public void redirectoHomeMapScreen(boolean ignoreToGetCenterOfArea, String getAddress) {

        String isAreaCenter = "";
        if(currentLocationFetch == null) {
            currentLocationFetch = new CurrentLocationFetch(this, this);
        }

        if(currentLocationFetch.userAllowedAllLocationPermissions(this)) {

            currentLocationFetch.initLocationRequest(this, CurrentLocHelper.INSTANCE.getIS_FROM_SAVED_LOC());
            currentLocationFetch.fetchCurrentLocation();

        } else{
            GlobalDataModel.HOME_SCREEN_MAP.FUSED_LOCATION_FROM_HOME = null;
            GlobalDataModel.HOME_SCREEN_MAP.ADDRESS_FUSED_LOCATON = null;
        }

        if(ignoreToGetCenterOfArea) {
            LatLng homeMapCentreLatLang = HomeMapUtils.INSTANCE.areaCenterLatLg(GlobalDataModel.SelectedAreaId);
            if(homeMapCentreLatLang != null)
                isAreaCenter = homeMapCentreLatLang.latitude+","+homeMapCentreLatLang.longitude;
        }

        Intent intent = new Intent(this, HomeScreenMap.class);
        intent.putExtra("areaLatLng",isAreaCenter);
        intent.putExtra("fromHome", mReturnBackToHome);
        intent.putExtra("isIgnoreCurrentLocation",ignoreToGetCenterOfArea);
        intent.putExtra("UserSelectedAddress",getAddress);
        intent.putExtra("is_show_map_search",isShowMapSearch);
        intent.putExtra("redirect_back_home_from_welcome", redirectBackToHomeAfterWelcomeWithVertical());
        isShowMapSearch = false ;

        if(mReturnBackToHome) {
            startActivityForResult(intent,MAP_SCREEN_SELECTION_HOME);
        } else{
            startActivity(intent);
        }
    }

    /**
     * The reorder version always opens for MAP_SCREEN_SELECTION_REORDER and passes the reorder
     * ids. It does not send the fromHome flag.
     */
    @Override
    public void redirectoHomeMapScreenFromReorder(boolean ignoreToGetCenterOfArea, String getAddress, Boolean isIgnoreSavedLoc, String reOrderId, int resId, String resName) {

        String isAreaCenter = "";
        if(currentLocationFetch == null) {
            currentLocationFetch = new CurrentLocationFetch(this, this);
        }

        if(currentLocationFetch.userAllowedAllLocationPermissions(this)) {

            currentLocationFetch.initLocationRequest(this, CurrentLocHelper.INSTANCE.getIS_FROM_SAVED_LOC());
            currentLocationFetch.fetchCurrentLocation();

        } else{
            GlobalDataModel.HOME_SCREEN_MAP.FUSED_LOCATION_FROM_HOME = null;
            GlobalDataModel.HOME_SCREEN_MAP.ADDRESS_FUSED_LOCATON = null;
        }

        if(ignoreToGetCenterOfArea) {
            LatLng homeMapCentreLatLang = HomeMapUtils.INSTANCE.areaCenterLatLg(GlobalDataModel.SelectedAreaId);
            if(homeMapCentreLatLang != null)
                isAreaCenter = homeMapCentreLatLang.latitude+","+homeMapCentreLatLang.longitude;
        }

        Intent intent = new Intent(this, HomeScreenMap.class);
        intent.putExtra("areaLatLng",isAreaCenter);
        intent.putExtra("isIgnoreCurrentLocation",ignoreToGetCenterOfArea);
        intent.putExtra("UserSelectedAddress",getAddress);
        intent.putExtra("isFromBrandReorder",true);
        intent.putExtra("is_from_re_order",true);
        intent.putExtra("isIgnoreSavedLoc",isIgnoreSavedLoc);
        intent.putExtra("re_order_id",reOrderId);
        intent.putExtra("re_order_res_id",resId);
        intent.putExtra("re_order_res_name",resName);
        startActivityForResult(intent, MAP_SCREEN_SELECTION_REORDER);
    }

    /**
     * Uses the startup location when both coordinates are above 0.0, e.g. (29.3, 47.9); (0, 0) or
     * negative values are skipped. If no value exists yet, it observes the shared value for a
     * later one and records the no-GPS snapping right away. Without the observable, only the
     * no-GPS tracking runs.
     */
    @Override
    public void setCurrentLocationFromBeginning() {
            if (GlobalDataModel.JSON.CurrentLocationFromStart != null) {
                if (GlobalDataModel.JSON.CurrentLocationFromStart.getValue() != null) {
                    if (GlobalDataModel.JSON.CurrentLocationFromStart.getValue().latitude > 0.0 && GlobalDataModel.JSON.CurrentLocationFromStart.getValue().longitude > 0.0) {
                        homePresenter.LocationBasedAddressSelection(GlobalDataModel.JSON.CurrentLocationFromStart.getValue());
                    }
                } else {
                    GlobalDataModel.JSON.CurrentLocationFromStart.observe(HomeScreen.this, currentLocation -> {
                        if (currentLocation != null) {
                            if (GlobalDataModel.JSON.CurrentLocationFromStart.getValue().latitude > 0.0 && GlobalDataModel.JSON.CurrentLocationFromStart.getValue().longitude > 0.0) {
                                homePresenter.LocationBasedAddressSelection(GlobalDataModel.JSON.CurrentLocationFromStart.getValue());
                            }
                        }
                    });
                    homePresenter.trackAddressSnappingWithoutGps();
                }
            } else {
                homePresenter.trackAddressSnappingWithoutGps();
            }
        }

    /**
     * Clears the shared location, so the observer registered above does not act on it again, and
     * leaves the fetching-text state.
     */
    @Override
    public void resetCurrentLocationObserver() {

        stopLodingPopup();
        GlobalDataModel.JSON.CurrentLocationFromStart.setValue(null);
        isShowFetchingAddressLocation = false;
    }

    @Override
    public void setAreaNameforMessage(String areaNameforMessage) {
        areaSpiltAreaName = areaNameforMessage;
    }

    @Override
    public void outSideCountry(int outSideCountry) {
        resetAddressLocationText();
    }

    @Override
    public void resetAddressName() {
        resetAddressLocationText();
    }

    /**
     * Shared by outSideCountry and resetAddressName: both labels go back to their prompts.
     */
    private void resetAddressLocationText(){
        if(mNewAreaName != null)
            mNewAreaName.setText(R.string.set_deliver_location_short);
        if(chooseArea != null)
            chooseArea.setText(R.string.select_location);
    }

    /**
     * Tracks the preselected address only when an area is selected. The address is passed only for
     * logged-in users with a selected address; exceptions are ignored.
     */
    public void addressTracking() {
        try {
            if (GlobalDataModel.SelectedAreaId > 0) {
                if (Customer.getInstance().isLoggedIn() && Customer.getInstance() != null
                        && Customer.getInstance().getSelectedCustomerAddress() != null) {
                    AppTracker.preSelectedAddresSelected(this, Customer.getInstance().getSelectedCustomerAddress());
                } else {
                    AppTracker.preSelectedAddresSelected(this, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The label tells which button variant was tapped. Only the find-restaurants variant also
     * tracks the preselected address.
     */
    @Override
    public void trackFindResBtnType() {
        if (findRestaurants.getText().toString().equals(getResources().getString(R.string.start_ordering_btn))) {
            AppTracker.startOrderingClicked(this);
        } else {
            AppTracker.findRestaurantClicked(this);
            addressTracking();
        }
    }

    @Override
    public void mcdServerError() {
        Toast.makeText(getContext(), getResources().getString(R.string.server_error_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the address coordinates only when both are above 0.0. The request code depends on the
     * country's branch mode, and when neither mode applies no screen opens.
     */
    @Override
    public void showGoogleMapMcd(int areaId, String restaurantName, int restaurantId, Address address) {
        Intent intent = new Intent(this, MapsActivity.class);
        if (address != null && address.lattitude > 0.0 && address.longitude > 0.0) {
            intent.putExtra("location", address.lattitude + "," + address.longitude);
        }
        intent.putExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
        intent.putExtra("mcd_map_flow", true);
        intent.putExtra("noAreaChange", true);
        intent.putExtra("mcd_restaurant_id", restaurantId);
        if (GlobalDataModel.isMcdBlockMenuEnabledCountry()) {
            startActivityForResult(intent, MCD_BLOCK_SELECTION);
        } else if (GlobalDataModel.isMcdLatLngEnabledCountry()) {
            startActivityForResult(intent, MCD_LAT_LANG_SELECTION);
        }
    }

    @Override
    public void showinforMap(int selectedAreaId, int restaurantId, String restaurantName) {
        Intent intent = new Intent(this, InforMapScreen.class);
        intent.putExtra("info_selected_area_id", selectedAreaId);
        intent.putExtra("isinformapResid", restaurantId);
        intent.putExtra("isinformapResName", restaurantName);
        startActivityForResult(intent, INFORMAP_SELECTION);
    }

    /**
     * An empty vertical name falls back to restaurants. Either way the vertical is saved and the
     * find button is triggered, with no return to this screen.
     */
    @Override
    public void onVerticalClicked(@NotNull String vertical) {
        if (!vertical.equals("")) {
            mReturnBackToHome = false;
            SharedPreferencesManager.getInstance(this).saveFavVerical(vertical);
            findRestaurants.performClick();
        } else {
            mReturnBackToHome = false;
            SharedPreferencesManager.getInstance(this).saveFavVerical(GlobalConstants.VerticalTypes.RESTAURANT);
            findRestaurants.performClick();
        }
    }

    /**
     * The first vertical always counts as "restaurants" and the others are appended in lower case.
     * Example: names Food, Groceries, Pharmacy give "restaurants, groceries, pharmacy".
     */
    @Override
    public void onVerticalsLoaded(@NotNull ArrayList<Vertical> verticals) {
        String categories = "restaurants";
        if (verticals.size() > 1) {
            for (int i = 1; i < verticals.size(); i++) {
                if (verticals.get(i).getName() != null) {
                    categories = categories + ", " + verticals.get(i).getName().toLowerCase();
                }
            }
        }
        AppTracker.homeScreenLoaded(this, "home", getScreenName(), categories);
    }

    /**
     * True when an area name or a positive area id is selected. It is also true for an existing
     * customer who either is logged in with saved addresses or has a selected address. The &&
     * terms bind before the ||.
     */
    public boolean userHasPrefillAddressOrArea() {
        return !WelnobexUtils.isNullOrEmpty(GlobalDataModel.SelectedAreaName) || GlobalDataModel.SelectedAreaId > 0
                || Customer.getInstance() != null && (Customer.getInstance().isLoggedIn()
                && Customer.getInstance() != null && Customer.getInstance().hasAddresses()
                || Customer.getInstance().getSelectedCustomerAddress() != null);
    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPixel) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows a loading popup, tracks the tapped banner, then routes its lower-cased deep link
     * through the deep-link presenter. getQueryString may return null when the link does not match
     * the selected country.
     */
    @Override
    public void onPageClick(int pos, Page info) {
        startLodingPopup();


        //Tracking
        AppTracker.homePagerBannerClicked(this, "" + pageViews.get(pos).bannerOrder, pageViews.get(pos).restaurantName, pageViews.get(pos).restaurantId, "" + pageViews.get(pos).id, pageViews.get(pos).bannerName);

        //Redirection
        getDeepLinkPresenter().deepLinkRecived(getQueryString(pageViews.get(pos).deepLink.toLowerCase(), pageViews.get(pos).restaurantId));
        setDeepLinkFromBanner(true);
        getDeepLinkPresenter().redirectToDeepLink();
    }

    /**
     * The impression's first value is 1-based: pager position 0 is reported as "1".
     */
    @Override
    public void onPageSelected(int positionSelected) {
        //Tracking
        AppTracker.homePagerBannerImpression(this, "" + (positionSelected + 1), "" + pageViews.get(positionSelected).bannerOrder, pageViews.get(positionSelected).restaurantName, pageViews.get(positionSelected).restaurantId, "" + pageViews.get(positionSelected).id, pageViews.get(positionSelected).bannerName);
    }

    /**
     * Each return to the screen may start off-boarding, refreshes the life widget and the
     * grace-period experiment, and resumes the presenter. It reloads the order list when a refresh
     * was flagged and refreshes statuses while any order is unfinished. It restarts the banner and
     * re-labels the area. Everything after the grace period sits in one try, so one failure skips
     * the remaining steps.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isOtlobOffboarding = false;

        if (Customer.getInstance().isLoggedIn() && Customer.getInstance().getCustomerInfo() != null){
            isOtlobOffboarding = Customer.getInstance().getCustomerInfo().isCustomerMigratedToWelnobex;
        }

        if(GlobalDataModel.FunWithFlag.FunWithFlagShowOtlobOffBoarding || isOtlobOffboarding || GlobalDataModel.Apptimize.CAN_SHOW_OTLOB_OFFBOARDING ) {
            offBoardingManager = new OffBoardingManagerImpl();
            offBoardingManager.startOffBoarding(this, false, "Home Page", "home");
        }
        if (tLifeWidget != null) {
            tLifeWidget.checkSubscriptionStatus();
        }

        ApptimizeHelper.initGemGracePeriod(false);
        GlobalDataModel.PARALLELBIN.resetValues();
        GlobalDataModel.GEMCONSTANTS.gemGracePeriod = ApptimizeHelper.gemGracePeriod.value();

        try {
            if (homePresenter != null) {
                homePresenter.onResume();

                if (Customer.getInstance().isLoggedIn()) {
                    if (OrderlistUpdateRequired()) {
                        setRefreshRequired(false);
                        homePresenter.manageDashboardOrderList();
                    }
                }
            }

            if (GlobalDataModel.DASHBOARDDATA.orderInfo != null) {
                if (!checkStatus(GlobalDataModel.DASHBOARDDATA.orderInfo)) {
                    homePresenter.refreshOrderStatus(GlobalDataModel.DASHBOARDDATA.orderInfo);
                }
            }


            if (mAnimCircleIndicator != null)
                mAnimCircleIndicator.start();

            checkForCrashes();

            if (GlobalDataModel.SelectedAreaId > 0) {
                if (Customer.getInstance().isLoggedIn() && Customer.getInstance() != null
                        && Customer.getInstance().getSelectedCustomerAddress() != null) {
                    final Address addressSelected = Customer.getInstance().getSelectedCustomerAddress();
                    // For a logged-in user with a selected address, the label reads "profile
                    // (area)", e.g. "Home (X)". It is passed as a current location, so setAreaName
                    // shows the small pin and keeps this text.
                    setAreaName(addressSelected.profileName + " (" + addressSelected.areaName + ")",true);
                    setAreaNameforMessage(addressSelected.areaName);
                } else {
                    setAreaName(GlobalDataModel.SelectedAreaName,false);
                    setAreaNameforMessage(GlobalDataModel.SelectedAreaName);
                }
            }
            setCartVisibilityHome(homeView);
            GlobalDataModel.GEO_CORDINATES.isRefreshBrandAddress = false;
            if(mWalletBalancePresenter != null) {
                mWalletBalancePresenter.setWalletCreditCardUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the area placeholder while no city is selected, then starts the app-indexing view
     * action and updates the index entry. The completion result is read but not acted on.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (GlobalDataModel.SelectedCityId <= 0) {
            if (chooseArea != null) {

                if (GlobalDataModel.Apptimize.MapInFunnelEnabled) {
                    if(mNewAreaName != null)
                        mNewAreaName.setText(R.string.set_deliver_location_short);
                    chooseArea.setText(R.string.set_deliver_location);
                    chooseArea.setTextColor(getResources().getColor(R.color.select_area_color));
                } else {
                    chooseArea.setText(R.string.select_your_area);
                }
            }
        }
        int appIndexingLevel = GlobalDataModel.APPPROPERTY.appIndexingLevel;
        if (appIndexingLevel > 0 && appIndexingLevel >= 1) {
            try {
                FirebaseUserActions.getInstance().start(getAction());
                FirebaseAppIndex.getInstance().update(getIndexable()).addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        task.isSuccessful();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * indexingUrl is set only when the indexing level is at least 1; onStart calls this only under
     * that condition.
     */
    public Action getAction() {
        return Actions.newView(indexingTitle, indexingUrl.toString());
    }

    public Indexable getIndexable() {
        return Indexables.noteDigitalDocumentBuilder()
                .setName(indexingTitle)
                .setText(indexingDescription)
                .setUrl(indexingUrl.toString())
                .build();
    }

    /**
     * Drops the presenters. Callbacks that dereference homePresenter after this will throw.
     */
    @Override
    public void destroyPresenter() {

        homePresenter = null;
        sideMenuPresenter = null;
        mWalletBalancePresenter = null;
        mWalletHomeWidgetPresenter = null;
    }

    @Override
    public void showSelectAreaWarning() {
        Toast.makeText(this, getResources().getString(R.string.please_select_area), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the receipt screen with the details as JSON and their status flag.
     */
    @Override
    public void onOrderDetailsRecieved(OrderDetails orderDetails) {
        stopLodingPopup();
        Gson gson = new Gson();
        String json = gson.toJson(orderDetails);
        Intent intent = new Intent(HomeScreen.this, OrderDetailsScreen.class);
        intent.putExtra("value", json);
        intent.putExtra("statusBoolean",orderDetails.status);
        startActivity(intent);
    }

    /**
     * Only level 0 has a guide: it rings the GPS area button, picks the Arabic layout for "ar-KW",
     * and shows after the configured delay. A tap on its parent layout hides it. The presenter
     * hears that the level was dismissed at every level.
     */
    @Override
    public void showShowCaseView(int level) {

        if (level == 0) {
            int layoutResource = "ar-KW".equals(GlobalDataModel.SelectedLanguage) ? R.layout.show_case_area_city_arabic : R.layout.show_case_area_city;

            showcaseViewBuilder
                    .setTargetView(gpsArea, true)
                    .setBackgroundOverlayColor(getResources().getColor(R.color.welnobex_user_guide_black))
                    .setRingColor(getResources().getColor(R.color.welnobex_user_guide_black))
                    .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()))
                    .setDrawableLeftMargin(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()))
                    .addCustomView(layoutResource, Gravity.TOP).setCustomViewMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showcaseViewBuilder.show();
                }
            }, ShowCaseViewLogic.getInstance().getDelayMs());
            showcaseViewBuilder.setClickListenerOnView(R.id.parent_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showcaseViewBuilder.hide();
                }
            });
        }

        homePresenter.showCaseViewDismissed(level);
    }

    /**
     * Marks the shop origin as reorder, tracks the restaurant, clears polygon events and opens the
     * cart the presenter has filled.
     */
    @Override
    public void onReorderCartRecieved(Restaurant restaurant) {

        GlobalDataModel.ShopClickOrigin = "reorder";
        AppTracker.onReorderClicked(homeView.getContext(), restaurant);
        stopLodingPopup();
        GlobalDataModel.POLYGON_TRACKING.polygonEvents = null;

        Intent intent = new Intent(this, CartScreen.class);
        startActivity(intent);
    }

    @Override
    public void walletBalanceSetupViewsBeforeServiceRequest() {
    }

    @Override
    public void walletBalanceRedirectToLoginScreen() {
    }

    @Override
    public void walletBalanceDisplayServerErrorMessage() {
    }

    /**
     * Shows "symbol amount", e.g. "X 10.000". When the balance or the symbol cannot be obtained,
     * the previous text is left unchanged.
     */
    @Override
    public void addBalance(@Nullable Float balanceValue) {
        String balance ;
        String currencyVal ;
        if(balanceValue != null && WelnobexFormatter.getInstance() != null && WelnobexFormatter.getInstance().getFormattedCurrency(balanceValue, false) != null) {
            balance  = WelnobexFormatter.getInstance().getFormattedCurrency(balanceValue, false);
        } else {
            balance = "";
        }
        if(WelnobexFormatter.getInstance() != null && WelnobexFormatter.getInstance().getCurrencySymbol() != null) {
            currencyVal = WelnobexFormatter.getInstance().getCurrencySymbol();
        } else {
            currencyVal = "";
        }

        if(!balance.isEmpty() && !currencyVal.isEmpty()) {
            walletBalance.setText(currencyVal + " " + balance);
        }

    }

    /**
     * Shows the wallet widget; the top-up icon appears only when its flag is on. The icon lets the
     * presenter choose the next wallet screen.
     */
    private void walletIntegration(){
        walletHomeWidgetContainer = findViewById(R.id.wallet_home_widget);
        walletHomeWidgetContainer.setVisibility(View.VISIBLE);
        if(GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletTopup) {
            topUpIcon.setVisibility(View.VISIBLE);
        }

        mWalletBalancePresenter.setWalletCreditCardUserInfo();

        topUpIcon.setOnClickListener(v -> {
            AppTracker.onWalletTopupClicked(HomeScreen.this,getScreenName(),"wallet");
            mWalletHomeWidgetPresenter.navigateToCorrectScreen();
        });



    }

    /**
     * Draws one card per order plus one trailing "see all" card, type 0 and type 2. The adapter
     * reads and writes outer fields (orders, orderCount, popupWidth, orderStatusText), so its
     * output depends on the screen's current state.
     */
    public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Reports whether an order was received at most two hours before the dashboard's server
         * time. Example: received 90 minutes earlier gives true, three hours earlier gives false,
         * and a received time later than the server time gives a negative difference and true.
         * Empty inputs or a parse error give false.
         */
        private boolean shouldShowTrackOrder(String orderReceivedTime) {
            String serverDate = GlobalDataModel.DASHBOARDDATA.serverTime;
            try {
                if (!WelnobexUtils.isNullOrEmpty(serverDate) && !WelnobexUtils.isNullOrEmpty(orderReceivedTime)) {
                    // The server time carries seven fraction digits and a zone offset; the
                    // fraction is cut to milliseconds so that it is read as part of a second. The
                    // received time has no zone, so it is read in the device's default zone. Any
                    // parse failure ends in false.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                    SimpleDateFormat receivedFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date server = new Date();
                    Date received = new Date();

                    try {
                        // The regex keeps the first three fraction digits, e.g. ".1234567" becomes
                        // ".123", which SSS can read.
                        Date dt = formatter.parse(serverDate.replaceFirst("(\\.\\d{3})\\d+", "$1"));
                        server = dt;
                        Date dt2 = receivedFormatter.parse(orderReceivedTime);
                        received = dt2;

                        long diff = server.getTime() - received.getTime();

                        String aaa = diff + "";
                        // 2 × 60 × 60 × 1000 = 7,200,000 ms, i.e. two hours.
                        return diff <= 2 * 60 * 60 * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 0) {

                // An order card's width is screen width minus twice the dashboard side margin plus
                // margin_8, the same for any count. Example: 1080 − 2×48 + 16 = 1000 px.
                // popupWidth is then the screen width minus twice the margin and the popup margin.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_order_item, parent, false);
                if (orderCount > 1) {
                    View parentShell = view.getRootView();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth - (int) getResources().getDimension(R.dimen.dashboardMarginRight_Left) * 2 + (int) getResources().getDimension(R.dimen.margin_8), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    parentShell.setBackgroundColor(0);
                    parentShell.setLayoutParams(layoutParams);

                }
                else if(orderCount <= 1){
                    View parentShell = view.getRootView();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth - (int) getResources().getDimension(R.dimen.dashboardMarginRight_Left) * 2 + (int) getResources().getDimension(R.dimen.margin_8), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    parentShell.setBackgroundColor(0);
                    parentShell.setLayoutParams(layoutParams);

                }

                popupWidth = screenWidth - (int) getResources().getDimension(R.dimen.dashboardMarginRight_Left)* 2 - (int) getResources().getDimension(R.dimen.rate_order_popup_margin);
                return new OrderListViewHolder(view);

            } else if (viewType == 2) {

                // The see-all card's width depends on orderCount. With exactly one order it is the
                // negated side margin; otherwise it is the side margin minus margin_8.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.see_all_layout, parent, false);
                View parentShell = view.getRootView();
                RelativeLayout.LayoutParams layoutParams = orderCount == 1 ?
                        new RelativeLayout.LayoutParams(-(int)getResources().getDimension(R.dimen.dashboardMarginRight_Left), RelativeLayout.LayoutParams.WRAP_CONTENT) :
                        new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dashboardMarginRight_Left) - (int) getResources().getDimension(R.dimen.margin_8), RelativeLayout.LayoutParams.WRAP_CONTENT);

                parentShell.setBackgroundColor(0);
                parentShell.setLayoutParams(layoutParams);
                return new SeeAllView(view);
            }
            popupWidth = screenWidth - (int) getResources().getDimension(R.dimen.dashboardMarginRight_Left)* 2 ;
            return new SeeAllView(null);
        }

        /**
         * The order is taken from getAdapterPosition, while the rating prompt checks the bound
         * position. The prompt is shown only on the first card.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof OrderListViewHolder) {
                final OrderListViewHolder orderListViewHolder = (OrderListViewHolder) holder;

                final DashboardOrderList order = orders.get(holder.getAdapterPosition());

                holder.itemView.setTag(orderListViewHolder);

                // Old orders hide both the reorder and rate sections.
                if (order.isOldOrder){
                    orderListViewHolder.reorderView.setVisibility(View.GONE);
                    orderListViewHolder.rateView.setVisibility(View.GONE);
                }else {
                    orderListViewHolder.reorderView.setVisibility(View.VISIBLE);
                    orderListViewHolder.rateView.setVisibility(View.VISIBLE);
                }

                // Rated orders show the inactive rate icon and the "rated" label in grey; others
                // show the active icon and the "rate order" label.
                if (order.isOrderRated){
                    orderListViewHolder.rateButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_icon_rate_inactive,0,0);
                    orderListViewHolder.rateButton.setText(R.string.rated);
                    orderListViewHolder.rateButton.setTextColor(Color.parseColor("#767789"));
                } else {
                    orderListViewHolder.rateButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_icon_rate,0,0);
                    orderListViewHolder.rateButton.setText(R.string.rate_order);
                    orderListViewHolder.rateButton.setTextColor(Color.parseColor("#ff6f00"));
                }

                // Closing the prompt saves this order's id as the last rated one. The binding
                // below compares against it, so the prompt does not return for this order.
                orderListViewHolder.closeButton.setOnClickListener(view -> {
                    SharedPreferencesManager.getInstance(HomeScreen.this).saveLastRatedOrderId(order.orderId);
                    Animation slideDown = AnimationUtils.loadAnimation(HomeScreen.this,R.anim.rate_top_bottom);
                    orderListViewHolder.rateOrderContainer.startAnimation(slideDown);
                    orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                });

                // Choosing stars stores the encrypted id and fetches rating reasons with that
                // rating; the answer comes back in onRateReasonsResponse.
                orderListViewHolder.ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar baseRatingBar, float rating) {
                        AppTracker.onOrderRatingClicked(homeView.getContext(),order.encryptedOrderId);
                        startLodingPopup();
                        RateOrderReq req = new RateOrderReq();
                        req.restName = order.restaurantName;
                        req.branchId = order.restaurantId;
                        req.orderID = order.orderId;
                        orderEncryptedID = order.encryptedOrderId;
                        homePresenter.loadOrderReasons(order.encryptedOrderId, req, rating);
                    }
                });

                // The prompt's rate button hides the prompt and turns the status code into text (1
                // ordered, 2 preparing, 3 delivering, 4 delivered, other successful, failed
                // cancelled). It then asks the presenter for rating data, handled in
                // onRateOrderDataRecieved.
                orderListViewHolder.rateOrderButton.setOnClickListener(view -> {
                    orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                    startLodingPopup();
                    orderId = String.valueOf(order.orderId);
                    orderTime = order.orderTime;
                    boolean orderStatus = order.orderStatus;
                    if (orderStatus) {
                        switch (order.newOrderStatus) {
                            case 1:
                                orderStatusText = getString(R.string.ordered);
                                break;
                            case 2:
                                orderStatusText = getString(R.string.preparing);
                                break;
                            case 3:
                                orderStatusText = getString(R.string.delivering);
                                break;
                            case 4:
                                orderStatusText = getString(R.string.delivered);
                                break;
                            default:
                                if (orderStatus) {
                                    orderStatusText = getString(R.string.successful);
                                } else {
                                    orderStatusText = getString(R.string.cancelled);
                                }
                                break;
                        }
                    } else {
                        orderStatusText = getString(R.string.cancelled);
                    }
                    startLodingPopup();
                    homePresenter.rateOrder(order.encryptedOrderId);
                });

                orderListViewHolder.restaurantName.setText(order.restaurantName);
                orderListViewHolder.restaurantNameView.setText(order.restaurantName);
                orderListViewHolder.restaurantImage.setImageUrl(order.getLogo(), imageLoader);
                int totalItems = 0;
                String itemQuantity = "";
                String itemName = "";

                if (!WelnobexUtils.isNullOrEmpty(order.firstItemQuantity)) {
                    itemQuantity = order.firstItemQuantity;
                }
                if (!WelnobexUtils.isNullOrEmpty(order.firstItemName)) {
                    itemName = order.firstItemName;
                }
                // totalItems arrives as text and is parsed to an int.
                if (!WelnobexUtils.isNullOrEmpty(order.totalItems)) {
                   totalItems = Integer.parseInt(order.totalItems);
                }

                if (!WelnobexUtils.isNullOrEmpty(itemQuantity) && !WelnobexUtils.isNullOrEmpty(itemName)) {
                    orderListViewHolder.itemCount.setVisibility(View.VISIBLE);
                    orderListViewHolder.itemX.setVisibility(View.VISIBLE);
                    orderListViewHolder.itemNameLabel.setVisibility(View.VISIBLE);
                    orderListViewHolder.itemNameLabel.setText(order.firstItemName);
                    orderListViewHolder.itemCount.setText(order.firstItemQuantity);
                } else {
                    orderListViewHolder.itemCount.setVisibility(View.INVISIBLE);
                    orderListViewHolder.itemX.setVisibility(View.INVISIBLE);
                    orderListViewHolder.itemNameLabel.setVisibility(View.INVISIBLE);
                }


                // The count is shown with a singular or plural suffix: "1 other item" or "3 other
                // items". For zero, the label is invisible.
                String otherItemText = "";
                if (totalItems > 0) {
                    orderListViewHolder.itemMore.setVisibility(View.VISIBLE);
                    if (totalItems == 1) {
                        otherItemText = getString(R.string.other_item);
                    } else if (totalItems > 1) {
                        otherItemText = getString(R.string.other_items);
                    }
                } else {
                    orderListViewHolder.itemMore.setVisibility(View.INVISIBLE);
                }
                orderListViewHolder.itemMore.setText(order.totalItems + " " + otherItemText);

                if (order.totalOrderCost > 0) {
                    orderListViewHolder.totalCost.setVisibility(View.VISIBLE);
                } else {
                    orderListViewHolder.totalCost.setVisibility(View.INVISIBLE);
                }

                // Default is reorder visible and tracking hidden; the checks below may swap them.
                orderListViewHolder.trackingButton.setVisibility(View.GONE);
                orderListViewHolder.reorderButton.setVisibility(View.VISIBLE);

                orderListViewHolder.totalCost.setText(WelnobexFormatter.getInstance().getFormattedCurrency(order.totalOrderCost, true));
                // A tracked, successful order shows tracking unless it has status 4. A status of
                // -5 shows tracking only when isNewStatusOrNot(-5) is false. Example: tracked,
                // successful, status 2 → tracking button.
                if (order.isTracking && order.orderStatus) {
                    if (order.newOrderStatus == -5 &&
                            !OrderStatusConstants.isNewStatusOrNot(order.newOrderStatus)) {
                        orderListViewHolder.trackingButton.setVisibility(View.VISIBLE);
                        orderListViewHolder.reorderButton.setVisibility(View.GONE);
                    } else if (order.newOrderStatus != 4) {
                        orderListViewHolder.trackingButton.setVisibility(View.VISIBLE);
                        orderListViewHolder.reorderButton.setVisibility(View.GONE);
                    }
                } else if (!order.isTracking && (order.isPreOrder || !shouldShowTrackOrder(order.orderReceivedTime)) || !order.orderStatus) {
                    if (!order.isPreOrder && shouldShowTrackOrder(order.orderReceivedTime) && order.newOrderStatus == -5) {
                        orderListViewHolder.trackingButton.setVisibility(View.VISIBLE);
                        orderListViewHolder.reorderButton.setVisibility(View.GONE);
                    } else {
                        orderListViewHolder.trackingButton.setVisibility(View.GONE);
                        orderListViewHolder.reorderButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    orderListViewHolder.trackingButton.setVisibility(View.VISIBLE);
                    orderListViewHolder.reorderButton.setVisibility(View.GONE);
                }


                // Statuses 1 to 3 show their label with a dimmed, disabled rate button. Delivered
                // (4) and other successful codes enable rating and may slide the prompt in on the
                // first card after 500 ms. The prompt needs the order to be unrated, ready for
                // rating, and not dismissed; otherwise a visible prompt slides away. Failed orders
                // show "cancelled" with reorder enabled at full opacity.
                if (order.orderStatus) {
                    switch (order.newOrderStatus) {
                        case 1:
                            setOrderStatus(orderListViewHolder, getString(R.string.ordered),false, OPACITY_LOW);
                            orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                            break;
                        case 2:
                            setOrderStatus(orderListViewHolder, getString(R.string.preparing),false, OPACITY_LOW);
                            orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                            break;
                        case 3:
                            setOrderStatus(orderListViewHolder, getString(R.string.delivering),false, OPACITY_LOW);
                            orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                            break;
                        case 4:
                            setOrderStatus(orderListViewHolder, getString(R.string.delivered),true, OPACITY_FULL);
                            if (position == 0 && !order.isOrderRated && order.isTimePassedToRate && !SharedPreferencesManager.getInstance(HomeScreen.this).getLastRatedOrderId().equals(order.orderId)) {
                                if (orderListViewHolder.rateOrderContainer.getVisibility() != View.VISIBLE) {
                                    // Delayed by 500 ms so the slide-up runs after the card is
                                    // laid out. Whether stars or a rate button appear depends on
                                    // the new-rate experiment.
                                    new Handler().postDelayed(() -> {
                                        if (ApptimizeHelper.CAN_SHOW_NEW_RATE.value()) {
                                            orderListViewHolder.ratingBar.setVisibility(View.VISIBLE);
                                            orderListViewHolder.rateOrderButton.setVisibility(View.GONE);
                                        } else {
                                            orderListViewHolder.ratingBar.setVisibility(View.GONE);
                                            orderListViewHolder.rateOrderButton.setVisibility(View.VISIBLE);
                                        }
                                        Animation slideUp = AnimationUtils.loadAnimation(HomeScreen.this, R.anim.rate_bottom_top);
                                        orderListViewHolder.rateOrderContainer.startAnimation(slideUp);
                                        orderListViewHolder.rateOrderContainer.setVisibility(View.VISIBLE);
                                    }, 500);
                                }
                            } else if (orderListViewHolder.rateOrderContainer.getVisibility() == View.VISIBLE){
                                new Handler().postDelayed(() -> {
                                    Animation slideDown = AnimationUtils.loadAnimation(HomeScreen.this, R.anim.rate_top_bottom);
                                    slideDown.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    orderListViewHolder.rateOrderContainer.startAnimation(slideDown);
                                }, 500);
                            }
                            break;
                        default:
                            if (order.orderStatus) {
                                setOrderStatus(orderListViewHolder, getString(R.string.successful),true, OPACITY_FULL);
                                if (position == 0 && !order.isOrderRated && order.isTimePassedToRate && !SharedPreferencesManager.getInstance(HomeScreen.this).getLastRatedOrderId().equals(order.orderId)) {
                                    new Handler().postDelayed(() -> {
                                        if (orderListViewHolder.rateOrderContainer.getVisibility() != View.VISIBLE) {
                                            if (ApptimizeHelper.CAN_SHOW_NEW_RATE.value()) {
                                                orderListViewHolder.ratingBar.setVisibility(View.VISIBLE);
                                                orderListViewHolder.rateOrderButton.setVisibility(View.GONE);
                                            } else {
                                                orderListViewHolder.ratingBar.setVisibility(View.GONE);
                                                orderListViewHolder.rateOrderButton.setVisibility(View.VISIBLE);
                                            }
                                            Animation slideUp = AnimationUtils.loadAnimation(HomeScreen.this, R.anim.rate_bottom_top);
                                            orderListViewHolder.rateOrderContainer.startAnimation(slideUp);
                                            orderListViewHolder.rateOrderContainer.setVisibility(View.VISIBLE);
                                        }
                                    }, 500);
                                } else if (orderListViewHolder.rateOrderContainer.getVisibility() == View.VISIBLE) {
                                    new Handler().postDelayed(() -> {
                                        Animation slideDown = AnimationUtils.loadAnimation(HomeScreen.this, R.anim.rate_top_bottom);
                                        slideDown.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                        orderListViewHolder.rateOrderContainer.startAnimation(slideDown);
                                    }, 500);
                                }
                            } else {
                                setOrderStatus(orderListViewHolder, getString(R.string.cancelled),false, OPACITY_LOW);
                                orderListViewHolder.reorderButton.setEnabled(true);
                                orderListViewHolder.reorderButton.setAlpha(Float.parseFloat(OPACITY_FULL));
                                orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                            }
                            break;
                    }

                } else {
                    setOrderStatus(orderListViewHolder, getString(R.string.cancelled),false, OPACITY_LOW);
                    orderListViewHolder.reorderButton.setEnabled(true);
                    orderListViewHolder.rateOrderContainer.setVisibility(View.GONE);
                    orderListViewHolder.reorderButton.setAlpha(Float.parseFloat(OPACITY_FULL));
                }

                // Dark-store orders always get a disabled, half-transparent reorder button. Others
                // end enabled at full opacity, whatever the status branch set.
                if(order.isDarkStore) {
                    orderListViewHolder.reorderButton.setEnabled(false);
                    orderListViewHolder.reorderButton.setAlpha(0.5f);
                } else {
                    orderListViewHolder.reorderButton.setEnabled(true);
                    orderListViewHolder.reorderButton.setAlpha(1.0f);
                }

                // Records the order's status and asks the presenter for the details, which arrive
                // in onOrderDetailsRecieved.
                orderListViewHolder.receiptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startLodingPopup();
                        statusBoolean = order.orderStatus;
                        homePresenter.showOrderDetails(order.encryptedOrderId);

                    }
                });

                // Any existing cart and reorder map address are cleared before the presenter
                // rebuilds the cart from this order.
                orderListViewHolder.reorderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startLodingPopup();
                        if (Cart.getInstance().hasItems()) {
                            Cart.getInstance().clearCart(HomeScreen.this);
                            Cart.getInstance().clearinfoMapAddressReorder();
                        }
                        homePresenter.reorder(order.restaurantId,order.encryptedOrderId,order.isGlrEnabled,order.restaurantName);
                    }
                });


                // Besides the status text, this stores the tapped button as the popup anchor and
                // the order's encrypted id before requesting rating data.
                orderListViewHolder.rateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        startLodingPopup();
                        linearLayout = view;
                        orderId = String.valueOf(order.orderId);
                        orderTime = order.orderTime;
                        boolean orderStatus = order.orderStatus;
                        if (orderStatus) {
                            switch (order.newOrderStatus) {
                                case 1:
                                    orderStatusText = getString(R.string.ordered);
                                    break;
                                case 2:
                                    orderStatusText = getString(R.string.preparing);
                                    break;
                                case 3:
                                    orderStatusText = getString(R.string.delivering);
                                    break;
                                case 4:
                                    orderStatusText = getString(R.string.delivered);
                                    break;
                                default:
                                    if (orderStatus) {
                                        orderStatusText = getString(R.string.successful);
                                    } else {
                                        orderStatusText = getString(R.string.cancelled);
                                    }
                                    break;
                            }
                        } else {
                            orderStatusText = getString(R.string.cancelled);
                        }
                        startLodingPopup();
                        orderEncryptedID = order.encryptedOrderId;
                        homePresenter.rateOrder(order.encryptedOrderId);
                    }
                });

                // With an encrypted id, it resets the shared status engine, starts fetching this
                // order's status and opens the confirmation screen in indirect mode. The loading
                // popup is stopped right away.
                orderListViewHolder.trackingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startLodingPopup();
                        orderEncryptedID = order.encryptedOrderId;

                        restaurantNameString = order.restaurantName;
                        if (!WelnobexUtils.isNullOrEmpty(orderEncryptedID)) {
                            OrderStatusLoaderEngine loaderEngine = OrderStatusLoaderEngine.INSTANCE;
                            loaderEngine.setOrderStatusResponse(null);
                            loaderEngine.getStatus("", orderEncryptedID, Customer.getInstance().isLoggedIn());
                            Intent intent = new Intent(HomeScreen.this, OrderConfirmation.class);
                            intent.putExtra("isIndirectFlow", true);
                            intent.putExtra("restaurantName", order.restaurantName);
                            startActivity(intent);
                            stopLodingPopup();
                        }
                    }
                });

            }
        }

        /**
         * One extra position for the trailing "see all" card.
         */
        @Override
        public int getItemCount() {
            return orders.size() + 1;
        }

        /**
         * Positions inside the list are order cards (0); the position after them is the "see all"
         * card (2).
         */
        @Override
        public int getItemViewType(int position) {
            if (position < orders.size()) {
                return 0;
            } else if (position == orders.size() - 1) {
            }

            return 2;
        }

        /**
         * Writes the screen-level orderStatusText as well as the card's label, and sets whether
         * the rate button is enabled and its alpha.
         */
        public void setOrderStatus(OrderListViewHolder holder, String s, Boolean enabled, String opacity) {
            orderStatusText = s;
            holder.orderStatus.setText(orderStatusText);
            holder.rateButton.setEnabled(enabled);
            holder.rateButton.setAlpha(Float.parseFloat(opacity));
        }

        /**
         * Gives the reorder button a top icon, text and color.
         */
        public void setReorderOrLiveButton(OrderListViewHolder holder, int textColor, int image, String buttonText) {
            holder.reorderButton.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
            holder.reorderButton.setText(buttonText);
            holder.reorderButton.setTextColor(textColor);
        }
    }

    /**
     * The "see all" card; its text opens the full order list.
     */
    private class SeeAllView extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView seeAllText;

        public SeeAllView(View itemView) {
            super(itemView);
            seeAllText = itemView.findViewById(R.id.see_all_text);
            seeAllText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            startActivity(new Intent(HomeScreen.this, OrderListScreen.class));
        }
    }

    /**
     * Holds the order-card views. They are looked up once per holder and reused when RecyclerView
     * rebinds it.
     */
    class OrderListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rateOrderContainer;
        ImageButton closeButton;


        TextView restaurantName, orderStatus, itemNameLabel, itemCount, itemMore, itemX, totalCost, restaurantNameView;
        NetworkImageView restaurantImage;
        Button receiptButton, rateButton, reorderButton, trackingButton, rateOrderButton;
        BaseRatingBar ratingBar;
        View reorderView;
        View rateView;

        public OrderListViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.findViewById(R.id.card_layout);
            restaurantName = itemView.findViewById(R.id.dashboard_restaurant_name);
            restaurantImage = itemView.findViewById(R.id.dashboard_rest_image);
            orderStatus = itemView.findViewById(R.id.dashboard_order_status);
            itemNameLabel = itemView.findViewById(R.id.dashboard_item_name_label);
            itemCount = itemView.findViewById(R.id.dashboard_item_count);
            itemX = itemView.findViewById(R.id.dashboard_item_x);
            itemMore = itemView.findViewById(R.id.dashboard_item_more);
            receiptButton = itemView.findViewById(R.id.receipt_image);
            rateButton = itemView.findViewById(R.id.rate_image);
            reorderButton = itemView.findViewById(R.id.reorder_image);
            trackingButton = itemView.findViewById(R.id.tracking_image);
            itemView.findViewById(R.id.receipt_view);
            reorderView = itemView.findViewById(R.id.reorder_view);
            rateView = itemView.findViewById(R.id.rate_view);
            totalCost = itemView.findViewById(R.id.dashboard_total_cost);
            rateOrderButton = itemView.findViewById(R.id.button_rate);
            restaurantNameView = itemView.findViewById(R.id.textView_restaurantName);
            closeButton = itemView.findViewById(R.id.imageButton_close);
            rateOrderContainer = itemView.findViewById(R.id.relativeLayout_rateOrderContainer);
            ratingBar = itemView.findViewById(R.id.baserate_stars);
        }
    }

    /**
     * A holder with no extra views.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        public LoadingView(View itemView) {
            super(itemView);
        }
    }

}
