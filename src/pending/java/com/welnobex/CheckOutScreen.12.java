package com.welnobex;
import JsonModels.Request.BIN.BinRequest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import buisnessmodels.tokenisation.TokenistaionOrder;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLinearLayout;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import datamodels.CartMenuItem;
import java.util.ArrayList;
import java.util.List;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView, PayfortSavedCardListView, TokenistaionApiListener, GemView, OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////        Variable decleration
    //////////////////////////////////////////////////////////////////////////////////////

    public RadioButton[] cardRadioButtons;
    private ICheckoutPresenter checkoutPresenter;
    private ExpandableLinearLayout expandableLinearLayout;
    TokenistaionOrder tokenisationOrder;
    String tokenValue;
    private Button placeorder;
    private RadioButton[] radioButtons;
    private String requestedBinNumber;
    private RadioButton selectedPayfortCard;
    float totalAmount;
    private boolean preselected;
    private String mobileForBin;
    private boolean binMessageShown;

    //list holding payfort saved cards
    private RecyclerView cardList;

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////        Saved Card Adapter
    //////////////////////////////////////////////////////////////////////////////////////

    private boolean savedCardSelected;
    private String selectedCardName;

    /**
     * Lists saved cards, keeps exactly one selected, and starts a BIN voucher check when a card
     * with a valid discount is chosen.
     */
    public class SavedCardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<TokenisationCreditCard> cardList;
        private Context mContext;
        private TokenisationCreditCard preselector;
        private int preSelectionPosition;

        public SavedCardRecyclerViewAdapter(Context context, ArrayList<TokenisationCreditCard> list) {
            mContext = context;
            cardList = list;
            // One slot per card, filled as rows bind. Unbound positions stay null and
            // onRadioButtonClicked skips them.
            cardRadioButtons = new RadioButton[list.size()];
        }

        @Override
        public int getItemCount() {
            return cardList != null ? cardList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final TokenisationCreditCard card = cardList.get(position);

            //store the radio button reference for this position
            cardRadioButtons[position] = viewHolder.cardSelector;

            // Expiry is shown only when both month and year are positive; otherwise the field
            // keeps whatever it had.
            if (card.expiremonth > 0 && card.expireyear > 0) {
                viewHolder.cardExpiry.setText(card.expiremonth + "/" + card.expireyear);
            }

            if (!WelnobexUtils.isNullOrEmpty(card.cardnumber)) {
                viewHolder.cardNumber.setText(card.cardnumber);
            }

            if (!WelnobexUtils.isNullOrEmpty(card.cardtype)) {
                // Case-insensitive substring match where the first match wins. A non-empty
                // unrecognised type gets the unknown icon, and an empty type leaves the image
                // unchanged.
                if (card.cardtype.toLowerCase().contains("VISA".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.icon_tokenization_visa);
                } else if (card.cardtype.toLowerCase().contains("MASTERCARD".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.icon_tokenization_mastercard);
                } else if (card.cardtype.toLowerCase().contains("AMEX".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.icon_amex_checkout);
                } else if (card.cardtype.toLowerCase().contains("DINERSCLUB".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_dinersclub);
                } else if (card.cardtype.toLowerCase().contains("JCB".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_jcb);
                } else if (card.cardtype.toLowerCase().contains("DISCOVER".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_discover);
                } else if (card.cardtype.toLowerCase().contains("MAESTRO".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_maestro);
                } else {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_unknown);
                }
            }

            // Position 0 is always selected when it binds. If it carries a BIN discount or
            // message, preselected is set first so no later card can take the selection; otherwise
            // the first later-bound card that does qualify replaces it below.
            if (position == 0) {

                if (card.isBinDiscountValid || !WelnobexUtils.isNullOrEmpty(card.message)) {
                    preselected = true;
                }

                onRadioButtonClicked(viewHolder.cardSelector);
                onCardSelected(card);
            }

            if ((card.isBinDiscountValid || !WelnobexUtils.isNullOrEmpty(card.message)) && !preselected) {
                onRadioButtonClicked(viewHolder.cardSelector);
                onCardSelected(card);
                preselected = true;
            }

            // Reports credit_card as the default payment method whenever a preselection is in
            // effect. The presenter may still be null at this point.
            if (preselected) {
                if (checkoutPresenter != null)
                    checkoutPresenter.setDefaultPaymentMethodForGA("credit_card");
            }

            // && binds tighter than ||, so the voucher row is hidden for any card with neither a
            // valid discount nor a message, and for every card in a dark store.
            if (!card.isBinDiscountValid && WelnobexUtils.isNullOrEmpty(card.message) || isDarkStore()) {

                viewHolder.binVoucherView.setVisibility(View.GONE);

            } else {

                viewHolder.binVoucherView.setVisibility(View.VISIBLE);
                if (!WelnobexUtils.isNullOrEmpty(card.message)) {
                    // closeBinOffers runs at most once per screen instance, on the first bound
                    // card that has a message.
                    if (!binMessageShown) {
                        binMessageShown = true;
                        closeBinOffers();
                    }
                    viewHolder.binVoucherText.setText(card.message);
                }
            }

            viewHolder.cardSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag lets the preselection in onBindViewHolder run again on the
                    // next bind of a qualifying card.
                    preselected = false;

                    onRadioButtonClicked(viewHolder.cardSelector);

                    onCardSelected(card);
                }
            });


            // Row and container clicks are routed through the radio button so one click path
            // handles selection.
            viewHolder.mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preselected = false;
                    viewHolder.cardSelector.performClick();
                }
            });

            viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preselected = false;
                    viewHolder.cardSelector.performClick();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_card_list_item, parent, false);
            return new CustomViewHolder(view);
        }

        private void onCardSelected(TokenisationCreditCard card) {

            selectedCardName = card.cardtype;
            Customer.getInstance().setSelectedCreditCard(card);

            // selectedPayfortCard must be set before the first card binds, because position 0
            // reaches this line during binding.
            onPaymentSelected(selectedPayfortCard.getId());

            savedCardSelected = true;

            //adding bin check condition
            if (!GlobalDataModel.GEMCONSTANTS.isGemFlow && GlobalDataModel.BIN.isBinCampAvailable) {
                if (!isDarkStore()) {
                    if (card.isBinDiscountValid) {
                        Cart cart = Cart.getInstance();
                        // With no voucher applied, the request carries an empty code and a zero
                        // discount.
                        String voucherCode = "";
                        float voucherDiscountValue = 0;

                        if (cart.hasVoucherApplied()) {
                            voucherCode = cart.getVoucherCode();
                            voucherDiscountValue = cart.getVoucherDiscount();
                        }

                        String mobileNumber = getMobileForBin();
                        requestedBinNumber = card.binNumber;

                        BinRequest request = new BinRequest(cart.getSubtotalForVoucher(), cart.getRestaurant().getId(), cart.getDeliveryChargeForVoucher(), cart.isPromotionApplied(), cart.isFreeItemAdded(), cart.isCouponApplied(), mobileNumber, card.binNumber, voucherCode, voucherDiscountValue, GlobalDataModel.SelectedAreaId,cart.getRestaurant().getBranchId());
                        // The loading popup is shown before the presenter call so it covers the
                        // whole request.
                        startLodingPopup();
                        checkoutPresenter.checkForBinVoucher(request);
                    } else {
                        removeBin();
                    }
                }
            }
        }

        /**
         * Checks only the matching saved-card button and unchecks the rest. Any saved-card choice
         * shows Place Order and collapses the expandable layout.
         */
        private void onRadioButtonClicked(RadioButton selectedCards) {
            for (RadioButton radioButton : cardRadioButtons) {
                if (radioButton != null) {
                    if (radioButton == selectedCards) {
                        radioButton.setChecked(true);
                        adjustCheckedRadioButtons(radioButtons);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
            }

            placeorder.setVisibility(View.VISIBLE);
            expandableLinearLayout.forceCollapse();
        }

        public void updateData(ArrayList<TokenisationCreditCard> list) {
            // The list is cleared before copying, so the argument must be a different object from
            // the one the adapter holds.
            cardList.clear();
            cardList.addAll(list);
            notifyDataSetChanged();
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            View convertView;
            LinearLayout mainContainer;
            RadioButton cardSelector;
            ImageView cardImage;
            TextView cardNumber, cardExpiry;
            View binVoucherView;
            TextView binVoucherText;

            public CustomViewHolder(View itemView) {
                super(itemView);
                convertView = itemView.findViewById(R.id.convert_view);
                mainContainer = itemView.findViewById(otlob.UI.R.id.main_container);
                cardSelector = itemView.findViewById(R.id.card_selector);
                cardImage = itemView.findViewById(R.id.card_img);
                cardNumber = itemView.findViewById(R.id.card_no);
                cardExpiry = itemView.findViewById(otlob.UI.R.id.card_expiry_date);
                TextView expiryTextView = ((TextView) itemView.findViewById(R.id.expires_in_text));
                binVoucherView = itemView.findViewById(R.id.bin_voucher_View);
                binVoucherText = itemView.findViewById(R.id.bin_voucher_text);
            }
        }

        /**
         * Replaces the list reference without notifying, so the caller must refresh the adapter
         * itself.
         */
        public void updateList(ArrayList<TokenisationCreditCard> list) {
            cardList = list;
        }
    }

    private class CheckoutItemsViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public TextView itemQuantity;
        public TextView itemPrice;
        public TextView itemChoices;
        public CheckoutItemsViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemQuantity = itemView.findViewById(R.id.item_quantity);
            itemPrice = itemView.findViewById(R.id.item_price);
            itemChoices = itemView.findViewById(R.id.item_choices_name);
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private View parentView = null;
        private TextView loadMoreText;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.load_more);
            parentView = itemView.findViewById(R.id.parent_view);
        }
    }

    /**
     * Lists cart items at checkout, with a collapsible five-item preview for grocery carts.
     */
    private class CheckoutRecycularViewAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<CartMenuItem> items;
        private boolean loadAllClicked = false;
        private List<CartMenuItem> tempItems = new ArrayList<>();
        private  boolean isGrocery = false;

        CheckoutRecycularViewAdpater(ArrayList<CartMenuItem> list,boolean isGrocery) {
            items = list;
            this.isGrocery = isGrocery;
            // Only grocery carts are trimmed to a five-item preview. With more than five items
            // tempItems is a subList view backed by items; otherwise it is a copy.
            if(isGrocery){
                if (list.size() > 5) {
                    tempItems = items.subList(0, 5);
                } else {
                    tempItems.addAll(list);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if(isGrocery) {
                // Positions past the visible item count map to type 2, the load-more row, which is
                // always the last row.
                int size = (loadAllClicked) ? items.size() : tempItems.size();
                if (size > position) {
                    return 1;
                } else {
                    return 2;
                }
            }else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            if(isGrocery) {
                //one extra row for the load more toggle
                if (loadAllClicked) {
                    return items.size() + 1;
                } else {
                    // For example, 8 items give 5 rows plus the toggle (6) while collapsed and 9
                    // when expanded. Exactly 5 items give 5 rows and no toggle.
                    return (items.size() > 5) ? tempItems.size() + 1 : tempItems.size();
                }
            }else {
                return items.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CheckoutItemsViewHolder) {
                CheckoutItemsViewHolder newHolder = (CheckoutItemsViewHolder) holder;

                CartMenuItem item;
                if(isGrocery){
                if (loadAllClicked) {
                     item = items.get(position);
                } else {
                        item = tempItems.get(position);
                    }
                }else {
                     item = items.get(position);
                }

                newHolder.itemName.setText(item.name);
                if(item.isFreeItem) {
                    // A free item still shows its price when that price is above zero; otherwise
                    // it shows the free label.
                    if(item.getItemPrice() > 0) {
                        newHolder.itemPrice.setText(item.getTotalDisplayPrice());
                    }
                    else {
                        newHolder.itemPrice.setText(R.string.checkout_free);
                    }
                }
                else {
                    newHolder.itemPrice.setText(item.getTotalDisplayPrice());

                    // In the Gem flow a discounted item shows its old price, overwriting the text
                    // set just above.
                    if(item.isDiscounted() && GlobalDataModel.GEMCONSTANTS.isGemFlow)
                    {
                        newHolder.itemPrice.setText(item.getTotalDisplayOldPrice());
                    }
                }
                // Concatenating with "" passes a String, so setText does not treat the quantity as
                // a resource id.
                newHolder.itemQuantity.setText( "" + item.getQuantity());
                if (WelnobexUtils.isNullOrEmpty(item.getSelectedChoiceNames())) {
                    newHolder.itemChoices.setVisibility(View.GONE);
                } else {
                        newHolder.itemChoices.setText( item.getSelectedChoiceNames() );
                        newHolder.itemChoices.setVisibility(View.VISIBLE);
                }

            } else {
                LoadMoreViewHolder newHolder = (LoadMoreViewHolder) holder;
                // The toggle flips expansion and rebinds every row. The label is then updated on
                // this holder to match the new state.
                newHolder.parentView.setOnClickListener(view -> {
                    loadAllClicked = !loadAllClicked;
                    CheckoutRecycularViewAdpater.this.notifyDataSetChanged();
                    if(loadAllClicked) {
                        newHolder.loadMoreText.setText(getResources().getString(R.string.less));
                    } else {
                        newHolder.loadMoreText.setText(getResources().getString(R.string.more));
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 is a cart item row; any other type is the load-more row.
            if(viewType ==1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chekcout_cart_items, parent, false);
                return new CheckoutItemsViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unified_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            }
        }
    }
}
