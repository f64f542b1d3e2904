/*
 * Receives the pre-chat form's fields when the visitor submits them and writes the e-mail and
 * mobile number into shared preferences through SFUtils. setChatConfiguration decides which of the
 * two are kept; before it is called both flags are false and nothing is saved.
 */
package com.welnobex.helpers;

import android.content.Context;

import com.salesforce.android.chat.core.ChatConfiguration;
import com.salesforce.android.chat.core.model.ChatUserData;
import com.salesforce.android.chat.ui.PreChatUIListener;

import java.util.List;

// Keeps the e-mail and mobile number a visitor types in the pre-chat form, so that the next chat asks no more.
public class PreChatListener implements PreChatUIListener {
    private final Context context;
    private ChatConfiguration chatConfiguration;
    private boolean saveMobileNumber;
    private boolean saveEmail;

    public PreChatListener(Context context) {
        this.context = context;
    }

    public void setChatConfiguration(ChatConfiguration chatConfiguration, boolean saveMobileNumber, boolean saveEmail) {
        this.chatConfiguration = chatConfiguration;
        this.saveMobileNumber = saveMobileNumber;
        this.saveEmail = saveEmail;
    }

    @Override
    public void onPreChatSubmitted(List<ChatUserData> userData) {
        for (ChatUserData datum : userData) {
            // A null value is skipped, so a value saved earlier stays as it was.
            if (datum.getValue() == null) {
                continue;
            }
            // Fields are matched only by their agent label, and a field with any other label is
            // ignored.
            if (saveEmail && "Contact Email".equals(datum.getAgentLabel())) {
                SFUtils.savePreEmail(context, datum.getValue().toString());
            } else if (saveMobileNumber && "Mobile Number".equals(datum.getAgentLabel())) {
                SFUtils.saveDefaultchatNo(context, datum.getValue().toString());
            }
        }
    }
}
