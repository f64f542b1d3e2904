/*
 * Shows a searchable list of the selected restaurant's menu, read from GlobalDataModel.JSON, as
 * section header rows followed by item rows. DataProvider flattens the sections into the shared
 * data list, and each keystroke runs the adapter's Filter, which builds a new DataProvider from
 * the matching items and swaps it into dataProvider and data. Header taps collapse or expand a
 * section by editing that same list in place. Item taps store the item in globalMenuItem, load its
 * choices through the presenter when needed, and the presenter's callbacks then open
 * ItemDetailsScreen. In the GEM flow, promotional and GEM-excluded items are left out, and a
 * footer fragment and GEMEngine listening follow the activity lifecycle.
 */
package com.welnobex;

import JsonModels.GemAcceptResponse;
import JsonModels.GemRejectResponse;
import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.GEMEngine;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.materialedittext.MaterialEditText;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;

import datamodels.CartMenuItem;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.Restaurant;

import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.restaurantmenu.IRestaurantMenuPresenter;
import library.talabat.mvp.restaurantmenu.RestaurantMenuPresenter;
import library.talabat.mvp.restaurantmenu.RestaurantMenuView;

import tracking.AppTracker;
import tracking.ScreenNames;

/**
 * Acts as its own GemView, RestaurantMenuView and GEM dialog listener. Most callbacks from these
 * interfaces have empty bodies here. The ones with code handle navigation to item details, choice
 * loading, in-app reminders, the footer timer, the time-out dialog and the return to the
 * restaurants list.
 */
public class RestaurantMenuSearch extends WelnobexBase implements GemView, RestaurantMenuView, OnGemAlertDialogClickListener {

    private RecyclerView menu_recyclerview;
    private View noItemsView;
    private LinearLayoutManager recyclerview_layoutManager;
    private IRestaurantMenuPresenter restaurantMenuPresenter;
    private MenuExpandableRecyclerViewAdapter menuExpandableRecyclerViewAdapter;
    /**
     * Provider behind data. It is replaced by the filter's provider whenever a search has matches.
     */
    private DataProvider dataProvider;
    /**
     * Rows the adapter shows. This is the same list object the provider returns, so header taps
     * edit it in place, and a filter result replaces it as a whole.
     */
    private ArrayList<ExpandableDataModel> data;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    /**
     * The full, unfiltered sections from the loaded menu. Every filter pass searches these and
     * never the current filtered rows, so deleting characters widens the results again.
     */
    private MenuSection[] menuSections;
    private Button cancel;
    private ImageView clearSearch;
    /**
     * Item whose tap is being handled. It is kept across the asynchronous choice request so that
     * onChoiceReceived and noChoicesAvailable know which item to open.
     */
    public MenuItem globalMenuItem;
    /**
     * Number of items in sections whose id is not -1. It is used only to fill the search hint.
     */
    int menuItemCount = 0;

    /**
     * Created only by inflateGemFooter in the GEM flow, so it stays null otherwise.
     */
    GemFooterCartView gemFooterCartView;
    private GemDialogSwitcher mGemDialogSwitcher;

    private Toolbar mToolbar;
    /**
     * Loads slide_right and overrides its duration to 500 ms. setFillAfter keeps the search
     * container at the animation's end position instead of snapping back to where it started.
     */
    private void searchBarRightSlideAnimation() {

        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_container);

        Animation animation = null;

        animation = AnimationUtils.loadAnimation(this, R.anim.slide_right);

        animation.setDuration(500);
        animation.setFillAfter(true);
        searchLayout.startAnimation(animation);
    }

    /**
     * Played at the end of onCreate with a 600 ms duration. Fill-after leaves the container where
     * the slide ends.
     */
    private void searchBarSlideLeftAnimation(){
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_container);

        Animation animation = null;

        animation = AnimationUtils.loadAnimation(this, R.anim.slide_left);

        animation.setDuration(600);
        animation.setFillAfter(true);
        searchLayout.startAnimation(animation);
    }
    /**
     * Maps this screen's fixed name through ScreenNames to the screen type reported to the GEM
     * engine.
     */
    @Override public String getGemScreenType() {
        return ScreenNames.getScreenType(getScreenName());
    }

    /**
     * Does nothing outside the GEM flow. Otherwise it registers this activity with GEMEngine as a
     * listener, but only if an engine instance exists. It then adds a new footer fragment into
     * gem_footer_view with a slide-up animation, tagged with the screen name.
     */
    public void inflateGemFooter() {
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            gemFooterCartView = new GemFooterCartView();
            if (GEMEngine.getInstance() != null) {
                GEMEngine.getInstance().startListening(RestaurantMenuSearch.this, false);
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
            fragmentTransaction.add(R.id.gem_footer_view, gemFooterCartView, getScreenName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Setup order matters here. The data list must exist before the adapter is attached, because
     * the adapter reads the data field on every call. The presenter must exist before any item tap
     * can request choices. Any exception thrown in this block is printed and closes the screen.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records that product search was opened before any layout work is done.
        AppTracker.onProductSearchClicked(this);

        setContentView(R.layout.restaurant_menu_search);
        ApptimizeHelper.initApptimizePriceBoolean(false);

        try {
            mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
            setSupportActionBar(mToolbar);
            int versionCode = Build.VERSION.SDK_INT;
            menu_recyclerview = (RecyclerView) findViewById(R.id.menu_list);
            noItemsView = findViewById(otlob.UI.R.id.no_items_view);
            restaurantMenuPresenter = new RestaurantMenuPresenter(this);

            recyclerview_layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            menu_recyclerview.setLayoutManager(recyclerview_layoutManager);

            // The list's own size doesn't depend on its contents, so RecyclerView can skip
            // re-measuring itself when rows change.
            menu_recyclerview.setHasFixedSize(true);

            BitmapLruCache bitmapLruCache = new BitmapLruCache();
            requestQueue = Volley.newRequestQueue(RestaurantMenuSearch.this);
            imageLoader = new ImageLoader(requestQueue, bitmapLruCache);


            // Reads the shared menu response. A null anywhere in this chain throws and ends in the
            // catch below.
            menuSections = GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection;

            dataProvider = new DataProvider(menuSections);
            data = dataProvider.getData();
            menuItemCount = dataProvider.getMenuItemCount();
            // The adapter holds no list of its own and reads the activity's data field, so data
            // must be assigned before this line.
            menuExpandableRecyclerViewAdapter = new MenuExpandableRecyclerViewAdapter();
            menu_recyclerview.setAdapter(menuExpandableRecyclerViewAdapter);

            cancel = (Button) findViewById(R.id.cancel_button);
            clearSearch = (ImageView) findViewById(otlob.UI.R.id.search_clear);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel simply closes the search screen and returns to the previous one.
                    finish();
                }
            });


            final MaterialEditText searchEditText = (MaterialEditText) findViewById(R.id.search_edittext);
            // The library's clear button is turned off. The clearSearch icon plays that role
            // instead and is shown only while the field holds text.
            searchEditText.setShowClearButton(false);
            String defaultHint = getResources().getString(R.string.search_menu_count);
            // The '#' placeholder in the hint becomes the item count, so 42 items puts 42 into the
            // hint. With a count of zero, the layout's own hint is left unchanged.
            if (menuItemCount > 0) {
                searchEditText.setHint(defaultHint.replace("#", "" + menuItemCount));
            }
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Each change starts a filter pass with the whole current text. Filter runs
                    // performFiltering off the main thread and then delivers publishResults back
                    // on the main thread.
                    menuExpandableRecyclerViewAdapter.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear icon is visible exactly while the field has text.
                    if (editable.length() > 0) {
                        clearSearch.setVisibility(View.VISIBLE);
                    } else clearSearch.setVisibility(View.GONE);
                }
            });
            clearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged. Every name contains the empty string,
                    // so the empty query matches all items and restores every section.
                    searchEditText.setText("");
                }
            });

            inflateGemFooter();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // Slides the search bar into place once setup has run.
        searchBarSlideLeftAnimation();
    }

    /**
     * Flattens an array of sections into a list of HEADER and CHILD rows, once, at construction
     * time. After that, the adapter mutates the list directly when sections collapse or expand.
     */
    public class DataProvider {
        ArrayList<ExpandableDataModel> dataList;
        MenuSection sections[];
        /**
         * One flag per input section, by index. loadData sets every flag to true, so each section
         * starts expanded.
         */
        boolean[] expandedStates;
        /**
         * Scratch flag used per section in the GEM flow. It is set when a section has at least one
         * eligible item and reset once that section's header has been added.
         */
        private boolean nonPromotionalItemAvailable;

        /**
         * Requires a non-null array, because its length sizes expandedStates before any rows are
         * built.
         */
        DataProvider(MenuSection[] items) {

            nonPromotionalItemAvailable = false;
            sections = items;
            dataList = new ArrayList<>();
            expandedStates = new boolean[items.length];
            loadData();
        }

        public ArrayList<ExpandableDataModel> getData() {
            return dataList;
        }

        /**
         * Sums the item counts of sections whose id is not -1, treating null or empty items as
         * zero. For example, sections with id 1 (4 items), id -1 (2 items) and id 7 (null items)
         * give 4.
         */
        public int getMenuItemCount() {
            int count = 0;
            if (sections != null) {
                for (MenuSection section : sections) {
                    if (section.id != -1) {
                        count = count + ((section.items != null && section.items.length > 0) ? section.items.length : 0);
                    }
                }
            }
            return count;
        }

        /**
         * Reads index position - 1, so position 1 maps to the first section's flag and position 0
         * is out of range.
         */
        public boolean isExpanded(int position) {
            return expandedStates[position - 1];
        }

        /**
         * Sections with null or empty items add no rows. Outside the GEM flow, each section adds
         * its header followed by every item. In the GEM flow, only items that are neither
         * promotional nor excludedFromGem become rows, and the header is added only if at least
         * one item qualified.
         */
        public void loadData() {
            for (int i = 0; i < sections.length; i++) {
                expandedStates[i] = true;
                if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                    if (sections[i].items == null || sections[i].items.length < 1) {
                        continue;
                    }
                    // Remembers where this section's rows start so the header can be placed in
                    // front of its children afterwards. For example, with 5 rows already present
                    // and two eligible items, the children go to 5 and 6; the header is then
                    // inserted at 5 and the children shift to 6 and 7.
                    int headerIndex = dataList.size();
                    for (int j = 0; j < sections[i].items.length; j++) {
                        if (!sections[i].items[j].isPromotional && !sections[i].items[j].excludedFromGem) {
                            nonPromotionalItemAvailable = true;
                            if (expandedStates[i]) {
                                dataList.add(new ExpandableDataModel(ExpandableDataModel.CHILD, sections[i].items[j]));
                            }
                        }
                    }
                    if (nonPromotionalItemAvailable) {
                        // Reset before the next section, so an eligible item in one section can't
                        // give a header to a later section whose items are all promotional or
                        // excluded.
                        nonPromotionalItemAvailable = false;
                        dataList.add(headerIndex, new ExpandableDataModel(ExpandableDataModel.HEADER, sections[i], expandedStates[i]));
                    }
                } else {
                    if (sections[i].items == null || sections[i].items.length < 1) {
                        continue;
                    }
                    dataList.add(new ExpandableDataModel(ExpandableDataModel.HEADER, sections[i], expandedStates[i]));
                    if (expandedStates[i]) {
                        for (int j = 0; j < sections[i].items.length; j++) {
                            dataList.add(new ExpandableDataModel(ExpandableDataModel.CHILD, sections[i].items[j]));
                        }
                    }
                }
            }
        }
    }

    /**
     * One row of the list. viewType tells whether item holds a MenuSection (HEADER) or a MenuItem
     * (CHILD), and expanded only matters for headers.
     */
    public class ExpandableDataModel {
        public static final int HEADER = 0;
        public static final int CHILD = 1;

        /**
         * The adapter in this class creates and binds only HEADER and CHILD rows; it has no case
         * for these values.
         */
        public static final int REST_INFO = 3;
        public static final int OFFERS = 4;
        public static final int OFFERS_HEADER = 5;

        public static final int WARNING = 6;
        public static final int WARNING_HEADER = 7;
        int viewType;
        Object item;
        boolean expanded = false;
        public boolean isLastItem;

        /**
         * Used for item rows, which start with expanded false and never toggle it.
         */
        ExpandableDataModel(int viewType, Object expandable) {
            this.viewType = viewType;
            item = expandable;
            expanded = false;
        }

        ExpandableDataModel(int viewType, Object expandable, boolean isExpanded) {
            this.viewType = viewType;
            item = expandable;
            expanded = isExpanded;
        }

        /**
         * Anything that isn't a MenuSection is cast to MenuItem to read its name.
         */
        @Override public String toString() {
            if (item instanceof MenuSection) {
                return "MENU SECTION :-" + ((MenuSection) item).name;
            } else return "MENU ITEM :-" + ((MenuItem) item).name;
        }
    }

    /**
     * Keeps no list of its own and reads the activity's data field instead. Replacing data and
     * calling notifyDataSetChanged is how the filter swaps the visible content.
     */
    public class MenuExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements Filterable {

        /**
         * These hold only the most recently inflated views; each holder keeps its own references
         * to its views.
         */
        View sectionHeaderView;
        View menuItemView;


        /**
         * Returns a new Filter on each call, so every keystroke gets a fresh filter instance.
         */
        @Override public Filter getFilter() {

            return new Filter() {
                // Matches the query as a case-insensitive substring of each item name, section by
                // section, over the full menuSections. For example, the query "chick" against a
                // section holding "Chicken Wrap" and "Beef Burger" keeps that section with only
                // "Chicken Wrap". Sections with no match are dropped. A later section whose id was
                // already kept is skipped, so the first one wins.
                @Override protected FilterResults performFiltering(CharSequence constraint) {
                    final FilterResults filterResults = new FilterResults();
                    int menuSectionSize = menuSections.length;
                    final ArrayList<MenuSection> menuSectionArrayList = new ArrayList<>();

                    for (int i = 0; i < menuSectionSize; i++) {
                        // Works on the object returned by copyMenuSectionWithOutItems, then gives
                        // it only the matching items further down.
                        MenuSection menuSection = MenuSection.copyMenuSectionWithOutItems(menuSections[i]);

                        ArrayList<MenuItem> itemArrayList = new ArrayList<>();
                        // Sections with null items are skipped before any matching.
                        if (menuSections[i].items == null) continue;
                        for (MenuItem item : menuSections[i].items) {
                            if (item.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                itemArrayList.add(item);
                            }
                        }
                        if (itemArrayList.size() > 0) {
                            MenuItem[] menuItems = new MenuItem[itemArrayList.size()];
                            for (int itemPos = 0; itemPos < itemArrayList.size(); itemPos++) {
                                menuItems[itemPos] = itemArrayList.get(itemPos);
                            }
                            menuSection.items = new MenuItem[menuItems.length];
                            menuSection.items = menuItems;

                            // Compares section ids with the sections already kept, so duplicate
                            // ids produce one section and not two.
                            boolean isSectionExists = false;
                            for (MenuSection tempSection : menuSectionArrayList) {
                                if (tempSection.id == menuSection.id) {
                                    isSectionExists = true;
                                    break;
                                }
                            }
                            if (!isSectionExists) menuSectionArrayList.add(menuSection);

                        }
                    }

                    if (menuSectionArrayList.size() > 0) {
                        /*DataProvider*/
                        MenuSection[] menuSections1 = new MenuSection[menuSectionArrayList.size()];
                        for (int i = 0; i < menuSectionArrayList.size(); i++) {
                            menuSections1[i] = menuSectionArrayList.get(i);
                        }
                        // Wrapping the matches in a new DataProvider reapplies the same row rules,
                        // including the GEM exclusions and all sections starting expanded. count
                        // is the number of rows with headers included, so one matching item gives
                        // 2.
                        DataProvider filteredProvider = new DataProvider(menuSections1);
                        filterResults.values = filteredProvider;
                        filterResults.count = filteredProvider.getData().size();
                    } else {
                        // values stays null here, which publishResults treats as keeping the
                        // previous rows.
                        filterResults.count = 0;
                    }
                    return filterResults;
                }

                // With matches, it swaps in the new provider and its rows. With none, the old rows
                // stay in data, but the list is hidden and the no-items view is shown and shaken.
                // In the GEM flow a provider can arrive with zero rows when every match is
                // promotional or excluded; data then becomes empty and count 0 still shows the
                // empty view.
                @Override protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results.values != null) {
                        dataProvider = (DataProvider) results.values;
                        data = dataProvider.getData();
                    }
                    notifyDataSetChanged();
                    if (results.count > 0) {
                        menu_recyclerview.setVisibility(View.VISIBLE);
                        noItemsView.setVisibility(View.GONE);

                    } else {
                        menu_recyclerview.setVisibility(View.GONE);
                        noItemsView.setVisibility(View.VISIBLE);
                        onShakeImage(R.id.no_item_found);
                    }
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            // The row's own type decides which holder onCreateViewHolder builds for it.
            return data.get(position).viewType;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        private class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
            TextView sectionNameView;
            ImageView discountImageView;
            View headerContainer;
            ImageView specifierImageView;

            public RecyclerHeaderViewHolder(View view) {
                super(view);
                sectionNameView = (TextView) view.findViewById(R.id.section_name);
                discountImageView = (ImageView) view.findViewById(R.id.list_discount);
                headerContainer = view.findViewById(R.id.convertView);
                specifierImageView = (ImageView) view.findViewById(R.id.list_specifier);
                sectionNameView.setTextColor(Color.BLACK);
            }
        }

        private class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView descriptionView;
            TextView priceView;
            TextView oldPriceView;
            ImageView menuImageView;
            ImageView notAvailableImageView;
            ImageView cartImageView;
            View itemContainer;
            ProgressBar progressBar;

            public RecyclerItemViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.title);
                descriptionView = (TextView) view.findViewById(R.id.description);
                priceView = (TextView) view.findViewById(R.id.price);
                oldPriceView = (TextView) view.findViewById(R.id.price_old);
                // Adds strike-through to the paint flags the view already has, which marks the
                // text as the old price.
                oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                menuImageView = (ImageView) view.findViewById(R.id.menu_image);
                notAvailableImageView = (ImageView) view.findViewById(R.id.image_not_available);
                cartImageView = (ImageView) view.findViewById(R.id.restaurant_menu_cart);
                itemContainer = view.findViewById(R.id.convertView);
                progressBar = (ProgressBar) view.findViewById(otlob.UI.R.id.progressBar);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only HEADER and CHILD get a holder; any other type leaves viewHolder null.
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case ExpandableDataModel.HEADER:
                    sectionHeaderView = layoutInflater.inflate(R.layout.menuitem_section_header, parent, false);
                    viewHolder = new RecyclerHeaderViewHolder(sectionHeaderView);
                    break;

                case ExpandableDataModel.CHILD:
                    menuItemView = layoutInflater.inflate(R.layout.menuitem_list_item, parent, false);
                    viewHolder = new RecyclerItemViewHolder(menuItemView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // position indexes data directly, so data must match what the adapter last reported to
            // RecyclerView.
            final ExpandableDataModel model = data.get(position);

            switch (model.viewType) {
                case ExpandableDataModel.HEADER:
                    final MenuSection section = (MenuSection) model.item;

                    final RecyclerHeaderViewHolder headerHolder = (RecyclerHeaderViewHolder) holder;
                    headerHolder.sectionNameView.setText(section.name);
                    // The container's activated state mirrors the row's expanded flag, in the same
                    // way as the arrow icon below.
                    headerHolder.headerContainer.setActivated(model.expanded);

                    if (model.expanded) {
                        headerHolder.specifierImageView.setImageResource(R.drawable.icon_up);
                        headerHolder.sectionNameView.setTextColor(Color.BLACK);
                    } else {
                        headerHolder.specifierImageView.setImageResource(R.drawable.icon_down);
                        headerHolder.sectionNameView.setTextColor(Color.BLACK);
                    }

                    if (section.isDiscounted)
                        headerHolder.discountImageView.setVisibility(View.VISIBLE);
                    else headerHolder.discountImageView.setVisibility(View.GONE);

                    // Rows are inserted and removed after binding, so the listener looks up the
                    // header's current index with indexOf. That lookup compares by reference,
                    // because ExpandableDataModel doesn't override equals.
                    headerHolder.headerContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (model.expanded) {
                                int indexOfParent = data.indexOf(model);
                                int nextIndex = indexOfParent + 1;

                                int count = 0;

                                // Collapsing removes the consecutive CHILD rows after the header
                                // and stops at the next header or the end of the list. For
                                // example, with the header at 4 and three items, nextIndex is 5,
                                // rows 5 to 7 are removed, count is 3, and
                                // notifyItemRangeRemoved(5, 3) updates just those rows.
                                while (data.size() > nextIndex && data.get(nextIndex).viewType
                                        == ExpandableDataModel.CHILD) {
                                    data.remove(nextIndex);
                                    count++;
                                }
                                model.expanded = false;
                                headerHolder.specifierImageView.setImageResource(R.drawable.icon_down);
                                headerHolder.headerContainer.setActivated(false);
                                headerHolder.sectionNameView.setTextColor(Color.BLACK);
                                notifyItemRangeRemoved(nextIndex, count);
                            } else {
                                int indexOfParent = data.indexOf(model);
                                int nextIndex = indexOfParent + 1;

                                // Expanding rebuilds the children from the section's items,
                                // applying the same GEM exclusion as DataProvider, so the section
                                // shows the same rows it had before collapsing. For a filtered
                                // section, these are only the matched items, because the filter
                                // set its items to the matches.
                                if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                                    if (section.items != null && section.items.length >= 1) {
                                        for (MenuItem item : section.items) {
                                            if (!item.isPromotional && !item.excludedFromGem) {
                                                data.add(nextIndex++, new ExpandableDataModel(ExpandableDataModel.CHILD, item));
                                            }
                                        }
                                    }
                                } else {
                                    for (MenuItem item : section.items) {
                                        data.add(nextIndex++, new ExpandableDataModel(ExpandableDataModel.CHILD, item));
                                    }
                                }
                                model.expanded = true;
                                headerHolder.headerContainer.setActivated(true);
                                headerHolder.sectionNameView.setTextColor(Color.BLACK);
                                headerHolder.specifierImageView.setImageResource(R.drawable.icon_up);
                                // Refreshes the whole list rather than a range, then scrolls to
                                // position, the index this header had when it was bound, with a
                                // 300 px offset.
                                notifyDataSetChanged();
                                recyclerview_layoutManager.scrollToPositionWithOffset(position, 300);
                            }
                        }
                    });
                    break;

                case ExpandableDataModel.CHILD:

                    final MenuItem menuItem = (MenuItem) model.item;

                    final RecyclerItemViewHolder itemHolder = (RecyclerItemViewHolder) holder;
                    itemHolder.titleView.setText(menuItem.name);

                    // A description that is only whitespace hides the text view instead of leaving
                    // an empty line.
                    if (menuItem.desc.trim().equals("")) {
                        itemHolder.descriptionView.setVisibility(View.GONE);
                    } else {
                        itemHolder.descriptionView.setVisibility(View.VISIBLE);
                        itemHolder.descriptionView.setText(menuItem.desc);
                    }

                    // A display price of "0" means the price depends on the chosen options.
                    // Depending on the Apptimize flag, the row shows the "from" text plus the
                    // starting price, or the price_based_on_selection text.
                    if (menuItem.getDisplayPrice().equals("0")) {

                        if (ApptimizeHelper.apptimizePriceBoolean.value()) {
                            itemHolder.priceView.setText(getString(R.string.from) + " " + menuItem.getDisplayStartsWithPrice(false));
                        } else {
                            itemHolder.priceView.setText(R.string.price_based_on_selection);
                        }
                    } else {
                        // In the GEM flow, a discounted item shows its old price as the main price
                        // and no struck-through price. Outside the GEM flow, it shows the current
                        // price with the old price struck through.
                        if (menuItem.isDiscounted() && GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                            itemHolder.priceView.setText(menuItem.getDisplayOldPrice());
                        } else {
                            itemHolder.priceView.setText(menuItem.getDisplayPrice());
                        }
                    }
                    if (menuItem.isDiscounted() && !GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                        itemHolder.oldPriceView.setVisibility(View.VISIBLE);
                        itemHolder.oldPriceView.setText(menuItem.getDisplayOldPrice());

                    } else {
                        itemHolder.oldPriceView.setVisibility(View.GONE);
                    }

                    if (menuItem.hasThumbnail) {
                        if (isValidContextForGlide(RestaurantMenuSearch.this)){
                            // Holders are recycled, so any pending load for this ImageView is
                            // cleared first; this keeps a previous item's image from arriving in
                            // this row.
                            GlideApp.with(RestaurantMenuSearch.this).clear(itemHolder.menuImageView);
                            GlideApp.with(RestaurantMenuSearch.this)
                                    .load(menuItem.getThumbnail())
                                    .centerInside()
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            itemHolder.progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            itemHolder.progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(itemHolder.menuImageView);
                        }
                        // The image view is made visible even when the context check skips
                        // loading.
                        itemHolder.menuImageView.setVisibility(View.VISIBLE);
                        itemHolder.notAvailableImageView.setVisibility(View.GONE);
                    } else {
                        // INVISIBLE rather than GONE keeps the image's space in the row, while the
                        // no-item icon is shown instead.
                        itemHolder.menuImageView.setVisibility(View.INVISIBLE);
                        itemHolder.notAvailableImageView.setVisibility(View.VISIBLE);
                        itemHolder.notAvailableImageView.setImageResource(R.drawable.icon_noitem);
                        itemHolder.progressBar.setVisibility(View.GONE);
                    }



                    //Item Click listeners :
                    itemHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A shared flag blocks a second tap from starting another choice
                            // request or navigation; onReadyToNavigatetoItemDetails clears it.
                            if (GlobalDataModel.MENU.ChoiceClicked) return;
                            GlobalDataModel.MENU.ChoiceClicked = true;

                            globalMenuItem = menuItem;
                            // An item with choices that aren't loaded yet goes through the
                            // presenter, and its onChoiceReceived or noChoicesAvailable callback
                            // continues to the details screen. Any other item opens the details
                            // screen at once.
                            if (globalMenuItem.willHaveChoices()) {

                                if (!menuItem.isChoicesLoaded()) {
                                    if (restaurantMenuPresenter != null) {
                                        restaurantMenuPresenter.getChoiceSection(menuItem.id);
                                    }
                                } else onReadyToNavigatetoItemDetails();
                            } else onReadyToNavigatetoItemDetails();
                        }
                    });

                    // The cart icon follows exactly the same path as tapping the row itself.
                    itemHolder.cartImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GlobalDataModel.MENU.ChoiceClicked) return;
                            GlobalDataModel.MENU.ChoiceClicked = true;

                            globalMenuItem = menuItem;
                            if (globalMenuItem.willHaveChoices()) {
                                if (!menuItem.isChoicesLoaded()) {
                                    if (restaurantMenuPresenter != null) {
                                        restaurantMenuPresenter.getChoiceSection(menuItem.id);
                                    }
                                } else onReadyToNavigatetoItemDetails();
                            } else onReadyToNavigatetoItemDetails();

                        }
                    });
                    break;

            }
        }

    }

    /**
     * This screen exposes no global presenter.
     */
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public Context getGemContext() {
        return this;
    }

    @Override public void setCartItemQuantity(int cartItemQuantity) {

    }

    @Override public void setRestaurantMenu(boolean isMenuExist) {

    }

    @Override public void hideCartPreview() {

    }

    @Override public void onInterestClicked(Restaurant restaurant) {

    }

    @Override public void onGoToRestaurantClicked(Restaurant restaurant) {

    }

    @Override public void destroyPresenter() {

    }

    @Override public void onError() {

    }

    @Override public void showGemDialog() {

    }

    @Override public void hideGemLandingPageFooter() {

    }

    @Override public void showGemLandingPage() {

    }


    /**
     * Builds the CartMenuItem from globalMenuItem, after onChoiceReceived has attached any
     * choiceSections. It then navigates, tracks the click with the selected restaurant's name, and
     * only after that releases the ChoiceClicked tap lock.
     */
    public void onReadyToNavigatetoItemDetails() {
        CartMenuItem cartMenuItem = CartMenuItem.createWithMenuItem(globalMenuItem);
        onNavigateToItemDetails(cartMenuItem);
        AppTracker.onProductClicked(this, cartMenuItem, AppTracker.getRestaurantName(GlobalDataModel.SELECTED.restaurant));
        GlobalDataModel.MENU.ChoiceClicked = false;
    }


    @Override public void onNavigateToItemDetails(CartMenuItem cartMenuItem) {
        // The item reaches ItemDetailsScreen through the shared SELECTED field; the intent itself
        // carries no extras.
        GlobalDataModel.SELECTED.cartMenuItem = cartMenuItem;
        Intent intent = new Intent(RestaurantMenuSearch.this, ItemDetailsScreen.class);
        startActivity(intent);
    }

    @Override public void stopLoading() {

    }

    @Override public void onAddMoreItemClicked() {

    }

    @Override public void onCloseButtonClicked(Dialog alertDialogObject) {

    }

    @Override public void onTakeMeToOfferClicked() {

    }

    @Override public void onLeaveOfferClicked(boolean isUpdateVersion) {

    }

    @Override public void onItemAdded(CartMenuItem cartMenuItem) {

    }

    @Override public void onMaxCartItemsReached() {

    }

    @Override public void setCartPreviewPaddingVisibility(boolean visibility) {

    }

    @Override public void onAuthError() {

    }

    /**
     * Dismisses the dialog and finishes this screen, then starts the restaurants list with
     * CLEAR_TOP. If that screen is already in the task, the activities above it are closed instead
     * of stacking a new copy.
     */
    @Override public void onBackToRestaurantPage(Dialog alertDialogObject) {
        alertDialogObject.dismiss();
        finish();
        Intent intent = new Intent(this, RestaurantsListScreenRefactor.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override public void onBackToCheckoutPage(Dialog alertDialogObject) {

    }

    @Override public void onBackToRestaurantMenuPage(Dialog alertDialogObject) {

    }

    @Override public void onContinueToCheckout() {

    }

    @Override public void showBottomLayout(boolean shouldShow, String cartItemCount, String totalPrice) {

    }

    @Override
    public String getScreenName() {
        // Fixed name used by getGemScreenType and as the footer fragment's tag.
        return "Restaurant Menu Search Screen";
    }


    @Override public void rejectGemResultReceived(GemRejectResponse gemRejectResponse) {

    }


    @Override public void acceptGemResultReceived(GemAcceptResponse gemAcceptResponse) {

    }

    @Override public void showRestaurantChangePopup(Restaurant restaurant, CartMenuItem cartMenuItem) {

    }




    @Override public void onStayInPageClicked() {

    }

    /**
     * Called when the requested item turns out to have no choices; it opens the details screen
     * with the item as it is.
     */
    @Override public void noChoicesAvailable() {
        String TAG = "" + globalMenuItem.id;
        onReadyToNavigatetoItemDetails();
    }

    @Override public void onChoiceReceived(SplitChoiceItemModel splitChoiceItemModel) {
        String TAG = "" + splitChoiceItemModel.id;
        // Attaches the fetched choice sections to the pending item before it is turned into a
        // CartMenuItem.
        globalMenuItem.choiceSections = splitChoiceItemModel.choiceSections;
        onReadyToNavigatetoItemDetails();
    } @Override public void showInAppReminder(int count) {
        // The '#' in the reminder text becomes the count, so a count of 2 puts 2 into the message.
        String message = getResources().getString(R.string.gem_order_notification);
        message = message.replace("#", "" + count);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override public void showTimerView(boolean byEvent, String timerString) {
        // Relies on gemFooterCartView, which only inflateGemFooter creates, in the GEM flow.
        gemFooterCartView.setTimerText(timerString);

    }

    @Override public void showTimeOutDialog() {
        // Passes the dialog switcher, the footer, and this activity as both context and click
        // listener to the inherited time-out dialog handling.
        showGemTimeOutDialog(mGemDialogSwitcher, gemFooterCartView, this, this);
    }


    @Override public void onResume() {
        // Runs on every return to the screen, not only the first, so the footer is set up again
        // after coming back from item details.
        setupGemFooter(gemFooterCartView, this, false);
        super.onResume();
    }

    @Override public void onPause() {
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            // Pairs with the startListening call in inflateGemFooter, so GEM events stop while the
            // screen is in the background.
            GEMEngine.getInstance().stopListening();
        }
        super.onPause();
    }

    @Override public void onDestroy() {
        if (requestQueue != null) {
            // Stops the Volley queue created in onCreate. It is null if setup threw before the
            // queue was created.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
