/*
 * Shows one row for each name and keeps each row's choice in the boolean array it was given. A tap
 * flips that row's entry. The caller reads the result back from the same array or through
 * isChosen, so the array must line up with the names by index and be at least as long as the list.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;

import java.util.List;

// The rows of the filter-cuisine pop-up: a name each and whether it is chosen; a row tap chooses or unchooses it.
public class FilterCuisineAdapter extends RecyclerView.Adapter<FilterCuisineFilter> {
    private final List<String> names;
    /**
     * The caller's own array, held by reference: a tap writes straight into it.
     */
    private final boolean[] chosen;

    public FilterCuisineAdapter(List<String> names, boolean[] chosen) {
        this.names = names;
        this.chosen = chosen;
    }

    public boolean isChosen(int position) {
        return chosen[position];
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public FilterCuisineFilter onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterCuisineFilter(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_cuisine, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterCuisineFilter holder, int position) {
        holder.filterNameTextView.setText(names.get(position));
        // Cuisine rows carry no picture, so the image view is hidden on each bind.
        holder.filterImageView.setVisibility(View.GONE);
        holder.checkBox.setChecked(chosen[position]);
        holder.containerLinearLayout.setOnClickListener(v -> {
            // Reads the holder's position when the tap happens, not the position it was bound at,
            // so the tap lands on the row's current entry.
            int at = holder.getAdapterPosition();
            chosen[at] = !chosen[at];
            holder.checkBox.setChecked(chosen[at]);
        });
    }
}
