/*
 * Shows FilterFragment with the filters and sorts taken from the starting intent under "filters"
 * and "sorts". On back it returns them under the same keys with RESULT_OK.
 */
package com.welnobex.groceries

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welnobex.R

/**
 * Hosts the filter screen for the grocery list. Leaving it hands the filters and sorts, as the
 * user left them, back to the list.
 */
class FilterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment with its own state, and replacing it would lose the user's choices.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    FilterFragment.getInstance(
                        intent.getParcelableArrayListExtra("filters"),
                        intent.getParcelableArrayListExtra("sorts")
                    )
                )
                .commit()
        }
    }

    override fun onBackPressed() {
        // The container must hold a FilterFragment. The result is set before super.onBackPressed
        // finishes the activity, so it reaches the caller.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as FilterFragment
        val data = Intent()
        data.putParcelableArrayListExtra("filters", fragment.getFilters())
        data.putParcelableArrayListExtra("sorts", fragment.getSorts())
        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
    }
}
