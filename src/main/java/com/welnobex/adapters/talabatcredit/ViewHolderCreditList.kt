/*
 * Finds a credit statement row's views once for each holder. The four nullable fields may be
 * absent from the inflated layout and must be checked before use. The expiry details and amount
 * views are declared non-null, so creating the holder fails if either one is missing.
 */
package com.welnobex.adapters.talabatcredit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.R

// A credit statement row (layout welnobex_credit_statement_list_item_r).
class ViewHolderCreditList(view: View) : RecyclerView.ViewHolder(view) {
    val tvDateTxt: TextView? = view.findViewById(R.id.statement_date_txt)
    val tvtimeTxt: TextView? = view.findViewById(R.id.statement_time_txt)
    val tvDetailsTxt: TextView? = view.findViewById(R.id.statement_details_txt)
    val tvExpDetailsTxt: TextView = view.findViewById(R.id.statement_exp_details_txt)
    val tvtoalTxt: TextView? = view.findViewById(R.id.statement_total_txt)
    val tvAmountTxt: TextView = view.findViewById(R.id.statement_amount_txt)
}
