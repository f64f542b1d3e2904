/*
 * Stand-in for the Zopim chat SDK's chat fragment. With a pre-chat form it shows the form's fields (a field the
 * form marks required must not be empty); on "Start chat", or at once without a form, it gives its place to
 * the chat window. Views carry tags (prechat_name, prechat_phone, prechat_message, prechat_start).
 */
package com.zopim.android.sdk.prechat;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.chatlog.ZopimChatLogFragment;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatFragment extends Fragment {
    private ZopimChat.SessionConfig config = new ZopimChat.SessionConfig();
    private EditText name;
    private EditText phone;
    private EditText message;

    public static ZopimChatFragment newInstance(ZopimChat.SessionConfig config) {
        ZopimChatFragment fragment = new ZopimChatFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        PreChatForm preChat = config.getPreChatForm();
        if (preChat == null) {
            return form;
        }
        name = field(form, preChat.getName(), "prechat_name", "Name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        phone = field(form, preChat.getPhoneNumber(), "prechat_phone", "Phone number", InputType.TYPE_CLASS_PHONE);
        message = field(form, preChat.getMessage(), "prechat_message", "Message", InputType.TYPE_CLASS_TEXT);
        Button start = new Button(inflater.getContext());
        start.setTag("prechat_start");
        start.setText("Start chat");
        start.setOnClickListener(v -> submit());
        form.addView(start);
        return form;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (config.getPreChatForm() == null) {
            openChat(null);
        }
    }

    private EditText field(LinearLayout form, PreChatForm.Field field, String tag, String hint, int inputType) {
        if (field == null) {
            return null;
        }
        EditText text = new EditText(form.getContext());
        text.setTag(tag);
        text.setHint(field == PreChatForm.Field.REQUIRED_EDITABLE ? hint + " *" : hint);
        text.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        form.addView(text);
        return text;
    }

    private static String value(EditText text) {
        return text == null ? "" : text.getText().toString().trim();
    }

    // false (and the field marked) when the form requires the field and it is empty
    private boolean filled(EditText text, PreChatForm.Field field) {
        if (field == PreChatForm.Field.REQUIRED_EDITABLE && value(text).isEmpty()) {
            text.setError("Required");
            return false;
        }
        return true;
    }

    private void submit() {
        PreChatForm preChat = config.getPreChatForm();
        boolean ok = filled(name, preChat.getName());
        ok &= filled(phone, preChat.getPhoneNumber());
        ok &= filled(message, preChat.getMessage());
        if (!ok) {
            return;
        }
        VisitorInfo known = ZopimChat.getVisitorInfo();
        ZopimChat.setVisitorInfo(new VisitorInfo.Builder()
                .name(value(name))
                .email(known != null ? known.getEmail() : "")
                .phoneNumber(value(phone))
                .build());
        openChat(value(message));
    }

    private void openChat(String firstMessage) {
        if (!isAdded() || getParentFragmentManager().isStateSaved()) {
            return;
        }
        getParentFragmentManager().beginTransaction()
                .replace(getId(), ZopimChatLogFragment.forSession(config, firstMessage), ZopimChatLogFragment.class.getName())
                .commit();
    }
}
