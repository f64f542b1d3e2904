/*
 * Lets the user pick one payment method from four toggles (all, cash, debit, credit) and stores
 * that choice in the filter engine. onCreate checks the toggle for the engine's current method and
 * wires each toggle to store its index, set RESULT_OK and finish. It then shows or hides the debit
 * and credit rows, and sets the debit label, from the selected country id and the country's
 * tokenisation provider. Each row forwards its click to its toggle, so a tap anywhere on a row
 * takes the same path.
 */
package com.welnobex;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import buisnessmodels.FilterEngine;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;

import library.talabat.mvp.IGlobalPresenter;

/**
 * getFilterEngine must return a non-null engine, because onCreate reads its payment method at
 * once.
 */
public abstract class AbstractFilterPayemetSelection extends WelnobexBase {
    private Toolbar mToolbar;
    private ImageButton btnBack;
    private TextView tilte;


    private ToggleButton allToggle;
    private ToggleButton cashToggle;
    private ToggleButton debitToggle;
    private ToggleButton creditToggle;
    private TextView debitCardText;
    /**
     * The order is significant, since each position is the payment method code: 0 all, 1 cash, 2
     * debit, 3 credit.
     */
    private ToggleButton[] toggleButtons;

    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {

    }

    @Override
    public void onError() {

    }

    @Override
    public String getScreenName() {
        return "Filter Sorting Screen";
    }

    @Override
    public void onAuthError() {

    }

    /**
     * Forces exactly one toggle on; without it a click on an already checked ToggleButton would
     * switch it off.
     */
    private void onClickedToggleButton(ToggleButton selectedToggle) {
        for (ToggleButton toggleButton : toggleButtons) {
            if (toggleButton == selectedToggle) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
        }

    }

    abstract FilterEngine getFilterEngine();

    public boolean isCreditCardAvailable() {

        // Credit card shows only when the selected country has a tokenisation provider greater
        // than 0.
        return (WelnobexUtils.getSelectedCountry().tokenisationProvider > 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_payment_screen);
        try {


            mToolbar = (Toolbar) this.findViewById(otlob.UI.R.id.toolbar);
            setSupportActionBar(mToolbar);
            setToolbarPadding(mToolbar);
            btnBack = (ImageButton) this.findViewById(otlob.UI.R.id.back);
            setTitle(R.id.title, this.getString(R.string.activity_title_payment_method));
            debitCardText = (TextView) this.findViewById(R.id.debit_card_name);
            setBackButton(otlob.UI.R.id.back);

            final View allPaymentMethodView = this.findViewById(R.id.all_payment_method);
            allToggle = (ToggleButton) this.findViewById(R.id.all_toggle);
            final View cashView = this.findViewById(R.id.cash);
            cashToggle = (ToggleButton) this.findViewById(R.id.cash_toggle);
            final View creditCardView = this.findViewById(R.id.credit_card);
            creditToggle = (ToggleButton) this.findViewById(R.id.credit_toggle);
            final View debitCardView = this.findViewById(R.id.debit_card);
            debitToggle = (ToggleButton) this.findViewById(R.id.debit_toggle);
            toggleButtons = new ToggleButton[]{allToggle, cashToggle, debitToggle, creditToggle};
            // The engine's method shows chosen; a choice goes back to the list, which keeps only the
            // restaurants that take it (the index in this array is the engine's payment method).
            final FilterEngine filterEngine = getFilterEngine();
            // The stored method must be 0 to 3; any other value throws, and the catch closes the
            // screen.
            onClickedToggleButton(toggleButtons[filterEngine.getSelectedPaymentMethod()]);
            for (int i = 0; i < toggleButtons.length; i++) {
                // Copies the loop index into a final local so each listener keeps its own method
                // code.
                final int paymentMethod = i;
                toggleButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickedToggleButton(toggleButtons[paymentMethod]);
                        filterEngine.setSelectedPaymentMethod(paymentMethod);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }


            // Country ids 1, 3 and 2 each get their own debit label; any other id keeps the
            // generic debit card label.
            if (GlobalDataModel.SelectedCountryId == 1) {
                debitCardText.setText(getResources().getString(R.string.knet));
                creditCardView.setVisibility(View.VISIBLE);
                debitCardView.setVisibility(View.VISIBLE);
            } else if (GlobalDataModel.SelectedCountryId == 3) {
                debitCardText.setText(getResources().getString(R.string.benefit));
                debitCardView.setVisibility(View.VISIBLE);
            } else if (GlobalDataModel.SelectedCountryId == 2) {
                debitCardText.setText(getResources().getString(R.string.sadad));
                debitCardView.setVisibility(View.VISIBLE);

            } else
                debitCardText.setText(getResources().getString(R.string.debit_card));

            // Adjusts visibility again by country id; for id 4, 5 or 6 the credit row is shown and
            // the debit row hidden.
            if (GlobalDataModel.SelectedCountryId == 3) {
                creditCardView.setVisibility(View.VISIBLE);
                debitCardView.setVisibility(View.VISIBLE);
            } else if (GlobalDataModel.SelectedCountryId == 4
                    || GlobalDataModel.SelectedCountryId == 6
                    || GlobalDataModel.SelectedCountryId == 5) {
                creditCardView.setVisibility(View.VISIBLE);
                debitCardView.setVisibility(View.GONE);
            } else if (GlobalDataModel.SelectedCountryId == 2) {
                creditCardView.setVisibility(View.VISIBLE);
            } else if (GlobalDataModel.SelectedCountryId == 9) {
                creditCardView.setVisibility(View.VISIBLE);
            }

            // Overrides every earlier credit visibility: for country id 1 with provider 0, the
            // credit row set visible above ends up hidden.
            if (isCreditCardAvailable()) {
                creditCardView.setVisibility(View.VISIBLE);
            } else {
                creditCardView.setVisibility(View.GONE);
            }
            // performClick runs the toggle's own listener, so a row tap stores the method and
            // finishes just as a tap on the toggle does.
            allPaymentMethodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allToggle.performClick();

                }
            });


            cashView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cashToggle.performClick();

                }
            });


            creditCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creditToggle.performClick();

                }
            });

            debitCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    debitToggle.performClick();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }
}
