/*
 * Shows one check box per choice of the section in GlobalDataModel.SELECTED.choiceSection and caps
 * the picks as they are made. Done builds a new section with the same id, name and limits but only
 * the checked choices, in their order, and returns it. Boxes and choices share their index, which
 * Done relies on.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import buisnessmodels.WelnobexFormatter;
import datamodels.ChoiceItem;
import datamodels.ChoiceSection;

/**
 * Picks the choices of one section (GlobalDataModel.SELECTED.choiceSection), at most its
 * maxQuantity. Done returns the section with only the picked choices, as JSON in "choiceSection".
 */
public class ItemChoiceScreen extends AppCompatActivity {
    /**
     * Filled in the order of section.itemChoices, so box i stands for choice i.
     */
    private final ArrayList<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_choice_screen);
        ChoiceSection section = GlobalDataModel.SELECTED.choiceSection;
        ((TextView) findViewById(R.id.choice_section_name)).setText(section.name);
        LinearLayout container = findViewById(R.id.choices_container);
        for (ChoiceItem choice : section.itemChoices) {
            CheckBox box = new CheckBox(this);
            // A free choice shows its name alone; a priced one adds the formatted price.
            box.setText(choice.price > 0
                    ? choice.name + "  +" + WelnobexFormatter.getInstance().getFormattedCurrency(choice.price, true) : choice.name);
            box.setOnCheckedChangeListener((button, checked) -> {
                // A maxQuantity of 0 sets no cap. The count includes the box just checked, so with
                // a cap of 3 the fourth check counts 4 and is undone.
                if (checked && section.maxQuantity > 0 && pickedCount() > section.maxQuantity) {
                    // a single choice moves to the new pick; a full section takes no more
                    if (section.maxQuantity == 1) {
                        // Unchecking the others fires their listeners with checked false, which
                        // leave them as they are.
                        for (CheckBox other : boxes) {
                            if (other != button) other.setChecked(false);
                        }
                    } else {
                        button.setChecked(false);
                    }
                }
            });
            boxes.add(box);
            container.addView(box);
        }
        findViewById(R.id.choice_done).setOnClickListener(v -> {
            ChoiceSection picked = new ChoiceSection();
            picked.id = section.id;
            picked.name = section.name;
            // The limits are copied, so the caller gets them back with the picks.
            picked.minQuantity = section.minQuantity;
            picked.maxQuantity = section.maxQuantity;
            ArrayList<ChoiceItem> items = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) {
                // Uses the same index in boxes and itemChoices, since both follow one order.
                if (boxes.get(i).isChecked()) items.add(section.itemChoices[i]);
            }
            picked.itemChoices = items.toArray(new ChoiceItem[0]);
            setResult(RESULT_OK, new Intent().putExtra("choiceSection", new Gson().toJson(picked)));
            finish();
        });
    }

    private int pickedCount() {
        int count = 0;
        for (CheckBox box : boxes) {
            if (box.isChecked()) count++;
        }
        return count;
    }
}
