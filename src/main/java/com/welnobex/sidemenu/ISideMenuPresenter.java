package com.welnobex.sidemenu;

import java.util.ArrayList;

public interface ISideMenuPresenter {
    // the entries, for the customer as signed in (or not) now
    ArrayList<SideMenuHeader> getSideMenuItems(boolean isHome);

    void onSideMenuItemClicked(SideMenuHeader item);
}
