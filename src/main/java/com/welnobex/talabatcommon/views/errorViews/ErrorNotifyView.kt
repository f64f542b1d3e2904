package com.welnobex.talabatcommon.views.errorViews

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The content of an error notice: a title, shown only when there is one, over the message.
 */
class ErrorNotifyView(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context)
    private val messageView = TextView(context)

    var title: String = ""
        set(value) {
            field = value
            titleView.text = value
            titleView.visibility = if (value.isEmpty()) GONE else VISIBLE
        }

    var message: String = ""
        set(value) {
            field = value
            messageView.text = value
        }

    init {
        orientation = VERTICAL
        titleView.setTextColor(Color.WHITE)
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.visibility = GONE
        messageView.setTextColor(Color.WHITE)
        addView(titleView)
        addView(messageView)
    }
}
