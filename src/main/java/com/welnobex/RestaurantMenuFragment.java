/*
 * Shows a restaurant's menu as one flat RecyclerView list whose rows are built from a summary
 * notice, an offers header and menu section headers; tapping a header inserts or removes its child
 * rows in place. Tapping an item either opens ItemDetailsScreen or adds the item straight to the
 * cart. When an item will have choices that are not yet loaded, the presenter fetches them, and
 * onChoiceReceived or noChoicesAvailable resumes the flow using globalMenuItem and
 * fromCartIconClicked. The GlobalDataModel.MENU flags ChoiceClicked and AddToCartClicked keep a
 * second item flow from starting until the first one navigates or adds. onCreateView reads
 * menuSections and creates the presenter; setRestaurantMenu does nothing until menuSections is
 * set.
 */
package com.welnobex;

import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.ShowCaseViewLogic;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welnobex.designhelpers.DeliveryChargeListener;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.geminterfaces.MenuUpdateListener;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.ExpandableTextView;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.ShowcaseViewBuilder;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.CartMenuItem;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.OffersItem;
import datamodels.PromotionDisplay;
import datamodels.Restaurant;
import datamodels.Warning;

import java.util.ArrayList;

import library.talabat.mvp.restaurantmenu.IRestaurantMenuPresenter;
import library.talabat.mvp.restaurantmenu.RestaurantMenuPresenter;
import library.talabat.mvp.restaurantmenu.RestaurantMenuView;

import tracking.AppTracker;

/**
 * Acts as the presenter's view: the presenter reports back through onChoiceReceived,
 * noChoicesAvailable, onItemAdded, onNavigateToItemDetails and showRestaurantChangePopup, which
 * all work on the fragment's shared fields.
 */
public class RestaurantMenuFragment extends Fragment implements RestaurantMenuView, MenuUpdateListener {
    /**
     * Host activity cast in onAttach; used for cart count updates, the snackbar, the gem landing
     * page and the area check.
     */
    private RestaurantScreenInterator restaurantScreenInterator;
    /**
     * True while a flow started from the cart icon is waiting for choices, so the asynchronous
     * callbacks route to onItemDetailsorAddItem instead of straight to item details; reset as soon
     * as it is consumed.
     */
    private boolean fromCartIconClicked ;
    /**
     * Item whose tap is being processed; the choice callbacks write choiceSections into it and
     * build the CartMenuItem from it, so it must be set before getChoiceSection is requested.
     */
    public MenuItem globalMenuItem;
    private IRestaurantMenuPresenter restaurantMenuPresenter;
    private View progressView, cartPreviewPadding;
    /**
     * Defaults to true and is refreshed from the host in onAttach and onResume; only onCreateView
     * reads it, to decide whether menu sections are loaded.
     */
    private boolean isAreaChoosen = true;
    private MenuSection currentMenuSection;
    /**
     * When true, every section starts expanded and its item rows are added at load time; otherwise
     * DataProvider adds only headers and rows appear on header taps.
     */
    private boolean expandMenuOnLoad = false;
    /**
     * Invisible anchor for the showcase overlay; hidden when the overlay is dismissed.
     */
    private Button dummyBtn;
    private boolean isMenuShowCaseShown;
    /**
     * These four views are captured from the row holder on each item tap; isTransitionViewSet
     * checks the first three.
     */
    private TextView itemName;
    private TextView itemDescription;
    private TextView itemPrice;
    private ImageView itemImage;

    /**
     * Comma-separated ids of items whose choices still need loading, rebuilt each time a section
     * is expanded.
     */
    StringBuilder pendingChoiceIds;

    /**
     * Payload of the offers header row; loadData only ever sets hasPromotion.
     */
    private class PromotionHeader {
        public boolean hasWarning;
        public boolean hasPromotion;
    }

    /**
     * One row of the flat list: viewType picks the view holder and bind branch, and payload holds
     * a MenuSection for HEADER, a MenuItem for CHILD, an OffersItem for OFFERS, a PromotionHeader
     * for OFFERS_HEADER or the summary String for WARNING_HEADER.
     */
    public class ExpandableDataModel {
        /**
         * getItemViewType returns these values directly and onCreateViewHolder switches on them,
         * so each must stay distinct.
         */
        public static final int CHILD = 1;
        public static final int HEADER = 0;
        public static final int REST_INFO = 3;
        public static final int WARNING = 6;
        public static final int OFFERS = 4;
        public static final int WARNING_HEADER = 7;
        public static final int OFFERS_HEADER = 5;
        /**
         * Only header rows use this; it decides whether a tap collapses or expands the rows below.
         */
        int viewType;
        boolean isExpanded = false;
        Object payload;
        public boolean isLastItem;

        /**
         * Rows built this way always start collapsed.
         */
        ExpandableDataModel(int viewType, Object payload) {
            this.viewType = viewType;
            this.payload = payload;
            isExpanded = false;
        }

        /**
         * Section rows print the section name; any other payload is cast to MenuItem for its name.
         */
        @Override
        public String toString() {
            if (payload instanceof MenuSection)
                return "MENU SECTION :-" + ((MenuSection) payload).name;
            return "MENU ITEM :-" + ((MenuItem) payload).name;
        }

        /**
         * DataProvider uses this form to carry each section's initial sectionExpanded value into
         * its header row.
         */
        ExpandableDataModel(int viewType, Object payload, boolean isExpanded) {
            this.viewType = viewType;
            this.payload = payload;
            this.isExpanded = isExpanded;
        }
    }

    /**
     * Reads the fragment's data list directly; the header click handlers mutate that list and then
     * notify this adapter, so list changes and notify calls must stay paired.
     */
    public class MenuExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The stored row type drives both holder creation and the bind switch.
            return data.get(position).viewType;
        }

        /**
         * Hold the most recently inflated item and header views.
         */
        View itemView, headerView;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // create a new view
            String infService = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(infService);
            View view;
            // Each case pairs a layout with the holder class that onBindViewHolder casts to for
            // the same row type.
            switch (type) {
                case ExpandableDataModel.CHILD:
                    itemView = li.inflate(R.layout.menuitem_list_item, parent, false);

                    return new RecyclerItemViewHolder(itemView);
                case ExpandableDataModel.HEADER:
                    headerView = li.inflate(R.layout.menuitem_section_header, parent, false);
                    return new RecyclerHeaderViewHolder(headerView);
                case ExpandableDataModel.OFFERS_HEADER:
                    view = li.inflate(R.layout.menu_item_offers_header, parent, false);
                    return new RecycularViewOffersHeader(view);
                case ExpandableDataModel.OFFERS:
                    view = li.inflate(R.layout.menu_item_offers_item, parent, false);
                    return new RecycularViewOffersItem(view);
                case ExpandableDataModel.WARNING_HEADER:

                    view = li.inflate(R.layout.restaurant_list_warning_header, parent, false);
                    return new RecyclerViewWarningHeader(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The bind switch must use the same viewType as the holder created for this position,
            // or the cast below fails.
            final ExpandableDataModel model = data.get(position);
            switch (model.viewType) {
                case ExpandableDataModel.CHILD:
                    final MenuItem menuItem = (MenuItem) model.payload;
                    final RecyclerItemViewHolder itemHolder = (RecyclerItemViewHolder) holder;
                    itemHolder.titleText.setText(menuItem.name);
                    // menuItems holds the first item of each expanded section, so only that row
                    // hides frameLayout; for an expanded section with items A, B and C, row A
                    // hides it and B and C show it.
                    if (menuItems != null) {
                        if (menuItems.contains(menuItem))
                            itemHolder.frameLayout.setVisibility(View.GONE);
                        else
                            itemHolder.frameLayout.setVisibility(View.VISIBLE);
                    }

                    // setTextDirection exists only from API 17, hence the version check alongside
                    // the Arabic check.
                    if ((WelnobexUtils.isArabic()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        itemHolder.descriptionText.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }

                    // A blank or whitespace-only description hides the view instead of leaving an
                    // empty gap.
                    if (menuItem.desc.trim().equals(""))
                        itemHolder.descriptionText.setVisibility(View.GONE);
                    else {
                        itemHolder.descriptionText.setVisibility(View.VISIBLE);
                        itemHolder.descriptionText.setText(menuItem.desc);
                    }
                    // A display price of "0" means the price depends on the selection; the
                    // helper's boolean flag chooses between "from" plus the starting price and a
                    // fixed label.
                    if (menuItem.getDisplayPrice().equals("0")) {
                        if (ApptimizeHelper.apptimizePriceBoolean.value()) {
                            itemHolder.priceText.setText(getString(R.string.from) + " " + menuItem.getDisplayStartsWithPrice(false));
                        } else {
                            itemHolder.priceText.setText(R.string.price_based_on_selection);
                        }
                    } else
                        itemHolder.priceText.setText("" + menuItem.getDisplayPriceNonFormatted());

                    // The holder is recycled, so the previous Glide request is cleared before
                    // loading this item's thumbnail; loading is skipped when the activity is null
                    // or finishing.
                    if (menuItem.hasThumbnail) {
                        if (isValidContextForGlide(getActivity())) {
                            GlideApp.with(RestaurantMenuFragment.this.getActivity()).clear(itemHolder.menuImage);
                            GlideApp
                                    .with(RestaurantMenuFragment.this.getActivity())
                                    .load(menuItem.getThumbnail())
                                    .centerInside()
                                    .into(itemHolder.menuImage);
                        }

                        itemHolder.menuImage.setVisibility(View.VISIBLE);
                        itemHolder.unavailableImage.setVisibility(View.GONE);
                        itemHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.menuImage.setVisibility(View.INVISIBLE);
                        itemHolder.unavailableImage.setVisibility(View.VISIBLE);
                        itemHolder.unavailableImage.setImageResource(R.drawable.icon_noitem);
                        itemHolder.progressBar.setVisibility(View.GONE);
                    }

                    /*------------------
                    check if discounted-----
                    --------------------
                    */
                    if (menuItem.isDiscounted()) {
                        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                            itemHolder.oldPriceText.setVisibility(View.GONE);
                            itemHolder.priceText.setText("" + menuItem.getDisplayOldPriceNonFormatted());
                        } else {
                            itemHolder.oldPriceText.setVisibility(View.VISIBLE);
                            itemHolder.oldPriceText.setText(menuItem.getDisplayOldPriceNonFormatted());
                        }

                    } else {
                        itemHolder.oldPriceText.setVisibility(View.GONE);
                    }


                    itemHolder.itemContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Captured so isTransitionViewSet reports true after any item tap.
                            itemName = itemHolder.titleText;
                            itemDescription = itemHolder.descriptionText;
                            itemPrice = itemHolder.priceText;
                            itemImage = itemHolder.menuImage;
                            // Both flags false means no other item flow is running; a quick second
                            // tap is ignored because the first tap already set ChoiceClicked, and
                            // the flags clear only on navigation or a direct add.
                            if (!GlobalDataModel.MENU.ChoiceClicked && !GlobalDataModel.MENU.AddToCartClicked) {
                                GlobalDataModel.MENU.ChoiceClicked = true;
                                globalMenuItem = menuItem;
                                // A starting price of zero marks that a price-on-selection item is
                                // present.
                                if(globalMenuItem.getStartsWithPrice()==0)
                                    GlobalDataModel.MENU.priceOnSelectionItemAvailable =true;
                                // With unloaded choices, the progress view is shown and the
                                // presenter is asked for them; because fromCartIconClicked stays
                                // false here, the callback opens item details.
                                if (menuItem.willHaveChoices()) {
                                    if (!menuItem.isChoicesLoaded()) {
                                        if (restaurantMenuPresenter != null) {
                                            progressView.setVisibility(View.VISIBLE);
                                            restaurantMenuPresenter.getChoiceSection(menuItem.id);
                                        }

                                    } else {
                                        RestaurantMenuFragment.this.onReadyToNavigatetoItemDetails();
                                    }
                                } else
                                    RestaurantMenuFragment.this.onReadyToNavigatetoItemDetails();
                            }
                        }
                    });
                    // A tap on the price area behaves exactly like a tap on the cart icon.
                    itemHolder.priceLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            itemHolder.cartImage.performClick();
                        }
                    });
                    // Same guard as the row tap, but fromCartIconClicked routes the result to
                    // onItemDetailsorAddItem, which adds the item directly when it has no choices.
                    itemHolder.cartImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (!GlobalDataModel.MENU.AddToCartClicked && !GlobalDataModel.MENU.ChoiceClicked) {
                                fromCartIconClicked = true;
                                GlobalDataModel.MENU.AddToCartClicked = true;
                                globalMenuItem = menuItem;
                                if(globalMenuItem.getStartsWithPrice()==0)
                                    GlobalDataModel.MENU.priceOnSelectionItemAvailable =true;
                                if (globalMenuItem.willHaveChoices()) {
                                    if (!globalMenuItem.isChoicesLoaded()) {
                                        if (restaurantMenuPresenter != null) {
                                            progressView.setVisibility(View.VISIBLE);
                                            restaurantMenuPresenter.getChoiceSection(globalMenuItem.id);
                                        }
                                    } else {
                                        RestaurantMenuFragment.this.onItemDetailsorAddItem();
                                    }
                                } else {
                                    RestaurantMenuFragment.this.onItemDetailsorAddItem();
                                }

                            }

                        }
                    });

                    break;
                case ExpandableDataModel.HEADER:
                    final MenuSection menuSection = (MenuSection) model.payload;
                    final RecyclerHeaderViewHolder headerHolder = (RecyclerHeaderViewHolder) holder;
                    headerHolder.sectionNameText.setText(menuSection.name);
                    // On rebind, the activated state and the arrow rotation (0 to 180 degrees when
                    // expanded) are restored from the row model.
                    headerHolder.headerContainer.setActivated(model.isExpanded);

                    if (model.isExpanded) {
                        createRotateAnimator(headerHolder.specifierIcon, 0f, 180f).start();
                        headerHolder.sectionNameText.setTextColor(Color.BLACK);
                    } else {
                        createRotateAnimator(headerHolder.specifierIcon, 180f, 0f).start();
                        headerHolder.sectionNameText.setTextColor(Color.BLACK);
                    }
                    if (menuSection.isDiscounted) {
                        headerHolder.discountImage.setVisibility(View.VISIBLE);
                    } else {
                        headerHolder.discountImage.setVisibility(View.GONE);
                    }
                    headerHolder.headerContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Notifies ShowCaseViewLogic of the menu interaction on every header
                            // tap.
                            ShowCaseViewLogic.getInstance().showMenuScreen();
                            if (model.isExpanded) {
                                // Collapsing removes the contiguous CHILD rows after the header,
                                // stopping at the next non-child row; with the header at 2,
                                // children at 3 to 5 and the next header at 6, three rows are
                                // removed and notifyItemRangeRemoved(3, 3) is sent.
                                int index = data.indexOf(model) + 1; //data to remove start position
                                int counter = 0; //data to remove counter
                                while (data.size() > index && data.get(index).viewType == ExpandableDataModel.CHILD) {
                                    data.remove(index);
                                    counter++;
                                }

                                model.isExpanded = false;
                                createRotateAnimator(headerHolder.specifierIcon, 180f, 0f).start();
                                headerHolder.headerContainer.setActivated(false);
                                headerHolder.sectionNameText.setTextColor(Color.BLACK);
                                // notify the adapter that data is remove
                                notifyItemRangeRemoved(index, counter);


                            } else {

                                //Check to see if there are any items in this sections that have choices but have not been loaded
                                if (GlobalDataModel.MENU.requestCount <= 5 && GlobalDataModel.MENU.requestCount >= 0) {
                                    if (GlobalDataModel.MENU.requestCount > 0)
                                        GlobalDataModel.MENU.requestCount--;
                                    //Request for choices for items which have not loaded but will have choices
                                    pendingChoiceIds = new StringBuilder();

                                    currentMenuSection = menuSection;
                                    for (MenuItem item : currentMenuSection.items) {
                                        // Only items that will have choices but have none loaded
                                        // are collected; for ids 12, 0 and 15 the list becomes
                                        // "12,15", because ids of 0 or less are skipped and a
                                        // comma is added only before a later valid id.
                                        if (!item.isChoicesLoaded() && item.willHaveChoices()){
                                            if(!(GlobalDataModel.MENU.priceOnSelectionItemAvailable))
                                                GlobalDataModel.MENU.priceOnSelectionItemAvailable =true;
                                            if (pendingChoiceIds.length() > 0 && item.id>0) {
                                                pendingChoiceIds.append(",");
                                            }
                                            if (item.id>0) {
                                                pendingChoiceIds.append(item.id);
                                            }
                                        }
                                    }
                                    String cids;
                                    if (pendingChoiceIds.length() > 0)
                                        cids = pendingChoiceIds.toString();
                                    else
                                        cids = "";
                                    // The batch request goes out only when at least one id was
                                    // collected, using the selected restaurant's branch id.
                                    if (!WelnobexUtils.isNullOrEmpty(cids))
                                        restaurantMenuPresenter.getAllChoicesForVisibleMenuSection(GlobalDataModel.SELECTED.restaurant.getBranchId(), cids);

                                }

                                // Child rows go right after the header, and index moves forward so
                                // they keep the section's order.
                                int index = data.indexOf(model) + 1;
                                //Check if gem-flow is active
                                if(GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                                    //if Restaurant has items in this section
                                    if(menuSection.items!= null && menuSection.items.length>=1) {
                                        boolean itemAvailable =false;
                                        //add items which are available to be bought
                                        for (MenuItem item : menuSection.items) {
                                            // The gem flow inserts only items that are neither
                                            // promotional nor excluded from gem; the section's
                                            // first item is recorded in menuItems only when at
                                            // least one row was inserted.
                                            if (!item.isPromotional && !item.excludedFromGem) {
                                                data.add(index, new ExpandableDataModel(ExpandableDataModel.CHILD, item));
                                                //to check if items shown or not
                                                itemAvailable =true;
                                                index++;
                                            }
                                        }
                                        if(itemAvailable)
                                            //to show header if components belonging to the header is shown
                                            menuItems.add(menuSection.items[0]);
                                    }
                                }else{
                                    // Outside the gem flow every item of the section is inserted.
                                    if (menuSection.items != null && menuSection.items.length >= 1)
                                        menuItems.add(menuSection.items[0]);
                                    for (MenuItem item : menuSection.items) {

                                        data.add(index, new ExpandableDataModel(ExpandableDataModel.CHILD, item));
                                        index++;
                                    }
                                }
                                model.isExpanded = true;
                                headerHolder.headerContainer.setActivated(true);
                                headerHolder.sectionNameText.setTextColor(Color.BLACK);
                                createRotateAnimator(headerHolder.specifierIcon, 0f, 180f).start();
                                // A full rebind is used on expand, then the header is scrolled to
                                // 300 pixels below the top of the list.
                                notifyDataSetChanged();
                                recyclerview_layoutManager.scrollToPositionWithOffset(data.indexOf(model), 300);
                            }
                        }
                    });

                    break;
                case ExpandableDataModel.OFFERS_HEADER:
                    final RecycularViewOffersHeader offersHeader = (RecycularViewOffersHeader) holder;
                    offersHeader.offers_view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Collapsing removes the contiguous OFFERS rows after this header, in
                            // the same way as a section collapse.
                            if (model.isExpanded) {
                                createRotateAnimator(offersHeader.specifierIcon, 180f, 0f).start();
                                int index = data.indexOf(model) + 1; //data to remove start position
                                int counter = 0; //data to remove counter
                                while (data.size() > index && data.get(index).viewType == ExpandableDataModel.OFFERS) {
                                    data.remove(index);
                                    counter++;
                                }

                                model.isExpanded = false;

                                // notify the adapter that data is remove
                                notifyItemRangeRemoved(index, counter);
                            } else {
                                // Expanding logs the offers tap with the restaurant id and inserts
                                // every entry of offersDisplay after the header.
                                AppTracker.onOffersClicked(getContext(), AppTracker.getRestaurantId(restaurant));
                                createRotateAnimator(offersHeader.specifierIcon, 0f, 180f).start();
                                int index = data.indexOf(model) + 1;
                                for (OffersItem item : offersDisplay) {
                                    data.add(index, new ExpandableDataModel(ExpandableDataModel.OFFERS, item));
                                    index++;
                                }
                                model.isExpanded = true;
                                notifyDataSetChanged();

                            }
                        }
                    });
                    break;
                case ExpandableDataModel.OFFERS:
                    final RecycularViewOffersItem item = (RecycularViewOffersItem) holder;
                    OffersItem offersItem = (OffersItem) model.payload;
                    // Discount offers hide the price view; an empty description hides the
                    // description view.
                    if (offersItem.isDiscount) {
                        item.offers_price.setVisibility(View.GONE);
                    } else {
                        item.offers_price.setVisibility(View.VISIBLE);
                    }
                    if (WelnobexUtils.isNullOrEmpty(offersItem.description)) {
                        item.offers_description.setVisibility(View.GONE);
                    } else {
                        item.offers_description.setVisibility(View.VISIBLE);
                        item.offers_description.setText(offersItem.description);
                    }
                    item.offers_title.setText(offersItem.title);
                    break;
                case ExpandableDataModel.WARNING_HEADER:
                    final RecyclerViewWarningHeader warningHolder = (RecyclerViewWarningHeader) holder;

                    warningHolder.warningText.setAnimationDuration(750L);
                    warningHolder.warningText.setInterpolator(new OvershootInterpolator());
                    warningHolder.warningText.setExpandInterpolator(new OvershootInterpolator());
                    warningHolder.warningText.setCollapseInterpolator(new OvershootInterpolator());
                    // The text comes from the fragment's restaurant summary, trimmed, not from the
                    // row payload.
                    warningHolder.warningText.setText(restaurant.restSummary.trim());

                    // The line count is known only after layout, so the listener removes itself on
                    // its first callback; two lines or fewer hide the toggle and add bottom
                    // padding, while more lines show it.
                    final ViewTreeObserver obs = warningHolder.warningText.getViewTreeObserver();
                    obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            warningHolder.warningText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (warningHolder.warningText.getLineCount() <= 2) {
                                warningHolder.moreToggleBtn.setVisibility(View.GONE);
                                warningHolder.warningText.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.warning_text_padding));
                            } else {
                                //If the rest summary has more than 2 lines enable the read more icon
                                warningHolder.moreToggleBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    warningHolder.moreToggleBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The icon is chosen from the expanded state after the toggle.
                            warningHolder.warningText.toggle();
                            warningHolder.moreToggleBtn.setImageResource(warningHolder.warningText.isExpanded() ? R.drawable.icon_down : R.drawable.icon_up);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // data must be set before the adapter is attached; setRestaurantMenu assigns it first.
            return data.size();
        }
    }

    /**
     * Recalculates delivery charges only when the cart has items for the selected restaurant,
     * matched by both name and area name.
     */
    public void calculateNewDeliveryCharges() {
        Cart cart = Cart.getInstance();
        boolean isSameRestaurantInCart = cart.hasItems() && cart.getRestaurant() != null && (cart.getRestaurant().name.equals(GlobalDataModel.SELECTED.restaurant.name) && cart.getRestaurant().areaName.equals(GlobalDataModel.SELECTED.restaurant
                .areaName));
        if (isSameRestaurantInCart) {
            cart.calculateDeliveryCharges();
        }
    }

    /**
     * Builds the initial row list in this order: summary row, offers header, then one header per
     * section that has items (with its children when expandMenuOnLoad is true); header taps later
     * insert children directly after their header.
     */
    public class DataProvider {
        private boolean nonPromotionalItemAvailable = false;
        MenuSection[] sections;
        boolean[] sectionExpanded;
        ArrayList<ExpandableDataModel> expandableData;
        ArrayList<OffersItem> offers;

        DataProvider(MenuSection[] sections, ArrayList<OffersItem> offers) {
            this.sections = sections;
            expandableData = new ArrayList<ExpandableDataModel>();
            // Every section starts collapsed unless expandMenuOnLoad is true.
            this.sectionExpanded = new boolean[sections.length];
            if (expandMenuOnLoad)
                for (int i = 0; i < sectionExpanded.length; i++)
                    sectionExpanded[i] = true;

            this.offers = offers;
            // loadData runs in the constructor, so getData returns the finished list right away.
            loadData();
        }

        public ArrayList<ExpandableDataModel> getData() {
            return expandableData;
        }

        public void loadData() {
            // The summary row comes first and only when restSummary is non-empty.
            if (!WelnobexUtils.isNullOrEmpty(RestaurantMenuFragment.this.restaurant.restSummary)) {
                expandableData.add(new ExpandableDataModel(ExpandableDataModel.WARNING_HEADER, RestaurantMenuFragment.this.restaurant.restSummary));
            }
            // The offers header is added only for a non-empty offers list; offer rows are inserted
            // when it is tapped.
            if (offers != null && offers.size() > 0) {
                PromotionHeader promotionHeader = new PromotionHeader();
                promotionHeader.hasPromotion = true;
                expandableData.add(new ExpandableDataModel(ExpandableDataModel.OFFERS_HEADER, promotionHeader, false));
            }

            // menuItems is reset on every load, so a rebuilt menu starts with no section marked as
            // expanded.
            menuItems = new ArrayList<>();
            for (int i = 0; i < sections.length; i++) {
                // In the gem flow a section gets a header only if at least one of its items is
                // neither promotional nor excluded from gem.
                if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                    if (sections[i].items != null && sections[i].items.length >= 1) {
                        for (int j = 0; j < sections[i].items.length; j++) {
                            if (!sections[i].items[j].isPromotional && !sections[i].items[j].excludedFromGem) {
                                nonPromotionalItemAvailable = true;
                                if (expandMenuOnLoad)
                                    expandableData.add(new ExpandableDataModel(ExpandableDataModel.CHILD, sections[i].items[j]));
                            }

                        }
                        if (nonPromotionalItemAvailable) {
                            // Reset per section so each one is judged on its own; if section one
                            // has an eligible item and section two only promotional ones, only
                            // section one gets a header.
                            nonPromotionalItemAvailable = false;
                            expandableData.add(new ExpandableDataModel(ExpandableDataModel.HEADER, sections[i], sectionExpanded[i]));
                        }

                    }
                } else if (sections[i].items != null && sections[i].items.length >= 1) {
                    expandableData.add(new ExpandableDataModel(ExpandableDataModel.HEADER, sections[i], sectionExpanded[i]));
                    if (expandMenuOnLoad)
                        for (int j = 0; j < sections[i].items.length; j++) {
                            expandableData.add(new ExpandableDataModel(ExpandableDataModel.CHILD, sections[i].items[j]));
                        }
                }
            }
        }
    }

    private DataProvider dataProvider;
    /**
     * Same list object that dataProvider built and the adapter reads; header taps change it in
     * place.
     */
    private ArrayList<ExpandableDataModel> data;
    private RecyclerView menu_recyclerview;
    private MenuExpandableRecyclerViewAdapter menuExpandableRecyclerViewAdapter;
    private LinearLayoutManager recyclerview_layoutManager;
    private MenuItem[] mostsellingItems;
    private Restaurant restaurant;
    private ArrayList<OffersItem> offersDisplay;
    /**
     * First items of expanded sections; the item binding hides frameLayout for these rows.
     */
    private ArrayList<MenuItem> menuItems;
    private Warning[] warnings;
    private MenuSection[] menuSections;
    private ImageLoader imageLoader;
    /**
     * Created in onCreateView and stopped and nulled in onDestroyView.
     */
    private RequestQueue imageRequestQueue;
    /**
     * Reused by showSingleToast so repeated adds do not stack toasts.
     */
    public Toast toast = null;
    private DeliveryChargeListener deliveryChargeListener;


    /**
     * The delivery charge listener is optional, and a failed cast leaves it null; the
     * RestaurantScreenInterator cast has no catch, so a host that doesn't implement it throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            deliveryChargeListener = (DeliveryChargeListener) activity;
        } catch (Exception e) {
        }
        restaurantScreenInterator = (RestaurantScreenInterator) activity;
        isAreaChoosen = restaurantScreenInterator.isAreaChoosen();


    }

    /**
     * Returns false for a null context or a finishing Activity, and true for any other context.
     */
    public boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stops the Volley queue created in onCreateView once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageRequestQueue != null) {
            imageRequestQueue.stop();
            imageRequestQueue = null;
        }
    }

    private class RecycularViewOffersItem extends RecyclerView.ViewHolder {
        public TextView offers_title, offers_description, offers_price;
        public View offers_item_view;

        public RecycularViewOffersItem(View view) {
            super(view);
            this.offers_item_view = view.findViewById(R.id.convertView);
            this.offers_price = (TextView) view.findViewById(R.id.offers_price);
            this.offers_description = (TextView) view.findViewById(R.id.offers_description);
            this.offers_title = (TextView) view.findViewById(R.id.offers_title);
        }
    }

    private class RecycularViewOffersHeader extends RecyclerView.ViewHolder {
        public View offers_view;
        ImageView specifierIcon;

        public RecycularViewOffersHeader(View view) {
            super(view);
            this.offers_view = view.findViewById(R.id.convertView);
            this.specifierIcon = (ImageView) view.findViewById(R.id.list_specifier);
        }
    }

    private class RecyclerViewWarningHeader extends RecyclerView.ViewHolder {
        public ExpandableTextView warningText;
        public ImageView moreToggleBtn;

        public RecyclerViewWarningHeader(View view) {
            super(view);
            this.warningText = (ExpandableTextView) view.findViewById(R.id.rest_summary_txt);
            this.moreToggleBtn = (ImageView) view.findViewById(R.id.read_more_icon);
        }
    }

    private class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView sectionNameText;
        ImageView discountImage;
        View headerContainer;
        ImageView specifierIcon;

        public RecyclerHeaderViewHolder(View itemView) {
            super(itemView);
            this.sectionNameText = (TextView) itemView.findViewById(R.id.section_name);
            this.discountImage = (ImageView) itemView.findViewById(R.id.list_discount);
            this.headerContainer = itemView.findViewById(R.id.convertView);
            this.specifierIcon = (ImageView) itemView.findViewById(R.id.list_specifier);
            sectionNameText.setTextColor(Color.BLACK);
        }
    }

    private class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descriptionText;
        TextView priceText;
        TextView oldPriceText;
        ImageView menuImage;
        View frameLayout;
        ImageView unavailableImage;
        ImageView cartImage;
        View priceLayout;
        View itemContainer;
        ProgressBar progressBar;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);
            this.frameLayout = itemView.findViewById(R.id.frame_layout);
            this.titleText = (TextView) itemView.findViewById(R.id.title);
            this.descriptionText = (TextView) itemView.findViewById(R.id.description);
            this.priceText = (TextView) itemView.findViewById(R.id.price);
            this.oldPriceText = (TextView) itemView.findViewById(R.id.price_old);
            // Adds strike-through to the existing paint flags once per holder, so every old price
            // shows crossed out.
            this.oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.menuImage = (ImageView) itemView.findViewById(R.id.menu_image);
            this.unavailableImage = (ImageView) itemView.findViewById(R.id.image_not_available);
            this.cartImage = (ImageView) itemView.findViewById(R.id.restaurant_menu_cart);
            this.priceLayout = itemView.findViewById(R.id.price_layout);
            this.itemContainer = itemView.findViewById(R.id.convertView);
            progressBar = (ProgressBar) itemView.findViewById(otlob.UI.R.id.progressBar);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view.
        final View view = inflater.inflate(R.layout.restaurant_menu_screen, null);

        try {
            // Sets the price flag to false before any row binding reads it.
            ApptimizeHelper.initApptimizePriceBoolean(false);
            menu_recyclerview = (RecyclerView) view.findViewById(R.id.menu_list);
            progressView = view.findViewById(R.id.loading_view);
            cartPreviewPadding = view.findViewById(R.id.cart_padding_view);
            recyclerview_layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            menu_recyclerview.setLayoutManager(recyclerview_layoutManager);
            menu_recyclerview.setHasFixedSize(true);

            // DataProvider later reads restSummary from this restaurant, so it must be set before
            // setRestaurantMenu runs.
            restaurant = GlobalDataModel.SELECTED.restaurant;
            dummyBtn = (Button) view.findViewById(R.id.dummy_btn);
            BitmapLruCache imageCache = new BitmapLruCache();
            imageRequestQueue = Volley.newRequestQueue(getContext());
            imageLoader = new ImageLoader(imageRequestQueue, imageCache);

            menu_recyclerview.setItemAnimator(new DefaultItemAnimator());
            // Menu sections are read only when an area is chosen and the menu response exists;
            // otherwise setRestaurantMenu leaves the list empty.
            if (isAreaChoosen && GlobalDataModel.JSON.menuItemsResponseModel != null) {
                menuSections = GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection;
            }

            restaurantMenuPresenter = new RestaurantMenuPresenter(this);
            isMenuShowCaseShown = ShowCaseViewLogic.getInstance().showMenuScreen();
            // The presenter is created last, after the list, progress view and sections are ready.
            restaurantMenuPresenter.setUpViews(false);


        } catch (final Exception e) {
            // Any setup failure is logged and the whole back stack is popped.
            e.printStackTrace();
            final FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        return view;
    }


    @Override
    public String getScreenName() {
        return "Restaurant Menu Screen";
    }

    @Override
    public void hideGemLandingPageFooter() {
        restaurantScreenInterator.hideGemLandingPageFooter();
    }

    @Override
    public void showGemLandingPage() {
        restaurantScreenInterator.showGemLandingPage();
    }

    /**
     * Does nothing while menuSections is null; otherwise it converts each promotion to an
     * OffersItem, rebuilds the rows with a new DataProvider and attaches the adapter, which is
     * reused if it already exists.
     */
    @Override
    public void setRestaurantMenu(final boolean reload) {
        if (menuSections != null) {

            mostsellingItems = GlobalDataModel.JSON.menuItemsResponseModel.menu.mostItems;

            final PromotionDisplay[] promotions = GlobalDataModel.JSON.menuItemsResponseModel.promotions;
            offersDisplay = new ArrayList<>();
            if (promotions != null && promotions.length > 0) {
                for (final PromotionDisplay item : promotions) {
                    final OffersItem offerItem = OffersItem.createFromPromotionDisplay(item);
                    offersDisplay.add(offerItem);
                }

            }


            dataProvider = new DataProvider(menuSections, offersDisplay);
            data = dataProvider.getData();
            if (menuExpandableRecyclerViewAdapter == null) {
                menuExpandableRecyclerViewAdapter = new MenuExpandableRecyclerViewAdapter();
            }
            if (menu_recyclerview != null) {
                menu_recyclerview.setAdapter(menuExpandableRecyclerViewAdapter);
                // Tracking of the menu being shown fires only on the first load, not on reloads
                // such as reloadMenuAfterGem.
                if (!reload) {
                    AppTracker.onRestaurantMenuShown(RestaurantMenuFragment.this.getActivity(), restaurantType(GlobalDataModel.SELECTED.restaurant), GlobalDataModel.SELECTED.restaurant);
                    AppTracker.onNewMenuOpened(getActivity(), false);
                }
            }

        }
    }

    @Override
    public void reloadMenuAfterGem() {
        setRestaurantMenu(true);
    }

    @Override
    public void setCartPreviewPaddingVisibility(boolean visible) {

    }

    @Override
    public void hideCartPreview() {
        restaurantScreenInterator.hideSnackBar();
    }

    @Override
    public void setCartItemQuantity(final int qty) {
        restaurantScreenInterator.cartCountChanged();
    }

    /**
     * Returns the host activity, which is null while detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Both paths release the click guard: item details clears the flags on navigation, and the
     * no-choice path clears them after asking the presenter to add the item.
     */
    private void onItemDetailsorAddItem() {
        fromCartIconClicked = false;
        final CartMenuItem cartMenuItem = CartMenuItem.createWithMenuItem(globalMenuItem);
        AppTracker.onProductClicked(getActivity(), cartMenuItem, AppTracker.getRestaurantName(GlobalDataModel.SELECTED.restaurant));

        if (cartMenuItem.hasChoices()) {
            //Choices available
            onNavigateToItemDetails(cartMenuItem);
        } else {
            //No Choices
            progressView.setVisibility(View.GONE);
            restaurantMenuPresenter.addItem(restaurant, cartMenuItem);
            GlobalDataModel.MENU.ChoiceClicked = false;
            GlobalDataModel.MENU.AddToCartClicked = false;
        }
    }

    /**
     * Called when the fetched item has no choices; routes to a direct add or to item details
     * depending on which control started the flow.
     */
    @Override
    public void noChoicesAvailable() {
        if(fromCartIconClicked) {
            fromCartIconClicked =false;
            onItemDetailsorAddItem();
        }
        else {
            onReadyToNavigatetoItemDetails();
        }


    }

    @Override
    public void onChoiceReceived(final SplitChoiceItemModel itemResponseModel) {
        // Choice sections are stored on globalMenuItem before the CartMenuItem is built from it,
        // so the built item carries them.
        globalMenuItem.choiceSections = itemResponseModel.choiceSections;
        if(fromCartIconClicked)
        {
            fromCartIconClicked =false;
            onItemDetailsorAddItem();
        }
        else
            onReadyToNavigatetoItemDetails();

    }


    /**
     * After an add, updates delivery charges when a listener exists, refreshes the cart count,
     * shows the single toast and fills the snackbar from the cart totals.
     */
    @Override
    public void onItemAdded(final CartMenuItem cartMenuItem) {
        Cart cart = Cart.getInstance();
        if (deliveryChargeListener != null) {
            deliveryChargeListener.onDeliveryChargesChanged();
        }
        restaurantScreenInterator.cartCountChanged();
        showSingleToast();
        restaurantScreenInterator.showSnackBar(1, cart.isMinimumOrderAmountPassed(),
                cart.getQualifyAmount(), cart.getCartCount(), cart.getRestaurant().getDisplayMinimumAmount(Customer.getInstance()),
                cart.getCartSubTotalDisplayPrice());
    }

    @Override
    public void onNavigateToItemDetails(final CartMenuItem cartMenuItem) {
        // Stores the cart item and the section whose id matches its menuSectionId in the globals
        // that ItemDetailsScreen reads; if no section matches, the previous selection stays.
        progressView.setVisibility(View.GONE);
        GlobalDataModel.SELECTED.cartMenuItem = cartMenuItem;
        if (menuSections != null) {
            for (MenuSection section : menuSections) {
                if (section.id == cartMenuItem.menuSectionId) {
                    GlobalDataModel.SELECTED.menuSection = section;
                    break;
                }
            }
        }
        Intent i;
        // Every branch starts ItemDetailsScreen with no extras; its data comes from the globals
        // set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            i = new Intent(getActivity(), ItemDetailsScreen.class);
            if ( isTransitionViewSet()) {
                startActivity(i);
            } else {
                startActivity(i);
            }
        } else {
            i = new Intent(getActivity(), ItemDetailsScreen.class);
            startActivity(i);
        }
        // Clears the click guard so the next tap can start a new flow.
        GlobalDataModel.MENU.ChoiceClicked = false;
        GlobalDataModel.MENU.AddToCartClicked = false;
    }

    @Override
    public void showBottomLayout(boolean isMinimumOrderAmountPassed, String qualifyAmount, String displaySubTotal) {
        // Uses the cart's current count and minimum amount, together with the totals passed in, to
        // fill the snackbar.
        restaurantScreenInterator.showSnackBar(1, isMinimumOrderAmountPassed, qualifyAmount, Cart.getInstance().getCartCount(), Cart.getInstance().getRestaurant().getDisplayMinimumAmount(Customer.getInstance()), displaySubTotal);
    }

    @Override
    public void onMaxCartItemsReached() {
        Toast.makeText(getActivity(), getString(R.string.max_cart_items), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRestaurantChangePopup(final Restaurant restaurant, final CartMenuItem cartMenuItem) {
        final Cart cart = Cart.getInstance();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The "#" in the message template is replaced with the cart's restaurant name and area,
        // for example "Grill - Salmiya".
        final String suffix = cart.getRestaurant().name + " - " + cart.getCartAreaName();
        String prefix = getString(R.string.already_has_items_in_cart);
        prefix = prefix.replace("#", suffix);
        builder.setTitle(R.string.clear_cart_alert_title);
        builder.setMessage(prefix);
        builder.setPositiveButton(R.string.new_order, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // Confirming hands the item to the presenter to change restaurant and add it;
                // cancelling just closes the dialog.
                restaurantMenuPresenter.changeRestaurantAndAddItem(getActivity(), restaurant, cartMenuItem);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (restaurantMenuPresenter != null) {
            restaurantMenuPresenter.onResume();
        }
        // The refreshed area flag is used the next time onCreateView runs.
        isAreaChoosen = restaurantScreenInterator.isAreaChoosen();

    }

    /**
     * Shows a one-time overlay pointing at dummyBtn, using the Arabic layout only for the exact
     * language tag "ar-KW".
     */
    public void showShowCaseView() {

        ShowcaseViewBuilder builder = ShowcaseViewBuilder.init(getActivity());

        int layoutId;
        if ("ar-KW".equals(GlobalDataModel.SelectedLanguage)) {
            layoutId = R.layout.show_case_cart_arabic;
        } else {
            layoutId = R.layout.show_case_cart;
        }


        // Ring width and left margin are 0dp, so only the dark overlay and the custom layout
        // appear.
        builder
                .setTargetView(dummyBtn, true)
                .setBackgroundOverlayColor(getResources().getColor(R.color.welnobex_user_guide_black))
                .setRingColor(getResources().getColor(R.color.welnobex_user_guide_black))
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()))
                .setDrawableLeftMargin(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()))
                .addCustomView(layoutId, Gravity.START)
        ;
        builder.show();

        //If show case shown
        ShowCaseViewLogic.getInstance().setShowMenuScreen();
        ShowCaseViewLogic.getInstance().saveToPrefs(getActivity());
        // Tapping the overlay's parent layout hides both the anchor button and the overlay.
        builder.setClickListenerOnView(R.id.parent_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummyBtn.setVisibility(View.GONE);
                builder.hide();
            }
        });


    }

    /**
     * Returns a 300 ms linear rotation; callers must call start themselves.
     */
    public ObjectAnimator createRotateAnimator(View target, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * On first use toast is null, so the call inside try throws and the catch creates and shows a
     * new toast; afterwards the existing toast is shown again only if its view is not already
     * visible.
     */
    public void showSingleToast() {
        try {
            if (toast.getView().isShown()) //true if visible
            {
                //        Do nothing
            } else {
                toast.show();
            }

        } catch (Exception e) //invisible if exception
        {
            toast = Toast.makeText(getActivity(), RestaurantMenuFragment.this.getContext().getString(R.string.items_successfully_added), Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * True once any item row has been tapped and its views captured.
     */
    private boolean isTransitionViewSet() {

        return (itemDescription != null && itemPrice != null && itemName != null);
    }


    /**
     * Builds the cart item from globalMenuItem, navigates, then records the product tap.
     */
    public void onReadyToNavigatetoItemDetails() {
        CartMenuItem cartMenuItem = CartMenuItem.createWithMenuItem(globalMenuItem);
        onNavigateToItemDetails(cartMenuItem);
        AppTracker.onProductClicked(getActivity(), cartMenuItem
                , AppTracker.getRestaurantName(GlobalDataModel.SELECTED.restaurant));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refreshes the presenter the same way onResume does.
        if (isVisibleToUser && restaurantMenuPresenter != null) {
            restaurantMenuPresenter.onResume();
        }
    }

    /**
     * Maps the restaurant's flags to a tracking label in priority order, so a restaurant with both
     * providesTrackorder and provideOrderSatus gets "9C"; a null restaurant gives an empty string.
     */
    public String restaurantType(Restaurant restaurant) {
        if (restaurant != null) {
            if (restaurant.isWelnobexGo)
                return "TGO";
            else if (restaurant.providesTrackorder)
                return "9C";
            else if (restaurant.provideOrderSatus)
                return "Notifications";
            else
                return "Normal";
        } else return "";
    }

}
