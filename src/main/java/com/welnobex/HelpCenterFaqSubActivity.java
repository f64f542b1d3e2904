/*
 * Parses the topic passed as JSON in "value", then shows its title and its content rendered from
 * HTML; the back button closes the screen.
 */
package com.welnobex;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import datamodels.FaqSectionList;

// A help centre topic's page ("value": the topic as JSON).
public class HelpCenterFaqSubActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center_faq_sub);
        // Gson returns null for a null string, so "value" must be set; a null content is shown as
        // empty text.
        FaqSectionList topic = new Gson().fromJson(getIntent().getStringExtra("value"), FaqSectionList.class);
        findViewById(R.id.faq_sub_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.faq_sub_title)).setText(topic.title);
        ((TextView) findViewById(R.id.faq_sub_content)).setText(Html.fromHtml(topic.content == null ? "" : topic.content));
    }
}
