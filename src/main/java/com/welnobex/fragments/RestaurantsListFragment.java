/*
 * Hosts the restaurant list screen's list, backed by one of two adapters chosen from an experiment
 * flag, and acts as the view for a presenter that builds the restaurant models. onCreate
 * initializes the experiment flags, then onCreateView binds the views, reads the flags, builds the
 * adapter and creates the presenter, which is asked at once to build the model list. The presenter
 * reports back through updateData, showResults and showNoResult, which switch between the list and
 * the empty-state container. Clicks, scroll position and inline-ad events are forwarded to the
 * hosting activity, which is cast to RestaurantsListScreenRefactor.
 */
package com.welnobex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;
import com.welnobex.RestaurantsListScreenRefactor;
import com.welnobex.WelnobexTextView;
import com.welnobex.adapters.restaurantslist.BaseRestaurantsListAdapter;
import com.welnobex.adapters.restaurantslist.OnRestaurantClick;
import com.welnobex.adapters.restaurantslist.RestaurantsListAdapterRefactor;
import com.welnobex.adapters.restaurantslist.TgoStyleRestaurantsListAdapter;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SimpleDividerItemDecoration;

import datamodels.Address;
import datamodels.Restaurant;

import java.util.ArrayList;

import library.welnobex.mvp.restaurantlistrefactor.IBaseRestaurantsListFragmentPresenter;
import library.welnobex.mvp.restaurantlistrefactor.IRestaurantListFragmentView;
import library.welnobex.mvp.restaurantlistrefactor.RestaurantsListFragmentPresenter;

import tracking.AppTracker;

public class RestaurantsListFragment extends BaseRestaurantListFragment implements IRestaurantListFragmentView, OnRestaurantClick {

    private static final String TAG = RestaurantsListFragment.class.getSimpleName();
    RecyclerView recyclerView;
    ImageView noRestaurantsImage;
    WelnobexTextView noRestaurantsText;
    NestedScrollView noRestaurantsContainer;
    /**
     * Only one of adapter and tgoAdapter is created per view, selected by mIsTgoStyle; the other
     * stays null, so every use must branch on that flag.
     */
    RestaurantsListAdapterRefactor adapter;
    TgoStyleRestaurantsListAdapter tgoAdapter;
    RestaurantsListFragmentPresenter presenter;
    /**
     * Read once in onCreateView from the global inline-ads switch and passed to both the adapter
     * and the presenter's model building.
     */
    private boolean mCanShowInLineAds;

    /**
     * Set in onCreateView before initRecyclerView; every later adapter access depends on it
     * matching the adapter that was built.
     */
    private boolean mIsTgoStyle = false;
    /**
     * Tracks whether the last search query was non-empty; showNoResult uses it to hide the
     * empty-list text while searching.
     */
    private boolean mIsInSearch = false;

    public static RestaurantsListFragment getInstance() {
        return new RestaurantsListFragment();
    }

    /**
     * Must run after initUI, which binds recyclerView, and after mIsTgoStyle and mCanShowInLineAds
     * are read, because the adapter choice and its ad setting come from them.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A zero offset means the list is at its top, so the activity gets true there and
                // false once the user has scrolled down by any amount.
                if (recyclerView.computeVerticalScrollOffset() > 0) {
                    ((RestaurantsListScreenRefactor) getActivity()).onListScrolled(false);
                } else {
                    ((RestaurantsListScreenRefactor) getActivity()).onListScrolled(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        if (mIsTgoStyle) {
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.line_divider_res_list));
            tgoAdapter = new TgoStyleRestaurantsListAdapter(getActivity(), ApptimizeHelper.apptimizeCuisineBoolean.value(), mCanShowInLineAds, ApptimizeHelper.getAvrDeliveryText(false), ApptimizeHelper.CAN_HIDE_PREMIUM_BACKGROUND.value());
            tgoAdapter.setClickListener(this);
            recyclerView.setAdapter(tgoAdapter);
        } else {
            adapter = new RestaurantsListAdapterRefactor(getActivity(), ApptimizeHelper.apptimizeCuisineBoolean.value(),
                    mCanShowInLineAds, ApptimizeHelper.getAvrDeliveryText(false), ApptimizeHelper.CAN_SHOW_HERO_IMAGE.value(), ApptimizeHelper.CAN_HIDE_PREMIUM_BACKGROUND.value());
            adapter.setClickListener(this);
            // These three flags are read only on the non-TGO path; the TGO adapter gets no
            // fresh-UI, discount or new-ad settings.
            boolean canRefresh = GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI;
            boolean canRefreshOfferSnippet = GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT;
            boolean canShowPercentage = GlobalDataModel.Apptimize.CAN_SHOW_DISCOUNT_PERCENTAGE;

            // With the fresh UI the list gets a white background and no divider; otherwise a
            // divider is drawn between rows, as on the TGO path.
            if (canRefresh) {
                recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.line_divider_res_list));
            }

            adapter.setCanShowFreshUI(canRefresh);
            adapter.setCanShowDiscountPercentage(canShowPercentage);
            adapter.setCanShowFreshUIWithoutOfferSnippet(canRefreshOfferSnippet);
            adapter.setCanShowNewInlineAds(ApptimizeHelper.CAN_SHOW_NEW_INLINE_ADS.value());

            recyclerView.setAdapter(adapter);
        }
    }

    private void initUI(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_restaurantsList);
        noRestaurantsImage = (ImageView) view.findViewById(R.id.imageView_noRestaurants);
        noRestaurantsText = (WelnobexTextView) view.findViewById(R.id.textView_noRestaurants);
        noRestaurantsContainer = (NestedScrollView) view.findViewById(R.id.scrollView_noRestaurantsContainer);
    }

    public void applyCuisine() {
        presenter.applyCuisines();
    }

    public void applyFilter() {
        presenter.applyFilter();
    }

    @Override
    public void applySearch(String query) {
        // An empty query clears search mode; a null query would throw here before any filtering.
        if(query.equals("")) {
            mIsInSearch = false;
        } else {
            mIsInSearch = true;
        }
        // Filtering goes to whichever adapter was built, so the query reaches the list actually on
        // screen.
        if(mIsTgoStyle) {
            tgoAdapter.getFilter().filter(query);
        } else {
            adapter.getFilter().filter(query);
        }

    }

    @Override
    public void disableSearchView() {
        if (getActivity() != null) {
            ((RestaurantsListScreenRefactor) getActivity()).disableSerchView(0);
        }
    }

    @Override
    public void enableSearchView() {
        if (getActivity() != null) {
            ((RestaurantsListScreenRefactor) getActivity()).enableSerchView(0);
        }
    }

    @Override
    public BaseRestaurantsListAdapter getAdapter() {
        if(mIsTgoStyle) {
            return tgoAdapter;
        } else {
            return adapter;
        }
    }

    @Override
    public ArrayList<Restaurant> getOpenRestaurants() {
        return getPresenter().getOpenRestaurants();
    }

    @Override
    public IBaseRestaurantsListFragmentPresenter getPresenter() {
        return presenter;
    }

    /**
     * Inferred from the empty-state container: it counts as holding restaurants whenever that
     * container is not VISIBLE, including before any result arrives.
     */
    @Override
    public boolean isContainRestaurants() {
        return noRestaurantsContainer.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flag initializations run before onCreateView, where CAN_SHOW_TGO_STYLE is read to
        // pick the adapter.
        ApptimizeHelper.initCanShowHeroImage(false);
        ApptimizeHelper.initCanHidePremiumBackground(false);
        ApptimizeHelper.initShowTgoStyle(false);
        ApptimizeHelper.initApptimizeCuisine(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurnts_list, container, false);
        initUI(view);
        mIsTgoStyle = ApptimizeHelper.CAN_SHOW_TGO_STYLE.value();
        mCanShowInLineAds = !GlobalDataModel.FunWithFlag.FunWithFlagDisableInlineAds;

        initRecyclerView();

        // The presenter is created only after the adapter exists, because updateData, which the
        // presenter drives, writes its models into the adapter.
        presenter = new RestaurantsListFragmentPresenter(this);
        presenter.createRestaurantsModelList(mCanShowInLineAds);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onInlineAdsAppeared(String adsCode, int position) {
        // Ad-appearance callbacks are guarded against a detached fragment, unlike the click
        // callbacks below, which cast getActivity directly.
        if (getActivity() != null) {
            ((RestaurantsListScreenRefactor) getActivity()).onInlineAdsAppeard(adsCode, position);
        }
    }

    @Override
    public void onInlineAdsClick(String adsCode, int position) {
        ((RestaurantsListScreenRefactor) getActivity()).onInlineAdsClick(adsCode, position);
    }

    @Override
    public void onItemClick(Restaurant restaurant, int position, int type) {
        ((RestaurantsListScreenRefactor) getActivity()).selectItem(restaurant, position);

    }

    @Override
    public void onRestaurantClick(Restaurant restaurant, int location) {
        // The label is computed before tracking so the analytics event carries the restaurant's
        // category.
        String type = restaurantType(restaurant);
        AppTracker.onRestaurantClicked(getActivity(), type, restaurant);
        ((RestaurantsListScreenRefactor)getActivity()).selectRestaurant(restaurant);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Attaches the shake animation to the empty-state image each time the empty state is shown.
     */
    public void onShakeImage() {
        final Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        noRestaurantsImage.setAnimation(animShake);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RestaurantsListScreenRefactor) getActivity()).allRestaurantsFragmentLoaded();
    }

    @Override
    public void showAlert(int titleId, String message, boolean isIconVisible) {

    }

    @Override
    public void showInforMap(int dayOfTheWeek, String hours) {

    }

    @Override
    public void showMcdGoogleMap(int position, String name, Address address, int type) {
    }

    @Override
    public void showMenuWithGlrID(String globalID, Restaurant restaurant, int restaurantType) {
    }

    @Override
    public void showMenuWithMcdStores(Restaurant restaurant, int position, Address address) {
    }

    @Override
    public void showNoResult() {
        recyclerView.setVisibility(View.GONE);
        if(mIsInSearch) {
            noRestaurantsText.setVisibility(View.GONE);
        } else {
            noRestaurantsText.setVisibility(View.VISIBLE);
        }
        noRestaurantsContainer.setVisibility(View.VISIBLE);
        onShakeImage();
    }

    @Override
    public void showResults() {
        // Guarded because the presenter can report results when the views are not bound;
        // showResults also re-enables the activity's search view.
        if (recyclerView != null && noRestaurantsContainer != null) {
            recyclerView.setVisibility(View.VISIBLE);
            noRestaurantsContainer.setVisibility(View.GONE);
            enableSearchView();
        }
    }

    @Override
    public void startLoadingPopup() {
    }

    @Override
    public void updateData() {
        if(mIsTgoStyle) {
            tgoAdapter.setRestaurantsListModels(presenter.getAllRestaurantsItemModels());
        } else {
            adapter.setRestaurantsListModels(presenter.getAllRestaurantsItemModels());
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (noRestaurantsContainer != null) {
            noRestaurantsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the models with the same inline-ads setting used at creation; the presenter then
     * reports back through the view callbacks.
     */
    public void updateView() {
        presenter.createRestaurantsModelList(mCanShowInLineAds);
    }

    /**
     * Checks are ordered, so a restaurant with both isWelnobexGo and providesTrackorder is
     * labelled "TGO"; a null restaurant gives an empty string.
     */
    public String restaurantType(Restaurant restaurant) {
        if (restaurant != null) {
            if (restaurant.isWelnobexGo) {
                return "TGO";
            } else if (restaurant.providesTrackorder) {
                return "9C";
            } else if (restaurant.provideOrderSatus) {
                return "Notifications";
            } else {
                return "Normal";
            }
        }
        return "";
    }

    public void scrollToFirstItem() {
        recyclerView.scrollToPosition(0);
    }
}
