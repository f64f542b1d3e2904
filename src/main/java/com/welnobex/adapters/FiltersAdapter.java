/*
 * Holds the shown filters and the checked ones in two lists; a check is stored as the filter
 * object itself. A row shows as checked when selectedFilters contains its filter. setFilters must
 * come before setSelectedFilters, because only filters already shown can be checked.
 */
package com.welnobex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;

import java.util.ArrayList;

import datamodels.Filter;

// The list's filters (free delivery, offers, ...), each with a check box; a row tap checks or unchecks it.
public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.FilterViewHolder> {
    private final Context context;
    private ArrayList<Filter> filters = new ArrayList<>();
    /**
     * Holds objects taken from filters, so contains and remove match the same instances that a row
     * binds.
     */
    private ArrayList<Filter> selectedFilters = new ArrayList<>();

    public FiltersAdapter(Context context) {
        this.context = context;
    }

    public void setFilters(ArrayList<Filter> filters) {
        // A null list becomes empty, which gives zero rows; the checked list is left as it is.
        this.filters = filters == null ? new ArrayList<>() : filters;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so it reflects every tap made after the call.
     */
    public ArrayList<Filter> getSelectedFilters() {
        return selectedFilters;
    }

    // checks the filters with the ids of the given ones
    public void setSelectedFilters(ArrayList<Filter> selected) {
        // Builds a new list, so earlier checks are dropped. A given filter counts when its id
        // matches: a passed filter with id 3 checks the shown filter with id 3, even if it is
        // another object.
        selectedFilters = new ArrayList<>();
        for (Filter filter : filters) {
            for (Filter chosen : selected) {
                if (chosen.getId() == filter.getId()) selectedFilters.add(filter);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_restaurant_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Filter filter = filters.get(position);
        holder.nameText.setText(filter.name);
        holder.checkBox.setChecked(selectedFilters.contains(filter));
        holder.itemView.setOnClickListener(v -> {
            if (selectedFilters.contains(filter)) {
                selectedFilters.remove(filter);
            } else {
                selectedFilters.add(filter);
            }
            // Uses the holder's current position, not the position it was bound at, in case rows
            // moved after binding.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final CheckBox checkBox;

        FilterViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.textView_filterName);
            checkBox = itemView.findViewById(R.id.imageView_checkBox);
        }
    }
}
