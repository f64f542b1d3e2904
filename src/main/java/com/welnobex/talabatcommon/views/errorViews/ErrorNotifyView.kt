/*
 * Builds the error bar's content view and exposes its title and message as String properties that
 * read and write the two inflated TextViews.
 */
package com.welnobex.talabatcommon.views.errorViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.snackbar.ContentViewCallback
import com.welnobex.R

/**
 * The error bar's content: a title over a message.
 */
class ErrorNotifyView(context: Context) : LinearLayout(context), ContentViewCallback {
    private val titleView: TextView
    private val messageView: TextView

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.features_error_bar)
        // Inflates into this layout, so the views below exist only after this call; both lookups
        // must follow it.
        LayoutInflater.from(context).inflate(R.layout.view_error_notify, this, true)
        titleView = findViewById(R.id.errorNotifyTitleTextView)
        messageView = findViewById(R.id.errorNotifyMessageTextView)
    }

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    var message: String
        get() = messageView.text.toString()
        set(value) {
            messageView.text = value
        }

    /**
     * Empty: the content does not animate itself when the bar slides in or out.
     */
    override fun animateContentIn(delay: Int, duration: Int) {}

    override fun animateContentOut(delay: Int, duration: Int) {}
}
