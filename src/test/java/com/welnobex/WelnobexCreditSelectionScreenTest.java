/*
 * Checks where the credit selection screen sends each tap and which options it offers. Each test
 * sets GlobalDataModel.SelectedCountryId, and in one case signs in through PayTestSupport, before
 * building the screen with Robolectric. A guest's tap first goes to LoginScreen for a result, and
 * only an OK result carries on to the tapped option. A signed-in customer's taps start each option
 * directly. tearDown undoes the sign-in and the country so the next test starts as a guest with no
 * country.
 */
package com.welnobex;

import static com.welnobex.PayTestSupport.nextStarted;
import static com.welnobex.PayTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelnobexCreditSelectionScreenTest {

    /**
     * Both values are global state that the tests set before building the screen; resetting them
     * here keeps one test's sign-in or country out of the next.
     */
    @After
    public void tearDown() {
        PayTestSupport.signOut();
        GlobalDataModel.SelectedCountryId = 0;
    }

    @Test
    public void aGuestLogsInFirstThenReachesTheChosenOption() {
        GlobalDataModel.SelectedCountryId = 1;
        // The country is set before setup() so the screen already has it when it is created.
        WelnobexCreditSelectionScreen screen = Robolectric.buildActivity(WelnobexCreditSelectionScreen.class).setup().get();

        screen.findViewById(R.id.welnobex_credit_redeem_voucher_view).performClick();
        // The redeem tap is held behind login: the screen starts LoginScreen for a result with
        // request code 52 rather than opening the voucher screen.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginScreen.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(52, login.requestCode);

        // Answering that same request with RESULT_OK and no data completes the login, after which
        // the screen opens the option that was tapped before it.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(RedeemWelnobexVoucher.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aSignedInCustomerGoesStraightToEachOption() {
        PayTestSupport.signIn("token-sara");
        GlobalDataModel.SelectedCountryId = 1;
        WelnobexCreditSelectionScreen screen = Robolectric.buildActivity(WelnobexCreditSelectionScreen.class).setup().get();

        // nextStarted takes started intents one at a time, so each click is checked against the
        // one activity it started.
        screen.findViewById(R.id.welnobex_credit_buy_credit_view).performClick();
        assertEquals(PurchaseWelnobexCredit.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.welnobex_credit_statement_view).performClick();
        assertEquals(WelnobexCreditStatementListScreenRefactor.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.welnobex_credit_buy_voucher_view).performClick();
        assertEquals(GiftVoucherList.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void whereCreditIsNotSoldOnlyStatementAndRedeemShow() {
        // With SelectedCountryId 4 the buy credit and buy voucher rows are hidden, while statement
        // and redeem stay visible even for a guest.
        GlobalDataModel.SelectedCountryId = 4;
        WelnobexCreditSelectionScreen screen = Robolectric.buildActivity(WelnobexCreditSelectionScreen.class).setup().get();

        assertFalse(shown(screen, R.id.welnobex_credit_buy_credit_view));
        assertFalse(shown(screen, R.id.welnobex_credit_buy_voucher_view));
        assertTrue(shown(screen, R.id.welnobex_credit_statement_view));
        assertTrue(shown(screen, R.id.welnobex_credit_redeem_voucher_view));
    }
}
