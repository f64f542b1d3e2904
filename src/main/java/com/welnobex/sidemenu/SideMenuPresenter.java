package com.welnobex.sidemenu;

import android.content.Intent;

import com.welnobex.AddressList;
import com.welnobex.HelpCenterScreen;
import com.welnobex.HomeScreen;
import com.welnobex.LoginScreen;
import com.welnobex.OffersListScreen;
import com.welnobex.OrderListScreen;
import com.welnobex.R;
import com.welnobex.WelnobexCreditSelectionScreenRefactor;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;

import java.util.ArrayList;

import buisnessmodels.Customer;

/**
 * The side menu: the customer's orders and addresses, the offers, signing in and out, the credit, and the help
 * centre where the country's flag turns it on. Orders and addresses ask a guest to sign in first.
 */
public class SideMenuPresenter implements ISideMenuPresenter {
    private final WelnobexBase screen;

    public SideMenuPresenter(WelnobexBase screen) {
        this.screen = screen;
    }

    @Override
    public ArrayList<SideMenuHeader> getSideMenuItems(boolean isHome) {
        boolean loggedIn = Customer.getInstance().isLoggedIn();
        ArrayList<SideMenuHeader> items = new ArrayList<>();
        if (!isHome) {
            items.add(new SideMenuHeader(R.string.side_menu_home, HomeScreen.class));
        }
        items.add(new SideMenuHeader(R.string.side_menu_orders, loggedIn ? OrderListScreen.class : LoginScreen.class));
        items.add(new SideMenuHeader(R.string.side_menu_offers, OffersListScreen.class));
        items.add(new SideMenuHeader(R.string.side_menu_addresses, loggedIn ? AddressList.class : LoginScreen.class));
        if (loggedIn) {
            items.add(new SideMenuHeader(R.string.side_menu_logout, null));
        } else {
            items.add(new SideMenuHeader(R.string.login, LoginScreen.class));
        }
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCenter) {
            items.add(new SideMenuHeader(R.string.help_center_title, HelpCenterScreen.class));
        }
        // the customer's credit (a guest is asked to log in there)
        items.add(new SideMenuHeader(R.string.title_activity_welnobex_credit, WelnobexCreditSelectionScreenRefactor.class));
        return items;
    }

    @Override
    public void onSideMenuItemClicked(SideMenuHeader item) {
        GlobalConstants.SettingSelection = screen.getString(item.titleRes);
        if (item.screen == null) {
            // signing out: the customer is a guest again and home starts over
            Customer.clearToken(screen);
            Customer.getInstance().setCustomerInfo(null);
            Intent home = new Intent(screen, HomeScreen.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            screen.startActivity(home);
            screen.finish();
        } else if (item.screen == LoginScreen.class) {
            Intent login = new Intent(screen, LoginScreen.class);
            login.putExtra("is_from_home", screen instanceof HomeScreen);
            screen.startActivity(login);
        } else {
            screen.startActivity(new Intent(screen, item.screen));
        }
    }
}
