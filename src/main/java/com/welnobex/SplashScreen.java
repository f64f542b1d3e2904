/*
 * Runs the app's launch screen. onCreate sets a full-screen layout, seeds global app, country and
 * brand values, calls the ApptimizeHelper setup methods, may start a GPS fetch and fades in the
 * logo. onResume starts the trackers and creates a SplashPresenter. It then either hands off to
 * LocationWelcomeActivity on a first install or starts SplashScreenLoader, which calls the
 * presenter's startSplashScreen on a background thread. The presenter answers through the
 * SplashView callbacks. nextPage runs only when isLoadingDone and isSplashTimerDone are both set,
 * so whichever of the loading or timer paths finishes second does the navigation.
 */
package com.welnobex;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import buisnessmodels.Customer;

import com.adjust.sdk.Adjust;
import com.apptimize.Apptimize;
import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.firebase.perf.metrics.Trace;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.newrelic.agent.android.NewRelic;
import com.welnobex.adscreen.AdScreen;
import com.welnobex.adscreen.SideBannerService;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.FunWithFlagHelper;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.MutedVideoView;
import com.welnobex.helpers.NoNetworkActivity;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexVolley;
import com.welnobex.helpers.setAppBrandPrefValues;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import com.welnobex.splash.domain.model.SplashDataUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.locationwelcome.WelcomeUtils;
import library.talabat.mvp.splash.ISplashPresenter;
import library.talabat.mvp.splash.SplashPresenter;
import library.talabat.mvp.splash.SplashView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tracking.AppTracker;
import tracking.ScreenNames;

/**
 * Acts as the SplashView for SplashPresenter, as the listener FunWithFlagHelper calls when its
 * flag service is ready, and as the location listener for CurrentLocationFetchRefactor.
 */
public class SplashScreen extends WelnobexBase implements SplashView, FunWithFlagHelper.IfWFListener, CurrentLocationFetchRefactor.onLocationListener {

    private static final String TAG = SplashScreen.class.getSimpleName();
    MutedVideoView videoView;
    ImageView logoView;
    /**
     * Read from the isTablet bool resource in onResume, before getDensity uses it to return
     * "Tablet".
     */
    boolean isTablet;
    /**
     * Created only in onCreate when the auto-detect location flag is on. If it stays null,
     * onDataInitialisationCompleted reports "N/A" as the GPS status.
     */
    CurrentLocationFetchRefactor locationFetcher;
    View welnobexView;
    private ISplashPresenter splashPresenter;
    /**
     * nextPageName is set by onLoadingCompleted. nextPage matches it against "Ad Screen" and
     * "Country Selection Screen", and any other value, including the empty default, leads to
     * HomeScreen. The GTM values are passed as they stand to AppTracker.initializeTrackers.
     */
    private String GTMContainerId = "", nextPageName = "";
    private int GTMContainerBinary = 0;
    /**
     * isNoNetworkActivityShown keeps redirectNoNetworkActivity from opening a second
     * NoNetworkActivity. isLoaderStarted keeps onResume from starting SplashScreenLoader twice
     * between onStart calls.
     */
    private boolean isNoNetworkActivityShown, isSplashTimerDone = false, isLoadingDone = false, isLoaderStarted = false;
    /**
     * Set by fwfInitCompleted. After that, initFWFSDK no longer restarts the flag service.
     */
    private boolean isFWFInitialised;
    /**
     * Read once in onCreate. onResume uses it to decide whether to hand off to
     * LocationWelcomeActivity.
     */
    private boolean isFirstInstall;

    /**
     * Clears Glide's memory cache on the calling thread and the disk cache through a background
     * task, because Glide rejects clearDiskCache on the main thread. Exceptions are swallowed so
     * that splash setup continues.
     */
    private void clearGlideSingletonCache() {
        try {

            GlideApp.get(this).clearMemory();
            clearGlideSingletonCacheAsync asyncTask = new clearGlideSingletonCacheAsync();
            asyncTask.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the screen's densityDpi to a bucket label that onResume stores in
     * GlobalDataModel.deviceSize. For example, 420 dpi gives "XXHDPI" and 213 gives "HDPI". An
     * unlisted value such as 440 gives "", and tablets always get "Tablet".
     */
    private String getDensity() {
        int density = getResources().getDisplayMetrics().densityDpi;
        String densityString = "";
        if (isTablet) {
            densityString = "Tablet";
        } else {
            String device;
            switch (density) {
                case 120:
                case 160:
                case 213:
                case 240:
                case 280:
                    device = "HDPI";
                    break;

                case 320:
                    device = "XHDPI";
                    break;

                case 360:
                case 400:
                case 420:
                case 480:
                    device = "XXHDPI";
                    break;

                case 560:
                case 640:
                    device = "XXXHDPI";
                    break;

                default:
                    device = "";
                    break;
            }
            densityString = device;
        }
        return densityString;
    }

    /**
     * Fixes the app, country and brand globals to constants. It passes the current
     * SelectedCountryName, which this method does not set, to setOtlobCountryPref, which only
     * writes when no country is saved yet.
     */
    private void initAppInfo() {
        GlobalDataModel.App = 4;
        GlobalConstants.Version = getResources().getString(R.string.app_version);
        GlobalDataModel.SelectedCountryId = 9;
        GlobalDataModel.Brand = 5;
        int countryId = GlobalDataModel.SelectedCountryId;
        String countryName = GlobalDataModel.SelectedCountryName;
        setOtlobCountryPref(countryId, countryName);
        setAppBrandPrefValues.INSTANCE.saveAppName(this, GlobalDataModel.App);
        isNoNetworkActivityShown = false;
    }

    /**
     * Starts the Apptimize SDK with the key held in the apptimise string resource.
     */
    private void initApptimize() {
        Apptimize.setup(this, getResources().getString(R.string.apptimise));

    }

    /**
     * Passes this activity as both context and listener, so fwfInitCompleted is called back once
     * the service is ready.
     */
    private void initFwfSDK() {
        FunWithFlagHelper.INSTANCE.initFunFlagService(this, this);
    }

    /**
     * Reads the quickfilter asset into a buffer sized by available() and decodes it with the
     * platform default charset. The Arabic file is chosen for the ar-KW language, and null is
     * returned when the asset cannot be opened or read.
     */
    private String inputStreamToString() {
        try {
            InputStream is;
            String filename = "quickfilter.json";
            if (GlobalDataModel.SelectedLanguage == "ar-KW") {
                filename = "quickfilter-ar.json";
            }
            is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, buffer.length);
            return new String(buffer);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Starts playback and fades the video view to full opacity over 500 ms.
     */
    private void onVideoPrepared(MediaPlayer mp) {

        mp.start();
        videoView.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null);

    }

    private void onVideoCompleted(MediaPlayer mp) {

        // Move to next screen
        if (isLoadingDone)
            nextPage();

        // Set after the check, so that if loading is still running, onLoadingCompleted sees the
        // flag and navigates instead.
        isSplashTimerDone = true;

    }

    /**
     * Opens AdScreen, tagged as coming from the splash, and finishes this activity so Back does
     * not return here.
     */
    private void loadAddScreen() {
        Intent adIntent = new Intent(this, AdScreen.class);
        adIntent.putExtra("from", "Splash Screen");
        startActivity(adIntent);
        finish();
    }

    /**
     * Routes by nextPageName. "Ad Screen" goes to HomeScreen with fromSplash when
     * CAN_HIDE_SPLASH_BANNER is true, and to AdScreen otherwise. "Country Selection Screen" opens
     * ChooseCountryScreen as the initial selection, and every other value opens HomeScreen.
     */
    private void nextPage() {

        ApptimizeHelper.setSelectedCountryCode();
        // The side banner service starts only when the app properties enable the menu banner and
        // the network is up.
        if (GlobalDataModel.APPPROPERTY.showMenuBanner && isInternetOn()) {
            startService(new Intent(SplashScreen.this, SideBannerService.class));
        }

        if (nextPageName.equals("Ad Screen")) {
            if (ApptimizeHelper.CAN_HIDE_SPLASH_BANNER.value()) {
                Intent DelIntent = new Intent(this, HomeScreen.class);
                DelIntent.putExtra("fromSplash", true);
                startActivity(DelIntent);
            } else {
                loadAddScreen();
            }
        } else if (nextPageName.equals("Country Selection Screen")) {
            Intent countryIntent = new Intent(this, ChooseCountryScreen.class);
            countryIntent.putExtra("isInitialSelection", true);
            startActivity(countryIntent);
            finish();
        } else {
            Intent DelIntent = new Intent(this, HomeScreen.class);
            DelIntent.putExtra("fromSplash", true);
            startActivity(DelIntent);
        }

    }

    /**
     * Shows NoNetworkActivity once for this instance, passing the no-internet error code, then
     * finishes the splash.
     */
    private void redirectNoNetworkActivity() {
        if (isNoNetworkActivityShown)
            return;
        Intent intent = new Intent(this, NoNetworkActivity.class);
        intent.putExtra("errorCode", GlobalConstants.serverErrorCode.NO_INTERNET_CONNECTION_CODE);
        startActivity(intent);
        isNoNetworkActivityShown = true;
        finish();
    }

    /**
     * Acts only when the saved COUNTRY is 0 or missing, since getInt falls back to 0. It clears
     * the area and city globals and the cached areas, cuisines and filter engine, then saves the
     * country with an empty city and area. Example: on a first launch COUNTRY is absent, so it
     * reads 0 and country 9 is written; on later launches nothing changes.
     */
    private void setOtlobCountryPref(int co, String coName) {
        SharedPreferences mPrefs;
        mPrefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);
        if (mPrefs.getInt("COUNTRY", 0) == 0) {
            GlobalDataModel.SelectedAreaId = 0;
            GlobalDataModel.SelectedAreaName = "";
            GlobalDataModel.SelectedCityId = 0;
            GlobalDataModel.SelectedCityName = "";
            GlobalDataModel.SelectedCountryId = co;
            GlobalDataModel.SelectedCountryName = coName;
            GlobalDataModel.areas = null;
            GlobalDataModel.cuisines = null;
            GlobalDataModel.filterEngine = null;

            SharedPreferences.Editor editor = mPrefs.edit();

            editor.putInt("COUNTRY", co);
            editor.putString("COUNTRY_NAME", coName);
            editor.putString("CITY_NAME", "");
            editor.putString("AREA_NAME", GlobalDataModel.SelectedAreaName);
            editor.putInt("CITY", GlobalDataModel.SelectedCityId);
            editor.putInt("AREA", GlobalDataModel.SelectedAreaId);
            editor.apply();
        }
    }

    @Override
    public void clearToken() {
        // Delegates to Customer.clearToken with this activity as context.
        Customer.clearToken(this);
    }

    @Override
    public void destroyPresenter() {
        // Drops the reference only; SplashScreenLoader builds a new presenter if it runs while
        // this is null.
        splashPresenter = null;
    }

    @Override
    public void fwfInitCompleted() {
        // Marked first so that initFWFSDK will not start the service again. The readers below run
        // only after the service reports ready.
        isFWFInitialised = true;
        FunWithFlagHelper.INSTANCE.readOffBoardingFlags();
        FunWithFlagHelper.INSTANCE.enableVideoSplashScreen();
        ApptimizeHelper.initEnableHelpCenterAB(false);
        FunWithFlagHelper.INSTANCE.enableHelpCenter();
        FunWithFlagHelper.INSTANCE.hideWelnobexExtraToggle();
        FunWithFlagHelper.INSTANCE.readShowAppFeedBackScreenFWF();
        FunWithFlagHelper.INSTANCE.readRefreshWelnobexCreditFromSideMenu();
        FunWithFlagHelper.INSTANCE.canShowDynamicVerticalsLauncher();
        FunWithFlagHelper.INSTANCE.canEnableLoyalty();
        FunWithFlagHelper.INSTANCE.canEnableTLifeHomeWidget();
        FunWithFlagHelper.INSTANCE.readShowSocialResponsibilityAndAboutUs();
        ApptimizeHelper.canShowTLifeWidget();
        FunWithFlagHelper.INSTANCE.readSendToPerseus();
        FunWithFlagHelper.INSTANCE.canShowRedeemVoucher();
    }

    @Override
    public IGlobalPresenter getPresenter() {
        return splashPresenter;
    }


    @Override
    public Uri getReferrer() {
        // From API 22 the framework referrer is used. Before that, the EXTRA_REFERRER Uri extra is
        // tried first, then the EXTRA_REFERRER_NAME string is parsed, and null is returned when
        // neither is present.
        if (Build.VERSION.SDK_INT >= 22) {
            return super.getReferrer();
        } else {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            Uri referrer = extras != null ? (Uri) extras.get(Intent.EXTRA_REFERRER) : null;
            if (referrer != null) {
                return referrer;
            }
            String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
            if (referrerName != null) {
                try {
                    return Uri.parse(referrerName);
                } catch (ParseException e) {
                    return null;
                }
            } else return null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getScreenName() {
        // Also feeds ScreenNames.getScreenType for the launch event in
        // onDataInitialisationCompleted.
        return "Splash Screen";
    }

    @Override
    public void initFWFSDK() {
        if (!isFWFInitialised)
            initFwfSDK();
    }

    @Override
    public void initialiseMarkettingTools() {
        // Runs on every onResume, so only the very first resume ever reports a first-time launch
        // to the trackers.
        SharedPreferences dataPrefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        boolean isFirstTime = dataPrefs.getBoolean("isFirstTime", true);
        SharedPreferences.Editor dataPrefsEditor;
        dataPrefsEditor = dataPrefs.edit();

        // A missing isFirstTime key counts as true.
        AppTracker.initializeTrackers(this, GTMContainerId, GTMContainerBinary, isFirstTime);
        NewRelic.withApplicationToken(
                getResources().getString(R.string.newrelic)
        ).start(this.getApplication());
        // Written after the trackers and NewRelic start, so the current launch still reports
        // itself as first and every later call passes false.
        dataPrefsEditor.putBoolean("isFirstTime", false);
        dataPrefsEditor.apply();
    }

    @RequiresApi(api = 21)
    @Override
    @AddTrace(name = "onCreate-Splash", enabled = true)

    public void onCreate(Bundle savedInstanceState) {
        // Stopped at the end of the method even when setup fails, because the catch block does not
        // rethrow.
        Trace myTrace = FirebasePerformance.startTrace("onCreate-Splash");

        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations so the splash
        // can fill the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash_screen);
        // Full-screen layout with the status bar and the navigation bar hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
        );
        // Any exception during setup is printed and the activity finishes, so the splash does not
        // stay half-initialised.
        try {
            welnobexView = findViewById(R.id.welnobex_view);
            // Read before initAppInfo and the caches are touched; onResume relies on it for the
            // location-welcome decision.
            isFirstInstall = WelcomeUtils.INSTANCE.isFirstInstall(this);
            clearGlideSingletonCache();
            initAppInfo();
            ApptimizeHelper.initCanShowLocationWelcome(false);
            ApptimizeHelper.initCanAutoDetectLocationForExistingUsers(false);
            ApptimizeHelper.canHideSplashBanner(false);
            ApptimizeHelper.initEnableMapFirstMVP(false);
            ApptimizeHelper.initCanEnableDeliverToMyCurrentLocation(false);
            ApptimizeHelper.initMapFirstLocationAwareness(false);
            ApptimizeHelper.initAddressLocationAwareness(false);
            ApptimizeHelper.initCanShowVerticalHighlight(false);
            ApptimizeHelper.initCanShowWhiteHeader(false);
            ApptimizeHelper.canShowDynamicVerticalsLauncher(false);
            ApptimizeHelper.initCanPrioritizeMapSearch(false);
            ApptimizeHelper.initCanEnableAddressMicroService(false);
            // GPS is fetched only when the flag is on and every location permission is already
            // granted; no permission is requested here. The fetcher is kept afterwards for the GPS
            // status in the launch event.
            if (GlobalDataModel.Apptimize.CAN_AUTO_DETECT_LOCATION_FOR_EXISTING_USERS) {
                if (locationFetcher == null)
                    locationFetcher = new CurrentLocationFetchRefactor(this, this);
                if (locationFetcher.userAllowedAllLocationPermissions(getApplicationContext())) {
                    locationFetcher.initLocationRequest(getApplicationContext());
                    locationFetcher.fetchCurrentGpsLocation();
                }
            }

            // The logo starts fully transparent and fades in over 500 ms; the end of that fade is
            // one of the points that can trigger navigation.
            welnobexView.setVisibility(View.GONE);
            logoView = (ImageView) findViewById(R.id.splashOtLogo);
            logoView.setVisibility(View.VISIBLE);
            logoView.setAlpha(0f);
            logoView.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Navigates only if loading has finished and no other path has set the
                            // timer flag yet. Setting the flag first stops this listener from
                            // starting nextPage a second time.
                            if (SplashScreen.this.isLoadingDone && !SplashScreen.this.isSplashTimerDone) {
                                SplashScreen.this.isSplashTimerDone = true;
                                SplashScreen.this.nextPage();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });


            // Inspects the launch referrer. A web referrer yields its host, and an android-app
            // referrer is parsed into a package name and an optional deep link.
            if (Build.VERSION.SDK_INT >= 22) {
                Uri referrer = SplashScreen.this.getReferrer();
                if (referrer != null) {
                    String scheme = referrer.getScheme();
                    if (scheme.equals("http") || scheme.equals("https")) {
                        // Only the host name of the referrer web page is read.
                        String host = referrer.getHost();
                    } else if (scheme.equals("android-app")) {
                        AndroidAppUri androidAppUri = AndroidAppUri.newAndroidAppUri(referrer);
                        if (androidAppUri != null) {
                            String packageName = androidAppUri.getPackageName();
                            // Only a referral from the search app has its deep-link host read, and
                            // only when both the deep link and its host are present.
                            if ("com.google.android.googlequicksearchbox".equals(packageName)) {
                                if (androidAppUri.getDeepLinkUri() != null && androidAppUri.getDeepLinkUri()
                                        .getHost() != null) {
                                    String host = androidAppUri.getDeepLinkUri().getHost();
                                }
                            } else if ("com.google.appcrawler".equals(packageName)) {
                                // Referred by the Google app crawler; nothing is read.
                            }
                        }
                    }
                }
            }
            // Copies the white-header experiment value into GlobalDataModel; the menu redesign and
            // horizontal flags are set to true in all cases.
            GlobalDataModel.Apptimize.CAN_SHOW_WHITE_HEADER = ApptimizeHelper.CAN_SHOW_WHITE_HEADER.value();
            GlobalDataModel.Apptimize.RestaurantMenuRedesign = true;
            ApptimizeHelper.initCanShowSFChatOtlob(false);
            ApptimizeHelper.initCanShowOffboardingPopup();
            GlobalDataModel.Apptimize.isHorizontal = true;
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        myTrace.stop();
    }

    /**
     * Callback when the data initialisation is done; tracks the app launch.
     */
    @Override
    public void onDataInitialisationCompleted() {

        Uri deeplinkData = getIntent().getData();
        boolean fromPush = getIntent().getBooleanExtra("fromPush", false);
        SplashDataUtils splashUtils = SplashDataUtils.INSTANCE;
        // The GPS status comes from the fetcher when onCreate created one, and is "N/A" otherwise.
        String trackingLocatioStatus = locationFetcher != null ? locationFetcher.getTrackingGpsStatus(this) : "N/A";
        // The launch event carries the deep link's query string, or "" when the intent has no
        // data.
        if (deeplinkData != null)
            AppTracker.appLaunch(this, deeplinkData.getQuery(), 0, ScreenNames.getScreenType(getScreenName()), trackingLocatioStatus);
        else
            AppTracker.appLaunch(this, "", 0, ScreenNames.getScreenType(getScreenName()), trackingLocatioStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onForceUpdatePopup(String Message) {
        // Shows the update dialog, which finishes the activity however it is closed.
        updatePopup(Message);
    }

    @Override
    public void onLoadingCompleted(String nextPageName) {
        this.nextPageName = nextPageName;
        // If the timer is already done, this navigates after a one-second delay through a Handler
        // bound to the calling thread's Looper. isLoadingDone is set afterwards, so a later logo
        // fade or video end will navigate instead. Example: onResume sets the timer flag, loading
        // then completes, and nextPage runs one second later.
        if (isSplashTimerDone) {
            new Handler().postDelayed(() -> nextPage(), 1000);
        }
        isLoadingDone = true;
    }

    @Override
    public void onLoadingFailed() {

    }

    @Override
    public void onNormalUpdatePopup(boolean isNormalUpdate, String Message) {

        // Only stores the flag and message in GlobalConstants; nothing is shown from here.
        GlobalConstants.NormalUpdate.IS_NORMAL_UPDATE = isNormalUpdate;
        GlobalConstants.NormalUpdate.NORMAL_UPDATE_MSG = Message;
    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void onError() {

    }

    @AddTrace(name = "onResume-Splash", enabled = true)
    @Override
    public void onResume() {
        Trace myTrace = FirebasePerformance.startTrace("onResume-Splash");

        super.onResume();

        // The saved brand and login token are loaded before the presenter is created below.
        setAppBrandPrefValues.INSTANCE.getAppBrandName(this);
        setAppBrandPrefValues.INSTANCE.setUserTokenIfLoggedIn(this);
        // For any App value other than 1 the timer counts as done at once, so navigation waits
        // only on loading; initAppInfo sets App to 4.
        if (GlobalDataModel.App != 1)
            isSplashTimerDone = true;

        boolean isInternetOn = isInternetOn();
        if (!isInternetOn)
            redirectNoNetworkActivity();

        // Must be read before getDensity, which checks isTablet first.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        GlobalDataModel.deviceSize = getDensity();
        initialiseMarkettingTools();
        splashPresenter = new SplashPresenter(this, 4);
        Uri deeplinkData = getIntent().getData();
        boolean fromPush = getIntent().getBooleanExtra("fromPush", false);
        // An Adjust deferred deep link, when present, replaces the intent's own data.
        if (GlobalDataModel.ADJUST_DEEPLINK.DIFFERED_DEEPLINK != null)
            deeplinkData = GlobalDataModel.ADJUST_DEEPLINK.DIFFERED_DEEPLINK;
        // do not overwrite with null..

        if ((GlobalDataModel.Apptimize.CAN_SHOW_LOCATION_WELCOME && isFirstInstall && GlobalDataModel.ADJUST_DEEPLINK.DIFFERED_DEEPLINK == null)) {
            WelnobexVolley.getRequestQueue(getApplicationContext());
            Intent LocationIntent = new Intent(this, LocationWelcomeActivity.class);
            LocationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(LocationIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        } else {
            // Starts the loader at most once per onStart cycle, so a resume after a dialog or
            // permission prompt does not reload.
            if (!isLoaderStarted) {
                isLoaderStarted = true;
                new SplashScreenLoader().execute();
            }
            // The deep link goes to Adjust for attribution, to the base class handler and then to
            // the presenter for redirection.
            if (deeplinkData != null) {
                Adjust.appWillOpenUrl(deeplinkData);
                deepLinkReceived(this, deeplinkData);
                splashPresenter.deeplinkRedirection(this.getDeepLinkPresenter());
            }
        }

        myTrace.stop();

    }

    @Override
    public void onStart() {
        super.onStart();
        // A return to the splash after it was covered loads again; a resume alone does not.
        isLoaderStarted = false;
    }

    @Override
    public void setApptimizePioltEmail(String piolt_email) {
        // Re-reads CAN_SHOW_T_LIFE_WIDGET right after the pilot targeting id is set.
        Apptimize.setPilotTargetingId(piolt_email);
        GlobalDataModel.Apptimize.CAN_SHOW_T_LIFE_WIDGET = ApptimizeHelper.CAN_SHOW_T_LIFE_WIDGET.value();
    }

    @Override
    public void setBrand() {

    }

    @Override
    public void setVersion() {

    }

    @Override
    public void showNormalUpdate(String title, String body) {

    }

    @Override
    public void startDeepLinkRedirection() {

    }

    @Override
    public void startLodingPopup() {

    }

    @Override
    public void stopLodingPopup() {

    }

    public void updatePopup(String Message) {

        // The dialog uses UpdateAlertDialogStyle. Both the button and any dismissal finish the
        // activity, so the app cannot be used past a forced update.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.UpdateAlertDialogStyle);

        // Created before the title and buttons are set and only used for the isShowing check
        // below; builder1.show() builds and shows its own dialog.
        final Dialog dialog = builder1.create();

        builder1.setTitle(getString(R.string.update_Title));
        builder1.setMessage(Message);
        builder1.setPositiveButton(getString(R.string.update_ok_btn).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                finish();
                // Opens the store listing through a market URI for the package id held in the
                // update_app_name resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getResources().getString(R.string.update_app_name))));

            }
        });

        builder1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                    // Runs after the positive button's dismiss as well, so the activity is
                    // finished on every way out of the dialog.
                    finish();
                }
            }
        });

        if (dialog != null && !dialog.isShowing())
            builder1.show();

    }

    @Override
    public void videoViewInitCompleted(boolean canHideSplashBanner) {
        // Saves canHideSplashVideo only while the current time lies between the two fixed calendar
        // points. Outside that window a stored true is reset to false, and a stored false is left
        // unchanged. Example: inside the window, true is saved; after the end point, a saved true
        // becomes false.
        Calendar currentCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.set(2019, Calendar.MAY, 5, 0, 0, 0);
        Calendar endCal = Calendar.getInstance();
        endCal.set(2019, Calendar.JUNE, 6, 0, 0, 0);
        SharedPreferences prefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
        String strDate = sdf.format(startCal.getTime()) + " to " + sdf.format(endCal.getTime());
        if (currentCal.after(startCal) && currentCal.before(endCal))
            prefs.edit().putBoolean("canHideSplashVideo", canHideSplashBanner).apply();
        else if (prefs.getBoolean("canHideSplashVideo", false))
            prefs.edit().putBoolean("canHideSplashVideo", false).apply();
    }

    @Override
    public void OnCurrentLocationPermissionStatus(@NotNull PermissionDeniedResponse response) {

    }

    /**
     * Location results are not used here; only the fetcher's tracking status is read later, in
     * onDataInitialisationCompleted.
     */
    @Override
    public void onCurrentLocationReceived(boolean locationHasError, @Nullable Location loc, float locationAccuracy) {

    }

    /**
     * Runs startSplashScreen off the main thread after making sure the Volley queue exists. A
     * presenter cleared by destroyPresenter is rebuilt first, and the task returns null.
     */
    private class SplashScreenLoader extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            WelnobexVolley.getRequestQueue(getApplicationContext());
            if (splashPresenter == null)
                splashPresenter = new SplashPresenter(SplashScreen.this, 4);
            splashPresenter.startSplashScreen();
            boolean isInternetOn = isInternetOn();
            return null;
        }
    }

    /**
     * Performs Glide's disk-cache clear on a background thread, as Glide requires, and ignores any
     * failure so the splash is not affected.
     */
    @SuppressLint("StaticFieldLeak")
    private class clearGlideSingletonCacheAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Glide.get(SplashScreen.this).clearDiskCache();
            } catch (Exception ignored) {
            }
            return null;
        }
    }

}
