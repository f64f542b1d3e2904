/*
 * TextWatcher that, after each edit, rebuilds the text with the separator at the configured
 * indexes and then updates the brand icon. A flag stops its own rewrite from being formatted
 * again.
 */
package com.welnobex.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welnobex.R;
import com.welnobex.checkoutdotcom.CheckoutTokenScreen;

/**
 * Groups a card number as it is typed (the separator goes before the digits at the given positions, e.g.
 * "4111 1111 1111 1111") and shows the card's brand.
 */
public class AutoAddTextWatcher implements TextWatcher {
    private final ImageView cardTypeImage;
    private final EditText editText;
    private final String separator;
    private final int[] positions;
    /**
     * True only while afterTextChanged is rewriting. Editable.replace triggers the watcher again,
     * and this flag makes that nested call return at once.
     */
    private boolean formatting;

    public AutoAddTextWatcher(ImageView cardTypeImage, EditText editText, String separator, int[] positions) {
        this.cardTypeImage = cardTypeImage;
        this.editText = editText;
        this.separator = separator;
        this.positions = positions;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        // Separators are stripped first so the grouping is rebuilt from scratch; any other
        // character is kept.
        String digits = s.toString().replace(separator, "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Positions index the stripped text: with {4, 8, 12} and " ", "41111" becomes "4111
            // 1". A repeated position adds the separator twice.
            for (int position : positions) {
                if (i == position) {
                    grouped.append(separator);
                }
            }
            grouped.append(digits.charAt(i));
        }
        // The text is rewritten only when the grouping changed, and the caret goes to the end
        // because the whole text is replaced.
        if (!grouped.toString().equals(s.toString())) {
            s.replace(0, s.length(), grouped);
            editText.setSelection(s.length());
        }
        showCardType(digits);
        formatting = false;
    }

    private void showCardType(String digits) {
        // With fewer than four characters the icon is hidden without looking up a brand. Any
        // non-null brand other than VISA or MASTERCARD shows icon_amex_checkout.
        String type = digits.length() >= 4 ? CheckoutTokenScreen.getPaymentMethodOptionName(digits) : null;
        if (type == null) {
            cardTypeImage.setVisibility(View.INVISIBLE);
            return;
        }
        switch (type) {
            case "VISA":
                cardTypeImage.setImageResource(R.drawable.icon_tokenization_visa);
                break;
            case "MASTERCARD":
                cardTypeImage.setImageResource(R.drawable.icon_tokenization_mastercard);
                break;
            default:
                cardTypeImage.setImageResource(R.drawable.icon_amex_checkout);
        }
        cardTypeImage.setTag(type);
        cardTypeImage.setVisibility(View.VISIBLE);
    }
}
