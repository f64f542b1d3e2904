package com.welnobex.sidemenu;

import com.welnobex.helpers.WelnobexBase;

import java.util.ArrayList;

// TEMP placeholder: the side menu is the home helper's; only handed to WelnobexBase.setMenu from here.
public class SideMenuPresenter implements ISideMenuPresenter {
    public SideMenuPresenter(WelnobexBase screen) {
    }

    @Override
    public ArrayList<SideMenuHeader> getSideMenuItems(boolean isHome) {
        return new ArrayList<>();
    }

    @Override
    public void onSideMenuItemClicked(SideMenuHeader item) {
    }
}
