package com.welnobex.darkstores.feature.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.darkstores.R
import com.welnobex.darkstores.common.view.BottomCartView
import com.welnobex.darkstores.feature.cart.CartFragmentData
import com.welnobex.darkstores.feature.cart.CartSummary
import com.welnobex.darkstores.model.Vendor

/**
 * The dark store's home: its categories, and the cart bar at the bottom. Opened for a dark store
 * ([EXTRA_VENDOR]), the cart bar starts empty with the store's minimum order and delivery fee.
 */
class DarkstoresHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.darkstores_activity_home)
        findViewById<RecyclerView>(R.id.rvCategories).apply {
            layoutManager = LinearLayoutManager(this@DarkstoresHomeActivity)
            adapter = CategoriesListAdapter()
        }
        (intent.getSerializableExtra(EXTRA_VENDOR) as Vendor?)?.let {
            findViewById<BottomCartView>(R.id.bottomCartView)
                .setData(CartFragmentData(Pair(emptyList(), CartSummary(0f, 0f)), it))
        }
    }

    companion object {
        const val EXTRA_VENDOR = "vendor"
    }
}
