/*
 * Builds a bottom popup with two checklists backed by FilterCuisineAdapter, one for cuisines and
 * one for filters, each pre-ticked from the engine's current selection. On Apply, the ticked rows
 * are read back by position into a fresh cuisine map and filter list. These replace the engine's
 * selection, then the popup closes and the listener is told.
 */
package com.welnobex;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.adapters.restaurantslist.FilterCuisineAdapter;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.List;

import buisnessmodels.FilterEngine;
import datamodels.Cuisine;
import datamodels.Filter;

/**
 * The filter and cuisine choice over a list (the new filter bar): the list's cuisines (none for a
 * collection of one cuisine) and filters, as chosen in its filter engine (FilterEngine.getInstance).
 * Apply puts the choice into that engine and tells the listener. It shows as soon as it is made.
 */
public class FilterCuisinePopUp {

    public interface FilterCuisineApplyListener {
        void onSelectedFilters();
    }

    /**
     * Set through setListener after construction; because the popup is already showing, an Apply
     * tap before that only skips the callback.
     */
    private FilterCuisineApplyListener listener;

    public FilterCuisinePopUp(Context context, Activity activity, View parent, int filterEngineIndex, boolean isCuisine) {
        FilterEngine engine = FilterEngine.getInstance(filterEngineIndex);
        // Index 1 picks the collection's cuisines and filters, any other index the area's, so the
        // rows come from the same source as the engine.
        Cuisine[] cuisines = filterEngineIndex == 1 ? GlobalDataModel.collectionCuisines : GlobalDataModel.cuisines;
        ArrayList<Filter> filters = filterEngineIndex == 1 ? GlobalDataModel.collectionFilters : GlobalDataModel.filters;
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_filter_cuisine, null);

        List<String> cuisineNames = new ArrayList<>();
        // With isCuisine true, or a null cuisine array, the length is 0: no cuisine rows are built
        // and Apply stores an empty cuisine selection.
        boolean[] chosenCuisines = new boolean[isCuisine || cuisines == null ? 0 : cuisines.length];
        for (int i = 0; i < chosenCuisines.length; i++) {
            cuisineNames.add(cuisines[i].getName());
            // A cuisine is pre-ticked when the engine's selection, keyed by cuisine id, holds that
            // id.
            chosenCuisines[i] = engine.getSelectedCuisines().get(cuisines[i].id) != null;
        }
        FilterCuisineAdapter cuisineAdapter = new FilterCuisineAdapter(cuisineNames, chosenCuisines);
        showRows(context, content.findViewById(R.id.recyclerView_popupCuisines), cuisineAdapter);
        content.findViewById(R.id.textView_popupCuisines).setVisibility(isCuisine ? View.GONE : View.VISIBLE);

        List<String> filterNames = new ArrayList<>();
        // Filter rows follow the list's order, and a row is ticked when any selected filter has
        // its id; e.g. selected ids 3 and 7 tick exactly the rows with ids 3 and 7.
        boolean[] chosenFilters = new boolean[filters == null ? 0 : filters.size()];
        for (int i = 0; i < chosenFilters.length; i++) {
            filterNames.add(filters.get(i).name);
            for (Filter selected : engine.getSelectedFilter()) {
                chosenFilters[i] |= selected.getId() == filters.get(i).getId();
            }
        }
        FilterCuisineAdapter filterAdapter = new FilterCuisineAdapter(filterNames, chosenFilters);
        showRows(context, content.findViewById(R.id.recyclerView_popupFilters), filterAdapter);

        // The last argument makes the popup focusable, so it takes key and touch input; its
        // background is set to white below.
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        content.findViewById(R.id.button_popupApply).setOnClickListener(v -> {
            SparseArray<Cuisine> selectedCuisines = new SparseArray<>();
            // Positions match the arrays built above, so ticked row i maps back to cuisines[i] and
            // filters.get(i).
            for (int i = 0; i < chosenCuisines.length; i++) {
                if (cuisineAdapter.isChosen(i)) selectedCuisines.put(cuisines[i].id, cuisines[i]);
            }
            ArrayList<Filter> selectedFilters = new ArrayList<>();
            for (int i = 0; i < chosenFilters.length; i++) {
                if (filterAdapter.isChosen(i)) selectedFilters.add(filters.get(i));
            }
            // The selection is replaced as a whole, not merged: anything left unticked is dropped
            // from the engine.
            engine.setSelectedCuisines(selectedCuisines);
            engine.setSelectedFilter(selectedFilters);
            popupWindow.dismiss();
            if (listener != null) {
                listener.onSelectedFilters();
            }
        });
        // Shown at the bottom of the parent's window straight from the constructor.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private static void showRows(Context context, RecyclerView rows, FilterCuisineAdapter adapter) {
        rows.setLayoutManager(new LinearLayoutManager(context));
        rows.setAdapter(adapter);
    }

    public void setListener(FilterCuisineApplyListener listener) {
        this.listener = listener;
    }
}
