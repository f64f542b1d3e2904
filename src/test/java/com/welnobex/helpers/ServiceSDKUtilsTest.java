/*
 * Checks the chat launcher against the chat SDK. A signed-in customer should open a session
 * straight away with their name and contact data. With no agents available, an error dialog should
 * show and an end event should be logged to analytics. After each test, signOut clears the token,
 * the customer, the button and organisation ids, and sets agents back to available.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.salesforce.android.chat.core.ChatCore;
import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.core.model.ChatUserData;
import com.welnobex.StartFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import buisnessmodels.Customer;
import datamodels.CustomerInfo;
import datamodels.Token;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceSDKUtilsTest {

    // the chat's button and organisation come with Kuwait's app info
    @Before
    public void startInKuwait() throws Exception {
        ApiServer.start();
        StartFlow.startIn(1);
    }

    @After
    public void signOut() {
        GlobalDataModel.token = null;
        Customer.getInstance().setCustomerInfo(null);
        // Agent availability is held by the SDK across tests, and the no-agents test changes it.
        ChatCore.setAgentAvailability(AvailabilityState.Status.AgentsAvailable);
        GlobalDataModel.SF_ButtonId = null;
        GlobalDataModel.SF_OrgId = null;
    }

    /**
     * Indexes the chat's user data by agent label so fields can be looked up by name; if a label
     * repeats, the last value wins.
     */
    private static Map<String, Object> byLabel(List<ChatUserData> userData) {
        Map<String, Object> values = new HashMap<>();
        for (ChatUserData datum : userData) {
            values.put(datum.getAgentLabel(), datum.getValue());
        }
        return values;
    }

    @Test
    public void signedInCustomerGoesStraightIntoTheChat() {
        // A non-null token counts as signed in, and the test expects the pre-chat form to be
        // skipped.
        GlobalDataModel.token = new Token();
        CustomerInfo info = new CustomerInfo();
        info.firstName = "Sara";
        info.lastName = "Ali";
        info.email = "sara@mail.com";
        info.mobile = "50001234";
        // The order number is taken from the last-order entry, and 77 is expected to arrive as the
        // string "77".
        CustomerInfo.LastOrderDetails lastOrder = new CustomerInfo.LastOrderDetails();
        lastOrder.lastOrderId = 77;
        info.lastOrdersDetails = new CustomerInfo.LastOrderDetails[]{lastOrder};
        Customer.getInstance().setCustomerInfo(info);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ServiceSDKUtils.launchChat(activity, SFUtils.CHAT_TYPE_DEFAULT);
        // Runs the launch work that was posted to the main looper before the client is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SFUtils.chatUIClient.isSessionActive());
        assertFalse(SFUtils.chatUIClient.isPreChatViewShown());
        assertEquals("Sara Ali", SFUtils.chatUIClient.getChatConfiguration().getVisitorName());
        Map<String, Object> data = byLabel(SFUtils.chatUIClient.getChatConfiguration().getChatUserData());
        assertEquals("sara@mail.com", data.get("Contact Email"));
        assertEquals("50001234", data.get("Mobile Number"));
        assertEquals("77", data.get("Order Number"));

        // Ending the session is expected to null the shared client and clear IsChatStarted.
        SFUtils.chatUIClient.endChatSession();
        assertNull(SFUtils.chatUIClient);
        assertFalse(GlobalDataModel.IsChatStarted);
    }

    @Test
    public void noAgentsShowsTheErrorAndTracksTheEnd() {
        ChatCore.setAgentAvailability(AvailabilityState.Status.NoAgentsAvailable);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Earlier events are cleared so that index 0 is this launch's event.
        analytics.getLoggedEvents().clear();

        ServiceSDKUtils.launchChat(activity, SFUtils.CHAT_TYPE_DEFAULT);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("live_chat_ended", analytics.getLoggedEvents().get(0).name);
        assertEquals("Availability: No Agents available", analytics.getLoggedEvents().get(0).params.getString("chatEndType"));
    }
}
