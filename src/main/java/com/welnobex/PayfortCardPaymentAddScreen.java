/*
 * Collects a payment card's number, expiry month and year, CVV and holder name, and leaves save
 * logic to a presenter built around this screen in onCreate. Both save buttons lead to the same
 * presenter call. The presenter reads the typed values back through the getter methods and reports
 * problems through the per-field error callbacks. Each callback shows a "required" or an "invalid"
 * message on its field and colours it red. The getters read views bound in onCreate, so they only
 * work once onCreate has run.
 */
package com.welnobex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.materialedittext.MaterialEditText;
import com.welnobex.helpers.AutoAddTextWatcher;
import com.welnobex.helpers.WelnobexBase;

import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.payfortaddcard.IPayfortAddCardPresenter;
import library.talabat.mvp.payfortaddcard.PayfortAddCardPresenter;
import library.talabat.mvp.payfortaddcard.PayfortAddCardView;

public class PayfortCardPaymentAddScreen extends WelnobexBase implements PayfortAddCardView {
    private MaterialEditText cardNumberFld;
    private MaterialEditText cardYearFld;
    private MaterialEditText cardMonthFld;
    private MaterialEditText cardCvvfld;
    private MaterialEditText cardHolderNamefld;
    private WelnobexButton cardSavebtn;
    private ImageButton back;
    private Switch cardRememberMe;
    private ImageView cardTypeImg;
    /**
     * Built in onCreate with this screen as its view, after every field is bound, so any getter it
     * calls finds the views already set.
     */
    private IPayfortAddCardPresenter payfortAddCardPresenter;
    private TextView cardDesclaimerTxt ;
    private WelnobexButton toolBarSaveBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.payfort_card_payment_add_edit_screen);
        Toolbar toolbar = findViewById(otlob.UI.R.id.toolbar);
        cardNumberFld = findViewById(R.id.cardNumberET);
        cardMonthFld = (MaterialEditText) findViewById(R.id.expiryDateET);
        cardYearFld = (MaterialEditText) findViewById(R.id.edit_year_fld);
        cardCvvfld = (MaterialEditText) findViewById(R.id.cvvET);
        cardHolderNamefld = (MaterialEditText) findViewById(R.id.holderNameET);
        cardDesclaimerTxt = findViewById(R.id.edit_card_desclamier_txt);
        cardSavebtn = (WelnobexButton) findViewById(R.id.payBtn);
        toolBarSaveBtn  = findViewById(R.id.tool_bar_save_btn);

        back = (ImageButton) findViewById(otlob.UI.R.id.back);
        cardTypeImg = (ImageView) findViewById(R.id.card_img_type);
        cardRememberMe = (Switch) findViewById(R.id.rememberMeTB);
        payfortAddCardPresenter = new PayfortAddCardPresenter(this);
        // The watcher gets the card-type image, the number field, a single-space string and the
        // positions 4, 8 and 12. getCardNumber trims only the ends, so any separator characters
        // left inside the text reach the presenter.
        cardNumberFld.addTextChangedListener(new AutoAddTextWatcher(cardTypeImg,cardNumberFld," ",new int[]{4,8,12}));
        cardSavebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payfortAddCardPresenter.saveCreditCardButtonClick();
            }
        });
        toolBarSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the form button in code sends the toolbar button down the same path, so
                // any change to the form button's listener also applies here.
                cardSavebtn.performClick();
            }
        });
        cardMonthFld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This runs on every edit, so any change that leaves exactly two characters moves
                // focus. Typing "0" then "7" gives "07" and jumps to the year field, and so does
                // deleting from "123" down to "12".
                if (s.toString().length() == 2) {
                    cardYearFld.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Makes the keyboard show a Next action, which the listener below handles.
        cardMonthFld.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cardMonthFld.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    cardYearFld.requestFocus();
                    // Returning true marks the action as handled after focus moves to the year
                    // field. Any other action returns false and keeps its default handling.
                    return true;
                }
                return false;
            }        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without calling the presenter, so nothing typed is saved.
                finish();

            }
        });
    }

    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "Card Payment Management Screen";
    }

    @Override
    public String getCardCvv() {
        // The CVV and the holder name are returned untrimmed, unlike the number, month and year,
        // so leading or trailing spaces reach the presenter.
        return cardCvvfld.getText().toString();

    }

    @Override
    public String getCardExpMonth() {
        return cardMonthFld.getText().toString().trim();
    }

    @Override
    public String getCardExpYear() {
        return cardYearFld.getText().toString().trim();
    }

    @Override
    public String getCardHolderName() {
        return cardHolderNamefld.getText().toString();
    }

    @Override
    public String getCardNumber() {
        return cardNumberFld.getText().toString().trim();
    }

    @Override
    public void destroyPresenter() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void inValidCardNumberError(int msgIndex) {
        // An index of 0 means the field is empty and shows the "required" text. Any other value,
        // for example 1 or -1, shows the "invalid" text. The four callbacks below follow the same
        // rule.
        if(msgIndex == 0) {
            cardNumberFld.setError(getString(R.string.card_no_required));
        }else {
            cardNumberFld.setError(getString(R.string.invalid_card_number));
        }
        // The red error colour is set again on every call, after the message, whichever message
        // was chosen.
        cardNumberFld.setErrorColor(getResources().getColor(R.color.welnobex_red));
    }

    @Override
    public void invalidCvvError(int msgIndex) {
        if(msgIndex == 0) {
            cardCvvfld.setError(getString(R.string.cvv_required));
        }else {
            cardCvvfld.setError(getString(R.string.invalid_cvv));
        }
        cardCvvfld.setErrorColor(getResources().getColor(R.color.welnobex_red));
    }

    @Override
    public void invalidExpMonthError(int msgIndex) {
        if(msgIndex == 0) {
            cardMonthFld.setError(getString(R.string.month_required));
        }else {
            cardMonthFld.setError(getString(R.string.invalid_month));
        }
        cardMonthFld.setErrorColor(getResources().getColor(R.color.welnobex_red));
    }

    @Override
    public void invalidExpYearError(int msgIndex) {
        if(msgIndex == 0) {
            cardYearFld.setError(getString(R.string.year_required));
        }else {
            cardYearFld.setError(getString(R.string.invalid_year));
        }
        cardYearFld.setErrorColor(getResources().getColor(R.color.welnobex_red));
    }

    @Override
    public void invalidcardHolderName(int msgIndex) {
        if(msgIndex == 0) {
            cardHolderNamefld.setError(getString(R.string.holder_name_required));
        }else {
            cardHolderNamefld.setError(getString(R.string.invalid_holder_name));
        }
        cardHolderNamefld.setErrorColor(getResources().getColor(R.color.welnobex_red));
    }

    @Override
    public void creditCardSaved() {

    }
}
