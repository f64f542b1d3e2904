/*
 * Hosts a live support chat on the Zopim SDK and decides at start whether the visitor sees a
 * pre-chat form or goes straight into a chat. onCreate reads the launch flags from the intent,
 * configures the SDK with the department id from resources, registers a chat log observer and
 * wires the back button, then calls chatInit on a fresh start. chatInit resumes a chat that is
 * already running, or builds visitor info from the logged-in customer or saved quick-order data,
 * or falls back to the form. The observer watches agent messages for a verification text, ends the
 * chat and hands back the code after the colon as the activity result. The back button, the back
 * key and the end-chat dialog share one exit path: end the chat, then finish or navigate home
 * depending on the launch flags.
 */
package com.welnobex.zopim;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import buisnessmodels.Customer;

import com.welnobex.HomeScreen;
import com.welnobex.R;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.WelnobexApplication;
import com.welnobex.helpers.WelnobexUtils;
import com.zopim.android.sdk.api.Chat;
import com.zopim.android.sdk.api.ChatApiCommands;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.chatlog.ZopimChatLogFragment;
import com.zopim.android.sdk.data.observers.ChatLogObserver;
import com.zopim.android.sdk.model.ChatLog;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ChatListener;
import com.zopim.android.sdk.prechat.EmailTranscript;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatFragment;
import com.zopim.android.sdk.widget.ChatWidgetService;

import datamodels.CustomerInfo;
import datamodels.QuickOrderUserInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import tracking.AppTracker;

/**
 * Sample Zopim pre-chat form activity with Zopim chat embedded.
 */
public class SampleChatActivity extends AppCompatActivity implements ChatListener {

    /**
     * Request code sent with the overlay-settings intent in checkPermission and matched again in
     * onActivityResult.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    private Toolbar mToolbar;
    /**
     * Replaced in onCreate by a resource string before any session config reads it, and used both
     * as the department and as the only tag.
     */
    private String deptId = "";
    /**
     * Kept as a field so onLiveChatLogout and onDestroy remove the same instance that onCreate
     * registered.
     */
    private ChatLogObserver chatLogObserver;
    private ImageButton backButton;
    /**
     * Filled from an intent extra and may be null when the extra is absent, which onChatLoaded
     * tolerates through isNullOrEmpty.
     */
    private String defaultMessage = "";
    private CustomerInfo customerInfo;
    private QuickOrderUserInfo quickOrderUserInfo;
    /**
     * Guards the verification handling so it runs at most once, because every update hands the
     * observer the whole chat log again.
     */
    private boolean smsFound = false;
    /**
     * With isFromHelpCenter, makes the exit paths just finish instead of navigating to the home
     * screen.
     */
    private boolean isFromSmsVerification;
    /**
     * When set, a chat ended by the SDK navigates to the home screen instead of simply finishing.
     */
    private boolean isFromDuplicateOrderPopup;
    private boolean isFromHelpCenter;

    /**
     * Starts a session that shows the given pre-chat form first; replace swaps out whatever
     * fragment sits in the container, tagged with the fragment's class name.
     */
    private void PrechatTypeView(PreChatForm preChatForm) {
        final ZopimChat.SessionConfig config = new ZopimChat.SessionConfig()
                .preChatForm(preChatForm);

        config.department(deptId);
        config.tags(new String[]{deptId});

        ZopimChatFragment fragment = ZopimChatFragment.newInstance(config);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.chat_fragment_container, fragment, ZopimChatFragment.class.getName());
        ft.commit();
    }

    /**
     * Starts a session without a form, so the visitor info is set on ZopimChat before the fragment
     * is created and the session opens with a known identity.
     */
    private void chatTypeView(VisitorInfo visitorInfo) {
        AppTracker.onChatInitialised(this);
        final ZopimChat.SessionConfig config = new ZopimChat.SessionConfig();
        config.department(deptId);
        config.tags(new String[]{deptId});
        ZopimChat.setVisitorInfo(visitorInfo);
        ZopimChatFragment fragment = ZopimChatFragment.newInstance(config);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.chat_fragment_container, fragment, ZopimChatFragment.class.getName());
        ft.commit();
    }

    /**
     * Sends the user to the overlay settings screen when drawing over other apps is not allowed,
     * otherwise starts the chat at once.
     */
    private void checkPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(myIntent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            chatInit();
        }
    }

    @Override
    public void onChatInitialized() {
    }

    /**
     * Sends the default message once the chat is loaded, so the agent sees it as the visitor's
     * first line.
     */
    @Override
    public void onChatLoaded(Chat chat) {
        if (!WelnobexUtils.isNullOrEmpty(defaultMessage)) {
            chat.send(defaultMessage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_pre_chat_activity);

        mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.chat_back);
        backButton.setImageResource(R.drawable.icon_back_chat);

        String key = getIntent().getStringExtra("departmentId");
        defaultMessage = getIntent().getStringExtra("defaultMessage");
        isFromSmsVerification = getIntent().getBooleanExtra("isFromSmsVerification", false);
        isFromDuplicateOrderPopup = getIntent().getBooleanExtra("duplicateOrderPopup", false);
        isFromHelpCenter = getIntent().getBooleanExtra("fromHelpCenter", false);

        AppTracker.liveChatClicked(this);

        // Department id comes from resources, not from the intent extra read above.
        deptId = getResources().getString(R.string.otlobDeptId);

        setSupportActionBar(mToolbar);
        final String appKey = "ZOPIM_ACCOUNT_KEY_PLACEHOLDER"; // Replace your app key.

        ZopimChat.trackEvent("Application created");

        // Configures the SDK account with the same department and with emailed transcripts turned
        // off.
        ZopimChat.init(appKey)
                .department(deptId)
                .emailTranscript(EmailTranscript.DISABLED)
                .build();

        // ZopimChat.init above runs on every create, as do the observer and the back button
        // listener. The chat start runs only on a fresh start.


        chatLogObserver = new ChatLogObserver() {
            @Override
            public void update(LinkedHashMap<String, ChatLog> model) {
                // The model is a LinkedHashMap, so logs are visited in insertion order and older
                // messages are checked again on each update.
                for (ChatLog chatLog : model.values()) { // access individual ChatLogs inside model
                    // Only agent messages with text are checked; visitor and system entries are
                    // skipped.
                    if (!WelnobexUtils.isNullOrEmpty(chatLog.getMessage()) && chatLog.getType() == ChatLog.Type.CHAT_MSG_AGENT) {
                        try {
                            String message = getResources().getString(R.string.live_chat_verification_msg_english);
                            String messageArabic = getResources().getString(R.string.live_chat_verification_msg_arabic);
                            // Matches either the English or the Arabic resource text anywhere in
                            // the message; smsFound stops a later agent message from matching
                            // again.
                            if ((chatLog.getMessage().contains(message) || chatLog.getMessage().contains(messageArabic)) && !smsFound) {
                                smsFound = true;
                                // Ending the chat also removes this observer, so no further
                                // updates reach a finishing activity.
                                onLiveChatLogout();
                                pauseBanner();
                                // For a message such as "Your code: 4821", getVerificationCode
                                // returns "4821".
                                String verificationCode = getVerificationCode(chatLog.getMessage());


                                Intent returnIntent = new Intent();
                                if (!WelnobexUtils.isNullOrEmpty(verificationCode)) {
                                    returnIntent.putExtra("verificationCode", verificationCode);
                                }
                                // RESULT_OK is set even when no code was found; the caller then
                                // sees no verificationCode extra.
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        } catch (Exception e) {
                            // Any failure while reading resources or parsing still finishes with
                            // RESULT_OK and no code.
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    }
                }
            }
        };
        ZopimChatApi.getDataSource().addChatLogObserver(chatLogObserver);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseBanner();
                // While a chat is active the user must confirm in a dialog; with the form still
                // showing, nothing is in progress, so the chat is ended and the screen left at
                // once.
                if (!isPreChatFragmentVisible()) {
                    showEndChatDialog();
                } else {
                    hideKeyBoard();
                    onLiveChatLogout();
                    if (isFromSmsVerification || isFromHelpCenter) {
                        finish();
                    } else {
                        effectiveNavigation();
                        finish();
                    }
                }
            }
        });
        GlobalConstants.isSideMenuInitialSelection = false;
        if (savedInstanceState != null) {
            // Fragment is already running, given that it is not null (screen configuration change).
            return;
        }
        chatInit();
    }

    public void chatInit() {
        // stopService returns true only if the chat widget service was running, which means a chat
        // was already under way.
        if (stopService(new Intent(this, ChatWidgetService.class))) {
            // The chat widget was running, so continue the earlier chat.
            resumeChat();
            return;
        }

        // A launch with the resume action skips the form and the visitor setup and reattaches to
        // the existing chat.
        if (getIntent() != null && "zopim.action.RESUME_CHAT".equals(getIntent().getAction())) {
            // No need to attach Pre-Chat form.
            // Since we were started with original intent, lets resume earlier started chat.
            resumeChat();
            return;
        }

        //Customer is not logged in, show Prechatform
        if (!Customer.getInstance().isLoggedIn()) {

            // A guest who ordered before has a saved name and phone, which are enough to skip the
            // form.
            quickOrderUserInfo = QuickOrderUserInfo.getSavedQuickOrderUserData(this);

            if (quickOrderUserInfo != null) {
                VisitorInfo noPreChatFormVisitorInfo = new VisitorInfo.Builder()
                        .name(quickOrderUserInfo.firstName)
                        .phoneNumber(quickOrderUserInfo.phoneNumber)
                        .build();
                chatTypeView(noPreChatFormVisitorInfo);

                return;
            }

            // Blanks any identity left from an earlier session, so the form starts empty.
            ZopimChat.setVisitorInfo(new VisitorInfo.Builder()
                    .phoneNumber("")
                    .email("")
                    .name("")
                    .build());

            // Setup and show pre-chat form
            PrechatTypeView(new PreChatForm.Builder()
                    .name(PreChatForm.Field.OPTIONAL_EDITABLE)
                    .phoneNumber(PreChatForm.Field.REQUIRED_EDITABLE)
                    .message(PreChatForm.Field.OPTIONAL_EDITABLE).build());

        }

        //Customer is logged in,show Zopim Chat View directly
        else {
            // A logged-in customer supplies name and email from the profile, and the phone number
            // comes from getMobileForZopium.
            customerInfo = Customer.getInstance().getCustomerInfo();
            VisitorInfo noPreChatFormVisitorInfo = new VisitorInfo.Builder()
                    .name(customerInfo.firstName)
                    .email(customerInfo.email)
                    .phoneNumber(Customer.getInstance().getMobileForZopium())
                    .build();
            chatTypeView(noPreChatFormVisitorInfo);
        }


    }

    // True when the last visible fragment is the pre-chat form.
    private boolean isPreChatFragmentVisible() {
        // Every visible fragment overwrites the result, so the last one in the manager's list
        // decides; an exception, such as a fragment with no tag, leaves the value set so far.
        boolean preChatVisible = false;
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                Iterator<Fragment> iterator = fragments.iterator();
                while (iterator.hasNext()) {
                    Fragment fragment = iterator.next();
                    if (fragment != null && fragment.isVisible()) {
                        preChatVisible = fragment.getTag().toString().contains("prechat");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preChatVisible;
    }

    private void onLiveChatLogout() {
        // The observer is removed first, so log updates produced while the chat ends are not
        // processed.
        ZopimChatApi.getDataSource().deleteChatLogObserver(chatLogObserver);

        // resume returns the commands for the current session, through which endChat closes it.
        final ChatApiCommands commands = ZopimChat.resume(this);

        AppTracker.onSfLiveChatEndedWithReason(this, "User", 1);
        commands.endChat();
    }

    /**
     * Takes the text after the first colon, trimmed; for "  Code: 12:34 " it gives "12:34", and
     * with no colon it returns null.
     */
    private String getVerificationCode(String message) {
        String ret = null;
        String trimMsg = message.trim();
        int indexOfColon = trimMsg.indexOf(":");
        if (indexOfColon != -1) {
            ret = trimMsg.substring(indexOfColon + 1, trimMsg.length());
            ret = ret.trim();
        }
        return ret;
    }

    private void resumeChat() {
        final FragmentManager fm = getSupportFragmentManager();
        // The log fragment is added only when none with that tag exists, so re-entering does not
        // stack a second copy in the container.
        if (fm.findFragmentByTag(ZopimChatLogFragment.class.getName()) == null) {
            ZopimChatLogFragment logFragment = new ZopimChatLogFragment();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.chat_fragment_container, logFragment, ZopimChatLogFragment.class.getName());
            ft.commit();
        }
    }

    @Override
    public void onChatEnded() {
        // Stops the chat widget service so it does not linger once the chat is over.
        stopService(new Intent(this, ChatWidgetService.class));
        AppTracker.onSfLiveChatEndedWithReason(this, "User", 1);
        pauseBanner();

        if (isFromDuplicateOrderPopup) {
            effectiveNavigation();
        } else {
            finish();
        }


    }

    /**
     * If HomeScreen is not in this task, a fresh task stack is built and this activity finished;
     * otherwise navigateUpTo returns to the existing HomeScreen. SettingSelection is cleared in
     * both cases.
     */
    public void effectiveNavigation() {
        Intent intent = new Intent(this, HomeScreen.class);
        if (NavUtils.shouldUpRecreateTask(this, intent)) {
            TaskStackBuilder.from(this).addNextIntent(intent).startActivities();
            finish();
        } else {
            NavUtils.navigateUpTo(this, intent);
        }

        GlobalConstants.SettingSelection = "";


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key skips the superclass handling, so the logic below
        // decides how the screen is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPreChatFragmentVisible()) {
                showEndChatDialog();
            } else {
                hideKeyBoard();
                onLiveChatLogout();
                if (isFromSmsVerification || isFromHelpCenter) {
                    finish();
                } else {
                    effectiveNavigation();
                }
            }
            pauseBanner();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isPreChatFragmentVisible()) {
            showEndChatDialog();
        } else {
            hideKeyBoard();
            onLiveChatLogout();
            finish();
        }
        pauseBanner();
    }


    /**
     * The dialog cannot be cancelled, so the user must choose: OK ends the chat and leaves
     * according to the launch flags, Cancel only dismisses it and the chat goes on.
     */
    public void showEndChatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.chat_back_popup_msg))
                .setTitle(getResources().getString(R.string.chat_back_popup_title));
        builder.setPositiveButton(getResources().getString(R.string.chat_back_popup_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                hideKeyBoard();
                onLiveChatLogout();
                if (isFromSmsVerification || isFromHelpCenter) {
                    finish();
                } else {
                    effectiveNavigation();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.chat_back_popup_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     */
    private void hideKeyBoard() {
        InputMethodManager imm;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                // You don't have permission
                chatInit();
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the observer so updates from the SDK data source stop reaching a destroyed
        // activity; removing it again after onLiveChatLogout already did is part of this path.
        ZopimChatApi.getDataSource().deleteChatLogObserver(chatLogObserver);
        super.onDestroy();
    }

    /**
     * Asks the application object to pause its banner for the next screen; each exit path calls
     * this before leaving.
     */
    protected void pauseBanner() {
        ((WelnobexApplication) getApplication()).pauseBannerForNextScreen();
    }
}
