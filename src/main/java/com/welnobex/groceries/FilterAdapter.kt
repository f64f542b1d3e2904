/*
 * Shows each FilterDisplayModel as a name and a check box in a RecyclerView, and a tap on a row
 * flips that filter's on flag. The adapter keeps the list it was given, so filters returns that
 * same list with the user's changes. ApplyFiltersUseCase keeps only the shops that carry every
 * filter left on.
 */
package com.welnobex.groceries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.R

/**
 * The filters of the filter screen; a tap on a row turns its filter on or off.
 */
class FilterAdapter(private val mContext: Context) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {
    private var mFilters: ArrayList<FilterDisplayModel>? = null

    val filters: ArrayList<FilterDisplayModel>?
        get() = mFilters

    fun setFilters(filters: ArrayList<FilterDisplayModel>) {
        mFilters = filters
        notifyDataSetChanged()
    }

    /**
     * Before any list is set the adapter shows no rows.
     */
    override fun getItemCount(): Int = mFilters?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = mFilters!![position]
        holder.name.text = filter.name
        holder.checkBox.isChecked = filter.isOn
        // Each bind sets a listener for that row's filter. notifyItemChanged rebinds the row so
        // the check box shows the new flag. The position is read at tap time because the bound
        // position can be out of date by then.
        holder.itemView.setOnClickListener {
            filter.setOn(!filter.isOn)
            notifyItemChanged(holder.adapterPosition)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textView_filterName)
        val checkBox: CheckBox = view.findViewById(R.id.checkBox_filter)
    }
}
