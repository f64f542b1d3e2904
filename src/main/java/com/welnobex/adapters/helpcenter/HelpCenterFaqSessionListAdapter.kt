/*
 * Lays out the topics first and three fixed rows after them, and each row's tap goes to the
 * matching listener method. The position minus the topic count picks which kind of row to bind.
 */
package com.welnobex.adapters.helpcenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnobex.R

import datamodels.FaqSectionList

import java.util.ArrayList

/**
 * The help centre's quick help: one row per topic, then the full FAQ, live chat and the call
 * centre.
 */
class HelpCenterFaqSessionListAdapter(
    val context: Context,
    val faqList: ArrayList<FaqSectionList>?,
    val listener: onItemClickListener,
    val screenWidth: Int
) : RecyclerView.Adapter<HelpCenterFaqSessionListAdapter.FaqViewHolder>() {

    /**
     * Zero when there is no FAQ list, which leaves only the three fixed rows.
     */
    private val topics: Int
        get() = faqList?.size ?: 0

    override fun getItemCount(): Int = topics + 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.help_center_faq_item, parent, false)
        return FaqViewHolder(view)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        // With 4 topics there are 7 rows. Positions 0 to 3 give negative offsets and fall to the
        // topic branch; positions 4, 5 and 6 give 0, 1 and 2, for other questions, chat and call.
        when (position - topics) {
            0 -> {
                holder.title.text = context.getString(R.string.help_center_other_questions)
                holder.itemView.setOnClickListener { listener.otherFaqClicked() }
            }
            1 -> {
                holder.title.text = context.getString(R.string.help_center_chat_with_us)
                holder.itemView.setOnClickListener { listener.onLiveChatClicked() }
            }
            2 -> {
                holder.title.text = context.getString(R.string.help_center_call_us)
                holder.itemView.setOnClickListener { listener.onPreferCallClicked() }
            }
            else -> {
                // Reached only for positions below the topic count, so the list is non-null and
                // the index is in range.
                val topic = faqList!![position]
                holder.title.text = topic.title
                holder.itemView.setOnClickListener { listener.onItemClicked(topic) }
            }
        }
    }

    class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.faq_item_title)
    }

    interface onItemClickListener {
        fun onItemClicked(cstFaqSection: FaqSectionList)
        fun otherFaqClicked()
        fun onLiveChatClicked()
        fun onPreferCallClicked()
    }
}
