/*
 * Robolectric test that buys wallet credit from Home's side menu and then redeems the voucher it
 * produces. It picks the menu's last entry, pays through the stubbed card gateway, reads the code
 * from the voucher list and types it into the redeem screen. The redeem flag must be on before the
 * inherited splash state runs. Afterwards it is cleared both in the flag service and in the global
 * model. Each screen is launched by hand from the intent the previous one started, and results go
 * back through receiveResult, since Robolectric only records started activities.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.payfort.fort.android.sdk.base.FortSdk;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fwfd.com.fwfsdk.FunWithFlags;
import stubs.server.ApiServer;
import stubs.server.PayApi;

// The wallet credit screen is reached from the side menu.
@RunWith(RobolectricTestRunner.class)
public class CreditFromSideMenuTest extends HomeTestSupport {
    private static final String REDEEM = "otlobcredit-android-redeemcredit-enabled";

    // the flag service shows the credit screen's redeem entry; the start reads it
    @Override
    @Before
    public void splashState() throws Exception {
        FunWithFlags.setFlag(REDEEM, true);
        super.splashState();
    }

    @After
    public void flagOff() {
        FunWithFlags.setFlag(REDEEM, false);
        // The global field is reset too, because the app holds the flag's value there apart from
        // the flag service.
        GlobalDataModel.FunWithFlag.FunWithFlagEnableRedeemCredit = false;
    }

    // the side menu's last entry, "Credit", and the credit screen it opens
    private static WelnobexCreditSelectionScreenRefactor openCredit() {
        HomeScreen home = launchHome();
        home.findViewById(R.id.sidemenu_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The last index is the count minus one; performItemClick gets it as both position and row
        // id.
        int last = menu.getListView().getAdapter().getCount() - 1;
        assertEquals("Credit", menu.getListView().getAdapter().getItem(last));
        menu.getListView().performItemClick(null, last, last);
        Intent credit = nextStarted(home);
        assertEquals(WelnobexCreditSelectionScreenRefactor.class.getName(), credit.getComponent().getClassName());
        return launch(WelnobexCreditSelectionScreenRefactor.class, credit);
    }

    @Test
    public void boughtCreditIsAVoucherWhoseCodeRedeems() throws Exception {
        signIn();
        try {
            WelnobexCreditSelectionScreenRefactor credit = openCredit();
            credit.findViewById(R.id.buy_credit_btn).performClick();
            PurchaseWelnobexCredit buy = launch(PurchaseWelnobexCredit.class, nextStarted(credit));
            ((EditText) buy.findViewById(R.id.purchase_credit_amount)).setText("10");
            buy.findViewById(R.id.purchase_credit_btn).performClick();
            // the card gateway's screen charges KD 10.000 to the card the customer types there
            waitFor(() -> FortSdk.getInstance().getPendingRequest() != null);
            // Typing 10 yields "10000" in the gateway's request map, the amount in thousandths of
            // a dinar, matching the three decimals of "KD 10.000".
            assertEquals("10000", FortSdk.getInstance().getPendingRequest().getRequestMap().get("amount"));
            FortSdk.getInstance().enterCard("4111111111111111", 12, 2030, "123");
            // The purchase screen starts the voucher list only after the gateway accepts the card,
            // so the test waits for that start.
            waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
            GiftVoucherList gifts = launch(GiftVoucherList.class, nextStarted(buy));
            LinearLayout rows = gifts.findViewById(R.id.plain_screen_rows);
            waitFor(() -> rows.getChildCount() > 0);
            String voucher = ((TextView) rows.getChildAt(0)).getText().toString();
            assertTrue(voucher, voucher.startsWith("KD 10.000, code "));

            // its code, redeemed from the credit screen, adds the 10.000 to the 11.500 there
            assertEquals(android.view.View.VISIBLE, credit.findViewById(R.id.redeem_voucher_container).getVisibility());
            credit.findViewById(R.id.redeem_voucher_container).performClick();
            // Taken as a for-result request so the redeem screen's result can be fed back to the
            // credit screen.
            ShadowActivity.IntentForResult request = shadowOf(credit).getNextStartedActivityForResult();
            RedeemWelnobexVoucher redeem = launch(RedeemWelnobexVoucher.class, request.intent);
            ((EditText) redeem.findViewById(R.id.redeem_voucher_code)).setText(voucher.substring(voucher.lastIndexOf(' ') + 1));
            // The code is everything after the last space, so a row reading "KD 10.000, code X"
            // yields X.
            redeem.findViewById(R.id.redeem_voucher_btn).performClick();
            waitFor(redeem::isFinishing);
            // Only the result code is passed back, with no data. The credit screen then shows
            // 11.500 + 10.000 = 21.500.
            shadowOf(credit).receiveResult(request.intent, shadowOf(redeem).getResultCode(), null);
            waitFor(() -> text(credit, R.id.avail_bal_amount_txt).equals("KD 21.500"));
            assertEquals("KD 21.500", text(credit, R.id.avail_bal_amount_txt));
        } finally {
            // Runs even when an assertion fails, so the pay stub forgets this purchase before
            // later tests start.
            PayApi.forgetSinceStart(ApiServer.start());
        }
    }
}
