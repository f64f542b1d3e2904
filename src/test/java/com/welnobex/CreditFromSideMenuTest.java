package com.welnobex;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The wallet credit screen is reached from the side menu.
@RunWith(RobolectricTestRunner.class)
public class CreditFromSideMenuTest extends HomeTestSupport {

    @Test
    public void sideMenuLeadsToTheCredit() throws Exception {
        signIn();
        HomeScreen home = launchHome();
        home.findViewById(R.id.sidemenu_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        int last = menu.getListView().getAdapter().getCount() - 1;
        assertEquals("Credit", menu.getListView().getAdapter().getItem(last));
        menu.getListView().performItemClick(null, last, last);
        assertEquals(WelnobexCreditSelectionScreenRefactor.class.getName(),
                nextStarted(home).getComponent().getClassName());
    }
}
