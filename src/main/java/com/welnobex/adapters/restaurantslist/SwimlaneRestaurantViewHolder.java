/*
 * Shows one swimlane: a title above a horizontal, snapping list of restaurants nested inside the
 * outer list. The constructor configures the inner RecyclerView once. setSwimlane then gives it a
 * fresh adapter, built from the swimlane, each time the row is bound.
 */
package com.welnobex.adapters.restaurantslist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;
import com.welnobex.helpers.HorizontalSpacesItemDecoration;

import datamodels.Swimlane;

public class SwimlaneRestaurantViewHolder extends RecyclerView.ViewHolder {
    RecyclerView restaurantsRecyclerView;
    TextView titleText;

    SwimlaneRestaurantViewHolder(View itemView, Context mContext) {
        super(itemView);
        restaurantsRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_recommendationRestaurants);
        titleText = itemView.findViewById(R.id.swimlaneTitle);
        // This setup runs once per holder. Repeating it on each bind would stack another item
        // decoration each time, and attaching a second snap helper throws IllegalStateException.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(restaurantsRecyclerView);
        restaurantsRecyclerView.setNestedScrollingEnabled(false);
        restaurantsRecyclerView.startNestedScroll(RecyclerView.SCROLL_AXIS_HORIZONTAL);
        restaurantsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        restaurantsRecyclerView.addItemDecoration(new HorizontalSpacesItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.hero_horizontal_space)));
    }

    public void setSwimlane(Context mContext, Swimlane swimlane, OnRestaurantClick onRestaurantClick) {
        // A null title clears any text left from an earlier bind.
        if (swimlane.getTitle() != null)
            titleText.setText(swimlane.getTitle());
        else
            titleText.setText("");
        // A new adapter per bind replaces whatever adapter the recycled holder showed before. The
        // swimlane must be non-null, since getTitle is called on it first.
        SwimlaneRestaurantsAdapter adapter = new SwimlaneRestaurantsAdapter(mContext, swimlane);
        adapter.setOnRestaurantClickListener(onRestaurantClick);
        restaurantsRecyclerView.setAdapter(adapter);
    }
}
