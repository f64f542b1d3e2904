package com.welnobex.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welnobex.fragments.MenuSectionFragment;

import java.util.ArrayList;

import datamodels.MenuSection;
import datamodels.OffersItem;

/**
 * The menu's pages, one per section in the menu's order, titled with the section's name. Pages are
 * built again on each change, e.g. when choices (and so prices) have arrived.
 */
public class MenuPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<MenuSection> menuSections;
    private ArrayList<OffersItem> offers;

    public MenuPagerAdapter(FragmentManager fragmentManager, ArrayList<MenuSection> menuSections, ArrayList<OffersItem> offers, Context context) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.menuSections = menuSections;
        this.offers = offers;
    }

    // after a GEM offer the menu shows its coupons and every item again
    public void refreshAfterGemReverted(boolean onGemReverted, ArrayList<OffersItem> offers, ArrayList<MenuSection> menuSections) {
        if (onGemReverted) {
            this.offers = offers;
            this.menuSections = menuSections;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return MenuSectionFragment.newInstance(position, offers.size());
    }

    @Override
    public int getCount() {
        return menuSections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuSections.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
