/*
 * Screen of sort choices. Each option view is tied to a fixed code: restaurant_name 0, rating 1,
 * min_orderamt 3 and del_time 5. A tap stores the code in the shared GlobalDataModel.filterEngine
 * and closes the screen with RESULT_OK, so the caller reads the choice from the engine rather than
 * from the result.
 */
package com.welnobex;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import buisnessmodels.FilterEngine;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;

import library.talabat.mvp.IGlobalPresenter;

public class SortScreen extends WelnobexBase
{
    private Toolbar mToolbar;

    /**
     * Stays -1 until a tap; each click handler sets the code before calling sortSelected.
     */
    private int selectedSort = -1;

    /**
     * Stores the chosen code in the shared filter engine, creating the engine first when there is
     * none. Either way it returns RESULT_OK and closes.
     */
    private void sortSelected()
    {
        FilterEngine feng = GlobalDataModel.filterEngine;

        if (feng != null)
            feng.setSelectedSortBy(selectedSort);
        else
            (GlobalDataModel.filterEngine = new FilterEngine()).setSelectedSortBy(selectedSort);

        this.setResult(RESULT_OK);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If any setup step throws, such as a missing view causing a null click target, the error
        // is printed and the screen closes without a result being set.
        try
        {
            this.setContentView(R.layout.sort_screen);

            mToolbar = (Toolbar)findViewById(otlob.UI.R.id.toolbar);

            this.setSupportActionBar(mToolbar);
            this.setToolbarPadding(mToolbar);
            View restName = findViewById(otlob.UI.R.id.restaurant_name);
            View rat = findViewById(R.id.rating);
            View mind = findViewById(R.id.min_orderamt);
            View dtime = findViewById(R.id.del_time);

            mind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSort = 3;
                    SortScreen.this.sortSelected();
                }
            });

            rat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSort = 1;
                    SortScreen.this.sortSelected();
                }
            });

            restName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSort = 0;
                    SortScreen.this.sortSelected();
                }
            });

            dtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSort = 5;
                    SortScreen.this.sortSelected();
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            finish();
        }
    }

    @Override
    public void destroyPresenter() {

    }

    /**
     * No presenter backs this screen, and the remaining callbacks do nothing.
     */
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onAuthError() {

    }

    @Override
    public String getScreenName() {
        return "Sort Screen";
    }
}
