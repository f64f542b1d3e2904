/*
 * Holds one horizontal swimlane row, made of a title and a nested list, and configures it
 * completely in the constructor from apiType. Type 6 takes its title from
 * GlobalDataModel.reorderSwimlane and its items from reorderOpenRestaurants. Type 10 shows the
 * trending-items string with a TopItemsAdapter over trendingItemsWrappers. Any other value uses
 * recommendationSwimlane and recommendationOpenRestaurants. Nothing is reconfigured later, so the
 * row keeps the type it was built with for as long as the holder lives.
 */
package com.welnobex.adapters.restaurantslist;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.HorizontalSpacesItemDecoration;
import com.welnobex.helpers.MultiHorizontalSpacesItemDecoration;

/**
 * Provides a class to hold instances of the recommendation restaurants list items views.
 */
public class RecommendationRestaurantViewHolder extends RecyclerView.ViewHolder {

  RecyclerView recommendationRestaurantsRecyclerView;
  TextView swimlaneTitleTextView;

  RecommendationRestaurantViewHolder(View view, Context context, OnRestaurantClick onRestaurantClick, int apiType) {
    super(view);

    recommendationRestaurantsRecyclerView = view.findViewById(R.id.recyclerView_recommendationRestaurants);
    swimlaneTitleTextView = view.findViewById(R.id.swimlaneTitle);
    // A null title leaves whatever text the layout already holds. The recommendation title below
    // follows the same rule.
    if(apiType == 6) {
      if(GlobalDataModel.reorderSwimlane.getTitle() != null)
        swimlaneTitleTextView.setText(GlobalDataModel.reorderSwimlane.getTitle());
    }else if(apiType == 10){
      swimlaneTitleTextView.setText(context.getString(R.string.trending_items));
    }else {
      if(GlobalDataModel.recommendationSwimlane.getTitle() != null)
        swimlaneTitleTextView.setText(GlobalDataModel.recommendationSwimlane.getTitle());
    }
    // Makes a fling end with the nearest item snapped to the center of the list.
    new LinearSnapHelper().attachToRecyclerView(recommendationRestaurantsRecyclerView);
    // Turning nested scrolling off keeps the horizontal swipe from being passed on to an enclosing
    // scrolling parent.
    recommendationRestaurantsRecyclerView.setNestedScrollingEnabled(false);
    recommendationRestaurantsRecyclerView.startNestedScroll(RecyclerView.SCROLL_AXIS_NONE);
    recommendationRestaurantsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    if(apiType ==10) {
      recommendationRestaurantsRecyclerView.addItemDecoration(new MultiHorizontalSpacesItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.margin_8dp), context.getResources().getDimensionPixelOffset(R.dimen.hero_horizontal_space)));
      view.setBackgroundColor(context.getResources().getColor(R.color.white));
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // The cast needs the row to carry RecyclerView.LayoutParams, which it does once inflated
      // against a RecyclerView parent. Other params would throw ClassCastException.
      ViewGroup.MarginLayoutParams marginParams = (RecyclerView.LayoutParams) params;
      // Converts 8 dp to pixels for this screen, for example 16 px at density 2.0. The int cast
      // drops any fraction.
      marginParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
      view.setLayoutParams(params);
      TopItemsAdapter recommendationRestaurantsAdapter ;
        // The trending adapter takes the click listener in its constructor, while the restaurant
        // adapter below gets it through a setter.
        recommendationRestaurantsAdapter = new TopItemsAdapter(context, GlobalDataModel.trendingItemsWrappers, onRestaurantClick);
      recommendationRestaurantsRecyclerView.setAdapter(recommendationRestaurantsAdapter);
    }else {
      recommendationRestaurantsRecyclerView.addItemDecoration(new HorizontalSpacesItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.hero_horizontal_space)));
      RecommendationRestaurantsAdapter recommendationRestaurantsAdapter;
      if(apiType == 6) {
        recommendationRestaurantsAdapter = new RecommendationRestaurantsAdapter(context, GlobalDataModel.reorderOpenRestaurants,apiType);
      }else{
        recommendationRestaurantsAdapter = new RecommendationRestaurantsAdapter(context, GlobalDataModel.recommendationOpenRestaurants,apiType);

      }
      recommendationRestaurantsAdapter.setOnRestaurantClickListener(onRestaurantClick);
      recommendationRestaurantsRecyclerView.setAdapter(recommendationRestaurantsAdapter);
    }
  }


}
