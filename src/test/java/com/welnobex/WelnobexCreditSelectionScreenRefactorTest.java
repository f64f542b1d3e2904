/*
 * Tests the credit screen, its statement list and voucher redeeming against the ApiServer after a
 * start in country 1. Most tests sign in with a token first, open a screen, wait for the
 * asynchronous answer to fill it, and then read its texts and list rows. The guest test signs in
 * only after the login request, to show the reload. GlobalDataModel's fields are static and
 * outlive a test, so tearDown signs out and resets the redeem flag and selected country that some
 * tests set.
 */
package com.welnobex;

import static com.welnobex.PayTestSupport.nextStarted;
import static com.welnobex.PayTestSupport.shown;
import static com.welnobex.PayTestSupport.text;
import static com.welnobex.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import buisnessmodels.Customer;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WelnobexCreditSelectionScreenRefactorTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Saves country 1 and runs Landing and the splash, so the start's settings (such as the
        // currency shown as KD) are in place before any screen opens.
        StartFlow.startIn(1);
    }

    @After
    public void tearDown() {
        PayTestSupport.signOut();
        GlobalDataModel.FunWithFlag.FunWithFlagEnableRedeemCredit = false;
        GlobalDataModel.SelectedCountryId = 0;
    }

    private static WelnobexCreditSelectionScreenRefactor open() throws InterruptedException {
        WelnobexCreditSelectionScreenRefactor screen = Robolectric.buildActivity(WelnobexCreditSelectionScreenRefactor.class).setup().get();
        // The balance alone can appear before the expiry list finishes loading, so the wait also
        // needs the loading view gone.
        waitFor(() -> shown(screen, R.id.avail_bal_amount_txt) && !shown(screen, R.id.exp_list_loading));
        return screen;
    }

    private static String row(RecyclerView list, int position, int id) {
        // getChildAt reads a laid-out child, so a position matches the adapter position only while
        // every row is on screen; the lists here hold two or three rows.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndTheCreditThatExpiresGroupedByDay() throws Exception {
        PayTestSupport.signIn("token-sara");
        WelnobexCreditSelectionScreenRefactor screen = open();

        // The balance is shown with three decimals and is also stored on the Customer singleton as
        // 11.5.
        assertEquals("KD 11.500", text(screen, R.id.avail_bal_amount_txt));
        assertEquals(11.5f, Customer.getInstance().getCustomerInfo().welnobexCredit, 0.001f);
        // 5.000 and 2.500 expire on the same day: one row
        RecyclerView list = screen.findViewById(R.id.tal_credit_exp_list);
        // The grouping gives 5.000 + 2.500 = 7.500 in the first row and 4.000 in the second, hence
        // two children.
        assertEquals(2, list.getChildCount());
        assertEquals("KD 7.500", row(list, 0, R.id.exp_amount_txt));
        assertTrue(row(list, 0, R.id.exp_date_txt).startsWith("Expires in"));
        assertEquals("KD 4.000", row(list, 1, R.id.exp_amount_txt));
        // the nearest expiry is the red one
        assertEquals(ContextCompat.getColor(screen, R.color.welnobex_red),
                ((TextView) list.getChildAt(0).findViewById(R.id.exp_date_txt)).getCurrentTextColor());
        assertFalse(shown(screen, R.id.not_logged_in_view));
    }

    @Test
    public void aCustomerWithoutCreditSeesThatNoneExpires() throws Exception {
        PayTestSupport.signIn("token-omar");
        WelnobexCreditSelectionScreenRefactor screen = open();

        assertTrue(shown(screen, R.id.no_exp_tal_credit_container));
        assertFalse(shown(screen, R.id.exp_list_container));
    }

    @Test
    public void aGuestIsAskedToLogInAndSeesTheCreditOnceLoggedIn() throws Exception {
        // No signIn call here, and tearDown signed the last customer out, so the screen opens for
        // a guest.
        WelnobexCreditSelectionScreenRefactor screen = Robolectric.buildActivity(WelnobexCreditSelectionScreenRefactor.class).setup().get();

        assertTrue(shown(screen, R.id.not_logged_in_view));
        assertFalse(shown(screen, R.id.credit_statment_container));
        screen.findViewById(R.id.welnobex_credit_screen_login).performClick();
        // Login is started for a result and tagged with a from extra, so the screen can reload
        // when it answers.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginScreen.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("Welnobex Credit Options Screen", login.intent.getStringExtra("from"));

        // Signing in must come before the result is delivered, because the reload triggered by
        // RESULT_OK reads the current customer.
        PayTestSupport.signIn("token-sara");
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> shown(screen, R.id.avail_bal_amount_txt));
        assertEquals("KD 11.500", text(screen, R.id.avail_bal_amount_txt));
    }

    @Test
    public void theEntriesLeadToBuyGiftStatementAndRedeem() throws Exception {
        PayTestSupport.signIn("token-sara");
        // Country 1 together with the redeem flag turns on both the buy/gift buttons and the
        // redeem entry; the country-2 test leaves the flag off and expects both hidden.
        GlobalDataModel.SelectedCountryId = 1;
        GlobalDataModel.FunWithFlag.FunWithFlagEnableRedeemCredit = true;
        WelnobexCreditSelectionScreenRefactor screen = open();

        assertTrue(shown(screen, R.id.btn_container));
        screen.findViewById(R.id.buy_credit_btn).performClick();
        // nextStarted takes each started intent off the queue, so every click is checked against
        // its own screen.
        assertEquals(PurchaseWelnobexCredit.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.send_gift_btn).performClick();
        assertEquals(GiftVoucherList.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.bal_container).performClick();
        assertEquals(WelnobexCreditStatementListScreenRefactor.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.redeem_voucher_container).performClick();
        ShadowActivity.IntentForResult redeem = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RedeemWelnobexVoucher.class.getName(), redeem.intent.getComponent().getClassName());
        // Redeem is started for a result with request code 52.
        assertEquals(52, redeem.requestCode);
    }

    @Test
    public void buyingIsOfferedOnlyWhereCreditIsSold() throws Exception {
        PayTestSupport.signIn("token-sara");
        GlobalDataModel.SelectedCountryId = 2;
        WelnobexCreditSelectionScreenRefactor screen = open();

        assertFalse(shown(screen, R.id.btn_container));
        assertFalse(shown(screen, R.id.redeem_voucher_container));
    }

    @Test
    public void theStatementShowsEachMovementNewestFirst() throws Exception {
        PayTestSupport.signIn("token-sara");
        WelnobexCreditStatementListScreenRefactor statement = Robolectric.buildActivity(WelnobexCreditStatementListScreenRefactor.class).setup().get();
        RecyclerView rows = statement.findViewById(R.id.statement_list);
        // The rows arrive asynchronously, so the test waits for all three before reading them.
        waitFor(() -> rows.getChildCount() == 3);

        assertEquals("Paid for order 7002", row(rows, 0, R.id.statement_details_txt));
        // The newest movement is a debit, shown with a minus sign in the discount red. Its total
        // column shows the balance after it, 11.500, matching the credit screen.
        assertEquals("- KD 2.000", row(rows, 0, R.id.statement_amount_txt));
        assertEquals(ContextCompat.getColor(statement, R.color.discount_red),
                ((TextView) rows.getChildAt(0).findViewById(R.id.statement_amount_txt)).getCurrentTextColor());
        assertEquals("KD 11.500", row(rows, 0, R.id.statement_total_txt));
        assertFalse(shown(rows.getChildAt(0), R.id.statement_exp_details_txt));
        // A credit row is shown with a plus sign and an expiry line, which the debit row above it
        // hides.
        assertEquals("+ KD 6.000", row(rows, 1, R.id.statement_amount_txt));
        assertEquals("Expires on 01/03/2099", row(rows, 1, R.id.statement_exp_details_txt));
        assertEquals("20/10/2026", row(rows, 1, R.id.statement_date_txt));
    }

    @Test
    public void aRedeemedVoucherRaisesTheBalanceOnce() throws Exception {
        PayTestSupport.signIn("token-omar");
        RedeemWelnobexVoucher redeem = Robolectric.buildActivity(RedeemWelnobexVoucher.class).setup().get();

        ((EditText) redeem.findViewById(R.id.redeem_voucher_code)).setText("gift5");
        redeem.findViewById(R.id.redeem_voucher_btn).performClick();
        // A successful redeem finishes the screen with RESULT_OK, and the customer's credit goes
        // from none to 5.
        waitFor(redeem::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
        assertEquals(5f, Customer.getInstance().getCustomerInfo().welnobexCredit, 0.001f);

        RedeemWelnobexVoucher again = Robolectric.buildActivity(RedeemWelnobexVoucher.class).setup().get();
        ((EditText) again.findViewById(R.id.redeem_voucher_code)).setText("GIFT5");
        // The same code typed in capitals is treated as already used: the error view shows and the
        // screen does not finish.
        again.findViewById(R.id.redeem_voucher_btn).performClick();
        waitFor(() -> shown(again, R.id.redeem_voucher_error));
        assertFalse(again.isFinishing());
    }
}
