/*
 * Builds the live chat setup for the chat SDK and starts a chat only after an agent availability
 * check. launchChat gathers pre-chat fields in buildPreChatUserData, which also sets the static
 * flags visitorName, disablePreChatView, isPreChatNoAvail and isSaveQuickEmail. The availability
 * callback either calls startChatSession, which reads those flags, or shows an error dialog.
 * Callers should call setChatPreMessageTitle before launchChat when the chat type is not the
 * default, so the subject and description are sent. The loading dialog from startLodingPopup is
 * dismissed by every availability callback, so it is expected to be shown before launchChat runs.
 */
package com.welnobex.helpers;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import buisnessmodels.Customer;

import com.salesforce.android.chat.core.ChatConfiguration;
import com.salesforce.android.chat.core.ChatCore;
import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.core.model.ChatEntity;
import com.salesforce.android.chat.core.model.ChatUserData;
import com.salesforce.android.chat.ui.ChatUI;
import com.salesforce.android.chat.ui.ChatUIConfiguration;
import com.salesforce.android.chat.ui.model.PreChatTextInputField;
import com.salesforce.android.service.common.utilities.control.Async;
import com.welnobex.R;

import datamodels.QuickOrderUserInfo;

import java.util.ArrayList;

import tracking.AppTracker;

public class ServiceSDKUtils {
    /**
     * Subject and description come only from setChatPreMessageTitle, and buildPreChatUserData
     * clears both when the chat type is CHAT_TYPE_DEFAULT.
     */
    static String chatDescription = "";
    static String chatSubject = "";
    /**
     * Holds the last phone input field built for a logged-in customer with no mobile and no saved
     * chat number. It is only reassigned on that path.
     */
    static PreChatTextInputField mobileNumberInputField;
    /**
     * One loading dialog is shared by all callers and is tied to the activity that last created
     * it.
     */
    static CustomDialog loadingDialog;
    /**
     * launchChat resets this to "Visitor" before building the pre-chat data, which may overwrite
     * it. The value left afterwards becomes the configuration's visitor name.
     */
    static String visitorName= "Visitor";
    /**
     * When true, the SDK's pre-chat form is skipped because every required value is already known.
     * It is set on every branch of buildPreChatUserData and read later by startChatSession.
     */
    private static boolean disablePreChatView;
    /**
     * Passed to the pre-chat listener. It is true only when a logged-in customer has no mobile
     * number and no saved chat number, so the phone field is shown.
     */
    private static boolean isPreChatNoAvail;
    /**
     * Passed to the pre-chat listener. It is true when the email has to be typed in the form
     * rather than taken from a stored value.
     */
    private static boolean isSaveQuickEmail;

    /**
     * Appends a read-only entry to the list with the same true flag used for the other fixed
     * entries. The value is mapped to the transcript field named by key.
     */
    public static void addUserDataFields(String field, String key, String value, ArrayList<ChatUserData> userData) {
        userData.add(new ChatUserData(field, value, true, key));
    }

    /**
     * Produces the ordered list of pre-chat entries, mixing fixed values with input fields the
     * user must fill in. The mix depends on login state, stored quick-order info and stored email
     * or number. As a side effect it sets the flags that startChatSession reads later.
     */
    private static ArrayList<ChatUserData> buildPreChatUserData(final Context context, int type, ChatConfiguration.Builder chatConfigurationBuilder) {
        ArrayList<ChatUserData> preChatUserData = new ArrayList<>();
        QuickOrderUserInfo quickOrderUserInfo = QuickOrderUserInfo.getSavedQuickOrderUserDataCountry(context);
        // Brand and platform get the same value, chosen by whether GlobalDataModel.App equals 1.
        ChatUserData brand = new ChatUserData("Brand", GlobalDataModel.App == 1 ? "Welnobex" : "Otlob", true, "Brand__c");
        ChatUserData platform = new ChatUserData("Platform", GlobalDataModel.App == 1 ? "Welnobex" : "Otlob", true, "Platform__c");
        // Country always gets the single value returned by countryName.
        ChatUserData country = new ChatUserData("Country", countryName(), true, "Country__c");
        preChatUserData.add(brand);
        preChatUserData.add(platform);
        preChatUserData.add(country);
        ChatEntity.Builder entityBuilder = new ChatEntity.Builder();
        entityBuilder.showOnCreate(true);
        entityBuilder.linkToTranscriptField("CaseId");


        // Logged-in path: the email and name are always known, so only the phone number may need
        // user input.
        if (Customer.getInstance().isLoggedIn()) {
            isSaveQuickEmail = false;


            String visitorFirstName = "";
            if (!WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().firstName)) {
                visitorFirstName = Customer.getInstance().getCustomerInfo().firstName;
            }

            String visitorLastName = "";
            if (!WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().lastName)) {
                visitorLastName = Customer.getInstance().getCustomerInfo().lastName;
            }

            String visitorEmail = "";
            if (!WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().email)) {
                visitorEmail = Customer.getInstance().getCustomerInfo().email;
            }

            // Missing parts become empty strings, so the name always contains a space. For
            // example, first name "A" with no last name gives "A ".
            ChatUserData name = new ChatUserData("Name", visitorFirstName + " " + visitorLastName, true, "User_Name__c");
            ChatUserData contactEmail = new ChatUserData("Contact Email", visitorEmail, true, "Email__c");
            preChatUserData.add(contactEmail);
            visitorName = visitorFirstName + " " + visitorLastName;
                    chatConfigurationBuilder.visitorName(visitorName);
            preChatUserData.add(name);

            String mobileNumber = "";
            if (!WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().mobile)) {
                mobileNumber = Customer.getInstance().getCustomerInfo().mobile;
            }

            // Without a profile mobile, a number saved from an earlier chat is reused. The input
            // field is shown only when no number was saved.
            if (WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().mobile)) {
                String savedMobileNumber = SFUtils.getsaveDefaultchatNo(context);

                if (!WelnobexUtils.isNullOrEmpty(savedMobileNumber)) {
                    ChatUserData mobileNumCountryCode = new ChatUserData("Mobile Number", savedMobileNumber, true, "Mobile_Phone__c");
                    preChatUserData.add(mobileNumCountryCode);
                    isPreChatNoAvail = false;
                    disablePreChatView = true;
                } else {
                    disablePreChatView = false;
                    mobileNumberInputField = new PreChatTextInputField.Builder()
                            .required(true)
                            .maxValueLength(maxMobileNumberLength())
                            .inputType(InputType.TYPE_CLASS_PHONE)

                            .mapToChatTranscriptFieldName("Mobile_Phone__c")
                            .build(context.getString(R.string.mobile_number), "Mobile Number");
                    preChatUserData.add(mobileNumberInputField);
                    isPreChatNoAvail = true;
                }
            } else {
                // Unlike the saved-number entry, this one passes an empty array in place of a
                // transcript field name, so the profile mobile is not mapped to Mobile_Phone__c.
                preChatUserData.add(new ChatUserData("Mobile Number", mobileNumber, true, new String[0]));
                isPreChatNoAvail = false;
                disablePreChatView = true;
            }
        } else if (!Customer.getInstance().isLoggedIn()) {
            if (quickOrderUserInfo != null) {
                isPreChatNoAvail = false;
                String visitorFirstName = "";
                if (!WelnobexUtils.isNullOrEmpty(quickOrderUserInfo.firstName)) {
                    visitorFirstName = quickOrderUserInfo.firstName;
                }

                String visitorLastName = "";
                if (!WelnobexUtils.isNullOrEmpty(quickOrderUserInfo.lastName)) {
                    visitorLastName = quickOrderUserInfo.lastName;
                }

                String visitorMobileNumber = "";
                if (!WelnobexUtils.isNullOrEmpty(quickOrderUserInfo.mobileNumber)) {
                    visitorMobileNumber = quickOrderUserInfo.mobileNumber;
                }

                String visitorCountryCode = "";
                if (!WelnobexUtils.isNullOrEmpty(quickOrderUserInfo.mobileNumberCountryCode)) {
                    visitorCountryCode = quickOrderUserInfo.mobileNumberCountryCode;
                }
                // An email saved from an earlier chat skips the form. Otherwise an email field is
                // added and isSaveQuickEmail asks the listener to store what the user types.
                String preEmail = SFUtils.getPreEmail(context);
                if (!WelnobexUtils.isNullOrEmpty(preEmail)) {
                    isSaveQuickEmail = false;
                    disablePreChatView = true;
                    ChatUserData contactEmail = new ChatUserData("Contact Email", preEmail, true, "Email__c");
                    preChatUserData.add(contactEmail);
                } else {
                    disablePreChatView = false;
                    isSaveQuickEmail = true;
                    ChatUserData contactEmail = new PreChatTextInputField.Builder()
                            .required(true).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                            .mapToChatTranscriptFieldName("Email__c")
                            .build(context.getString(R.string.email), "Contact Email");
                    preChatUserData.add(contactEmail);
                }
                visitorName = visitorFirstName + " " + visitorLastName;
                ChatUserData name = new ChatUserData("Name", visitorFirstName + " " + visitorLastName, true, "User_Name__c");
                // The country code and number are joined with a space. For example, code "20" and
                // number "123" give "20 123". Missing parts stay empty.
                ChatUserData mobileNumCountryCode = new ChatUserData("Mobile Number", visitorCountryCode + " " + visitorMobileNumber, true, "Mobile_Phone__c");
                preChatUserData.add(name);
                preChatUserData.add(mobileNumCountryCode);

            } else {
                isPreChatNoAvail = false;
                isSaveQuickEmail = true;
                disablePreChatView = false;
                // Name input is capped at 25 characters.
                preChatUserData.add(new PreChatTextInputField.Builder()
                        .required(true)
                        .maxValueLength(25)
                        .inputType(InputType.TYPE_CLASS_TEXT)

                        .mapToChatTranscriptFieldName("User_Name__c")
                        .build(context.getString(R.string.pre_chat_name_hint), "Name"));

                preChatUserData.add(new PreChatTextInputField.Builder()
                        .required(true)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                        
                        .mapToChatTranscriptFieldName("Email__c")
                        .validator(chars -> WelnobexUtils.isValidEmail(chars))
                        .build(context.getString(R.string.email_sales_force), "Contact Email"));

                // The phone field's length cap and its validator both depend on the selected
                // country, so the field and its check agree on length.
                preChatUserData.add(new PreChatTextInputField.Builder()
                        .required(true)
                        .maxValueLength(maxMobileNumberLength())

                        .validator(chars -> maxMobileNumberValidator(chars))
                        .inputType(InputType.TYPE_CLASS_PHONE)

                        .mapToChatTranscriptFieldName("Mobile_Phone__c")
                        .build(context.getString(R.string.mobile_number), "Mobile Number"));
                SFUtils.getPreEmail(context);

            }

        }



        // Records whether the subject mentions a previous order. If so, the order number below is
        // taken from the second entry of lastOrdersDetails.
        int isPrevOrder = 0;
        if (type == SFUtils.CHAT_TYPE_DEFAULT) {
            chatSubject = "";
            chatDescription = "";
        } else if (!WelnobexUtils.isNullOrEmpty(chatSubject) && !WelnobexUtils.isNullOrEmpty(chatDescription)) {

            // The match is a case-sensitive substring test against either of two fixed phrases.
            if (chatSubject.contains("previous order") || chatSubject.contains("طلب سابق")) {
                isPrevOrder = 1;
            }
            addUserDataFields("Subject", "Subject__c", chatSubject, preChatUserData);
            addUserDataFields("Description", "Description__c", chatDescription, preChatUserData);


        }

        // For example, with isPrevOrder 1 and two entries, the index is 1. With only one entry, it
        // falls back to 0. An empty or null array adds no order number.
        if (Customer.getInstance().getCustomerInfo() != null && Customer.getInstance().getCustomerInfo().lastOrdersDetails != null) {
            if (Customer.getInstance().getCustomerInfo().lastOrdersDetails.length > 0) {
                int index = 0;
                if (isPrevOrder != 0 && Customer.getInstance().getCustomerInfo().lastOrdersDetails.length > 1) {
                    index = 1;
                }
                int retValue = Customer.getInstance().getCustomerInfo().lastOrdersDetails[index].lastOrderId;
                preChatUserData.add(new ChatUserData("Order Number", String.valueOf(retValue), true, "Order_Number__c"));
            }
        }

        return preChatUserData;
    }

    /**
     * The check flag picks both the message and the tracking reason: true means no agents, false
     * means unknown status or error. The title is the same in both cases.
     */
    private static void chatErrorPopup(final AppCompatActivity mActivity, boolean check) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(check ? R.string.transfer_no_agents_available_message : R.string.chat_resume_error_string);
        builder.setTitle(R.string.transfer_no_agents_available_title);
        builder.setPositiveButton(R.string.Close, null);
        AppTracker.onSfLiveChatEndedWithReason(mActivity, check ? "Availability: No Agents available" : "Availability: Unknown", 2);
        builder.show();
    }

    /**
     * In production mode, server-supplied org, deployment and pod values are used, falling back to
     * string resources when empty. The button id is taken from GlobalDataModel with no fallback.
     * Other modes read all four values from resources.
     */
    public static ChatConfiguration.Builder getChatConfigurationBuilder(Context mContext) {
        if (BuildConfigType.ThirdPartyToolsProductionMode()) {
            return new ChatConfiguration.Builder(!WelnobexUtils.isNullOrEmpty(GlobalDataModel.SF_OrgId) ? GlobalDataModel.SF_OrgId : mContext.getString(R.string.pref_chat_org_id),
                    GlobalDataModel.SF_ButtonId,
                    !WelnobexUtils.isNullOrEmpty(GlobalDataModel.SF_DeploymentId) ? GlobalDataModel.SF_DeploymentId : mContext.getString(R.string.pref_chat_deployment_id),
                    !WelnobexUtils.isNullOrEmpty(GlobalDataModel.SF_LiveAgentPod) ? GlobalDataModel.SF_LiveAgentPod : mContext.getString(R.string.pref_chat_pod));
        } else {
            return new ChatConfiguration.Builder(mContext.getString(R.string.pref_chat_org_id),
                    mContext.getString(R.string.sf_button_id),
                    mContext.getString(R.string.pref_chat_deployment_id),
                    mContext.getString(R.string.pref_chat_pod));
        }
    }

    /**
     * The disablePreChatView parameter shadows the static field. startChatSession passes the
     * static value in.
     */
    public static ChatUIConfiguration.Builder getChatUIConfigurationBuilder(Context mContext, ChatConfiguration mChatConfig, boolean disablePreChatView) {
        ChatUIConfiguration.Builder builder = new ChatUIConfiguration.Builder()
                .chatConfiguration(mChatConfig);
        builder.disablePreChatView(disablePreChatView);
        builder.defaultToMinimized(false);
        builder.hideQueuePosition(false);

        return builder;
    }

    /**
     * Runs synchronously up to the availability check. Everything after that happens in the SDK's
     * async callbacks on this activity.
     */
    public static void launchChat(final AppCompatActivity activity, int chatType) {
        ChatConfiguration mChatConfig;

        final Context ctx = activity;
        try {
            // Reset first, so a name left from an earlier logged-in or quick-order chat does not
            // carry into a chat where none is known.
            visitorName ="Visitor";
            // The pre-chat data must be built before build() runs, because building sets the
            // visitorName and flags used here and later in startChatSession.
            ChatConfiguration.Builder builder = getChatConfigurationBuilder(activity)
                    .chatUserData(buildPreChatUserData(ctx, chatType, getChatConfigurationBuilder(activity)));
            // Applies whatever visitorName the pre-chat build left, for example "Visitor" on the
            // fully logged-out path.
            mChatConfig =WelnobexUtils.isNullOrEmpty(visitorName) ? builder.build() : builder.visitorName(visitorName).build();
            // Every outcome, including errors and completion, dismisses the loading popup. A chat
            // session starts only when agents are available.
            ChatCore.configureAgentAvailability(mChatConfig).check().onResult(new Async.Handler<AvailabilityState>() {
                @Override
                public void handleResult(Async<?> async, @NonNull AvailabilityState availabilityState) {
                    switch (availabilityState.getStatus()) {
                        case AgentsAvailable: {
                            stopLodingPopup(activity);
                            startChatSession(activity, mChatConfig);
                            break;
                        }
                        case NoAgentsAvailable: {
                            stopLodingPopup(activity);
                            chatErrorPopup(activity, true);
                            break;
                        }
                        case Unknown: {
                            stopLodingPopup(activity);
                            chatErrorPopup(activity, false);
                            break;
                        }
                    }
                }

                @Override
                public void handleError(Async<?> async, @NonNull Throwable error) {
                   stopLodingPopup(activity);
                   chatErrorPopup(activity, false);
                }

                @Override
                public void handleComplete(Async<?> async) {
                    stopLodingPopup(activity);
                }
            });
        } catch (IllegalArgumentException e) {
            Toast.makeText(ctx, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    


    /**
     * For example, SelectedCountryId 2 gives 10 and 7 gives 8. Countries 2, 4, 8 and 9 use 10
     * digits, and every other id uses 8.
     */
    private static int maxMobileNumberLength() {
        int maxLength = 8;
        switch (GlobalDataModel.SelectedCountryId) {
            case 4:
            case 2:
            case 8:
            case 9:
                maxLength = 10;
                break;
            case 1:
            case 3:
            case 5:
            case 6:
            default:

                maxLength = 8;


        }
        return maxLength;
    }

    /**
     * Null input is accepted. With SelectedCountryId 2, "0123456789" (10 chars) passes. With id 1,
     * a 9-character value fails. Ids outside both groups accept any length.
     */
    private static boolean maxMobileNumberValidator(CharSequence charSequence) {

        boolean isValid =  true;
        if (charSequence != null) {
            switch (GlobalDataModel.SelectedCountryId) {
                case 4:
                case 2:
                case 9:
                case 8:
                    isValid = charSequence.length() ==10;

                    break;
                case 1:
                case 3:
                case 5:
                case 6:

                    isValid = charSequence.length() ==8;

                default:

            }
        }
        return isValid;
    }

    /**
     * Always returns the same fixed name, whatever SelectedCountryId holds.
     */
    public static String countryName() {
        return "Egypt";
    }


    /**
     * Stores the values read by the next buildPreChatUserData call for a non-default chat type.
     * Both must be non-empty to be sent.
     */
    public static void setChatPreMessageTitle(String message, String title) {
        chatSubject = title;
        chatDescription = message;
    }


    /**
     * The activity's Application must be a WelnobexApplication, or the cast throws. The listeners
     * are fetched before the client is created and used inside its callback.
     */
    private static void startChatSession(final AppCompatActivity activity, ChatConfiguration chatConfiguration) {
        final WelnobexApplication welnobexApplication = (WelnobexApplication) activity.getApplication();
        ChatSessionListener chatSessionListener = welnobexApplication.getChatSessionListener();
        PreChatListener preChatListener = welnobexApplication.getPreChatListener();
        welnobexApplication.getMinimizeListener();
        ChatUI.configure(getChatUIConfigurationBuilder(activity, chatConfiguration, disablePreChatView)
                .build()).createClient(activity).onResult((aSync, chatUIClient) -> {
            chatUIClient.addSessionStateListener(chatSessionListener);

            if (null != preChatListener) {
                preChatListener.setChatConfiguration(chatConfiguration,isPreChatNoAvail,isSaveQuickEmail);
                chatUIClient.addPreChatUIListener(preChatListener);
            }
            // Marks the chat as started and keeps the client in SFUtils.chatUIClient, where the
            // rest of the app can reach it.
            GlobalDataModel.IsChatStarted = true;
            chatUIClient.startChatSession(activity);
            welnobexApplication.pauseBannerForNextScreen();
            SFUtils.chatUIClient = chatUIClient;

        });
    }


    /**
     * A dialog is created for the calling activity and reused while calls come from that same
     * activity. Failures are only logged.
     */
    public static void startLodingPopup(AppCompatActivity activity) {
        try {
            // A new dialog is built when none exists or it belongs to another activity, unless the
            // calling activity is finishing.
            if ((null == loadingDialog || loadingDialog.getOwnerActivity() != activity) && !activity.isFinishing()) {
                loadingDialog = new CustomDialog(activity);
                loadingDialog.setOwnerActivity(activity);
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a showing dialog whose calling activity is still alive. isDestroyed is
     * checked only from API 17, where it exists. Any exception is swallowed without logging.
     */
    public static void stopLodingPopup(final AppCompatActivity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                    loadingDialog.dismiss();
                }
            } else if (null != loadingDialog && loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
        }catch(Exception e){

        }
    }
}
