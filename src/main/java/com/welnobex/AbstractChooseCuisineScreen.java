/*
 * Shows a list of cuisines that narrows as the user types, and closes the screen with the tapped
 * cuisine as its result. Subclasses supply the full list, the filter engine and what applying a
 * filter means. onCreate copies the full list into the shared `cuisines` field, which the adapters
 * read for each row and which each filter pass replaces. `selectedCuisines` starts from the
 * engine's saved selection when a cuisine sort is applied, and otherwise holds the first cuisine.
 * Tapping a row replaces the selection with that cuisine, passes it to applyFilter, sets RESULT_OK
 * and exits with the transition.
 */
package com.welnobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import buisnessmodels.FilterEngine;

import com.welnobex.helpers.WelnobexBase;

import datamodels.Cuisine;

import java.util.ArrayList;

import library.talabat.mvp.IGlobalPresenter;

/**
 * Subclasses must return a non-empty list from getCuisineList, because onCreate reads its first
 * element when no cuisine sort is applied.
 */
public abstract class AbstractChooseCuisineScreen extends WelnobexBase {
    private Toolbar mToolbar;
    private ListView cuisineList;
    CuisineListAdapter cuisineAdapter;
    /**
     * Holds the rows currently shown: a copy of the full list at first, then whatever list the
     * last filter pass published; getCount and getView index into it.
     */
    public ArrayList<Cuisine> cuisines;
    FilterEngine filterEngine;
    /**
     * Keyed by cuisine id; a null lookup means the cuisine is not selected, and a row whose id is
     * present is drawn in the accent color.
     */
    SparseArray<Cuisine> selectedCuisines;
    private ImageButton btnBack;

    private ImageView clearSearch;

    private View noCuisineView;

    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {

    }

    @Override
    public void exitAnimation() {
        // ActivityCompat plays the activity's exit transition where the platform supports it, and
        // otherwise just finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onError() {
    }

    @Override
    public String getScreenName() {
        return "Cuisine Selection Screen";
    }

    /**
     * Reads the outer `cuisines` field on every call, so replacing that field and then notifying
     * the adapter is enough to redraw the list.
     */
    private class CuisineListAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;

        public CuisineListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cuisines.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View theConvertView = convertView;
            final Cuisine item = cuisines.get(i);
            final ListItemViewHolder holder;
            // A holder is built only when a row is freshly inflated and is stored in the view's
            // tag, so recycled rows skip the findViewById lookups.
            if (theConvertView == null) {
                theConvertView = inflater.inflate(R.layout.cuisine_list_item, null);
                holder = new ListItemViewHolder();
                holder.nameText = (TextView) theConvertView.findViewById(R.id.cuisine_item_text);
                holder.tickView = (ImageView) theConvertView.findViewById(R.id.cuisine_selected_tick);
                theConvertView.setTag(holder);

            } else {
                holder = (ListItemViewHolder) theConvertView.getTag();
            }
            // Both branches set a color, so a recycled row that was selected before is reset to
            // black when it now shows an unselected cuisine.
            if (selectedCuisines.get(item.id) != null) {
                holder.nameText.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                holder.nameText.setTextColor(getResources().getColor(R.color.welnobex_black));
            }

            holder.nameText.setText(item.name);
            // Adds the cuisine to the selection when the tick is GONE and removes it when the tick
            // is VISIBLE.
            holder.tickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tickView.getVisibility() == View.GONE) {
                        holder.tickView.setVisibility(View.GONE);
                        selectedCuisines.put(item.id, item);

                    } else if (holder.tickView.getVisibility() == View.VISIBLE) {
                        holder.tickView.setVisibility(View.GONE);
                        selectedCuisines.remove(item.id);
                    }
                }

            });
            theConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The subclass may return no engine, so one is created on first tap before the
                    // selection is handed to it.
                    if (filterEngine == null) {
                        filterEngine = new FilterEngine();
                    }
                    // Starts a new map, so the selection holds only the tapped cuisine; earlier
                    // picks, including any restored from the engine, are dropped.
                    selectedCuisines = new SparseArray<Cuisine>();
                    selectedCuisines.put(item.id, item);
                    filterEngine.setSelectedCuisines(selectedCuisines);

                    // applyFilter runs before setResult and exitAnimation, so the subclass sees
                    // the engine with the new selection while the screen is still open.
                    applyFilter(filterEngine);

                    // Carries the tapped cuisine's id, name and slug back to the caller under the
                    // keys "id", "name" and "slug_name".
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("id", item.id);
                    resultIntent.putExtra("name", item.getName());
                    resultIntent.putExtra("slug_name", item.getSlugName());
                    setResult(Activity.RESULT_OK, resultIntent);

                    exitAnimation();


                }

            });
            return theConvertView;
        }

        @Override
        public Filter getFilter() {
            // Android runs performFiltering on a worker thread and publishResults on the UI
            // thread, so only publishResults touches views and the `cuisines` field.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();

                    // We implement here the filter logic
                    ArrayList<Cuisine> foundList = new ArrayList<Cuisine>();
                    // Each pass searches the full source list rather than the visible rows, so
                    // deleting characters widens the result again; "ind" matches "Indian" because
                    // both sides are upper-cased before contains.
                    if (getCuisineList() != null) {
                        int listSize = getCuisineList().size();
                        for (int i = 0; i < listSize; i++) {
                            Cuisine cuisine = getCuisineList().get(i);
                            // An empty query is contained in every name, so clearing the search
                            // restores the whole list.
                            if (cuisine.name.toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                foundList.add(cuisine);
                            }
                        }
                        // When getCuisineList returns null, values stays null and count stays 0,
                        // so publishResults takes the empty branch.
                        results.values = foundList;
                        results.count = foundList.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Publish filter results
                    cuisines = (ArrayList<Cuisine>) filterResults.values;

                    // With matches, the list replaces the empty-state view; with none, the empty
                    // view is shown, its image is shaken and the list is hidden.
                    if (filterResults.count > 0) {
                        noCuisineView.setVisibility(View.GONE);
                        cuisineList.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    } else {
                        noCuisineView.setVisibility(View.VISIBLE);
                        onShakeImage(R.id.no_cuisine_found);
                        cuisineList.setVisibility(View.GONE);
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    private class ListHeaderViewHolder {
        TextView headerText;
    }

    /**
     * Presents the same cuisines as one expandable group headed "Most Popular Cuisines", with one
     * child per cuisine; all state is read through `screen`.
     */
    private class CuisineExpandableListAdapter extends BaseExpandableListAdapter implements Filterable {

        LayoutInflater inflater;
        AbstractChooseCuisineScreen screen;

        @Override
        public int getGroupCount() {
            // Always one group, so each child position i1 indexes straight into `screen.cuisines`.
            return 1;
        }

        @Override
        public int getChildrenCount(int i) {
            return screen.cuisines.size();
        }

        @Override
        public Object getGroup(int i) {
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int i, boolean b, View convertView, ViewGroup viewGroup) {
            ListHeaderViewHolder holder;
            if (convertView == null) {

                holder = screen.new ListHeaderViewHolder();
                convertView = inflater.inflate(R.layout.cuisine_list_header, null);
                holder.headerText = (TextView) convertView.findViewById(R.id.cuisine_header);

                convertView.setTag(holder);
            } else {
                holder = (ListHeaderViewHolder) convertView.getTag();
            }
            ((ExpandableListView) viewGroup).expandGroup(i);
            holder.headerText.setText("Most Popular Cuisines");
            return convertView;
        }

        @Override
        public View getChildView(final int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
            View theConvertView = convertView;
            final Cuisine item = screen.cuisines.get(i1);
            final ListItemViewHolder holder;
            if (theConvertView == null) {
                theConvertView = inflater.inflate(R.layout.cuisine_list_item, null);
                holder = screen.new ListItemViewHolder();
                holder.nameText = (TextView) theConvertView.findViewById(R.id.cuisine_item_text);
                holder.tickView = (ImageView) theConvertView.findViewById(R.id.cuisine_selected_tick);
                theConvertView.setTag(holder);

            } else {
                holder = (ListItemViewHolder) theConvertView.getTag();
            }
            if (screen.selectedCuisines.get(item.id) != null) {
                Cuisine select = screen.selectedCuisines.get(item.id);
                // Map keys are cuisine ids, so this id check holds for any entry the lookup above
                // finds.
                if (item.getId() == select.getId())
                    holder.nameText.setTextColor(screen.getResources().getColor(R.color.colorAccent));
            } else {
                holder.nameText.setTextColor(screen.getResources().getColor(R.color.welnobex_black));
            }
            holder.nameText.setText(item.name);
            holder.tickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tickView.getVisibility() == View.GONE) {
                        holder.tickView.setVisibility(View.GONE);
                        screen.selectedCuisines.put(item.id, item);

                    } else if (holder.tickView.getVisibility() == View.VISIBLE) {
                        holder.tickView.setVisibility(View.GONE);
                        screen.selectedCuisines.remove(item.id);
                    }
                }

            });
            theConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (screen.filterEngine == null) {
                        screen.filterEngine = new FilterEngine();
                    }
                    screen.selectedCuisines = new SparseArray<Cuisine>();
                    screen.selectedCuisines.put(item.id, item);
                    screen.filterEngine.setSelectedCuisines(screen.selectedCuisines);

                    screen.applyFilter(screen.filterEngine);
                    // Unlike the flat adapter, this path returns RESULT_OK with no extras.
                    screen.setResult(Activity.RESULT_OK);

                    screen.exitAnimation();


                }

            });
            return theConvertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();

                    // We implement here the filter logic
                    ArrayList<Cuisine> foundList = new ArrayList<Cuisine>();
                    if (screen.getCuisineList() != null) {
                        int listSize = screen.getCuisineList().size();
                        for (int i = 0; i < listSize; i++) {
                            Cuisine cuisine = screen.getCuisineList().get(i);
                            if (cuisine.name.toUpperCase().contains(charSequence.toString().toUpperCase()))
                                foundList.add(cuisine);
                        }
                        results.values = foundList;
                        results.count = foundList.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Publish filter results
                    screen.cuisines = (ArrayList<Cuisine>) filterResults.values;

                    // Only notifies the adapter; it does not switch between the list and the
                    // empty-state view.
                    if (filterResults.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    ;

    private class CuisineExpandableListViewModel {
        public String cuisineName;
        public ArrayList<Cuisine> cuisines;
    }

    /**
     * Pairs a row's name text with its tick image, so recycled rows are reused without further
     * view lookups.
     */
    private class ListItemViewHolder {
        TextView nameText;
        ImageView tickView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.choose_cuisine_screen);
        try {

            mToolbar = (Toolbar) this.findViewById(otlob.UI.R.id.toolbar);
            setSupportActionBar(mToolbar);
            setToolbarPadding(mToolbar);
            cuisineList = (ListView) this.findViewById(R.id.cuisinelistView);
            btnBack = (ImageButton) this.findViewById(otlob.UI.R.id.back);
            noCuisineView = this.findViewById(R.id.no_cuisine_view);
            clearSearch = (ImageView) this.findViewById(otlob.UI.R.id.search_clear);
            setBackButton(otlob.UI.R.id.back);
            setTitle(R.id.title, this.getString(R.string.title_activity_Choose_Cuisine));
            final TextView doneView = (TextView) this.findViewById(R.id.done);

            // May be null; the row click handler creates an engine on demand.
            filterEngine = getFilterEngine();

            // A separate list object from the subclass's source, so the list the adapter holds and
            // the list filters search from are never the same instance.
            cuisines = new ArrayList<Cuisine>();
            cuisines.addAll(getCuisineList());
            selectedCuisines = new SparseArray<Cuisine>();

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitAnimation();
                }
            });

            // The adapter is attached before the initial selection is resolved below; rows read
            // `selectedCuisines` only when drawn, so they show the final selection.
            cuisineAdapter = new CuisineListAdapter(AbstractChooseCuisineScreen.this);

            cuisineList.setAdapter(cuisineAdapter);

            // This local shadows the field, and its new engine is replaced on the next line by the
            // subclass's engine.
            FilterEngine filterEngine = new FilterEngine();
            filterEngine = getFilterEngine();
            if (filterEngine != null) {
                // When a sort is applied, the engine's own map becomes the selection, so the same
                // object is shared; otherwise the first cuisine is preselected.
                if (filterEngine.getIsCusinesSortApplied()) {
                    selectedCuisines = filterEngine.getSelectedCuisines();
                } else {
                    // The map is empty here, so append behaves like put.
                    selectedCuisines.append(getCuisineList().get(0).id, getCuisineList().get(0));
                }
            } else {
                selectedCuisines.append(getCuisineList().get(0).id, getCuisineList().get(0));
            }


            final EditText searchView = (EditText) this.findViewById(R.id.cuisine_search);
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change starts a filter pass with the whole current text; Filter
                    // queues the requests and publishes the results on the UI thread.
                    cuisineAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon is shown only while the box holds text.
                    if (s.length() > 0) {
                        clearSearch.setVisibility(View.VISIBLE);
                    } else {
                        clearSearch.setVisibility(View.GONE);
                    }

                }
            });

            clearSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Setting empty text fires onTextChanged, which filters with "" and so
                    // restores the full list.
                    searchView.setText("");

                }

            });


        } catch (Exception e) {
            handleLoadError();
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Source for both the initial rows and every filter pass; it must be non-empty when no cuisine
     * sort is applied.
     */
    abstract ArrayList<Cuisine> getCuisineList();

    abstract FilterEngine getFilterEngine();

    /**
     * Called with the engine holding only the tapped cuisine, just before the screen closes.
     */
    abstract void applyFilter(FilterEngine filterEngine);

    @Override
    public void onAuthError() {

    }


}
