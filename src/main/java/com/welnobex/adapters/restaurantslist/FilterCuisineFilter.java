package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;

/**
 * Provides a class to hold instances of the filter cuisine list items views.
 */
class FilterCuisineFilter extends RecyclerView.ViewHolder {

  AppCompatCheckBox checkBox;
  TextView filterNameTextView;
  LinearLayout containerLinearLayout;

  ImageView filterImageView;

  public FilterCuisineFilter(View view) {
    super(view);
    checkBox = view.findViewById(R.id.imageView_checkBox);
    filterNameTextView = view.findViewById(R.id.textView_filterName);
    // The container id resolves through otlob.UI.R, unlike the other ids in this holder, which
    // come from com.welnobex.R.
    containerLinearLayout = view.findViewById(otlob.UI.R.id.container);
    filterImageView = view.findViewById(R.id.imageView_filterImage);
  }
}
