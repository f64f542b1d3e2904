/*
 * Shows one menu item taken from the shared selected cart item and lets the user pick choice
 * sections, change the quantity, type a special request and add the item to the cart. onCreate
 * binds the views and hands the work to an item-details presenter, which calls back into this
 * screen's ItemDetailsView setters to fill them. Tapping a choice row stores that section and its
 * index in GlobalDataModel.SELECTED and opens a choice screen for a result. onActivityResult then
 * parses the returned section, passes it to the presenter and writes the chosen names under that
 * row. In a GEM flow, a footer fragment shows a timer, and the GEM engine starts listening in
 * onCreate and stops in onPause.
 */
package com.welnobex;

import JsonModels.GemAcceptResponse;
import JsonModels.GemRejectResponse;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import buisnessmodels.Cart;
import buisnessmodels.GEMEngine;
import buisnessmodels.WelnobexFormatter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.CartMenuItem;
import datamodels.ChoiceItem;
import datamodels.ChoiceSection;
import datamodels.Restaurant;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.itemdetails.IItemDetailsPresenter;
import library.talabat.mvp.itemdetails.ItemDetailsPresenter;
import library.talabat.mvp.itemdetails.ItemDetailsView;

import tracking.ScreenNames;

public class ItemDetailsScreen extends WelnobexBase implements ItemDetailsView, GemView, OnGemAlertDialogClickListener {

    /**
     * Serves both the thumbnail and the zoomed image, fetching through requestQueue and caching
     * decoded bitmaps in an LRU cache; created in onCreate.
     */
    private ImageLoader imageLoader;

    /**
     * Volley queue created in onCreate and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    NestedScrollView scrollView;

    NetworkImageView itemImage, expandedImage;

    View detailsContainer, imageSeparator;

    private View add, minus;

    private ImageButton btnBack;

    private Toolbar mToolbar;

    private View gemReminderView;

    /**
     * One choice-row card per choice section, indexed like the array passed to setChoiceLayout;
     * showChoiceNotSelectedPopup shakes the cards of missing sections.
     */
    private View[] cardView;

    /**
     * The zoom animation now running, or null; a new zoom cancels it first, and each animation's
     * listener sets it back to null on end or cancel.
     */
    private Animator mCurrentAnimator;

    private TextView item_name, item_description;

    private IItemDetailsPresenter itemDetailsPresenter;

    private TextView price, oldPrice, quantity;

    private Button addtocart;

    TableLayout choiceCategoriesTable;

    private EditText specialRequest;

    private View specialRequestView;

    /**
     * Label under each choice row, indexed like cardView; it shows "optional", "required" or the
     * picked names. It stays null until setChoiceLayout receives at least one section.
     */
    private TextView[] selectedChoiceTvs;

    /**
     * Request code for the choice screen, matched in onActivityResult.
     */
    private int SELECT_CHOICE = 100;

    InputMethodManager inputMethodManager;

    /**
     * Index of the section last updated from a choice-screen result; -1 until one arrives.
     */
    int selectedChoicePosition = -1;

    /**
     * Becomes true once a returned choice section has at least one picked item; while true,
     * closing the screen asks for confirmation first.
     */
    private boolean itemsAvailable = false;

    /**
     * Created only by inflateGemFooter when the GEM flow flag is set; showTimerView writes into
     * it.
     */
    GemFooterCartView gemFooterCartView;

    private GemDialogSwitcher mGemDialogSwitcher;

    private boolean isScrollStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup reports it through handleScreenError and finishes the
        // activity, so a screen with partly bound views is not left open.
        try {
            setContentView(R.layout.item_details_screen);
            mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
            setSupportActionBar(mToolbar);
            itemImage = (NetworkImageView) findViewById(R.id.item_image);
            item_description = (TextView) findViewById(R.id.item_description);
            specialRequest = (EditText) findViewById(R.id.special_request);
            add = findViewById(R.id.increase_qty_plus);
            minus = findViewById(R.id.decrease_qty);
            price = (TextView) findViewById(R.id.price);
            oldPrice = (TextView) findViewById(R.id.old_price);
            // ORs the strike-through flag into the existing paint flags, so the old price is drawn
            // crossed out and its other flags are kept.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            addtocart = (Button) findViewById(R.id.addtocart);
            item_name = (TextView) findViewById(R.id.item_name);
            specialRequestView = findViewById(R.id.special_request_card_view);
            requestQueue = Volley.newRequestQueue(this);
            // The ImageLoader sends its fetches through the queue created just above, so the queue
            // must exist first.
            imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
            quantity = (TextView) findViewById(R.id.quantity);
            choiceCategoriesTable = (TableLayout) findViewById(R.id.choicecategories_tablelayout);
            imageSeparator = findViewById(R.id.image_seperater);
            btnBack = (ImageButton) findViewById(otlob.UI.R.id.back);
            gemReminderView = findViewById(R.id.gem_remainder_view);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeItemDetails(false);
                }
            });
            setTitle(R.id.title, getString(R.string.title_activity_item_details));
            // setItemDetails fills the screen through the setters below (setTitle, setPrice,
            // setImage, setChoiceLayout and others). Every view those setters use is bound above
            // this point, and the presenter gets the shared selected item before it is asked to
            // display it.
            itemDetailsPresenter = new ItemDetailsPresenter(this);
            itemDetailsPresenter.setCartMenuItem(GlobalDataModel.SELECTED.cartMenuItem);
            itemDetailsPresenter.setItemDetails();
            expandedImage = (NetworkImageView) findViewById(R.id.expanded_image);
            detailsContainer = findViewById(R.id.details_container);
            GlobalConstants.isItemCart = false;
            addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDetailsPresenter.addToCart(ItemDetailsScreen.this);
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDetailsPresenter.increaseQuantity();
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDetailsPresenter.decreaseQuantity();
                }
            });
            scrollView = (NestedScrollView) findViewById(R.id.scrollView1);
            final ImageButton btnBack = (ImageButton) findViewById(otlob.UI.R.id.back);
            // Caps the special request at 50 characters.
            specialRequest.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            // The field starts non-focusable, so a tap reaches its click listener instead of
            // opening the keyboard. That listener forwards to the card's handler, which makes the
            // field focusable, focuses it and toggles the soft keyboard.
            specialRequest.setFocusable(false);
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            specialRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    specialRequestView.performClick();
                }
            });
            specialRequest.setImeOptions(EditorInfo.IME_ACTION_DONE);
            specialRequest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // On Done, asks the window to hide the soft keyboard. Returning false leaves
                    // the editor's default Done handling in place.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                    return false;
                }
            });
            specialRequestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    specialRequest.setFocusable(true);
                    specialRequest.requestFocus();
                    specialRequest.requestFocusFromTouch();
                    // A failure while toggling the keyboard is only logged, so the tap does not
                    // take the screen down.
                    try {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The footer is added last and only in a GEM flow; see inflateGemFooter.
            inflateGemFooter();
        } catch (Exception e) {
            handleScreenError();
            e.printStackTrace();
            finish();
        }
    }

    /**
     * When choices have been picked (itemsAvailable), closing asks for confirmation because it
     * discards them. Back then runs exitAnimation and Cancel only dismisses the dialog; otherwise
     * the screen exits at once. toRestaurants picks where exitAnimation goes.
     */
    private void closeItemDetails(final boolean toRestaurants) {
        if (itemsAvailable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ItemDetailsScreen.this);
            builder.setTitle(R.string.sure_about_closing).setMessage(R.string.closing_will_clear)
                    .setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitAnimation(toRestaurants);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else {
            exitAnimation(toRestaurants);
        }
    }

    /**
     * With toRestaurants, opens the restaurant list with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * the activities above an existing instance of it in the task. Otherwise it finishes this
     * activity through ActivityCompat, running a return transition where the platform supports
     * one.
     */
    private void exitAnimation(boolean toRestaurants) {
        if (toRestaurants) {
            Intent intent = new Intent(this, RestaurantsListScreenRefactor.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            ActivityCompat.finishAfterTransition(ItemDetailsScreen.this);
        }
    }

    /**
     * Posting to a main-thread Handler runs the scroll after the work already queued, such as a
     * pending layout pass, so the label has its measured bounds. The label's rect is converted
     * into the scroll view's content coordinates, and the view scrolls vertically to its bottom
     * edge; a label whose bottom sits at 1200 px in the content gives scrollY 1200.
     */
    private final void focusOnView(final TextView textView) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Rect rowRect = new Rect();
                textView.getDrawingRect(rowRect);
                scrollView.offsetDescendantRectToMyCoords(textView, rowRect);
                scrollView.scrollTo(0, rowRect.bottom);
            }
        });
    }

    /**
     * Animates expandedImage from the thumbnail's on-screen bounds to the zoom container's bounds;
     * a tap on the expanded image animates it back. The layout listener sizes expandedImage to the
     * main container after the next layout pass and removes itself at once, so it runs once per
     * call.
     */
    final void zoomImageFromThumb(final View thumbView, String imageUrl) {
        final RelativeLayout zoomContainer = (RelativeLayout) findViewById(otlob.UI.R.id.main_container);
        zoomContainer
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                zoomContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                final int pHeight = zoomContainer.getMeasuredHeight();
                                int pWidth = zoomContainer.getMeasuredWidth();
                                expandedImage.getLayoutParams().height = pHeight;
                                expandedImage.getLayoutParams().width = pWidth;
                                Log.e("the width", "" + itemImage.getLayoutParams().width);
                                Log.e("the height", "" + itemImage.getLayoutParams().height);
                                Log.e("thessss width", "" + expandedImage.getLayoutParams().height);

                                Log.e("the heisssssght", "" + expandedImage.getLayoutParams().width);
                                expandedImage.requestLayout();
                            }
                        });
        // Cancelling any running zoom keeps two animator sets from driving the same view
        // properties at once.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        expandedImage.setImageUrl(imageUrl, imageLoader);
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        thumbView.getGlobalVisibleRect(startBounds);
        findViewById(R.id.zoom_container)
                .getGlobalVisibleRect(finalBounds, globalOffset);
        // Both rects are shifted by the zoom container's global offset, which makes them relative
        // to that container's top-left corner for the X and Y animations.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        float startScale;
        // Compares aspect ratios and stretches the start bounds to the final aspect, so the image
        // scales without distortion. Example: final 1000x2000 (0.5) against start 200x100 (2.0)
        // takes the else branch: startScale = 200/1000 = 0.2, startHeight = 0.2*2000 = 400,
        // deltaHeight = (400-100)/2 = 150. The start rect grows 150 px up and 150 px down to
        // 200x400, which matches the final aspect.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {

            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }
        // Hides the thumbnail so only the expanded copy is seen moving.
        thumbView.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);
        // Puts the pivot one pixel from the top-left corner, so scaling grows from the same corner
        // that the X and Y animators move from start to final bounds.
        expandedImage.setPivotX(1f);
        expandedImage.setPivotY(1f);
        Log.e("the scale start", "" + startScale);
        AnimatorSet set = new AnimatorSet();
        set
                .play(ObjectAnimator.ofFloat(expandedImage, View.X,
                        startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y,
                        startBounds.top, finalBounds.top))

                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));

        set.setDuration(700);
        Log.e("the scale end", "" + startScale);
        set.setInterpolator(new DecelerateInterpolator());
        // Darkens the details container and hides the separator while the image is zoomed.
        ResetView(true);
        // Clearing mCurrentAnimator on end or cancel keeps a later tap from cancelling a set that
        // has already finished.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator a) {
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                mCurrentAnimator = null;
            }
        });
        set.start();
        mCurrentAnimator = set;
        Log.e("scaleeeeeee  final", "" + startScale);
        // startScale is copied into a final local so the click listener can use it.
        final float finalSstartScale = startScale;
        expandedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap during the zoom-in restores the detail colours and cancels it; the reverse
                // animation then starts from wherever the image stopped.
                if (mCurrentAnimator != null) {
                    ResetView(false);
                    mCurrentAnimator.cancel();
                }
                AnimatorSet set = new AnimatorSet();
                // Single-value ofFloat animates from each property's current value back to the
                // start bounds and start scale.
                set
                        .play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImage, View.Y,
                                startBounds.top))
                        .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, finalSstartScale))
                        .with(ObjectAnimator.ofFloat(expandedImage,
                                View.SCALE_Y, finalSstartScale));
                set.setDuration(700);
                set.setInterpolator(new DecelerateInterpolator());
                // End and cancel both restore the thumbnail, hide the expanded image, reset the
                // detail colours and clear mCurrentAnimator, so an interrupted zoom-out leaves the
                // same state as a finished one.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator a) {
                        thumbView.setAlpha(1f);
                        expandedImage.setVisibility(View.GONE);
                        ResetView(false);
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationEnd(Animator a) {
                        thumbView.setAlpha(1f);
                        expandedImage.setVisibility(View.GONE);
                        ResetView(false);
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
            }
        });
    }

    /**
     * true puts a semi-transparent black background behind the details and hides the separator.
     * false makes the background transparent, shows the separator and sets the name, description
     * and price text to black.
     */
    private void ResetView(boolean Reset) {
        if (Reset) {
            detailsContainer.setBackgroundColor(getResources()
                    .getColor(R.color.welnobex_black_transparent));
            imageSeparator.setVisibility(View.INVISIBLE);
        } else {
            detailsContainer.setBackgroundColor(Color.TRANSPARENT);
            imageSeparator.setVisibility(View.VISIBLE);

            item_name.setTextColor(getResources().getColor(R.color.welnobex_black));
            item_description.setTextColor(getResources().getColor(R.color.welnobex_black));
            price.setTextColor(getResources().getColor(R.color.welnobex_black));
        }
    }

    /**
     * Joins the name of every item in itemChoices with ", " and returns an empty string when there
     * are none. Example: items "Cheese" and "Olives" give "Cheese, Olives".
     */
    public String getSelectedChoiceNames(ChoiceSection choiceSection) {
        StringBuilder names = new StringBuilder();
        for (ChoiceItem choiceItem : choiceSection.itemChoices) {
            if (names.length() > 0) names.append(", ");
            names.append(choiceItem.name);
        }
        return names.toString();
    }

    /**
     * Acts only on an OK result from the choice screen. The section comes back as JSON in the
     * "choiceSection" extra and is parsed with Gson. The presenter receives the section even when
     * nothing was picked. The row index comes from the shared model, where the row's click
     * listener stored it. After the label is rewritten in light grey (replacing a red "required"),
     * the index is reset to -1 so a later result cannot write to a stale row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_CHOICE) {
            if (resultCode == RESULT_OK) {
                String detailsJson = data.getStringExtra("choiceSection");
                ChoiceSection choiceSection = new Gson().fromJson(detailsJson, ChoiceSection.class);
                if (!WelnobexUtils.isNullOrEmpty(getSelectedChoiceNames(choiceSection))) {
                    itemsAvailable = true;
                }
                itemDetailsPresenter.addSelectedChoiceSection(choiceSection);
                int choiceSectionPosition = GlobalDataModel.SELECTED.choiceSectionPosition;
                if (choiceSectionPosition > -1) {
                    selectedChoicePosition = choiceSectionPosition;
                    String text = getSelectedChoiceNames(choiceSection);
                    selectedChoiceTvs[selectedChoicePosition].setText(text);
                    selectedChoiceTvs[selectedChoicePosition].setVisibility(View.VISIBLE);
                    selectedChoiceTvs[selectedChoicePosition].setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                    GlobalDataModel.SELECTED.choiceSectionPosition = -1;
                }
            }
        }

    }

    @Override
    public void setStrikeoutPrice(String price) {
        oldPrice.setVisibility(View.VISIBLE);
        oldPrice.setText(price);
    }

    @Override
    public void setTitle(String title) {
        item_name.setText(title);
    }

    /**
     * A zero price, whether the literal "0" or the formatter's rendering of 0.0, is replaced by
     * the price-based-on-selection string; any other value is shown as given.
     */
    @Override
    public void setPrice(String price) {
        if (price.equals("0") || price.equals(WelnobexFormatter.getInstance().getFormattedCurrency(0.0f, true)))
            this.price.setText(R.string.price_based_on_selection);
        else
            this.price.setText(price);
    }

    /**
     * A null or empty description hides the view instead of showing blank space.
     */
    @Override
    public void setDescription(String desc) {
        if (WelnobexUtils.isNullOrEmpty(desc)) {
            item_description.setVisibility(View.GONE);
        } else {
            item_description.setText(desc);
        }
    }

    @Override
    public void setQuantity(String quantity) {
        this.quantity.setText(quantity);
    }

    /**
     * With an image, hides the placeholder, shows the separator and loads the URL through
     * imageLoader. Without one, hides the item image and shows the placeholder.
     */
    @Override
    public void setImage(boolean exists, String filename) {
        View imageNotAvailable = findViewById(R.id.image_not_available);
        if (exists) {
            imageNotAvailable.setVisibility(View.GONE);
            imageSeparator.setVisibility(View.VISIBLE);
            itemImage.setImageUrl(filename, imageLoader);
        } else {
            itemImage.setVisibility(View.GONE);
            imageNotAvailable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The row arrays are sized to the section count and are allocated only when there is at least
     * one section. Each row is inflated against the table without attaching, then added, so the
     * table's layout params apply. Sections with minQuantity 0 are labelled optional up front. A
     * full-width view 2 px high is appended after the rows, even when there are no sections.
     */
    @Override
    public void setChoiceLayout(ChoiceSection[] choiceSections) {
        if (choiceSections.length > 0) {
            choiceCategoriesTable.setVisibility(View.VISIBLE);
            selectedChoiceTvs = new TextView[choiceSections.length];
            cardView = new View[choiceSections.length];
        }
        for (int i = 0; i < choiceSections.length; i++) {

            final ChoiceSection choiceSection = choiceSections[i];

            View rowView = LayoutInflater.from(this).inflate(R.layout.item_details_choicecat_row, choiceCategoriesTable, false);
            final TextView tvName = (TextView) rowView.findViewById(R.id.tv_itemdetail_category_name);
            final TextView tvSelected = (TextView) rowView.findViewById(R.id.tv_selected_choices);
            final View cardView = rowView.findViewById(R.id.choice_layout);
            this.cardView[i] = cardView;
            selectedChoiceTvs[i] = tvSelected;

            tvName.setText(choiceSections[i].name);

            if (choiceSections[i].minQuantity == 0) {
                selectedChoiceTvs[i].setVisibility(View.VISIBLE);
                selectedChoiceTvs[i].setText(R.string.optional_with_bracket);
            }
            choiceCategoriesTable.addView(rowView);
            // The loop index is copied into a final local for the listener. The listener writes
            // the section and its index into GlobalDataModel.SELECTED, which onActivityResult
            // reads back, and starts the choice screen with SELECT_CHOICE.
            final int position = i;
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GlobalDataModel.SELECTED.choiceSection = choiceSection;
                    GlobalDataModel.SELECTED.choiceSectionPosition = position;
                    Intent intent = new Intent(ItemDetailsScreen.this, ItemChoiceScreen.class);
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 20) {
                        startActivityForResult(intent, SELECT_CHOICE);
                    } else {
                        startActivityForResult(intent, SELECT_CHOICE);
                    }
                }
            });

        }
        View view = new View(this);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                2);
        view.setLayoutParams(params);
        choiceCategoriesTable.addView(view);
    }

    @Override
    public void showChoiceNotSelectedPopup(int[] choiceIDs) {
        // The values in choiceIDs are used as indexes into cardView and selectedChoiceTvs. The
        // view scrolls to the first one, then each missing section shakes and gets a red
        // "required" label before the alert is shown.
        if (choiceIDs.length > 0)
            focusOnView(selectedChoiceTvs[choiceIDs[0]]);
        for (int selectedChoiceID : choiceIDs) {
            cardView[selectedChoiceID].startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_shake));
            selectedChoiceTvs[selectedChoiceID].setText(R.string.required);
            selectedChoiceTvs[selectedChoiceID].setVisibility(View.VISIBLE);
            selectedChoiceTvs[selectedChoiceID].setTextColor(Color.RED);
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.please_select_all_choices));
        alertDialog.setPositiveButton(R.string.ok, null
        ).show();
    }

    /**
     * Builds the message by replacing "#" in the string resource with "restaurant name - area
     * name" taken from the current cart. New order asks the presenter to switch restaurant and add
     * the held item; Cancel only closes the dialog.
     */
    @Override
    public void showRestaurantChangePopup(CartMenuItem cartMenuItem) {
        final CartMenuItem finalCartItem = cartMenuItem;
        final Cart cart = Cart.getInstance();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        String restaurantNameAreaName = cart.getRestaurant().name + " - " + cart.getCartAreaName();
        String message = getString(R.string.already_has_items_in_cart).replace("#", restaurantNameAreaName);
        alertDialog
                .setTitle(R.string.clear_cart_alert_title)
                .setMessage(message)
                .setPositiveButton(R.string.new_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemDetailsPresenter.changeRestaurantAndAddItemToCart(ItemDetailsScreen.this, finalCartItem);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Closes the screen once the presenter reports that the item was added.
     */
    @Override
    public void itemAdded(CartMenuItem cartMenuItem) {
        finish();
    }

    /**
     * Exposes the typed request through ItemDetailsView.
     */
    @Override
    public String getSpecialRequest() {
        return specialRequest.getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Back is consumed and sent through closeItemDetails, so the discard confirmation applies;
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeItemDetails(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In a GEM flow, sets the footer timer text to "" when the screen stops.
     */
    @Override
    protected void onStop() {
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            showTimerView(true, "");
        }
        super.onStop();
    }

    /**
     * Stops the Volley queue's dispatchers when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Writes text into the GEM footer's timer.
     */
    @Override
    public void showTimerView(boolean showTimer, String text) {
        gemFooterCartView.setTimerText(text);
    }

    /**
     * Creates the footer fragment and, if a GEM engine instance exists, starts it listening with
     * this screen. The fragment is added into the gem_footer_view container with slide animations,
     * and getScreenName is its tag.
     */
    public void inflateGemFooter() {
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            gemFooterCartView = new GemFooterCartView();
            if (GEMEngine.getInstance() != null) {
                GEMEngine.getInstance().startListening(this, false);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
            transaction.add(R.id.gem_footer_view, gemFooterCartView, getScreenName());
            transaction.commit();
        }
    }

    /**
     * Stops GEM engine listening in a GEM flow, balancing the start in inflateGemFooter.
     */
    @Override
    public void onPause() {
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            GEMEngine.getInstance().stopListening();
        }
        super.onPause();
    }

    /**
     * Hands the footer to the base class's setupGemFooter; outside a GEM flow that footer is null.
     */
    @Override
    public void onResume() {
        super.onResume();

        setupGemFooter(gemFooterCartView, this, false);
    }

    // GEM interface implementation
    @Override
    public void showInAppReminder(int reminder) {

    }

    @Override
    public void acceptGemResultReceived(GemAcceptResponse response) {

    }

    @Override
    public void rejectGemResultReceived(GemRejectResponse response) {

    }

    @Override
    public void onContinueToCheckout() {

    }

    /**
     * Delegates to the base helper, passing the dialog switcher, the footer, and this screen as
     * both context and click listener.
     */
    @Override
    public void showTimeOutDialog() {
        showGemTimeOutDialog(mGemDialogSwitcher, gemFooterCartView, this, this);
    }

    @Override
    public void showGemDialog() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void onInterestClicked(Restaurant restaurant) {

    }

    @Override
    public void onLeaveOfferClicked(boolean fromPostOrder) {

    }

    @Override
    public void onGoToRestaurantClicked(Restaurant restaurant) {

    }

    @Override
    public void onAddMoreItemClicked() {

    }

    @Override
    public void onStayInPageClicked() {

    }

    /**
     * Dismisses the dialog, then closes toward the restaurant list, asking for confirmation first
     * if choices were picked.
     */
    @Override
    public void onBackToRestaurantPage(Dialog dialog) {
        dialog.dismiss();
        closeItemDetails(true);
    }

    @Override
    public void onBackToRestaurantMenuPage(Dialog dialog) {

    }

    @Override
    public Context getGemContext() {
        return this;
    }

    /**
     * Returns the item-details presenter, which is null after destroyPresenter.
     */
    @Override
    public IGlobalPresenter getPresenter() {
        return itemDetailsPresenter;
    }

    @Override
    public void destroyPresenter() {
        itemDetailsPresenter = null;
    }

    @Override
    public void onBackToCheckoutPage(Dialog dialog) {

    }

    /**
     * Only dismisses the dialog.
     */
    @Override
    public void onCloseButtonClicked(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onTakeMeToOfferClicked() {

    }

    /**
     * The same string tags the footer fragment and is the key that getGemScreenType looks up.
     */
    @Override
    public String getScreenName() {
        return "Item Detail Screen";
    }

    @Override
    public String getGemScreenType() {
        return ScreenNames.getScreenType(getScreenName());
    }
}
