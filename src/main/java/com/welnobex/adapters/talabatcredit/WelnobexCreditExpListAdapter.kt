/*
 * Binds one row for each entry of the given list: the balance formatted as currency and the expiry
 * text. The text is red when the entry's expiryDays equals nearestExpDays and grey otherwise. The
 * list is held as passed, so a caller that changes it must notify the adapter.
 */
package com.welnobex.adapters.talabatcredit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import buisnessmodels.WelnobexFormatter
import com.welnobex.R
import datamodels.TalabatCreditExpListBal

/**
 * The credit that expires, one row a day: the amount and when it expires. The rows that expire
 * first (nearestExpDays) are shown in red.
 */
class WelnobexCreditExpListAdapter(
    private val expList: ArrayList<TalabatCreditExpListBal>,
    private val nearestExpDays: Int,
    private val context: Context
) : RecyclerView.Adapter<WelnobexCreditExpListAdapter.ExpViewHolder>() {

    class ExpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amountTxt: TextView = view.findViewById(R.id.exp_amount_txt)
        val expiryTxt: TextView = view.findViewById(R.id.exp_date_txt)
    }

    /**
     * Inflates with the adapter's own context rather than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpViewHolder =
        ExpViewHolder(LayoutInflater.from(context).inflate(R.layout.welnobex_credit_exp_list_item, parent, false))

    override fun getItemCount(): Int = expList.size

    override fun onBindViewHolder(holder: ExpViewHolder, position: Int) {
        val item = expList[position]
        // A missing balance is shown as a formatted zero.
        holder.amountTxt.text = WelnobexFormatter.getInstance().getFormattedCurrency(item.balance ?: 0f)
        // The ready-made expiry text wins; the raw date string is used only when it is null.
        holder.expiryTxt.text = item.expiryText ?: item.expiryDateStr
        // With nearestExpDays 3, every entry with expiryDays 3 turns red, so several rows can be
        // red at once; an entry with 10 stays grey.
        val color = if (item.expiryDays == nearestExpDays) R.color.welnobex_red else R.color.welnobex_grey
        holder.expiryTxt.setTextColor(ContextCompat.getColor(context, color))
    }
}
