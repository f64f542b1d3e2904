/*
 * Binds each credit statement entry in the given list to a row inflated from the credit statement
 * list item layout. Each row shows the entry's date, time and details, its expiry text when
 * present, a formatted total, and a formatted amount colored by its sign.
 */
package com.welnobex.adapters.talabatcredit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.R
import com.welnobex.helpers.WelnobexUtils
import datamodels.TalabatCreditStatementR

/**
 * The adapter reads the caller's list directly, so changes to that list appear only after the
 * caller notifies the adapter.
 */
class WelnobexCreditStatementListAdapter(val welnobexCreditStatementList: java.util.ArrayList<datamodels.TalabatCreditStatementR>, val context: Context) :
    RecyclerView.Adapter<ViewHolderCreditList>() {
    override fun getItemCount(): Int {
        return welnobexCreditStatementList.size
    }

    override fun onBindViewHolder(holder: ViewHolderCreditList, position: Int) {
        holder.tvDateTxt?.text = welnobexCreditStatementList[position].dateStr
        holder.tvtimeTxt?.text = welnobexCreditStatementList[position].timeStr
        holder.tvDetailsTxt?.text = welnobexCreditStatementList[position].details
        // A recycled row may still show expiry text from an earlier entry, so each bind sets the
        // view's visibility: visible with text when it is non-empty, otherwise GONE.
        if (!WelnobexUtils.isNullOrEmpty(welnobexCreditStatementList[position].expiryDetails)) {
            holder.tvExpDetailsTxt.setVisibility(View.VISIBLE);
            holder.tvExpDetailsTxt?.text = welnobexCreditStatementList[position].expiryDetails
        }else{
            holder.tvExpDetailsTxt.setVisibility(View.GONE);
        }


        holder.tvExpDetailsTxt?.text = welnobexCreditStatementList[position].expiryDetails
        holder.tvtoalTxt?.text =
            getCurrencyFormattedText(welnobexCreditStatementList[position].total, false)

        // Only strictly positive amounts are green. Both zero and negative amounts, such as 0 or
        // -5, get discount_red.
        if (welnobexCreditStatementList[position].amount>0) {
            holder.tvAmountTxt.setTextColor(ContextCompat.getColor(context,R.color.welnobex_green))
        } else {
            holder.tvAmountTxt.setTextColor(ContextCompat.getColor(context,R.color.discount_red))
        }


            // The amount passes true as the second argument, while the total above passes false.
            holder.tvAmountTxt.text =
            getCurrencyFormattedText(welnobexCreditStatementList[position].amount, true)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCreditList {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the item layout's params take effect.
        val v: View = LayoutInflater.from(context).inflate(R.layout.welnobex_credit_statement_list_item_r, parent, false)
        return ViewHolderCreditList(v)
    }
}
