/*
 * Shows each SortDisplayModel as its slug and a radio button in a RecyclerView. A tap leaves only
 * that row's sort on, and sorts returns the same list with that choice. ApplySortUseCase uses the
 * first sort that is on, and falls back to the list's own order when none is.
 */
package com.welnobex.groceries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.R

/**
 * The sort orders of the filter screen; one is on at a time, and a tap on a row chooses it.
 */
class SortAdapter(private val mContext: Context) : RecyclerView.Adapter<SortAdapter.ViewHolder>() {
    private var mSorts: ArrayList<SortDisplayModel>? = null

    val sorts: ArrayList<SortDisplayModel>?
        get() = mSorts

    fun setSorts(sorts: ArrayList<SortDisplayModel>) {
        mSorts = sorts
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mSorts?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sort = mSorts!![position]
        holder.name.text = sort.slug
        holder.radioButton.isChecked = sort.isOn
        holder.itemView.setOnClickListener {
            // Sorts are compared by identity, so only the tapped one stays on, and tapping the
            // sort already on leaves it on. Every row is refreshed because the previously chosen
            // row's button must clear as well.
            mSorts?.forEach { it.setOn(it === sort) }
            notifyDataSetChanged()
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textView_sortName)
        val radioButton: RadioButton = view.findViewById(R.id.radioButton_sort)
    }
}
