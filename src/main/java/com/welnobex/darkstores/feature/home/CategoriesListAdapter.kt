/*
 * Shows a list of categories in a RecyclerView, each row with an image and a name. Rows are
 * inflated from a configurable layout, and list diffs match items by id and then by equality. When
 * isSelectable is set, a single selected row is tracked by its adapter position, with -1 meaning
 * none. A row click goes through onItemClicked, which updates the selection first and then calls
 * the listener.
 */
package com.welnobex.darkstores.feature.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.welnobex.darkstores.R
import com.welnobex.darkstores.common.bindingAdapters.setImageUrl
import com.welnobex.darkstores.model.Category

import kotlinx.android.extensions.LayoutContainer

class CategoriesListAdapter(
    @LayoutRes val layoutResId: Int = R.layout.darkstores_item_category
) : ListAdapter<Category, CategoriesListAdapter.ViewHolder>(DiffCallback()) {

    var isSelectable = false
    var onItemClickListener: ((Category, Int) -> Unit)? = null
    private var selectedPos = -1

    fun onItemClicked(position: Int) {
        if (isSelectable) {
            setSelectedItem(position)
        }
        onItemClickListener?.invoke(getItem(position), position)
    }

    /**
     * Rebinds the old and new selected rows so their selected state is redrawn; ignored when
     * selection is off or the position is unchanged.
     */
    fun setSelectedItem(itemPosition: Int) {
        if (isSelectable && selectedPos != itemPosition) {
            notifyItemChanged(selectedPos, Unit)
            selectedPos = itemPosition
            notifyItemChanged(selectedPos, Unit)

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, selectedPos == position)
        holder.itemView.setOnClickListener {
            // Reads the position at click time, since the bound position can go stale after list
            // updates.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onItemClicked(
                    currentPosition
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(category: Category, isSelected: Boolean) {
            containerView.findViewById<ImageView>(R.id.imageView).setImageUrl(
                category.imageUrl?.url,
                R.drawable.product_tile_placeholder
            )
            containerView.findViewById<TextView>(R.id.textView).text = category.name
            // Sets the view's selected state, which drawable selectors in the row layout can react
            // to.
            containerView.isSelected = isSelected
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<Category>() {
        override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
            return oldItem == newItem
        }
    }
}
