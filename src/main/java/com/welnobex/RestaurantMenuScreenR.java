/*
 * Drives the restaurant menu screen. It fills a header (name, hero image, rating, open status,
 * payment icons, warning, offers, parallel bin banner) from a menu presenter. It lists the menu in
 * one of two ways: a ViewPager with one page per section, or, when the RestaurantMenuRedesign flag
 * is set, a single RecyclerView of section headers and items whose sections are mirrored by tabs.
 * onCreate creates the presenters and calls configureTheView, which runs initVariables (view
 * lookup and header listeners), then setUpValues (filling values), then one of the two list
 * builders; later steps read fields the earlier ones assign. Item taps either open item details or
 * add to the cart, fetching choices first when an item needs them, with results arriving through
 * callbacks such as onChoiceReceived. Much state is shared through static GlobalDataModel fields,
 * and during the gem flow two tagged footer fragments replace the mini cart and back navigation
 * goes through a dialog.
 */
package com.welnobex;

import JsonModels.GemAcceptResponse;
import JsonModels.GemRejectResponse;
import JsonModels.Response.BinTokenRM;
import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;
import JsonModels.ReviewWithRatingModel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.ShowCaseViewLogic;
import buisnessmodels.WelnobexFormatter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welnobex.adapters.MenuPagerAdapter;
import com.welnobex.designhelpers.CustomSquareProgree.Utils.CalculationUtil;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.designhelpers.LoadingHelper.BallPulseIndicator;
import com.welnobex.designhelpers.LoadingHelper.LoadingIndicatorView;
import com.welnobex.designhelpers.Utils;
import com.welnobex.dialogs.MenuImageDialog;
import com.welnobex.dialogs.ParallelBinDialog;
import com.welnobex.dialogs.SpecialOffersDialog;
import com.welnobex.geminterfaces.MenuUpdateListener;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.geminterfaces.OnGemFooterCallBacks;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.BaseRatingBar;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.MiniCartLayout;
import com.welnobex.helpers.ShowcaseViewBuilder;
import com.welnobex.helpers.SliderAnimationEffect;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.CartMenuItem;
import datamodels.ContinuousMenuListModel;
import datamodels.MenuItem;
import datamodels.MenuListModel;
import datamodels.MenuSection;
import datamodels.OffersItem;
import datamodels.RatingSection;
import datamodels.Restaurant;
import datamodels.RestaurantReview;
import datamodels.RestaurantReviewPaging;

import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.restaurantmenu.IRestaurantMenuScreenPresenterR;
import library.talabat.mvp.restaurantmenu.RestaurantMenuScreenView;
import library.talabat.mvp.restaurantmenu.RestaurantMeuScreenPresenterR;
import library.talabat.mvp.restaurantreview.IRestaurantReviewPresenter;
import library.talabat.mvp.restaurantreview.RestaurantReviewPresenter;
import library.talabat.mvp.restaurantreview.RestaurantReviewView;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import tracking.AppTracker;
import tracking.ScreenNames;

/**
 * Implements several callback interfaces so the menu and review presenters, the mini cart, the gem
 * engine, its dialogs and the footers can all call back into this one activity. Many of these
 * callbacks have empty bodies.
 */
public class RestaurantMenuScreenR extends WelnobexBase implements RestaurantScreenInterator, RestaurantReviewView, RestaurantMenuScreenView,
        MiniCartLayout.OnCartClickListener, View.OnClickListener,
        OnGemFooterCallBacks, GemView, OnGemAlertDialogClickListener, MenuUpdateListener {

    /**
     * Fragment tags for the two gem footers, which share the gem holder container. Each footer is
     * found by its tag, and adding one footer first removes the other by its tag.
     */
    private static final String LAND_PAGE_FOOTER = "LANDPAGE_FOOTER";
    private static final String CHECKOUT_FOOTER = "CHECKOUT_FOOTER";
    /**
     * Shared toast reused by showSingleToast. It is null until the first add, so that first call
     * lands in the method's catch branch, which creates and shows the toast.
     */
    public Toast toast = null;
    View headerView;
    /**
     * Screen width in pixels from the system display metrics, assigned in initVariables.
     */
    int screenWidth;
    /**
     * Loads the first page of reviews in onCreate; the result arrives in onReviewLoadingCompleted.
     */
    private IRestaurantReviewPresenter mReviewPresenter;
    /**
     * Source of all restaurant, menu, offer and choice data used here, created in onCreate before
     * configureTheView reads from it.
     */
    private IRestaurantMenuScreenPresenterR menuScreenPresenter;
    private TabLayout tabLayout;        // Tabs
    private ViewPager viewPager;
    private MenuPagerAdapter menuPagerAdapter;

    /**
     * Read from the "areachoosed" intent extra, which defaults to true; a false value zeroes the
     * pager's top margin. It is returned by isAreaChoosen and set to true in onAreaChoosed.
     */
    private boolean isAreaChoosen;
    private boolean isBrandMapFlow;
    /**
     * Guards refreshMenuAfterGem so the menu is rebuilt at most once per activity instance after
     * the gem flow ends. It is set in three places and never cleared in this class.
     */
    private boolean reloadmenuCalled = false;
    private boolean nonPromotionalItemAvailable = false;

    /**
     * Built from the first review page in onReviewLoadingCompleted and also published to
     * GlobalDataModel.REVIEWS.
     */
    private RestaurantReview mRestaurantReview;

    private Toolbar toolbar;
    private TextView mTextViewRestaurantWarning;
    private TextView mTextViewToGo;
    private TextView newWarning;
    private TextView toolbarTitle;
    private TextView restaurantStatus;
    private View restaurantStatusView;
    private BaseRatingBar restaurantRating;

    private TextView restaurantName;
    private TextView newRestaurantName;
 private TextView newRatingCount;

 private TextView newReviewCount;

    private ImageView restaurantImg;
    private TextView restaurantDescription;
    private TextView newDescription;
    private TextView restaurantRatingCount;

    private ImageView visaIc;
    private ImageView masterCardIc;
    private ImageView knetIc;
    private ImageView cashIc;

    private TextView deliveryTime;
    private TextView newDeliveryTime;

    private LinearLayout paymentOptionsSection;
    private LinearLayout mLinearLayoutRestaurantInfo;
    private LinearLayout mLinearLayoutCenterData;
    private RelativeLayout gemHolderLayout;
    private TextView welnobexGoTextView;
    private AppBarLayout mAppBar;
    private CollapsingToolbarLayout mCollapsingToolBar;
    private View viewRate;
    private View newRatingView;
    private ImageView newRatingStar;
    private MenuSection[] menuSections;
    private ArrayList<MenuSection> sortedMenuSections;
    private MenuItem globalMenuItem;
    private ImageView transitionImageView;
    private MiniCartLayout miniCartLayout;
    private View warningSection;
    private PopupWindow popupWindow;

    private View binView;

    private TextView binMessage;
    private ImageView closeBinNotificationView;

    /**
     * Created lazily on the first back press during the gem flow and then reused. The other
     * methods check both it and its dialog for null before dismissing or hiding.
     */
    private GemDialogSwitcher mGemDialogSwitcher;

    /**
     * True once the bin banner has been closed, so the countdown in startBinTimer does not click
     * close a second time.
     */
    private boolean binViewClosed = false;

    private ArrayList<MenuItem> mMenuItems;
    private Menu mMenu;
    private float factor = 1;

    private View contentView;
    private View categoriesView;
    private ImageView closeCategoriesIcon;
    private View closeCategoriesView;

    private RecyclerView itemsRecyclerView;
    private MenuCategoryAdapter menuCategoryAdapter;
    private View gradientOverlay;
    private View offersView;
    private View newOffersView;
    private View newOffersMore;
    private TextView newOffersContent;
    private TextView offersCount;
    private View showMenuCategories;
    private View parallelBinView;
    private View parallelBInSeparator;
    private ImageView parallelBinImage;
    private View parallelBinImageView;
    private ProgressBar parallelBinProgressBar;
    private TextView parallelText;
    private TextView parallelBinMore;
    private int positionForSpeed = 0;
    /**
     * Set in onParallelBinAvailable. The app bar offset listener needs it before it records the
     * bin notification as shown or re-grows the header.
     */
    private boolean parallelBinDataReceived = false;
    /**
     * Height of the collapsing toolbar, recorded on the layout pass after parallel bin data
     * arrives; it is -1 until then. The growth animation clears adjusting only when the final
     * height differs from this value.
     */
    private int oldSize = -1;
    /**
     * True while the header may still need to grow for the parallel bin banner. It is set in
     * onParallelBinAvailable and cleared at the end of a growth animation that changed the height.
     */
    private boolean adjusting = false;
    /**
     * Set as soon as the app bar starts collapsing, and cleared when a full expand triggers
     * re-growth. This way each collapse-and-expand cycle triggers at most one growth.
     */
    private boolean moved = false;
    /**
     * True only while a choice request started from the itemId intent extra is pending.
     * onChoiceReceived uses it to fill selectedMenuItem instead of globalMenuItem, and then resets
     * it.
     */
    private boolean fromGlobalSearch = false;
    /**
     * Item chosen through the itemId intent extra in onCreate; goToItemDetailsScreen opens it.
     */
    MenuItem selectedMenuItem = new MenuItem();
    private ImageView menuCategoriesIcon;
    private View newRestaurantInfoSection;
    private View parentView;
    /**
     * These three heights are set only when there are more than nine categories. The content panel
     * height is the screen height minus 30% of it; for example, 2000 px gives 600 px and a 1400 px
     * panel.
     */
    private int fullScreenHeight;
    private int requiredHeight;
    private int calculatedHeightForContentView;

    /**
     * Static flag meaning the next tab selection comes from list scrolling. onTabSelected then
     * clears the flag instead of scrolling the list back to the section header.
     */
    private static boolean notRequired = false;

    /**
     * Set once the header has grown for the new-design offers view, so the offset listener does
     * not grow it again.
     */
    private boolean offersViewMoved = false;

    /**
     * True when the new design shows at least one offer; together with offersViewMoved, it gates
     * the offers growth in the offset listener.
     */
    private boolean offersAvaialable = false;
    private RecyclerView menuRecyclerView;
    /**
     * Flattened header-and-item rows for the continuous list. Tab listeners map sections to row
     * indices through it, and the scroll listener maps row indices back to sections.
     */
    private ContinuousMenuListModel continuousMenuListModel;
    private MenuSection currentMenuSection;

    /**
     * Adapter of the continuous list, rebuilt each time initContinuousScrollingView finds sections
     * and items.
     */
    private MenuRecyclerViewAdapter menuRecyclerViewAdapter;

    private View moreInfo;

    /**
     * Reads the menu sections, reports them with the restaurant to tracking, and builds the
     * screen. It runs from onCreate and again from reloadMenuAfterGem, so each call repeats the
     * view lookup, the presenter requests in initVariables and the list setup.
     */
    private void configureTheView() {
        ArrayList<MenuSection> menuSections = menuScreenPresenter.getRestaurantMenuSections();
        AppTracker.onRestaurantInfoLoaded(this, GlobalDataModel.SELECTED.restaurant
                , menuScreenPresenter.hasIconForAllItems(), getMenuSectionNamesForGA(menuSections), menuSections);
        // In the gem flow, the engine's elapsed time string goes into the shop-loaded event. The
        // inner null check falls back to an empty string.
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null) {
            String time;
            if (GEMEngine.getInstance() != null) {
                time = GEMEngine.getInstance().getTimeInSeconds();
            } else {
                time = "";
            }
            AppTracker.onJokerShopLoaded(this, time, GlobalDataModel.SELECTED.restaurant);
        }

        // initVariables must run first, because setUpValues and both list builders dereference
        // views and fields that it assigns.
        initVariables();
        setUpValues();
        // The redesign flag chooses the continuous list. Otherwise the paged layout is built with
        // false, meaning there is no gem-revert refresh of the adapter.
        if (GlobalDataModel.Apptimize.RestaurantMenuRedesign) {
            initContinuousScrollingView();
        } else {
            initTabLayout(false);
        }

    }

    /**
     * Returns the footer fragment registered under the tag, or null when none is attached. Callers
     * cast the result to the footer type that belongs to that tag.
     */
    private Fragment getFooterFragmentView(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Builds the parallel bin icon URL by replacing each space in the common icon name with %20
     * and appending the name to the image base URL under the VoucherCampaign folder. For example,
     * "bin icon.png" becomes "<base>VoucherCampaign/bin%20icon.png". Only spaces are escaped. The
     * name must be non-null; onParallelBinAvailable checks this before calling.
     */
    private String getImageUrl() {
        String url = null;
        String name = GlobalDataModel.PARALLELBIN.commonIconUrl;
        name = name.replaceAll(" ", "%20");
        url = GlobalDataModel.imageBaseUrl + "VoucherCampaign/" + name;
        return url;
    }

    /**
     * Joins section names with commas for the load event and returns an empty string for a null or
     * empty list. Sections named Pizza and Drinks give "Pizza,Drinks". Only the ends of the joined
     * text are trimmed, not each name.
     */
    private String getMenuSectionNamesForGA(ArrayList<MenuSection> menuSections) {

        if (menuSections == null) {
            return "";
        }

        if (menuSections.size() == 0) {
            return "";
        }

        if (menuSections.size() > 0) {
            StringBuilder sectionNameBuilder = new StringBuilder();
            for (MenuSection menuSection : menuSections) {
                if (sectionNameBuilder.length() > 0) {
                    sectionNameBuilder.append(",");
                }
                sectionNameBuilder.append(menuSection.name);
            }
            String allSectionsTogether = sectionNameBuilder.toString();
            return allSectionsTogether.trim();
        }

        return "";
    }

    /**
     * Reports whether the parallel bin notification was already tracked. It is false until
     * setParallelBinNotificationShown stores true under the same preference key.
     */
    private boolean getParallelBinNotificationShown() {
        SharedPreferences getPrefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        return getPrefs.getBoolean("ParallelBinCampaignStatus", false);
    }

    /**
     * Returns the rating as text, or an empty string when the rating is zero or less; setUpValues
     * hides the star count in that case. A rating of 4.5 gives "4.5".
     */
    private String getStarCount() {
        String starCount = "";
        float rating = menuScreenPresenter.getRestaurantRating();
        if (rating > 0) {
            starCount = "" + menuScreenPresenter.getRestaurantRating();
        }
        return starCount;
    }

    /**
     * Handles the toolbar back arrow. In the gem flow it shows the switcher's dialog instead of
     * leaving. Otherwise, a deep-link entry starts the home screen, and any other entry flags the
     * list screen and finishes. The exit animation then runs. onBackPressed repeats this routing
     * without the animation.
     */
    private void goToBackScreen() {
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {

            if (mGemDialogSwitcher == null) {
                mGemDialogSwitcher = new GemDialogSwitcher(this, this, getScreenName());
            }
            mGemDialogSwitcher.showGemDialog(1, false);

        } else {
            if (getIntent().getBooleanExtra("isFromDeeplink", false)) {
                startActivity(new Intent(this, HomeScreen.class));
            } else {
                GlobalDataModel.backFromMenuToList = true;
                finish();
            }
            exitAnimation();
        }
    }

    /**
     * Opens the cart screen. It is reached from the mini cart and from the gem footer's view-cart
     * callback.
     */
    private void goToCart() {
        int sdk = Build.VERSION.SDK_INT;
        Intent cartScreenIntent = new Intent(this, CartScreen.class);
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(cartScreenIntent);
        } else {
            startActivity(cartScreenIntent);
        }
    }

    /**
     * Opens item details for selectedMenuItem, the item picked through the itemId intent extra. It
     * wraps the item in a cart item with quantity 1, tracks the click, clears the add-to-cart
     * guard, publishes the cart item as the selected one and closes the loading popup.
     */
    private void goToItemDetailsScreen() {
        CartMenuItem cartMenuItem = CartMenuItem.createWithMenuItem(selectedMenuItem);
        cartMenuItem.setQuantity(1);

        Restaurant restaurant = GlobalDataModel.SELECTED.restaurant;
        String restaurantName = AppTracker.getRestaurantName(restaurant);
        AppTracker.onProductClicked(this, cartMenuItem, restaurantName);

        GlobalDataModel.MENU.AddToCartClicked = false;
        GlobalDataModel.SELECTED.cartMenuItem = cartMenuItem;

        startActivity(new Intent(this, ItemDetailsActivity.class));
        stopLodingPopup();
    }

    /**
     * Removes the checkout footer in its own committed transaction; a null argument is ignored.
     */
    private void hideGemItemAddedView(GemFooterMenuLevelView gemFooterMenuLevelView) {
        if (gemFooterMenuLevelView != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(gemFooterMenuLevelView);
            fragmentTransaction.commit();
        }
    }

    /**
     * Removes the landing footer in its own committed transaction; a null argument is ignored.
     */
    private void hideGemLandPageView(GemFooterViewManager gemFooterViewManager) {
        if (gemFooterViewManager != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(gemFooterViewManager);
            fragmentTransaction.commit();
        }
    }

    /**
     * Old-design growth for the parallel bin banner. It animates the collapsing toolbar over 500
     * ms from its measured height to that height plus the banner's; for example, 800 px plus a 120
     * px banner ends at 920 px. Each frame writes the value into the layout params and requests
     * layout. In the new design test it does nothing.
     */
    private void increaseCollapsingToolbarSize() {
        if (!GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
            ValueAnimator mAnimator = ValueAnimator.ofInt(mCollapsingToolBar.getMeasuredHeight(), mCollapsingToolBar.getMeasuredHeight() + parallelBinView.getMeasuredHeight());

            mAnimator.addUpdateListener(animation -> {

                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mCollapsingToolBar.getLayoutParams();
                layoutParams.height = animatedValue;
                mCollapsingToolBar.setLayoutParams(layoutParams);
                mCollapsingToolBar.requestLayout();
            });

            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Once the toolbar height differs from the one recorded before the banner
                    // appeared, adjusting is cleared so the offset listener stops re-growing it.
                    int newSize = mCollapsingToolBar.getHeight();
                    if (oldSize != newSize) {
                        adjusting = false;
                    }
                    mCollapsingToolBar.requestLayout();
                }
            });
            mAnimator.setDuration(500);
            mAnimator.start();
        }
    }

    /**
     * REQUIRED_IMAGE_HEIGHT is the pixel height that the two-step growth adds to the restaurant
     * info height. HEIGHT_BUFFER is the extra dp added to the logo height, and initVariables
     * rewrites it on every call. Both are static, so they are shared across instances.
     */
    private static int REQUIRED_IMAGE_HEIGHT = 1000;
    private static int HEIGHT_BUFFER = 70;
    private static int contentViewHeight;

    /**
     * Grows the header to fit the new-design offers view and records this, so the offset listener
     * does not grow it a second time.
     */
    private void increaseCollapsingToolbarSizeForOffers() {

        increaseCollapsingToolbarSize(newOffersView);
        offersViewMoved = true;

    }

    /**
     * Builds the continuous list. It adds one custom tab per section, then one RecyclerView of
     * section headers and items from ContinuousMenuListModel, plus two listeners that keep tabs
     * and list in step. Scrolling selects the tab of the top row's section, and tapping a tab
     * scrolls the list to that section's header row. notRequired is raised around scroll-driven
     * tab changes so they do not bounce back into list scrolls.
     */
    private void initContinuousScrollingView() {

        ArrayList<MenuSection> sections = menuScreenPresenter.getRestaurantMenuSections();

        // Old listeners and tabs are cleared first, so a rebuild after the gem flow does not
        // duplicate them.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < sections.size(); i++) {
            View customTab = LayoutInflater.from(this).inflate(R.layout.continuous_scroll_tab_item, null);
            TextView tabTitle = customTab.findViewById(R.id.section_name);
            String name = sections.get(i).name.toUpperCase();
            // Discounted sections, or sections that report showPercentage, get two spaces and a
            // percent sign; a section named Pizza becomes "PIZZA  %".
            if (sections.get(i).isDiscounted || sections.get(i).showPercentage()) {
                name += "  %";
            }
            tabTitle.setText(name);
            tabLayout.addTab(tabLayout.newTab().setCustomView(customTab), i);
        }

        // Items are requested for the same section list, so the list model can place each item
        // under its section header.
        ArrayList<MenuItem> menuItems = menuScreenPresenter.getRestaurantMenuItems(sections);

        continuousMenuListModel = new ContinuousMenuListModel();

        // The list, its scroll listener and the tab listener are set up only when both sections
        // and items are non-empty; otherwise only the tabs added above exist.
        if (sections != null && sections.size() > 0 && menuItems != null && menuItems.size() > 0) {
            menuRecyclerView.setHasFixedSize(false);
            menuRecyclerView.setNestedScrollingEnabled(true);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            menuRecyclerView.setLayoutManager(linearLayoutManager);

            continuousMenuListModel.createMenuDisplayModel(sections, menuItems);

            menuRecyclerViewAdapter = new MenuRecyclerViewAdapter(continuousMenuListModel);
            menuRecyclerView.setAdapter(menuRecyclerViewAdapter);

            menuRecyclerView.clearOnScrollListeners();
            menuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int pos = linearLayoutManager.findFirstVisibleItemPosition();

                    View topView = linearLayoutManager.findViewByPosition(pos);
                    // View type 1 is a section header row and type 2 is an item row, matching
                    // onCreateViewHolder. Either way, the tab of the top row's section is
                    // selected.
                    if (linearLayoutManager.getItemViewType(topView) == 1) {
                        MenuSection menuSection = (MenuSection) continuousMenuListModel.getMenuItemModelItemAtIndex(pos).data;
                        // onScrolled runs on the UI thread, so runOnUiThread in
                        // scrollTabToPosition selects the tab at once. onTabSelected therefore
                        // sees the flag raised, skips its list scroll and clears it.
                        notRequired = true;
                        scrollTabToPosition(menuScreenPresenter.getPositionForMenuSection(menuSection));
                        notRequired = false;

                    }

                    if (linearLayoutManager.getItemViewType(topView) == 2) {
                        MenuItem menuItem = (MenuItem) continuousMenuListModel.getMenuItemModelItemAtIndex(pos).data;
                        notRequired = true;
                        scrollTabToPosition(menuScreenPresenter.getPositionForMenuSection(menuScreenPresenter.getMenuSectionForItem(menuItem.menuSectionId)));
                        notRequired = false;
                    }

                    // When the model's last row is fully visible, the final section's tab is
                    // selected, so the last tab can be reached even if its header never becomes
                    // the top row. This call does not raise notRequired.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == continuousMenuListModel.getLastItemPosition()) {
                        if (tabLayout.getSelectedTabPosition() != pos) {
                            int selectedPosition = menuScreenPresenter.getRestaurantMenuSections().size() - 1;
                            scrollTabToPosition(selectedPosition);
                        }
                    }
                }
            });

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(@NotNull TabLayout.Tab tab) {

                    // Maps the tab index to its section through the presenter, then that section
                    // to its header row index in the list model.
                    int pos = (int) continuousMenuListModel.getPositionOfMenuSection(menuScreenPresenter.getMenuSectionForPosition(tab.getPosition()));

                    // Only taps scroll the list. A selection made while notRequired is raised just
                    // clears the flag.
                    if (!notRequired) {
                        scrollRecyclerviewToPosition(pos);
                    } else {
                        if (notRequired) {
                            notRequired = false;
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Builds the paged layout: one ViewPager page per section through MenuPagerAdapter, linked to
     * the tabs. An existing adapter is reused and, when onGemReverted is true, refreshed with the
     * presenter's current offers and sections. The method also asks the presenter for choice data
     * on items whose price depends on choices, first for section 0 and then for each newly
     * selected page, within a shared request budget.
     */
    private void initTabLayout(boolean onGemReverted) {
        // Create an adapter that knows which fragment should be shown on each page

        if (WelnobexUtils.isArabic()) {
            // For Arabic, the pager is flipped with a 180 degree Y rotation.
            viewPager.setRotationY((float) 180.0);
        }
        // The adapter is created once per activity. Later calls only notify it, and refresh it
        // after a gem revert.
        if (menuPagerAdapter == null) {
            menuPagerAdapter =
                    new MenuPagerAdapter(getSupportFragmentManager(), menuScreenPresenter.getRestaurantMenuSections(), menuScreenPresenter.getRestaurantOffers(), getContext());
        } else {
            if (onGemReverted) {
                menuPagerAdapter.refreshAfterGemReverted(onGemReverted, menuScreenPresenter.getRestaurantOffers(), menuScreenPresenter.getRestaurantMenuSections());
            }

            menuPagerAdapter.notifyDataSetChanged();
        }
        // Set the adapter onto the view pager
        viewPager.setAdapter(menuPagerAdapter);
        // Old page listeners are removed before new ones are added, so repeated setup does not
        // stack them.
        viewPager.clearOnPageChangeListeners();
        // The false argument means tabs are not rebuilt automatically when the adapter data
        // changes.
        tabLayout.setupWithViewPager(viewPager, false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // GlobalDataModel.MENU.requestCount acts as a budget. Requests are built only
                // while it is in 0..5, and it is decremented while above zero. A count of 3 goes
                // to 2, 1 and 0 over three page selections, and at 0 requests continue with no
                // further decrement. Any value above 5 or below 0 blocks them.
                if (GlobalDataModel.MENU.requestCount <= 5 && GlobalDataModel.MENU.requestCount >= 0) {
                    if (GlobalDataModel.MENU.requestCount > 0) {
                        GlobalDataModel.MENU.requestCount--;
                    }

                    String jsonText = "";
                    choiceIdsBuilder = new StringBuilder();

                    // The page index is used directly as an index into the raw menu response's
                    // section array, and that section becomes currentMenuSection.
                    currentMenuSection = GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection[position];
                    MenuItem[] menuItemArray = currentMenuSection.items;
                    int count = 0;
                    for (MenuItem menuItem : menuItemArray) {
                        // Only items that will have choices but do not have them loaded yet are
                        // collected. Each positive id is appended, separated by commas, so ids 12,
                        // 0 and 15 give "12,15". Finding any such item also sets
                        // priceOnSelectionItemAvailable.
                        if (!menuItem.isChoicesLoaded() && menuItem.willHaveChoices()) {

                            count++;
                            jsonText = count + ".  " + menuItem.name + " - " + menuItem.id;
                            if (!GlobalDataModel.MENU.priceOnSelectionItemAvailable) {
                                GlobalDataModel.MENU.priceOnSelectionItemAvailable = true;
                            }

                            if (choiceIdsBuilder.length() > 0) {
                                if (menuItem.id > 0) {
                                    choiceIdsBuilder.append(",");
                                }
                            }
                            if (menuItem.id > 0) {
                                choiceIdsBuilder.append(menuItem.id);
                            }
                        }
                    }

                    String itemIdsCommaSeparated = "";

                    if (choiceIdsBuilder.length() > 0) {
                        itemIdsCommaSeparated = choiceIdsBuilder.toString();
                    }

                    // The presenter is asked only when at least one id was collected. Its answer
                    // reaches onChoicesReceived.
                    if (!WelnobexUtils.isNullOrEmpty(itemIdsCommaSeparated)) {
                        menuScreenPresenter.getAllChoicesForVisibleMenuSection(GlobalDataModel.SELECTED.restaurant.getBranchId(), itemIdsCommaSeparated);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // While the user drags, onChoicesReceived only marks choices as available. When
                // the pager settles, that mark is consumed and the pages are redrawn, so redraws
                // never happen mid-swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    GlobalDataModel.MENU.isScrolling = false;
                    if (GlobalDataModel.MENU.choicesAvailable) {
                        GlobalDataModel.MENU.choicesAvailable = false;
                        onFragmentLoadingFinished();
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    GlobalDataModel.MENU.isScrolling = true;
                }

            }
        });

        // Load the choices of the first menu section
        if (GlobalDataModel.MENU.requestCount <= 5 && GlobalDataModel.MENU.requestCount >= 0) {
            if (GlobalDataModel.MENU.requestCount > 0) {
                GlobalDataModel.MENU.requestCount--;
            }
            String jsonText = "";
            choiceIdsBuilder = new StringBuilder();
            // Applies the same budget and id rules once for the first section; a null or empty
            // section array skips it.
            MenuSection[] menuSectionArray = GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection;
            if (menuSectionArray != null && menuSectionArray.length > 0) {
                currentMenuSection = menuSectionArray[0];
                MenuItem[] menuItemArray = currentMenuSection.items;
                int count = 0;
                for (MenuItem menuItem : menuItemArray) {
                    if (!menuItem.isChoicesLoaded() && menuItem.willHaveChoices()) {

                        count++;
                        jsonText = count + ".  " + menuItem.name + " - " + menuItem.id;
                        if (!GlobalDataModel.MENU.priceOnSelectionItemAvailable) {
                            GlobalDataModel.MENU.priceOnSelectionItemAvailable = true;
                        }

                        if (choiceIdsBuilder.length() > 0) {
                            if (menuItem.id > 0) {
                                choiceIdsBuilder.append(",");
                            }
                        }
                        if (menuItem.id > 0) {
                            choiceIdsBuilder.append(menuItem.id);
                        }
                    }
                }

                String itemIdsCommaSeparated = "";

                if (choiceIdsBuilder.length() > 0) {
                    itemIdsCommaSeparated = choiceIdsBuilder.toString();
                }


                if (!WelnobexUtils.isNullOrEmpty(itemIdsCommaSeparated)) {
                    menuScreenPresenter.getAllChoicesForVisibleMenuSection(GlobalDataModel.SELECTED.restaurant.getBranchId(), itemIdsCommaSeparated);
                }
            }
        }

        // These two listeners keep tab taps and page swipes in step in both directions. They are
        // added after setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Looks up every view, wires the header and bin listeners, sizes the logo around the warning
     * text and sets up the category controls. It also asks the presenter for bin tokens and
     * parallel bin data. setUpValues and both list builders use the fields assigned here.
     */
    private void initVariables() {
        tabLayout = findViewById(R.id.tabLayout);
        // The RTL direction for Arabic is applied only on API 17 and up, where the layout
        // direction setter exists.
        if (WelnobexUtils.isArabic() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        paymentOptionsSection = (LinearLayout) findViewById(R.id.payment_section);
        americanExpressView = findViewById(R.id.amexImg);
        mLinearLayoutRestaurantInfo = (LinearLayout) findViewById(R.id.linearLayout_restaurantInfo);
         restaurantStatusView = findViewById(R.id.status_rating_view);
        toolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.title);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        restaurantStatus = (TextView) findViewById(R.id.restaurant_status);
        restaurantRating = (BaseRatingBar) findViewById(R.id.restaurant_rating);

        restaurantName = (TextView) findViewById(otlob.UI.R.id.restaurant_name);
        restaurantImg = (ImageView) findViewById(R.id.restaurant_logo);
        restaurantDescription = (TextView) findViewById(R.id.restaurant_description);
        restaurantRatingCount = (TextView) findViewById(R.id.restaurant_rating_count);

        visaIc = (ImageView) findViewById(R.id.visaImg);
        masterCardIc = (ImageView) findViewById(R.id.masterCardImg);
        knetIc = (ImageView) findViewById(R.id.knetImg);
        cashIc = (ImageView) findViewById(R.id.cashImg);
        deliveryTime = (TextView) findViewById(R.id.delivery_time);
        welnobexGoTextView = (TextView) findViewById(R.id.tv_to_go);
        viewRate = findViewById(R.id.ll_rate);
        newRatingView = findViewById(R.id.new_rating_view);
        newRatingStar = findViewById(R.id.new_rating_star);


        gemHolderLayout = (RelativeLayout) findViewById(otlob.UI.R.id.gem_holder_view);
        gemHolderLayout.setVisibility(View.VISIBLE);

        viewRate.setOnClickListener(this);
        newRatingView.setOnClickListener(this);
        miniCartLayout = (MiniCartLayout) findViewById(otlob.UI.R.id.miniCart);
        miniCartLayout.setClickListener(this);
        mTextViewRestaurantWarning = (TextView) findViewById(R.id.tv_restaurant_warning);
        newWarning = (TextView) findViewById(R.id.new_restaurant_warning);
        warningSection = findViewById(R.id.linearLayout_restaurant_warning);
        gradientOverlay = findViewById(R.id.gradient_overlay);
        mCollapsingToolBar = (CollapsingToolbarLayout) findViewById(R.id.collapseToolBar);
        mLinearLayoutCenterData = (LinearLayout) findViewById(R.id.linearLayout_headerCenterData);
        mAppBar = (AppBarLayout) findViewById(otlob.UI.R.id.appbar);
        binView = findViewById(R.id.bin_view);
        binMessage = (TextView) findViewById(R.id.bin_voucher_text);
        closeBinNotificationView = (ImageView) findViewById(R.id.close_bin_view);

        mCollapsingToolBar.setTitleEnabled(false);

         // Stored for isAreaChoosen; a missing extra counts as true.
         isAreaChoosen = getIntent().getBooleanExtra("areachoosed", true);

        // With no area chosen, the pager's top margin is set to 0.
        if (!isAreaChoosen) {
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).topMargin = 0;

        }
        headerView = findViewById(R.id.ll_header);

        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int imageHeight = screenWidth * 77 / 100;
        parentView = (View) findViewById(R.id.rl_container);
        toolbar.setTitle(" ");
        toolbarTitle.setText(menuScreenPresenter.getRestuarantName());

        newRestaurantInfoSection = findViewById(R.id.new_restaurant_info_section);
        newRestaurantName = (TextView) findViewById(R.id.new_restaurant_name);
        newRatingCount = (TextView) findViewById(R.id.new_rating_star_count);
        newReviewCount = (TextView) findViewById(R.id.new_rating_review_count);
        newDescription = (TextView) findViewById(R.id.new_restaurant_description);
        newDeliveryTime = (TextView) findViewById(R.id.delivery_time_text);
        moreInfo = findViewById(R.id.ll_more_info);
        parallelBInSeparator = findViewById(R.id.parallel_bin_separator);
        // Runs on every app bar offset change. alpha is the collapsed fraction, the absolute
        // offset divided by the total scroll range. An offset of -150 with a range of 600 gives
        // 0.25: the info block fades to 0.75 and the toolbar title to 0.25. alpha 0 means fully
        // expanded, which is when bin tracking and the header growth checks below can fire.
        mAppBar.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) ->
        {
            float alpha = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            mLinearLayoutRestaurantInfo.setAlpha(1 - alpha);

            // The info block leaves the layout only when fully collapsed, and it comes back as
            // soon as the bar opens again.
            if (1 - alpha == 0.0f) {
                mLinearLayoutRestaurantInfo.setVisibility(View.GONE);
            } else {
                mLinearLayoutRestaurantInfo.setVisibility(View.VISIBLE);
            }

            // The design flag decides which header block shows. Only the old design's center data
            // fades with scrolling, and the new design hides the more-info link.
            if (GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
                moreInfo.setVisibility(View.GONE);
                mLinearLayoutCenterData.setVisibility(View.GONE);
                newRestaurantInfoSection.setVisibility(View.VISIBLE);
            } else {
                newRestaurantInfoSection.setVisibility(View.GONE);
                moreInfo.setVisibility(View.VISIBLE);
                mLinearLayoutCenterData.setVisibility(View.VISIBLE);
                mLinearLayoutCenterData.setAlpha(1 - alpha);
            }

            toolbarTitle.setAlpha(alpha);
            // At full collapse the header background becomes transparent.
            if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                headerView.setBackgroundResource(android.R.color.transparent);
            }

            if (alpha > 0.0f && !moved) {
                moved = true;
            }
            // The bin notification is tracked once: only when fully expanded, after parallel bin
            // data has arrived, and while the shown flag is not yet stored.
            if (alpha == 0.0f && parallelBinDataReceived && !getParallelBinNotificationShown()) {
                AppTracker.onBinNotificationShown(this, getScreenName());
                setParallelBinNotificationShown();
            }

            // Re-grows the header for the parallel bin banner after a collapse-and-expand cycle.
            // This happens only in the old design, outside the gem flow, and while adjusting is
            // still set. moved is cleared, so one cycle causes one growth.
            if (alpha == 0.0f && moved && parallelBinDataReceived && adjusting && !GlobalDataModel.GEMCONSTANTS.isGemFlow&& !GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
                moved = false;
                increaseCollapsingToolbarSize();
            }

            // In the new design, the first full expand with offers grows the header once for the
            // offers view.
            if (alpha == 0.0f && !offersViewMoved && offersAvaialable && !GlobalDataModel.GEMCONSTANTS.isGemFlow && GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
                increaseCollapsingToolbarSizeForOffers();
                offersViewMoved = true;
            }

        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.nav_back);
        // The toolbar's top padding equals the status bar height, which keeps its content below
        // the status bar.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);


        // The back arrow uses goToBackScreen, which adds the exit animation that onBackPressed
        // lacks.
        toolbar.setNavigationOnClickListener(v -> goToBackScreen());

        binView.setVisibility(View.GONE);

        // Closing the bin banner slides it out and stops its countdown. binViewClosed also stops a
        // later tick from clicking close again.
        closeBinNotificationView.setOnClickListener(v ->
        {
            binViewClosed = true;
            animateView(binView, true);
            stopBinTimer();
        });

        menuScreenPresenter.getBinTokens();

        // The old design drops the extra image height; the new design restores it to 70.
        if (!GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
            HEIGHT_BUFFER = 0;
        } else {
            HEIGHT_BUFFER = 70;
        }


        // The new design shows the warning in its own text view and the old design in the original
        // one. Everything below uses whichever was chosen.
        TextView restaurantWarningTextView;
        if(GlobalDataModel.Apptimize.enableNewMenuDesignTest)
        {
            restaurantWarningTextView = newWarning;
        }else {
            restaurantWarningTextView = mTextViewRestaurantWarning;
        }
        if (menuScreenPresenter.isRestaurantHasWarning()) {
            if(GlobalDataModel.Apptimize.enableNewMenuDesignTest)
            {
                parallelBInSeparator.setVisibility(View.VISIBLE);
            }
            restaurantWarningTextView.setVisibility(View.VISIBLE);
            // The warning is trimmed, and every run of two or more whitespace characters becomes
            // one space; "Open  late\n\nFriday " becomes "Open late Friday".
            restaurantWarningTextView.setText(menuScreenPresenter.getRestaurantWarning()
                            .trim()
                            .replaceAll("(\\s){2,}", " ")
                            .replaceAll("(\\n){2,}", "\n")
            );

            final TextView finalRestaurantWarningTextView = restaurantWarningTextView;
            // Waits for layout so the line count is known. A warning over two lines is cut to two
            // with an ending ellipsis, and tapping it opens the full text. The logo is then sized
            // to HEIGHT_BUFFER plus 400 dp in Arabic or plus 350 dp otherwise; for example, 420 dp
            // in the new design for non-Arabic. The listener removes itself, so this runs once.
            restaurantWarningTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (finalRestaurantWarningTextView.getLineCount() > 2)
                    {
                        finalRestaurantWarningTextView.setOnClickListener(v ->
                                {
                                    // The full-text popup opens only while the info block is fully
                                    // opaque, that is, while the header is expanded.
                                    if (mLinearLayoutRestaurantInfo.getAlpha() == 1.0f) {
                                        showRestaurantSummaryPopup();
                                    }
                                }
                        );
                        finalRestaurantWarningTextView.setMaxLines(2);
                        finalRestaurantWarningTextView.setEllipsize(TextUtils.TruncateAt.END);


                    }
                    if (WelnobexUtils.isArabic()) {
                        restaurantImg.getLayoutParams().height = Utils.dpToPixel(HEIGHT_BUFFER + 400, getContext());
                    } else {
                        restaurantImg.getLayoutParams().height = Utils.dpToPixel(HEIGHT_BUFFER + 350, getContext());
                    }
                    restaurantImg.requestLayout();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finalRestaurantWarningTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        finalRestaurantWarningTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });

            // In the new design, the header also grows to fit the warning section.
            if(GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
                increaseCollapsingToolbarSize(warningSection);
            }

        } else {
            parallelBInSeparator.setVisibility(View.GONE);
            restaurantWarningTextView.setVisibility(View.GONE);

            // Without a warning, the logo is HEIGHT_BUFFER plus 272 dp: 272 dp in the old design
            // and 342 dp in the new.
            restaurantImg.getLayoutParams().height = Utils.dpToPixel(HEIGHT_BUFFER + 272, getContext());
                restaurantImg.requestLayout();


        }

        categoriesView = findViewById(R.id.menu_categories_bottom_sheet);
        menuCategoriesIcon = findViewById(R.id.menu_categories_icon);
        contentView = findViewById(otlob.UI.R.id.content_view);
        closeCategoriesIcon = findViewById(otlob.UI.R.id.close_categories);
        closeCategoriesView = findViewById(otlob.UI.R.id.close_categories_view);
        offersView = findViewById(R.id.offers_view);
        newOffersView = findViewById(R.id.new_offers_view);
        newOffersContent = findViewById(R.id.new_offers_content);
        newOffersMore = findViewById(R.id.new_offers_more);
        offersCount = findViewById(R.id.restaurant_offers_count);
        itemsRecyclerView = findViewById(R.id.items_recyclerView);
        showMenuCategories = findViewById(R.id.menu_categories);
        // Opens the category sheet; the category icon below reuses this handler through
        // performClick.
        showMenuCategories.setOnClickListener(view -> {
            showMenuCategoriesPopup();
        });
        menuCategoriesIcon.setOnClickListener(view -> {
            showMenuCategories.performClick();
        });

        menuRecyclerView = findViewById(R.id.menu_list);

        parallelBinView = findViewById(R.id.parallel_bin_view);
        parallelBinImageView = findViewById(R.id.parallel_bin_image_view);
        parallelBinImage = findViewById(R.id.parallel_bin_image);
        parallelBinProgressBar = findViewById(R.id.parallel_bin_image_progressBar);

        parallelText = findViewById(R.id.parallel_bin_content);
        parallelBinMore = findViewById(R.id.parallel_bin_more);
        // The parallel bin answer arrives in onParallelBinAvailable, which uses the banner views
        // looked up just above.
        menuScreenPresenter.getParallelBinData();
    }

    /**
     * Handles a row tap in the category sheet. It tracks the section name, closes the sheet
     * through its close icon and selects that section's tab. The position is used as both a
     * section index and a tab index.
     */
    private void onItemSelected(int position) {
        if (menuScreenPresenter != null) {
            AppTracker.onCategorySelected(this, menuScreenPresenter.getRestaurantMenuSections().get(position).name);
        }
        // Clearing notRequired makes the resulting tab selection scroll the list to the section
        // header.
        notRequired = false;
        closeCategoriesIcon.performClick();
        scrollTabToPosition(position);

    }

    /**
     * Items with a thumbnail get the enlarged image dialog, which is given the item through
     * GlobalDataModel.MENU.menuItem. Items without one fall back to the normal row tap.
     */
    private void onMenuImageClicked(MenuItem menuItem, ImageView menuImage) {
        GlobalDataModel.MENU.menuItem = menuItem;
        if (menuItem.hasThumbnail) {
            AppTracker.onProductImageClicked(this, CartMenuItem.createWithMenuItem(menuItem));
            new MenuImageDialog().show(getSupportFragmentManager(), "Dialog Fragment");
        } else {
            onMenuItemClicked(menuItem, menuImage);
        }
    }

    /**
     * Rebuilds whichever list layout the redesign flag selects. The paged layout gets true, so its
     * adapter reloads the presenter's offers and sections.
     */
    private void refreshMenuAfterGem() {
        if(GlobalDataModel.Apptimize.RestaurantMenuRedesign)
        {
            initContinuousScrollingView();
        }else {
            initTabLayout(true);

        }
    }

    /**
     * Puts the given row at the top of the list with no offset; runOnUiThread runs this at once
     * when already on the UI thread.
     */
    private void scrollRecyclerviewToPosition(int pos) {

        this.runOnUiThread(() -> linearLayoutManager.scrollToPositionWithOffset(pos, 0));
    }

    /**
     * Selects the tab at pos. An index with no tab gives null and is ignored.
     */
    private void scrollTabToPosition(int pos) {

        this.runOnUiThread(() -> {
            TabLayout.Tab tab = tabLayout.getTabAt(pos);
            if (tab != null)
                tab.select();
        });
    }

    /**
     * Swaps the landing footer for a new checkout footer whose arguments carry the minimum-order
     * state and balance.
     */
    private void setGemFooterView(boolean isMinOrderPassed, String balance) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LAND_PAGE_FOOTER);
        if (fragment != null) {
            // Removal and replacement are separate commits, and commit is asynchronous, so neither
            // change is visible to findFragmentByTag until its transaction runs.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMinOrderPassed", isMinOrderPassed);
        bundle.putString("balance", balance);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new GemFooterMenuLevelView();
        fragment.setArguments(bundle);
        // replace also clears anything else in the gem holder container, and the new footer is
        // registered under CHECKOUT_FOOTER.
        fragmentTransaction.replace(otlob.UI.R.id.gem_holder_view, fragment, CHECKOUT_FOOTER);
        fragmentTransaction.commit();
    }

    /**
     * Updates the checkout footer that is already attached. Above the minimum it shows the cart
     * subtotal; below it, the subtotal and the remaining balance. It casts what is found under
     * CHECKOUT_FOOTER, so that footer must be attached first.
     */
    private void setGemHolderView(boolean isMinOrderPassed, String balance) {

        if (isMinOrderPassed) {
            ((GemFooterMenuLevelView) getFooterFragmentView(CHECKOUT_FOOTER)).setMinimumOrderPassedView(Cart.getInstance().getCartSubTotal());
        } else {
            ((GemFooterMenuLevelView) getFooterFragmentView(CHECKOUT_FOOTER)).setUnderMinimumOrder(Cart.getInstance().getCartSubTotal(), balance);
        }

    }

    /**
     * Removes the checkout footer and puts a new landing footer in the gem holder under
     * LAND_PAGE_FOOTER.
     */
    private void setGemLandPageView() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CHECKOUT_FOOTER);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new GemFooterViewManager();
        fragmentTransaction.replace(otlob.UI.R.id.gem_holder_view, fragment, LAND_PAGE_FOOTER);

        fragmentTransaction.commit();
    }

    /**
     * Fills the header from the presenter: name, hero image, cuisines, rating, delivery time, open
     * status and payment icons. It then chooses between mini cart and gem holder. For the redesign
     * it also sets up offers, tab styling and the category sheet; without it, the category button
     * and list are hidden in favor of the pager.
     */
    private void setUpValues() {

        restaurantName.setText(menuScreenPresenter.getRestuarantName());
        newRestaurantName.setText(menuScreenPresenter.getRestuarantName());

        if (GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
            // In the new design, a name that wraps past one line grows the header by the name's
            // measured height over 250 ms. The growth waits for the next toolbar layout so the
            // measured heights are current. For example, a 900 px header and a 60 px name animate
            // to 960 px. Both listeners remove themselves, so this runs once per call.
            newRestaurantName.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    newRestaurantName.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The pre-draw listener removes itself first and returns true, so drawing
                    // continues and this check runs only once.
                    if (newRestaurantName.getLineCount() > 1) {
                        mCollapsingToolBar.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            mCollapsingToolBar.getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(this);
                                        } else {
                                            mCollapsingToolBar.getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(this);
                                        }
                                        ValueAnimator mAnimator = ValueAnimator.ofInt(mCollapsingToolBar
                                                        .getMeasuredHeight(),
                                                mCollapsingToolBar.getMeasuredHeight() + newRestaurantName.getMeasuredHeight());

                                        mAnimator.addUpdateListener(animation -> {

                                            int animatedValue = (int) animation.getAnimatedValue();
                                            ViewGroup.LayoutParams layoutParams = mCollapsingToolBar
                                                    .getLayoutParams();
                                            layoutParams.height = animatedValue;
                                            mCollapsingToolBar.setLayoutParams(layoutParams);
                                            mCollapsingToolBar.requestLayout();
                                        });

                                        mAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                                super.onAnimationEnd(animation);
                                                mCollapsingToolBar.requestLayout();
                                            }
                                        });
                                        mAnimator.setDuration(250);
                                        mAnimator.start();
                                    }
                                });
                    }

                    return true;

                }
            });

        }

        if (GlobalDataModel.Apptimize.enableNewMenuDesignTest) {
            // In the new design, the gradient overlay is set to the 110 dp dimension after its
            // first layout pass.
            gradientOverlay.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                gradientOverlay.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                gradientOverlay.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }

                            ViewGroup.LayoutParams layoutParams = gradientOverlay.getLayoutParams();
                            layoutParams.height = (int) getResources().getDimension(R.dimen.height_110dp);
                            gradientOverlay.setLayoutParams(layoutParams);
                            gradientOverlay.requestLayout();
                        }
                    });
        }

        String imageUrl = menuScreenPresenter.getHeroImage();
        // The hero image loads only while the activity is a valid Glide context, and the view's
        // previous request is cleared first.
        if (isValidContextForGlide(this)) {
            GlideApp.with(this).clear(restaurantImg);
            GlideApp.with(this)
                    .load(imageUrl)
                    .centerInside()
                    .into(restaurantImg);

        }

        restaurantDescription.setText(menuScreenPresenter.getRestaurantCuisines());
        newDescription.setText(menuScreenPresenter.getRestaurantCuisines());
        restaurantRating.setRating(menuScreenPresenter.getRestaurantRating());
        restaurantRatingCount.setText(menuScreenPresenter.getRestaurantTotalRating());
        // The star count is hidden when getStarCount gives an empty string, that is, for a rating
        // of zero or less.
        if (WelnobexUtils.isNullOrEmpty(getStarCount())) {
            newRatingCount.setVisibility(View.GONE);
        } else {
            newRatingCount.setVisibility(View.VISIBLE);

            newRatingCount.setText(getStarCount());
        }

        newReviewCount.setText(menuScreenPresenter.getRestaurantTotalRating());

        // For Arabic in the new design, the star icon gets new layout params with 5 dp start and
        // top margins.
        if(GlobalDataModel.Apptimize.enableNewMenuDesignTest && WelnobexUtils.isArabic())
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int)getResources().getDimension(R.dimen.margin_5dp),(int)getResources().getDimension(R.dimen.margin_5dp),0,0);
            newRatingStar.setLayoutParams(layoutParams);
        }

        deliveryTime.setText(menuScreenPresenter.getRestaurantDeliveryTime());
        newDeliveryTime.setText(menuScreenPresenter.getRestaurantDeliveryTime());
        // On API 21 and up, the app bar is raised by a Z translation of 20.
        if (Build.VERSION.SDK_INT >= 21) {
            mAppBar.setTranslationZ(20);
        }

        // Open restaurants show no status badge. Otherwise closed, busy and status type 4 are
        // checked in that order, and each sets its label and tints the badge background. Any other
        // state hides the badge.
        if (menuScreenPresenter.isRestaurantOpen()) {
            restaurantStatus.setVisibility(View.GONE);
        } else {
            restaurantStatus.setVisibility(View.VISIBLE);
            if (menuScreenPresenter.isRestaurantClosed()) {
                restaurantStatus.setText(StringUtils.upperCase(getText(R.string.closed).toString()));
                restaurantStatus.getBackground().setColorFilter(getResources().getColor(R.color.status_close), PorterDuff.Mode.SRC_IN);
            } else if (menuScreenPresenter.isRestaurantBusy()) {
                restaurantStatus.setText(StringUtils.upperCase(getText(R.string.busy).toString()));
                restaurantStatus.getBackground().setColorFilter(getResources().getColor(R.color.status_busy), PorterDuff.Mode.SRC_IN);
            } else if (menuScreenPresenter.getmRestaurant().statusType == 4) {
                restaurantStatus.setText(StringUtils.upperCase(getText(R.string.prayer).toString()));
                restaurantStatus.getBackground().setColorFilter(getResources().getColor(R.color.status_busy), PorterDuff.Mode.SRC_IN);
            } else {
                restaurantStatus.setVisibility(View.GONE);
            }
        }

        // The debit-card icon's image and size depend on the selected country. Bahrain gets its
        // own image at 14 by 18 dp, Kuwait changes only the image, and KSA gets its own image at
        // 50 by 18 dp. Other countries keep the image from the layout. Both custom sizes use a 16
        // dp start margin.
        if (menuScreenPresenter.isRestaurantAcceptDebitCard()) {
            knetIc.setVisibility(View.VISIBLE);
            if (menuScreenPresenter.isSelectedCountryBahrain()) {
                knetIc.setImageResource(R.drawable.ic_bw_bahrainbenefit);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CalculationUtil.convertDpToPx(14.0f, getContext()), CalculationUtil.convertDpToPx(18.0f, getContext()));
                params.setMargins(CalculationUtil.convertDpToPx(16.0f, getContext()), 0, 0, 0);
                knetIc.setLayoutParams(params);

            } else if (menuScreenPresenter.isSelectedCountryKuwait()) {
                knetIc.setImageResource(R.drawable.ic_bw_knet);
            } else if (menuScreenPresenter.isSelectedCountryKSA()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CalculationUtil.convertDpToPx(50.0f, getContext()), CalculationUtil.convertDpToPx(18.0f, getContext()));
                params.setMargins(CalculationUtil.convertDpToPx(16.0f, getContext()), 0, 0, 0);
                knetIc.setLayoutParams(params);
                knetIc.setImageResource(R.drawable.ic_bw_sadad);
            }

        } else {
            knetIc.setVisibility(View.GONE);
        }

        // Credit-card acceptance shows two card icons, plus a third only when the app property
        // allows it. Without credit cards, all three are hidden.
        if (menuScreenPresenter.isRestaurantAcceptCreditCard()) {
            visaIc.setVisibility(View.VISIBLE);
            masterCardIc.setVisibility(View.VISIBLE);
            if (GlobalDataModel.APPPROPERTY.isAmexAvailable) {
                americanExpressView.setVisibility(View.VISIBLE);
            } else {
                americanExpressView.setVisibility(View.GONE);
            }
        } else {
            visaIc.setVisibility(View.GONE);
            masterCardIc.setVisibility(View.GONE);
            americanExpressView.setVisibility(View.GONE);
        }

        if (menuScreenPresenter.isRestaurantAcceptCash()) {
            cashIc.setVisibility(View.VISIBLE);
        } else {
            cashIc.setVisibility(View.GONE);
        }

        // Only the gem flow decides which footer shows: the gem holder in the flow, the mini cart
        // outside it. Cart contents do not change the choice.
        Cart cart = Cart.getInstance();
        if (cart.hasItems() && cart.isRestaurantCart(GlobalDataModel.SELECTED.restaurant)) {
            if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                miniCartLayout.setVisibility(View.GONE);
                gemHolderLayout.setVisibility(View.VISIBLE);
            } else {
                miniCartLayout.setVisibility(View.VISIBLE);
                gemHolderLayout.setVisibility(View.GONE);
            }
        } else {
            if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                miniCartLayout.setVisibility(View.GONE);
                gemHolderLayout.setVisibility(View.VISIBLE);
            } else {
                miniCartLayout.setVisibility(View.VISIBLE);
                gemHolderLayout.setVisibility(View.GONE);
            }
        }

        // Redesign branch: sets up offers for the current design, hides the pager in favor of the
        // continuous list, styles the tabs and builds the category sheet.
        if(GlobalDataModel.Apptimize.RestaurantMenuRedesign)
        {
            if(GlobalDataModel.Apptimize.enableNewMenuDesignTest) {

                // With at least one offer, the new design shows the first offer's title and grows
                // the header to fit. After layout, the more link appears when there are several
                // offers or the laid-out text differs from the title.
                if (menuScreenPresenter.getRestaurantOffers().size() > 0) {
                    offersAvaialable = true;
                    newOffersView.setVisibility(View.VISIBLE);
                    String contentToDisplay = ((OffersItem) menuScreenPresenter.getRestaurantOffers().get(0)).title;
                    newOffersContent.setText(contentToDisplay);
                    newOffersContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                newOffersContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                newOffersContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // getLayout().getText() is the text as laid out, so any difference
                            // from the title sets moreLines.
                            boolean moreLines = !newOffersContent.getLayout().getText().toString().equalsIgnoreCase(contentToDisplay);
                            if (menuScreenPresenter.getRestaurantOffers().size() > 1 || moreLines) {
                                newOffersMore.setVisibility(View.VISIBLE);
                            }else {
                                newOffersMore.setVisibility(View.GONE);
                            }

                        }
                    });

                    // Grows the header and marks offersViewMoved, so the offset listener skips its
                    // own offers growth.
                    increaseCollapsingToolbarSizeForOffers();

                }else {
                    offersAvaialable = false;
                }
                // The offers dialog reads GlobalDataModel.OFFERS.offersList, so the list is
                // published there just before the dialog shows.
                newOffersMore.setOnClickListener(view -> {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    GlobalDataModel.OFFERS.offersList = menuScreenPresenter.getRestaurantOffers();
                    SpecialOffersDialog dialog = new SpecialOffersDialog();
                    dialog.show(fragmentManager, "Dialog Fragment");
                });
            }else {
                // Old design with offers: the payment icons get the 12 margin and the offers label
                // shows the count, for example "3 " plus the offers string. Without offers, the
                // margin is the 16 dimension and the label is hidden.
                if (menuScreenPresenter.getRestaurantOffers().size() > 0) {
                    paymentOptionsSection.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    ((LinearLayout.LayoutParams) paymentOptionsSection.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.menu_payment_icons_margin_12);
                    offersView.setVisibility(View.VISIBLE);
                    offersCount.setText(menuScreenPresenter.getRestaurantOffers().size() + " " + getResources().getString(R.string.offers));
                } else {
                    paymentOptionsSection.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    ((LinearLayout.LayoutParams) paymentOptionsSection.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.Margin_16);
                    offersView.setVisibility(View.GONE);
                }

                // Same publish-then-show order as the new-design more link, using offersList.
                offersView.setOnClickListener(view -> {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    GlobalDataModel.OFFERS.offersList = menuScreenPresenter.getRestaurantOffers();
                    SpecialOffersDialog dialog = new SpecialOffersDialog();
                    dialog.show(fragmentManager, "Dialog Fragment");
                });

            }

            // The redesign hides the pager and shows the continuous list. The tabs get a white
            // indicator, fill gravity and the tab layout height as indicator height.
            viewPager.setVisibility(View.GONE);
            menuRecyclerView.setVisibility(View.VISIBLE);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.tab_layout_height));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                categoriesView.setElevation(4.0f);
                categoriesView.setTranslationZ(4.0f);
                categoriesView.animate().translationZ(4.0f);
            }

            itemsRecyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(this);
            verticalLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
            itemsRecyclerView.setLayoutManager(verticalLayoutmanager);
            // The category sheet lists section names with item counts from the presenter; row taps
            // reach onItemSelected.
            menuCategoryAdapter = new MenuCategoryAdapter(this, menuScreenPresenter.getRestaurantMenuSectionsAndItemCount());
            LinearLayoutManager horizontalLayoutmanager = new LinearLayoutManager(getApplicationContext());
            itemsRecyclerView.setLayoutManager(horizontalLayoutmanager);
            itemsRecyclerView.setAdapter(menuCategoryAdapter);

            // slideDown moves the content panel down and hides the sheet when it ends. The sheet
            // is also set to GONE right after the animation starts.
            closeCategoriesIcon.setOnClickListener(view -> {
                if (contentView.getVisibility() == View.VISIBLE) {
                    slideDown(contentView, categoriesView);
                }
                categoriesView.setVisibility(View.GONE);
            });

            // The close area forwards to the close icon, so every close goes through one path.
            closeCategoriesView.setOnClickListener(v -> {
                closeCategoriesIcon.performClick();
            });

            // Long category lists get a fixed height of 70% of the screen
            if (menuScreenPresenter.getRestaurantMenuSectionsAndItemCount() != null && menuScreenPresenter.getRestaurantMenuSectionsAndItemCount().size() > 9) {
              // For example, a 2000 px screen gives 600 px to spare and a 1400 px panel. Lists of
              // nine or fewer categories keep the layout's height.
              fullScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                requiredHeight = fullScreenHeight * 30 / 100;
                calculatedHeightForContentView = fullScreenHeight - requiredHeight;
                    contentView.getLayoutParams().height = calculatedHeightForContentView;
                }

            // After the panel's first layout, its Y translation is animated back to 0.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    contentView.animate().translationY(0);
                }
            });

            // A tap on the sheet view also closes it through the close icon.
            categoriesView.setOnClickListener(view -> closeCategoriesIcon.performClick());

        } else {
            showMenuCategories.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            menuRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bin banner only while the guide flag is unset and outside the gem flow. It stores
     * the flag first, slides the banner in, clears binViewClosed and starts the 10-step auto-close
     * countdown.
     */
    private void showBinView() {

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow || getBinCampaignStatus()) {

        } else {
            setBinCampaignStatus();
            animateView(binView, false);
            binViewClosed = false;
            startBinTimer();
        }

    }

    /**
     * Opens the category sheet only when it is not already visible, sliding the content panel up
     * inside it.
     */
    private void showMenuCategoriesPopup() {

        if (categoriesView.getVisibility() != View.VISIBLE) {
            categoriesView.setVisibility(View.VISIBLE);
            slideUp(categoriesView, contentView);
        }
    }

    /**
     * Shows the full warning in a cancelable dialog, with whitespace collapsed the same way as in
     * the header.
     */
    private void showRestaurantSummaryPopup() {

        String warning = menuScreenPresenter.getRestaurantWarning()
                .trim()
                .replaceAll("(\\s){2,}", " ")
                .replaceAll("(\\n){2,}", "\n"
                );

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.disclaimer))
                .setMessage(warning).setCancelable(true)
                .create().show();
    }

    /**
     * Slides a view with SliderAnimationEffect. true runs the 500 ms effect, showing the view at
     * start and leaving it GONE at the end; false runs the 1000 ms effect and leaves the view
     * VISIBLE.
     */
    public void animateView(View view, boolean toValue) {
        if (toValue) {
            Animation mAnimation = new SliderAnimationEffect(view, 500, 1);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(mAnimation);
        } else {
            Animation mAnimation = new SliderAnimationEffect(view, 1000, 0);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            view.startAnimation(mAnimation);
        }
    }

    @Override
    public void cartButtonClicked() {
        goToCart();
    }

    /**
     * Refreshes the footer from the current cart through showSnackBar. It reads the cart's
     * restaurant, so the cart must have one set.
     */
    @Override
    public void cartCountChanged() {
        Cart cart = Cart.getInstance();
        showSnackBar(1, cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartCount(), cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), cart.getCartSubTotalDisplayPrice());
    }

    /**
     * True once showBinView has run past its guard; setBinCampaignStatus writes the same key.
     */
    public boolean getBinCampaignStatus() {
        SharedPreferences getPrefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        return getPrefs.getBoolean("BinCampaignUserGuide", false);
    }

    @Override
    public String getGemScreenType() {
        return ScreenNames.getScreenType(getScreenName());
    }

    @Override
    public IGlobalPresenter getPresenter() {
        return menuScreenPresenter;
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource is not found.
     */
    @Override
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Removes whichever gem footers are attached.
     */
    @Override
    public void hideGemLandingPageFooter() {
        if (getFooterFragmentView(LAND_PAGE_FOOTER) != null) {
            hideGemLandPageView((GemFooterViewManager) getFooterFragmentView(LAND_PAGE_FOOTER));
        }
        if (getFooterFragmentView(CHECKOUT_FOOTER) != null) {
            hideGemItemAddedView((GemFooterMenuLevelView) getFooterFragmentView(CHECKOUT_FOOTER));
        }
        // When the menu coupon was suppressed, the flag is cleared and the menu is rebuilt, at
        // most once per activity.
        if (GlobalDataModel.GEMCONSTANTS.menuCouponSupressed) {
            GlobalDataModel.GEMCONSTANTS.menuCouponSupressed = false;

            if (!reloadmenuCalled) {
                reloadmenuCalled = true;
                refreshMenuAfterGem();
            }
        }
    }

    @Override
    public boolean isAreaChoosen() {
        return isAreaChoosen;
    }

    @Override
    public void stopLoading() {
        /*empty*/
    }

    /**
     * Restarts this screen with a new intent and finishes the current one. The new instance has no
     * "areachoosed" extra, so it reads true.
     */
    @Override
    public void onAreaChoosed() {
        startActivity(new Intent(this, RestaurantMenuScreenR.class));
        isAreaChoosen = true;
        finish();
    }

    /**
     * Routes back the same way as goToBackScreen, without the exit animation. super.onBackPressed
     * is not called, so leaving happens only through finish or the started home screen.
     */
    @Override
    public void onBackPressed() {

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {

            if (mGemDialogSwitcher == null) {
                mGemDialogSwitcher = new GemDialogSwitcher(this, this, getScreenName());
            }
            mGemDialogSwitcher.showGemDialog(1, false);

        } else {
            if (getIntent().getBooleanExtra("isFromDeeplink", false)) {
                startActivity(new Intent(this, HomeScreen.class));
            } else {
                GlobalDataModel.backFromMenuToList = true;
                finish();
            }
        }
    }

    @Override
    public void onBackToCheckoutPage(Dialog dialog) {
        /*empty*/
    }

    @Override
    public void onBackToRestaurantMenuPage(Dialog dialog) {
        /*empty*/
    }

    /**
     * Dismisses the dialog, rejects the gem with false if an engine exists, flags the list screen
     * and finishes.
     */
    @Override
    public void onBackToRestaurantPage(Dialog dialog) {
        dialog.dismiss();
        if (GEMEngine.getInstance() != null) {
            GEMEngine.getInstance().rejectGem(false);
        }
        GlobalDataModel.backFromMenuToList = true;
        finish();
    }

    @Override
    public void onBinResponseReceived(BinTokenRM values, String campaignId) {
        /*empty*/
    }

    /**
     * Defers redrawing the pages while the pager is being dragged; onPageScrollStateChanged does
     * the redraw when the pager settles.
     */
    @Override
    public void onChoicesReceived() {
        if (GlobalDataModel.MENU.isScrolling) {
            GlobalDataModel.MENU.choicesAvailable = true;
        } else {
            onFragmentLoadingFinished();
        }
    }

    @Override
    public void onContinueToCheckout() {
        /*empty*/
    }

    /**
     * Recreated for each choice request built in initTabLayout.
     */
    StringBuilder choiceIdsBuilder;
    /**
     * Assigned in initContinuousScrollingView and read by its scroll listener and by
     * scrollRecyclerviewToPosition.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Adds an item to the cart from its price. AddToCartClicked blocks repeat taps until the flow
     * clears it. Items whose choices are still to be fetched go to the presenter, and
     * onChoiceReceived then opens item details instead of adding. All other items are added at
     * once through onReadyToAddItem.
     */
    public void onCartIconClicked(MenuItem menuItem, ImageView menuImage) {
        if (!GlobalDataModel.MENU.AddToCartClicked) {
            startLodingPopup();
            GlobalDataModel.MENU.AddToCartClicked = true;
            transitionImageView = menuImage;
            globalMenuItem = menuItem;
            if (globalMenuItem.willHaveChoices()) {
                if (!globalMenuItem.isChoicesLoaded()) {
                    if (menuScreenPresenter != null) {
                        menuScreenPresenter.getChoiceSection(globalMenuItem.id);
                    }
                } else {
                    onReadyToAddItem();
                }
            } else {
                onReadyToAddItem();
            }
        }
    }

    /**
     * Stores the fetched choice sections on the item that asked for them, then opens item details.
     * If fromGlobalSearch is set, that is the intent-selected item and the flag is cleared;
     * otherwise it is the last tapped item.
     */
    @Override
    public void onChoiceReceived(SplitChoiceItemModel splitChoiceItemModel) {
        if (!fromGlobalSearch) {

            globalMenuItem.choiceSections = splitChoiceItemModel.choiceSections;
            onReadyToNavigatetoItemDetails();
        } else {
            fromGlobalSearch = false;
            selectedMenuItem.choiceSections = splitChoiceItemModel.choiceSections;
            goToItemDetailsScreen();
        }

    }

    /**
     * Both the old and the new rating view open the review screen after tracking the tap.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_rate || id == R.id.new_rating_view) {
            AppTracker.onTabReviewsClicked(this, GlobalDataModel.SELECTED.restaurant);
            startActivity(new Intent(this, RestaurantReviewActivity.class));
        }
    }

    /**
     * Ends the gem flow. It rejects the gem with false, dismisses both dialogs and resets the gem
     * flags and offer price. Then it shows the cart footer if the cart has items, or removes the
     * landing footer. Unlike onLeaveOfferClicked, it does not rebuild the menu or leave.
     */
    @Override
    public void onCloseButtonClicked(Dialog dialog) {
        if (GEMEngine.getInstance() != null) {
            GEMEngine.getInstance().rejectGem(false);
        }
        dialog.dismiss();
        GlobalDataModel.GEMCONSTANTS.isGemFlow = false;
        GlobalDataModel.GEMCONSTANTS.isGemForthankyou = false;
        GlobalDataModel.GEMCONSTANTS.isAdDisableGem = false;
        GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice = 0.0f;
        if (mGemDialogSwitcher != null && mGemDialogSwitcher.dialog != null) {
            mGemDialogSwitcher.dialog.dismiss();
        }
        Cart cart = Cart.getInstance();
        if (cart.hasItems()) {
            showSnackBar(1, cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartCount(),
                    cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), cart.getCartSubTotalDisplayPrice());
        } else {
            if (getFooterFragmentView(LAND_PAGE_FOOTER) != null) {
                hideGemLandPageView((GemFooterViewManager) getFooterFragmentView(LAND_PAGE_FOOTER));
            }
        }
    }

    /**
     * Inflates the layout and sets up the new-design test flag. It creates both presenters,
     * requests review page 1 for the branch and builds the view. The intent can then send the user
     * further: menu search, or an item's details.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

        setContentView(R.layout.resturant_menu_screen_r);
        ApptimizeHelper.initNewMenuDesignTest(false);
        menuScreenPresenter = new RestaurantMeuScreenPresenterR(this);
        mReviewPresenter = new RestaurantReviewPresenter(this);
        MenuListModel model = new MenuListModel();
        // The review request must follow presenter creation, because it reads the branch id from
        // the menu presenter.
        mReviewPresenter.loadRestaurantReview(menuScreenPresenter.getBranchId(), 1);

        configureTheView();
        AppTracker.onNewMenuOpened(this, true);

        isBrandMapFlow = getIntent().getBooleanExtra("is_Map_flow", false);

            // A toScreen of "search" with a non-empty searchTerm opens menu search. Any other
            // toScreen value with an itemId opens that item's details. itemId is read only when
            // toScreen is present.
            if(getIntent()!=null && getIntent().hasExtra("toScreen")){
                if(getIntent().getStringExtra("toScreen").equals("search")){
                    String searchTerm= getIntent().getStringExtra("searchTerm");
                    if(!WelnobexUtils.isNullOrEmpty(searchTerm)) {
                        startActivity(new Intent(this, MenuSearchActivity.class).putExtra("searchTerm", searchTerm));
                    }
                }else if(getIntent().hasExtra("itemId")){
                    // Negative ids, including the -1 default for a missing value, skip the lookup.
                    int id=getIntent().getIntExtra("itemId",-1);
                    if(id >-1) {
                        selectedMenuItem = menuScreenPresenter.getRestaurantMenuItem(id);

                        // Details open only if the returned item's id matches the requested id.
                        // Items whose choices are still to be fetched set fromGlobalSearch, so
                        // onChoiceReceived completes the flow.
                        if (selectedMenuItem.id == id) {
                            if (selectedMenuItem.willHaveChoices()) {
                                if (!selectedMenuItem.isChoicesLoaded()) {
                                    startLodingPopup();
                                    if (menuScreenPresenter != null) {
                                        fromGlobalSearch = true;
                                        menuScreenPresenter.getChoiceSection(selectedMenuItem.id);
                                    }
                                } else {
                                    goToItemDetailsScreen();
                                }
                            } else {
                                goToItemDetailsScreen();
                            }
                        }
                    }
                }

             }
        }
         catch (Exception e){
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_resturant, menu);
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called once the checkout footer is attached. It loads the footer's offer array, then applies
     * the minimum-order state.
     */
    @Override
    public void onFragmentLoaded(boolean isMinOrderPassed, String balance) {
        ((GemFooterMenuLevelView) getFooterFragmentView(CHECKOUT_FOOTER)).setGemOfferArray();
        setGemHolderView(isMinOrderPassed, balance);
    }

    /**
     * Redraws the pager pages only when some item has a price based on selection. menuPagerAdapter
     * is set only by initTabLayout, so with the continuous list alone this does nothing.
     */
    public void onFragmentLoadingFinished() {
        if (menuPagerAdapter != null && GlobalDataModel.MENU.priceOnSelectionItemAvailable) {
            menuPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After an item is added, refreshes the footer, shows the single added toast and passes the
     * cart values to showSnackBar.
     */
    @Override
    public void onItemAdded(CartMenuItem cartMenuItem) {
        Cart cart = Cart.getInstance();
        cartCountChanged();
        showSingleToast();
        showSnackBar(1, cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartCount(), cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), cart.getCartSubTotalDisplayPrice());
    }


    /**
     * Abandons the gem offer. It tracks the engine's elapsed time, rejects the gem with true,
     * resets the gem flags and rebuilds the menu at most once. It then dismisses the dialog,
     * refreshes or removes the footer, and leaves unless isGemForthankyou is set. isGemFlow is
     * already cleared by then, so goToBackScreen takes the normal exit path.
     */
    @Override
    public void onLeaveOfferClicked(boolean isGemForthankyou) {
        AppTracker.onJokerShopAbandonStarted(this, GEMEngine.getInstance() != null ?
                GEMEngine.getInstance().getTimeInSeconds() : "", GlobalDataModel.SELECTED.restaurant);
        if (GEMEngine.getInstance() != null) {
            GEMEngine.getInstance().rejectGem(true);
        }
        GlobalDataModel.GEMCONSTANTS.isGemFlow = false;
        GlobalDataModel.GEMCONSTANTS.isGemForthankyou = false;
        GlobalDataModel.GEMCONSTANTS.isAdDisableGem = false;
        GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice = 0.0f;
        if (!reloadmenuCalled) {
            reloadmenuCalled = true;
            GlobalDataModel.GEMCONSTANTS.menuCouponSupressed = false;
            refreshMenuAfterGem();
        }
        if (mGemDialogSwitcher != null && mGemDialogSwitcher.dialog != null) {
            mGemDialogSwitcher.dialog.dismiss();
        }
        Cart cart = Cart.getInstance();
        if (cart.hasItems()) {
            showSnackBar(1, cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartCount(),
                    cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), cart.getCartSubTotalDisplayPrice());
        } else {
            if (getFooterFragmentView(LAND_PAGE_FOOTER) != null) {
                hideGemLandPageView((GemFooterViewManager) getFooterFragmentView(LAND_PAGE_FOOTER));
            }
        }
        if (!isGemForthankyou) {
            goToBackScreen();
        }
    }


    @Override
    public void onMaxCartItemsReached() {
        Toast.makeText(this, getString(R.string.max_cart_items), Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens item details for a tapped row. ChoiceClicked blocks repeat taps until
     * onReadyToNavigatetoItemDetails or onNoChoiceAvailable clears it. Items whose choices are
     * still to be fetched finish through onChoiceReceived.
     */
    public void onMenuItemClicked(MenuItem menuItem, ImageView menuImage) {

if(!GlobalDataModel.MENU.ChoiceClicked) {
    startLodingPopup();

    GlobalDataModel.MENU.ChoiceClicked = true;
    transitionImageView = menuImage;
    globalMenuItem = menuItem;

    if (menuItem.willHaveChoices()) {
        if (!menuItem.isChoicesLoaded()) {
            if (menuScreenPresenter != null) {
                menuScreenPresenter.getChoiceSection(menuItem.id);
            }
        } else {
            onReadyToNavigatetoItemDetails();
        }
    } else {
        onReadyToNavigatetoItemDetails();
    }
}
    }

    /**
     * Publishes the first section whose id matches the cart item's section id, if any, and the
     * cart item itself. It then opens item details and closes the loading popup.
     */
    public void onNavigateToItemDetails(CartMenuItem cartMenuItem, ImageView itemImg) {
        if (menuScreenPresenter != null) {
            ArrayList<MenuSection> menuSectionArrayList = menuScreenPresenter.getRestaurantMenuSections();
            if (menuSectionArrayList.size() > 0) {

                for (MenuSection ms : menuSectionArrayList) {
                    if (cartMenuItem.menuSectionId == ms.id) {
                        GlobalDataModel.SELECTED.menuSection = ms;
                        break;
                    }
                }
            }
        }
        GlobalDataModel.SELECTED.cartMenuItem = cartMenuItem;
        startActivity(new Intent(this, ItemDetailsActivity.class));
        stopLodingPopup();
    }

    /**
     * Publishes the cart item and opens details without looking up its section.
     */
    @Override
    public void onNavigateToItemDetails(CartMenuItem cartMenuItem) {
        GlobalDataModel.SELECTED.cartMenuItem = cartMenuItem;
        startActivity(new Intent(this, ItemDetailsActivity.class));
        stopLodingPopup();
    }


    /**
     * Dismisses the loading popup; a menu tap also clears its guard flags.
     */
    @Override
    public void onNoChoiceAvailable() {
        stopLodingPopup();
        // The intent-driven path never sets these guards, so it leaves them as they are.
        if (!fromGlobalSearch) {
            GlobalDataModel.MENU.AddToCartClicked = false;
            GlobalDataModel.MENU.ChoiceClicked = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        // Info opens the restaurant info screen and search opens menu search, each after tracking;
        // the event is still passed on to super.
        if (id == R.id.info) {
            AppTracker.onTabInfoClicked(this, GlobalDataModel.SELECTED.restaurant);
            startActivity(new Intent(this, RestaurantInfoActivity.class));
        } else if (id == R.id.search) {
            AppTracker.onSearchButtonClicked(this, GlobalDataModel.SELECTED.restaurant.areaName, ScreenNames.getScreenType(getScreenName()));
            startActivity(new Intent(this, MenuSearchActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the parallel bin banner outside the gem flow. It fills the message, icon and more link
     * from GlobalDataModel.PARALLELBIN, colors the banner for the current design, fades it in over
     * 600 ms and then grows the header. Setting adjusting lets the offset listener repeat the
     * growth after a later collapse and expand.
     */
    @Override
    public void onParallelBinAvailable() {
        if (!GlobalDataModel.GEMCONSTANTS.isGemFlow) {

            adjusting = true;
            // Records the toolbar height on its next layout, before the banner grows it, as the
            // baseline the growth animation compares against.
            mCollapsingToolBar.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mCollapsingToolBar.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                mCollapsingToolBar.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                            oldSize = mCollapsingToolBar.getHeight();
                        }
                    });

            // The more link shows only when there are extra bin models, and it opens
            // ParallelBinDialog.
            parallelBinMore.setVisibility(GlobalDataModel.PARALLELBIN.moreBinModels.size() > 0 ? View.VISIBLE : View.GONE);
            parallelBinMore.setOnClickListener(view -> {
                new ParallelBinDialog().show(getSupportFragmentManager(), "Parallel Bin Dialog");
            });

            if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.PARALLELBIN.commonMessage)) {
                parallelText.setVisibility(View.VISIBLE);
                parallelText.setText(GlobalDataModel.PARALLELBIN.commonMessage);
            } else {
                // INVISIBLE hides the empty message but keeps its space in the banner.
                parallelText.setVisibility(View.INVISIBLE);
            }

            if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.PARALLELBIN.commonIconUrl)) {
                parallelBinImageView.setVisibility(View.VISIBLE);
                parallelBinProgressBar.setVisibility(View.VISIBLE);
                String url = getImageUrl();
                // On success the progress bar hides; on failure the whole icon block hides. Both
                // listeners return false, so Glide still handles the target as usual.
                if (isValidContextForGlide(this)) {
                    GlideApp.with(this).clear(parallelBinImage);
                    GlideApp.with(this)
                            .load(url)
                            .centerInside()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    parallelBinImageView.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    parallelBinProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(parallelBinImage);
                }
            } else {
                parallelBinImageView.setVisibility(View.GONE);
                parallelBInSeparator.setVisibility(View.GONE);
            }
            parallelBinDataReceived = true;
            // The banner starts transparent so the fade below can reveal it.
            parallelBinView.setAlpha(0.0f);
            if(GlobalDataModel.Apptimize.enableNewMenuDesignTest)
            {
                parallelBinView.setBackgroundColor(getResources().getColor(R.color.white));
                parallelText.setTextColor(getResources().getColor(R.color.welnobex_black));
            }else {
                parallelBinView.setBackgroundColor(getResources().getColor(R.color.parallel_bin_view_color));
                parallelText.setTextColor(getResources().getColor(R.color.parallel_bin_text_color));
            }
            parallelBinView.setVisibility(View.VISIBLE);
            parallelBinView.animate().alpha(1.0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    increaseCollapsingToolbarSize();
                }
            });
        }
    }


    /**
     * Stops gem engine listening while paused; onResume starts it again.
     */
    @Override
    public void onPause() {

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            if (GEMEngine.getInstance() != null) {
                GEMEngine.getInstance().stopListening();
            }
        }
        super.onPause();
    }

    /**
     * Builds a quantity-1 cart item from the last tapped item, tracks the click, closes the popup
     * and asks the presenter to add it with source "menu". It then clears the add-to-cart guard.
     */
    public void onReadyToAddItem() {
        CartMenuItem cartMenuItem = CartMenuItem.createWithMenuItem(globalMenuItem);
        cartMenuItem.setQuantity(1);

        Restaurant restaurant = GlobalDataModel.SELECTED.restaurant;
        String restaurantName = AppTracker.getRestaurantName(restaurant);
        AppTracker.onProductClicked(this, cartMenuItem, restaurantName);
        stopLodingPopup();

        menuScreenPresenter.addItem(GlobalDataModel.SELECTED.restaurant, cartMenuItem, "menu");
        GlobalDataModel.MENU.AddToCartClicked = false;

    }

    /**
     * Clears the add-to-cart guard, builds a cart item from the last tapped item and opens details
     * with its image view. It then tracks the click and clears the row-tap guard.
     */
    public void onReadyToNavigatetoItemDetails() {
        if (GlobalDataModel.MENU.AddToCartClicked) {
            GlobalDataModel.MENU.AddToCartClicked = false;
        }
        CartMenuItem cartMenuItem = CartMenuItem.createWithMenuItem(globalMenuItem);

        onNavigateToItemDetails(cartMenuItem, transitionImageView);
        Restaurant restaurant = GlobalDataModel.SELECTED.restaurant;
        String restaurantName = AppTracker.getRestaurantName(restaurant);
        AppTracker.onProductClicked(this, cartMenuItem, restaurantName);
        GlobalDataModel.MENU.ChoiceClicked = false;
    }

    /**
     * Sets the MenuRedesign flag to true on each resume and picks the footer. In the gem flow it
     * restarts engine listening, then shows the landing page for an empty cart or the checkout
     * footer otherwise. Outside it, a non-empty cart refreshes the mini cart and an empty one
     * removes leftover gem footers, and a suppressed menu coupon triggers the one-time rebuild.
     */
    @Override
    public void onResume() {
        super.onResume();
        GlobalDataModel.Apptimize.MenuRedesign = true;
        Cart cart = Cart.getInstance();
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            if(GEMEngine.getInstance()!=null) {
                GEMEngine.getInstance().startListening(this, false);
            }
            if (!cart.hasItems()) {
                showGemLandingPage();
            } else if (cart.hasItems()) {
                showSnackBar(1, cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartCount(), cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), cart.getCartSubTotalDisplayPrice());
            }
        } else {
            if (cart.hasItems()) {
                showSnackBar(1, cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartCount(), cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), cart.getCartSubTotalDisplayPrice());
            } else {
                if (getFooterFragmentView(LAND_PAGE_FOOTER) != null) {
                    hideGemLandPageView((GemFooterViewManager) getFooterFragmentView(LAND_PAGE_FOOTER));
                }
                if (getFooterFragmentView(CHECKOUT_FOOTER) != null) {
                    hideGemItemAddedView((GemFooterMenuLevelView) getFooterFragmentView(CHECKOUT_FOOTER));
                }
            }
            if (GlobalDataModel.GEMCONSTANTS.menuCouponSupressed) {
                GlobalDataModel.GEMCONSTANTS.menuCouponSupressed = false;
                if (!reloadmenuCalled) {
                    reloadmenuCalled = true;
                    refreshMenuAfterGem();
                }
            }
        }
    }

    /**
     * Packs the first review page, counts and rating section into a RestaurantReview and publishes
     * it in GlobalDataModel.REVIEWS.
     */
    @Override
    public void onReviewLoadingCompleted(RestaurantReviewPaging[] revp, int totalPages, int totalReviews, RatingSection ratingSection, ReviewWithRatingModel revAdapter) {
        mRestaurantReview = new RestaurantReview();
        mRestaurantReview.rev = revp;
        mRestaurantReview.ratingSection = ratingSection;
        mRestaurantReview.totalPages = totalPages;
        mRestaurantReview.totalReviews = totalReviews;

        GlobalDataModel.REVIEWS.mRestaurantReviews = mRestaurantReview;
    }

    /**
     * Shows the real count and subtotal only when the cart belongs to this restaurant, compared by
     * id. Otherwise the mini cart shows zero items and a fixed zero subtotal text.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Cart.getInstance() != null && Cart.getInstance().getRestaurant() != null && Cart.getInstance().getRestaurant().getId() == GlobalDataModel.SELECTED.restaurant.getId()) {
            miniCartLayout.showMiniCart(Cart.getInstance().getCartCount(), GlobalDataModel.SELECTED.restaurant.getDisplayDeliveryCharges(), GlobalDataModel.SELECTED.restaurant.getDisplayMinimumAmount(Customer.getInstance()), Cart.getInstance().getCartSubTotalDisplayPrice(), GlobalDataModel.SELECTED.restaurant.isSubscriptionAvailable());
        } else {
            miniCartLayout.showMiniCart(0, GlobalDataModel.SELECTED.restaurant.getDisplayDeliveryCharges(), GlobalDataModel.SELECTED.restaurant.getDisplayMinimumAmount(Customer.getInstance()), "KD 0", GlobalDataModel.SELECTED.restaurant.isSubscriptionAvailable());
        }
    }

    /**
     * In the gem flow, the attached footer's timer text is set to an empty string before stopping.
     */
    @Override
    protected void onStop() {

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            showTimerView(true, "");
        }
        super.onStop();
    }

    @Override
    public void onViewCartClicked() {
        goToCart();
    }

    /**
     * Written by showBinView and read by getBinCampaignStatus; apply saves it asynchronously.
     */
    public void setBinCampaignStatus() {

        SharedPreferences prefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BinCampaignUserGuide", true);
        editor.apply();

    }

    /**
     * Written after the first tracked bin notification; getParallelBinNotificationShown reads the
     * same key.
     */
    public void setParallelBinNotificationShown() {

        SharedPreferences prefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ParallelBinCampaignStatus", true);
        editor.apply();
    }

    @Override
    public void showGemLandingPage() {
        miniCartLayout.setVisibility(View.GONE);
        setGemLandPageView();
    }

    /**
     * Replaces each "#" in the reminder string with the tier number; tier 2 puts "2" where the "#"
     * was.
     */
    @Override
    public void showInAppReminder(int gemOfferTier) {
        Toast.makeText(getContext(), getResources().getString(R.string.gem_order_notification).replace("#", gemOfferTier + ""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks before starting a new cart for another restaurant. The message names the current cart's
     * restaurant in double quotes. Start hands the new restaurant and item to the presenter;
     * cancel closes the dialog without changes.
     */
    @Override
    public void showRestaurantChangePopup(Restaurant restaurant, CartMenuItem cartMenuItem) {
        Cart cart = Cart.getInstance();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        String restaurantName = "\"" + cart.getRestaurant().name + "\"";
        String message = getString(R.string.cart_will_be_cleared).replace("#", restaurantName);
        alertDialog.setTitle(getString(R.string.start_new_cart));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.start), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                menuScreenPresenter.changeRestaurantAndAddItem(RestaurantMenuScreenR.this, restaurant, cartMenuItem);
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();

    }

    @Override
    public void showShowCaseView(int layoutId) {
        /**
         * ShowCaseView
         */
        ShowcaseViewBuilder builder = ShowcaseViewBuilder.init(this);
        // A layoutId of 0 shows nothing; any other value is replaced by the search guide layout
        // for the current language. The search action view must already be laid out.
        if (layoutId != 0) {
            if ("ar-KW".equals(GlobalDataModel.SelectedLanguage)) {

                layoutId = R.layout.show_case_search_arabic;

            } else {
                layoutId = R.layout.show_case_search;
            }
            builder.setTargetView(findViewById(R.id.search), false)
                    .setBackgroundOverlayColor(getResources().getColor(R.color.welnobex_user_guide_black))
                    .setRingColor(getResources().getColor(R.color.welnobex_user_guide_black))
                    .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()))
                    .setDrawableLeftMargin(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()))
                    .addCustomView(layoutId, Gravity.BOTTOM)
                    .setCustomViewMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
            builder.show();
            // Showing marks the search guide as shown in ShowCaseViewLogic and saves that to
            // preferences. A tap on the parent layout hides it.
            ShowCaseViewLogic.getInstance().setShowMenuSearchScreen();
            ShowCaseViewLogic.getInstance().saveToPrefs(this);
            builder.setClickListenerOnView(R.id.parent_layout, v -> builder.hide());
        }

    }

    /**
     * Shows one shared added toast and skips it while that toast is on screen. The first call
     * finds toast null, so the catch branch creates and shows it, and any later exception there
     * recreates it.
     */
    public void showSingleToast() {
        try {
            if (!toast.getView().isShown()) {
                toast.show();
            }
        } catch (Exception e) {
            toast = Toast.makeText(this, getResources().getString(R.string.items_successfully_added), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Updates the cart footer. In the gem flow it creates the checkout footer when none is found,
     * otherwise updates it, and shows the gem holder in place of the mini cart. Outside the flow
     * it shows the mini cart.
     */
    @Override
    public void showSnackBar(int operationType, boolean isMinimumOrderAmountPassed, String qualifyAmount, int cartCount, String strMinimumAmount, String CartSubTotal) {

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            if ((GemFooterMenuLevelView) getFooterFragmentView(CHECKOUT_FOOTER) == null) {
                setGemFooterView(isMinimumOrderAmountPassed, qualifyAmount);
            } else {
                setGemHolderView(isMinimumOrderAmountPassed, qualifyAmount);
            }
            gemHolderLayout.setVisibility(View.VISIBLE);
            miniCartLayout.setVisibility(View.GONE);

        } else {
            gemHolderLayout.setVisibility(View.GONE);
            miniCartLayout.setVisibility(View.VISIBLE);
            // The passed values are used only when the cart belongs to this restaurant, compared
            // by id. Otherwise the mini cart shows zero items and a fixed zero subtotal.
            if (Cart.getInstance() != null && Cart.getInstance().getRestaurant() != null && Cart.getInstance().getRestaurant().getId() == GlobalDataModel.SELECTED.restaurant.getId()) {
                miniCartLayout.showMiniCart(cartCount, Cart.getInstance().getRestaurant().getDisplayDeliveryCharges(), strMinimumAmount
                        , CartSubTotal, GlobalDataModel.SELECTED.restaurant.isSubscriptionAvailable());
            } else {

                miniCartLayout.showMiniCart(0, GlobalDataModel.SELECTED.restaurant.getDisplayDeliveryCharges(), GlobalDataModel.SELECTED.restaurant.getDisplayMinimumAmount(Customer.getInstance()), "KD 0", GlobalDataModel.SELECTED.restaurant.isSubscriptionAvailable());
            }
        }

    }

    /**
     * Hides any open switcher dialog, then shows the gem time-out dialog. It then refreshes the
     * footer, or removes the landing footer when the cart is empty.
     */
    @Override
    public void showTimeOutDialog() {

        if (mGemDialogSwitcher != null && mGemDialogSwitcher.dialog != null) {
            mGemDialogSwitcher.dialog.hide();
        }
        showGemTimeOutDialog(mGemDialogSwitcher, null, this, this);
        Cart cart = Cart.getInstance();
        if (cart.hasItems()) {
            showSnackBar(1, cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartCount(),
                    cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), cart.getCartSubTotalDisplayPrice());
        } else {
            if (getFooterFragmentView(LAND_PAGE_FOOTER) != null) {
                hideGemLandPageView((GemFooterViewManager) getFooterFragmentView(LAND_PAGE_FOOTER));
            }
        }
    }

    /**
     * Passes the time text to whichever gem footer is attached, checking the landing footer first.
     */
    @Override
    public void showTimerView(boolean hide, String time) {

        if (getFooterFragmentView(LAND_PAGE_FOOTER) != null) {
            ((GemFooterViewManager) getFooterFragmentView(LAND_PAGE_FOOTER)).refreshTimer(time);
        } else if ((getFooterFragmentView(CHECKOUT_FOOTER) != null)) {
            ((GemFooterMenuLevelView) getFooterFragmentView(CHECKOUT_FOOTER)).setTimerText(time);
        }
    }



    /**
     * Moves view down by its own height over 500 ms and keeps it at the end position, since
     * fill-after is set. hideView is hidden when the animation ends. The selector-closed event is
     * tracked first.
     */
    public void slideDown(View view, final View hideView) {
        AppTracker.onCategorySelectorClosed(this);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                hideView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        view.startAnimation(animate);
    }

    /**
     * Makes retreatView visible and slides it from an offset of its own height back to 0 over 500
     * ms; view becomes visible when the animation starts. In showMenuCategoriesPopup, this slides
     * the content panel up inside the sheet.
     */
    public void slideUp(View view, View retreatView) {
        AppTracker.onCategorySelectorOpened(this);
        retreatView.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                retreatView.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        retreatView.startAnimation(animate);
    }

    /**
     * Countdown state for the bin banner, owned by startBinTimer and stopBinTimer.
     */
    int remainingBinSeconds;
    Handler binTimerHandler;
    Runnable binTimerRunnable;

    /**
     * Counts 10 one-second ticks on the thread that calls it. The first run executes immediately
     * and moves 10 to 9, then each posted run lowers it by one. Once it reaches 0, close is
     * clicked about 10 s after the start, unless the banner was already closed.
     */
    public void startBinTimer() {
        remainingBinSeconds = 10;
        binTimerHandler = new Handler();
        binTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (remainingBinSeconds > 0) {
                    remainingBinSeconds--;
                    binTimerHandler.postDelayed(this, 1000);
                } else {
                    if (!binViewClosed) {
                        closeBinNotificationView.performClick();
                    }
                    binTimerHandler.removeCallbacks(this);
                }
            }
        };
        binTimerRunnable.run();
    }

    /**
     * Removes pending ticks. It does nothing if the timer never started.
     */
    public void stopBinTimer() {
        if (binTimerRunnable != null && binTimerHandler != null) {
            binTimerHandler.removeCallbacks(binTimerRunnable);
        }
    }

    /**
     * Two-step growth used for offers and warnings. It waits for the toolbar's next layout, then
     * for the given view's next layout, and animates the toolbar to REQUIRED_IMAGE_HEIGHT plus the
     * restaurant info height over 250 ms. A null view does nothing.
     */
    private synchronized void increaseCollapsingToolbarSize(View viewWithUpdatedSize) {
        if (viewWithUpdatedSize != null) {
            mCollapsingToolBar.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mCollapsingToolBar.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                mCollapsingToolBar.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }

                            viewWithUpdatedSize.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                        @Override
                                        public void onGlobalLayout() {

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                viewWithUpdatedSize.getViewTreeObserver()
                                                        .removeOnGlobalLayoutListener(this);
                                            } else {
                                                viewWithUpdatedSize.getViewTreeObserver()
                                                        .removeGlobalOnLayoutListener(this);
                                            }

                                            // The target does not use the passed view's size: with
                                            // an info height of 300 px the toolbar ends at 1300
                                            // px.
                                            int newHeight = REQUIRED_IMAGE_HEIGHT + mLinearLayoutRestaurantInfo.getMeasuredHeight();
                                            ValueAnimator mAnimator = ValueAnimator.ofInt(mCollapsingToolBar
                                                            .getMeasuredHeight(),
                                                    newHeight);

                                            mAnimator.addUpdateListener(animation -> {

                                                int animatedValue = (int) animation.getAnimatedValue();
                                                int headerHeight = mLinearLayoutRestaurantInfo.getMeasuredHeight();
                                                ViewGroup.LayoutParams layoutParams = mCollapsingToolBar
                                                        .getLayoutParams();
                                                layoutParams.height = animatedValue;
                                                mCollapsingToolBar.setLayoutParams(layoutParams);
                                                mCollapsingToolBar.requestLayout();
                                            });

                                            mAnimator.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                    super.onAnimationEnd(animation);
                                                    mCollapsingToolBar.requestLayout();
                                                }
                                            });
                                            mAnimator.setDuration(250);
                                            mAnimator.start();
                                        }
                                    });
                        }
                    });
        }
    }

    private void animateItemAdding(int position) {
    }

    /**
     * Category sheet adapter over pairs of section name and item count. A row tap forwards its
     * position to onItemSelected, which uses it as both a section index and a tab index, so the
     * pairs must be in section order.
     */
    public class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.MenuCategoryViewHolderViewHolder> {

        private Context mContext;
        private ArrayList<Pair<String, Integer> > restaurantMenuSections;
        public MenuCategoryAdapter(Context context, ArrayList<Pair<String, Integer> > restaurantMenuSections) {
            mContext = context;
            this.restaurantMenuSections = restaurantMenuSections;
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows.
            return restaurantMenuSections != null ?  restaurantMenuSections.size() : 0;
        }

        @Override
        public void onBindViewHolder(MenuCategoryViewHolderViewHolder holder, final int position) {
            Pair pair = restaurantMenuSections.get(position);

            holder.categoryTitle.setText((CharSequence) pair.first);
            // The item count is shown as plain text; 12 becomes "12".
            String itemCountText = "" + pair.second;
            holder.itemsCount.setText(itemCountText);
            // Every row's listener captures its own position when bound.
            holder.parentRowView.setOnClickListener(v -> {

                RestaurantMenuScreenR.this.onItemSelected(position);

            });

        }


        @Override
        public MenuCategoryViewHolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_category_row, parent, false);

            return new MenuCategoryViewHolderViewHolder(view);
        }

        class MenuCategoryViewHolderViewHolder extends RecyclerView.ViewHolder {

            TextView categoryTitle;
            TextView itemsCount;
            View parentRowView;

            MenuCategoryViewHolderViewHolder(View view) {
                super(view);

                parentRowView = view.findViewById(R.id.parent_row_view);
                categoryTitle = view.findViewById(R.id.category_title);
                itemsCount = view.findViewById(R.id.items_count);
            }

        }
    }

    @Override
    public void acceptGemResultReceived(GemAcceptResponse acceptResponse) {
        /*empty*/
    }

    @Override
    public void rejectGemResultReceived(GemRejectResponse rejectResponse) {
        /*empty*/
    }

    @Override
    public void onStayInPageClicked() {
        /*empty*/
    }

    @Override
    public void onTakeMeToOfferClicked() {
        /*empty*/
    }

    @Override
    public void onAddMoreItemClicked() {
        /*empty*/
    }

    private View americanExpressView;

    @Override
    public void destroyPresenter() {
        /*empty*/
    }

    @Override
    public void onError() {
        /*empty*/
    }

    @Override
    public void onAuthError() {
        /*empty*/
    }


    @Override
    public void onGoToRestaurantClicked(Restaurant restaurant) {
        /*empty*/
    }

    @Override
    public void hideSnackBar() {
        /*empty*/
    }

    @Override
    public String getScreenName() {
        return "Restaurant Menu Screen";
    }

    @Override
    public Context getGemContext() {
        return this;
    }

    @Override
    public void onLandedFragmentLoaded() {
        /*empty*/
    }

    @Override
    public void showGemDialog() {
        /*empty*/
    }

    /**
     * Reruns the whole view setup, including the view lookup and the presenter requests in
     * initVariables.
     */
    @Override
    public void reloadMenuAfterGem() {
        configureTheView();
    }

    @Override
    public void onInterestClicked(Restaurant restaurant) {
        /*empty*/
    }

    /**
     * Renders the flattened continuous list. Type 1 rows are section headers backed by a
     * MenuSection, and type 2 rows are items backed by a MenuItem. Item rows show name,
     * description, promo icon, either a price or the price-on-selection text, and an optional
     * thumbnail. Tapping the price adds to the cart, and tapping anywhere else on the row opens
     * details.
     */
    public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        BallPulseIndicator loadingIndicator;
        ContinuousMenuListModel menuListModel;
        /**
         * Row index just after the most recently bound header. It depends on bind order, so the
         * separator rule also checks the previous row's data.
         */
        int sectionBoundaryPosition = 0;

        public MenuRecyclerViewAdapter(ContinuousMenuListModel model) {
            menuListModel = model;
        }


        @Override
        public int getItemCount() {
            String size = menuListModel.getMenuListItemCount() + "";
            return menuListModel.getMenuListItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            String type = "Position - " + position + " Type - " + menuListModel.getMenuItemModelItemAtIndex(position).type;
            return menuListModel.getMenuItemModelItemAtIndex(position).type;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof SectionHeaderViewHolder) {
                SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;
                MenuSection menuSection = (MenuSection) menuListModel.getMenuItemModelItemAtIndex(position).data;
                sectionHeaderViewHolder.sectionName.setText(menuSection.name);
                sectionBoundaryPosition = position + 1;
            } else if (holder instanceof MenuItemViewHolder) {
                final MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) holder;
                final MenuItem menuItem = (MenuItem) menuListModel.getMenuItemModelItemAtIndex(position).data;

                menuItemViewHolder.loadingPriceIndicator.setIndicator(loadingIndicator);
                menuItemViewHolder.loadingPriceIndicator.show();


                // Items directly after a header hide their separator; with headers at rows 0 and
                // 5, rows 1 and 6 have none.
                if (position == sectionBoundaryPosition || menuListModel.getMenuItemModelItemAtIndex(position - 1).data instanceof MenuSection) {
                    menuItemViewHolder.separatorView.setVisibility(View.GONE);
                } else {
                    menuItemViewHolder.separatorView.setVisibility(View.VISIBLE);
                }

                menuItemViewHolder.itemName.setText(menuItem.name);
                String toLog = menuItem.name + " " + menuItem.desc.length();
                // A description that is empty after trimming hides the description view.
                if (menuItem.desc.trim().equals("")) {
                    menuItemViewHolder.itemDescription.setVisibility(View.GONE);
                } else {
                    menuItemViewHolder.itemDescription.setText(menuItem.desc);
                    menuItemViewHolder.itemDescription.setVisibility(View.VISIBLE);
                }

                if (menuItem.isPromotional) {
                    menuItemViewHolder.discountIcon.setVisibility(View.VISIBLE);
                } else {
                    menuItemViewHolder.discountIcon.setVisibility(View.GONE);
                }

                // A display price of "0" means the price depends on selection: the
                // price-on-selection text replaces both the price and the old price.
                if (menuItem.getDisplayPrice().equals("0")) {
                    menuItemViewHolder.priceExtraInfo.setVisibility(View.VISIBLE);
                    menuItemViewHolder.priceExtraInfo.setText(getString(R.string.price_based_on_selection));
                    menuItemViewHolder.priceView.setVisibility(View.GONE);
                    menuItemViewHolder.priceBefore.setVisibility(View.GONE);
                } else {
                    menuItemViewHolder.priceExtraInfo.setVisibility(View.GONE);
                    menuItemViewHolder.priceView.setVisibility(View.VISIBLE);
                    menuItemViewHolder.priceBefore.setVisibility(View.GONE);
                    menuItemViewHolder.itemPrice.setText(WelnobexFormatter.getInstance().getFormattedCurrency(menuItem.price, true));

                    // Discounted items in the gem flow show the old price as the main price, with
                    // no struck-through price. Elsewhere, the old price appears struck through
                    // next to the current price.
                    if (menuItem.isDiscounted()) {
                        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                            menuItemViewHolder.priceBefore.setVisibility(View.GONE);
                            menuItemViewHolder.itemPrice.setText(WelnobexFormatter.getInstance().getFormattedCurrency(menuItem.oldPrice, true));
                        } else {
                            menuItemViewHolder.priceBefore.setVisibility(View.VISIBLE);
                            menuItemViewHolder.priceBefore.setText(menuItem.getDisplayOldPriceNonFormatted());
                            menuItemViewHolder.priceBefore.setPaintFlags(menuItemViewHolder.priceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                    }
                }

                // Thumbnails use a 110 by 100 dp holder and image, load the 200-size thumbnail and
                // round it by 4 times xdpi over 160; with xdpi 320 the corners are 8 px. A failed
                // load hides the holder, and a loaded one hides the progress bar.
                if (menuItem.hasThumbnail) {
                    menuItemViewHolder.imageHolder.setVisibility(View.VISIBLE);
                    menuItemViewHolder.imageHolder.getLayoutParams().height = Utils.dpToPixel(100, getContext());
                    menuItemViewHolder.imageHolder.getLayoutParams().width = Utils.dpToPixel(110, getContext());
                    menuItemViewHolder.itemImage.getLayoutParams().height = Utils.dpToPixel(100, getContext());
                    menuItemViewHolder.itemImage.getLayoutParams().width = Utils.dpToPixel(110, getContext());
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                    // DENSITY_DEFAULT is 160, so the corner radius scales with the screen's
                    // horizontal dpi.
                    int corners = Math.round(4 * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));

                    menuItemViewHolder.itemImage.setOnClickListener(v -> onMenuImageClicked(menuItem, menuItemViewHolder.itemImage));
                    if (isValidContextForGlide(RestaurantMenuScreenR.this)) {
                        GlideApp.with(RestaurantMenuScreenR.this).clear(menuItemViewHolder.itemImage);
                        GlideApp.with(RestaurantMenuScreenR.this)
                                .load(menuItem.getThumbnailWithSize(200))
                                .centerInside()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                        menuItemViewHolder.imageHolder.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        menuItemViewHolder.progressBar.setVisibility(View.GONE);
                                        menuItemViewHolder.itemImage.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .transforms(new RoundedCorners(corners))
                                .into(menuItemViewHolder.itemImage);
                    }

                } else {
                    menuItemViewHolder.imageHolder.setVisibility(View.GONE);
                }

                // The row position is stored as the tag and read back on tap for
                // animateItemAdding; the item itself comes from the bind.
                menuItemViewHolder.itemPrice.setTag(position);
                menuItemViewHolder.itemPrice.setOnClickListener(v -> {
                    int pos = (int) v.getTag();
                    onCartIconClicked(menuItem, menuItemViewHolder.itemImage);
                    animateItemAdding(pos);
                });

                menuItemViewHolder.rootView.setTag(position);
                menuItemViewHolder.rootView.setOnClickListener(v ->
                {
                    // When the price text equals the formatted current price,
                    // priceOnSelectionItemAvailable is set before the row tap goes to
                    // onMenuItemClicked.
                    if (menuItemViewHolder.itemPrice.getText().toString().equals(WelnobexFormatter.getInstance().getFormattedCurrency(menuItem.price, true))) {
                        GlobalDataModel.MENU.priceOnSelectionItemAvailable = true;
                    }

                    onMenuItemClicked(menuItem, menuItemViewHolder.itemImage);
                });

            }
        }

        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A new BallPulseIndicator is created on each view-holder creation and used by every
            // item row bound after it. Only view types 1 and 2 get a holder.
            loadingIndicator = new BallPulseIndicator();
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.countinuous_section_header, parent, false);
                return new SectionHeaderViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.countinuous_section_item_right_image_relative, parent, false);
                return new MenuItemViewHolder(view);
            }

            return null;
        }

        /**
         * Holds the section name of a header row.
         */
        class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

            TextView sectionName;
            View headerView;

            public SectionHeaderViewHolder(View itemView) {
                super(itemView);

                sectionName = itemView.findViewById(R.id.section_name);
                headerView = itemView.findViewById(R.id.section_header_view);

            }
        }

        /**
         * Holds every view of an item row, looked up once when the holder is created.
         */
        class MenuItemViewHolder extends RecyclerView.ViewHolder {

            View separatorView;
            TextView itemName;
            TextView itemDescription;
            TextView itemPrice;
            ImageView itemImage;
            ProgressBar progressBar;
            ImageView discountIcon;
            TextView priceExtraInfo;

            View priceView;
            TextView priceBefore;
            RelativeLayout rootView;

            LoadingIndicatorView loadingPriceIndicator;
            View imageHolder;

            MenuItemViewHolder(View view) {

                super(view);

                separatorView = view.findViewById(R.id.view_separator);
                View separaterShadow = view.findViewById(R.id.view_separator_shadowed);

                itemName = view.findViewById(R.id.itemName);
                itemDescription = view.findViewById(R.id.itemDescription);
                itemPrice = view.findViewById(R.id.itemPrice);
                itemImage = view.findViewById(R.id.itemImg);
                progressBar = view.findViewById(R.id.progress);
                discountIcon = view.findViewById(R.id.discountIc);
                priceExtraInfo = view.findViewById(R.id.priceExtraInfo);

                priceView = view.findViewById(R.id.price_view);
                priceBefore = view.findViewById(R.id.priceBefore);
                rootView = view.findViewById(R.id.rootView);

                loadingPriceIndicator = view.findViewById(R.id.loading_price);
                imageHolder = view.findViewById(R.id.image_holder);
            }
        }
    }
}
