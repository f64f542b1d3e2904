/*
 * Builds one page of the restaurant menu. It takes one section of the menu held in GlobalDataModel
 * and keeps the items allowed in the current flow. MenuAdapterRevamp shows them in a RecyclerView,
 * along with the offers count and the restaurant's reviews. As the adapter's click listener, item
 * and cart taps go to the host RestaurantMenuScreenR, and image taps open MenuImageDialog. The
 * offers card opens SpecialOffersDialog and the reviews card starts RestaurantReviewActivity.
 */
package com.welnobex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;
import com.welnobex.RestaurantMenuScreenR;
import com.welnobex.RestaurantReviewActivity;
import com.welnobex.adapters.MenuAdapterRevamp;
import com.welnobex.dialogs.MenuImageDialog;
import com.welnobex.dialogs.SpecialOffersDialog;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import datamodels.MenuItem;
import datamodels.MenuListModel;
import datamodels.MenuSection;
import datamodels.OffersItem;
import datamodels.PromotionDisplay;

/**
 * One page of the menu screen's pager: the items of menu section "position" (GlobalDataModel's
 * menu), then the offers and reviews cards. Taps go to the menu screen.
 */
public class MenuSectionFragment extends Fragment implements MenuAdapterRevamp.OnClickedListener {

    /**
     * The values go in the arguments bundle, which the fragment manager keeps when the fragment is
     * recreated, so onCreateView can read them again.
     */
    public static MenuSectionFragment newInstance(int position, int offersCount) {
        MenuSectionFragment fragment = new MenuSectionFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putInt("offersCount", offersCount);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_section_page, container, false);
        // The position must index a section of the menu already loaded into GlobalDataModel. The
        // page uses whatever menu is there when the view is created.
        MenuSection section = GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection[requireArguments().getInt("position")];
        ArrayList<MenuItem> items = new ArrayList<>();
        // A section with a null item list gives an empty page rather than failing.
        if (section.items != null) {
            for (MenuItem item : section.items) {
                // during a GEM offer the page lists only the items the offer covers
                if (!GlobalDataModel.GEMCONSTANTS.isGemFlow || (!item.isPromotional && !item.excludedFromGem)) {
                    items.add(item);
                }
            }
        }
        MenuListModel model = new MenuListModel();
        model.createMenuListModel(items, requireArguments().getInt("offersCount"), GlobalDataModel.REVIEWS.mRestaurantReviews);
        MenuAdapterRevamp adapter = new MenuAdapterRevamp(getContext(), model);
        adapter.setClickListener(this);
        RecyclerView list = view.findViewById(R.id.menu_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }

    /**
     * The host must be RestaurantMenuScreenR, or this cast throws on the first item or cart tap.
     */
    private RestaurantMenuScreenR menuScreen() {
        return (RestaurantMenuScreenR) requireActivity();
    }

    @Override
    public void onMenuImageClicked(MenuItem itemClicked, ImageView imageView) {
        // Stored before the dialog is shown, because MenuImageDialog reads the item from here.
        GlobalDataModel.MENU.menuItem = itemClicked;
        new MenuImageDialog().show(getParentFragmentManager(), "Dialog Fragment");
    }

    @Override
    public void onMenuItemClicked(MenuItem itemClicked, ImageView imageView) {
        menuScreen().onMenuItemClicked(itemClicked, imageView);
    }

    @Override
    public void onCartIconClicked(MenuItem itemClicked, ImageView imageView) {
        menuScreen().onCartIconClicked(itemClicked, imageView);
    }

    @Override
    public void animateItemAdding(int position) {
    }

    @Override
    public void showEmptyScreen(boolean show) {
    }

    @Override
    public void seeOfferClickListener() {
        // Rebuilt from the menu's promotions on every tap, replacing any stored offers list,
        // before SpecialOffersDialog reads it.
        ArrayList<OffersItem> offers = new ArrayList<>();
        for (PromotionDisplay promotion : GlobalDataModel.JSON.menuItemsResponseModel.promotions) {
            offers.add(OffersItem.createFromPromotionDisplay(promotion));
        }
        GlobalDataModel.OFFERS.offersList = offers;
        new SpecialOffersDialog().show(getParentFragmentManager(), "Dialog Fragment");
    }

    @Override
    public void seeAllreviewClickListener() {
        startActivity(new Intent(getContext(), RestaurantReviewActivity.class));
    }
}
