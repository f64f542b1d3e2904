/*
 * Tests the live chat screen: a guest's pre-chat form, a signed-in customer's direct start,
 * returning an SMS verification code to the caller, and confirming before leaving. The flag for
 * the Kuwait help centre is set before `HomeTestSupport`'s start-up and cleared afterwards, along
 * with the chat SDK's state. Views are found by tag on the decor view, and every tap or agent
 * reply is followed by idling the main looper so the chat's callbacks have run before the test
 * checks them. The chat SDK here is driven by the test: `agentReply` feeds in an agent's message
 * and `isChatting` reports whether a chat is running.
 */
package com.welnobex.zopim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welnobex.HelpCenterScreen;
import com.welnobex.HelpCenterScreenTest;
import com.welnobex.HomeTestSupport;
import com.welnobex.R;
import com.welnobex.helpers.GlobalDataModel;
import com.zopim.android.sdk.api.ZopimChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import buisnessmodels.Customer;
import datamodels.CustomerInfo;
import datamodels.Token;
import fwfd.com.fwfsdk.FunWithFlags;

@RunWith(RobolectricTestRunner.class)
public class SampleChatActivityTest extends HomeTestSupport {

    // the flag service turns the help centre on in Kuwait before the app starts there
    @Override
    @Before
    public void splashState() throws Exception {
        FunWithFlags.setFlag(HelpCenterScreenTest.KUWAIT_HELP_CENTER, true);
        super.splashState();
    }

    @After
    public void reset() {
        FunWithFlags.setFlag(HelpCenterScreenTest.KUWAIT_HELP_CENTER, false);
        // `ZopimChat.reset()` clears the chat SDK's visitor and session state so one test's chat
        // can't carry into the next.
        ZopimChat.reset();
        // The help centre's FAQ link, held in static user info, is cleared as well.
        GlobalDataModel.USERINFO.faqlink = null;
    }

    private static SampleChatActivity open(Intent intent) {
        ActivityController<SampleChatActivity> controller = Robolectric.buildActivity(SampleChatActivity.class, intent).setup();
        // Idle after `setup()` so work the chat posted while starting has run.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The chat's views are located by tag rather than by id.
     */
    private static void type(Activity chat, String tag, String text) {
        ((EditText) chat.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
    }

    /**
     * Idling after the click lets the chat act on it before the caller checks the result.
     */
    private static void tap(Activity chat, String tag) {
        chat.getWindow().getDecorView().findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> chatLines(Activity chat) {
        ViewGroup log = chat.getWindow().getDecorView().findViewWithTag("chat_log");
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < log.getChildCount(); i++) {
            // Every child of the chat log is read as a `TextView`; any other child would throw
            // `ClassCastException`.
            lines.add(((TextView) log.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    // The help centre's "Chat with us" opens the chat.
    private static SampleChatActivity openFromTheHelpCenter() throws Exception {
        HelpCenterScreen help = HelpCenterScreenTest.open();
        // The row is found by its visible text, the "Chat with us" string.
        HelpCenterScreenTest.tapRow(help, help.getString(R.string.help_center_chat_with_us));
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(SampleChatActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    @Test
    public void guestFillsThePreChatFormThenChats() throws Exception {
        SampleChatActivity chat = openFromTheHelpCenter();
        View form = chat.getWindow().getDecorView().findViewWithTag("prechat_start");
        assertNotNull(form);

        type(chat, "prechat_name", "Mona");
        tap(chat, "prechat_start");
        EditText phone = chat.getWindow().getDecorView().findViewWithTag("prechat_phone");
        // Starting with only a name sets "Required" on the phone field, and no chat starts.
        assertEquals("Required", phone.getError().toString());
        assertFalse(ZopimChat.isChatting());

        type(chat, "prechat_phone", "0100200300");
        tap(chat, "prechat_start");
        // With name and phone the chat starts: those values become the visitor info, and the
        // department comes from the `otlobDeptId` string resource.
        assertTrue(ZopimChat.isChatting());
        assertEquals("Mona", ZopimChat.getVisitorInfo().getName());
        assertEquals("0100200300", ZopimChat.getVisitorInfo().getPhoneNumber());
        assertEquals(chat.getString(R.string.otlobDeptId), ZopimChat.getSession().getConfig().getDepartment());

        type(chat, "chat_input", "Where is my order?");
        tap(chat, "chat_send");
        ZopimChat.agentReply("It is on its way.");
        shadowOf(Looper.getMainLooper()).idle();
        // The log shows the customer's line prefixed "You: " and the agent's prefixed "Agent: ",
        // in order.
        assertEquals(List.of("You: Where is my order?", "Agent: It is on its way."), chatLines(chat));
    }

    @Test
    public void signedInCustomerGoesStraightIntoTheChatWithTheMessageItWasGiven() {
        // A token plus customer info makes the customer signed in. The form is skipped, and the
        // visitor info is taken from that customer's email and mobile.
        GlobalDataModel.token = new Token();
        CustomerInfo info = new CustomerInfo();
        info.firstName = "Sara";
        info.email = "sara@mail.com";
        info.mobile = "50001234";
        Customer.getInstance().setCustomerInfo(info);

        SampleChatActivity chat = open(new Intent().putExtra("defaultMessage", "I placed the same order twice"));

        assertNull(chat.getWindow().getDecorView().findViewWithTag("prechat_start"));
        assertEquals("sara@mail.com", ZopimChat.getVisitorInfo().getEmail());
        assertEquals("50001234", ZopimChat.getVisitorInfo().getPhoneNumber());
        // The `defaultMessage` extra is sent as the customer's first line.
        assertEquals(List.of("You: I placed the same order twice"), chatLines(chat));
    }

    @Test
    public void verificationCodeFromTheAgentIsReturnedToTheCaller() {
        // When opened for SMS verification, only a phone number is filled in before starting.
        SampleChatActivity chat = open(new Intent().putExtra("isFromSmsVerification", true));
        type(chat, "prechat_phone", "0100200300");
        tap(chat, "prechat_start");

        ZopimChat.agentReply("Hello, how can I help?");
        shadowOf(Looper.getMainLooper()).idle();
        // An ordinary agent message does not end the screen.
        assertFalse(chat.isFinishing());

        // A message made of the verification prefix, ": " and the code, with a trailing space, is
        // the one that ends the screen. The code comes back as "4821" without the surrounding
        // spaces, with `RESULT_OK`, and the chat session is ended.
        ZopimChat.agentReply(chat.getString(R.string.live_chat_verification_msg_english) + ": 4821 ");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        assertEquals("4821", shadowOf(chat).getResultIntent().getStringExtra("verificationCode"));
        assertTrue(ZopimChat.getSession().isEnded());
    }

    @Test
    public void theCodeStillComesBackAfterTheScreenTurns() {
        ActivityController<SampleChatActivity> controller = Robolectric.buildActivity(SampleChatActivity.class,
                new Intent().putExtra("isFromSmsVerification", true)).setup();
        type(controller.get(), "prechat_phone", "0100200300");
        tap(controller.get(), "prechat_start");

        // After recreation a new activity instance must still catch the code. Only the recreated
        // activity finishes with the result extra.
        SampleChatActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ZopimChat.agentReply(turned.getString(R.string.live_chat_verification_msg_english) + ": 4821 ");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(turned.isFinishing());
        assertEquals("4821", shadowOf(turned).getResultIntent().getStringExtra("verificationCode"));
    }

    @Test
    public void endingTheChatAsksFirst() throws Exception {
        SampleChatActivity chat = openFromTheHelpCenter();
        type(chat, "prechat_phone", "0100200300");
        tap(chat, "prechat_start");

        // The back control doesn't leave at once; it shows a confirmation dialog with the
        // back-popup message.
        chat.findViewById(R.id.chat_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.chat_back_popup_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the chat running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ZopimChat.isChatting());

        chat.findViewById(R.id.chat_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ZopimChat.isChatting());
        assertTrue(chat.isFinishing());
    }
}
