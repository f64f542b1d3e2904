/*
 * Shows the grocery list screen by inflating its layout and placing a GroceryListFragment into
 * fragmentContainer, after turning the instant-search flag off through ApptimizeHelper. The
 * activity has no presenter of its own: getPresenter returns null and the presenter and error
 * hooks do nothing.
 */
package com.welnobex.groceries

import android.os.Bundle

import com.welnobex.R
import com.welnobex.helpers.ApptimizeHelper
import com.welnobex.helpers.WelnobexBase

import library.talabat.mvp.IGlobalPresenter

class GroceryListActivity : WelnobexBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grocery_list)
        ApptimizeHelper.initCanShowInstantSearch(false)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, GroceryListFragment.getInstance())
                .commit()

    }

    override fun getScreenName(): String {
        return "Grocery List"
    }

    override fun destroyPresenter() {

    }

    override fun getPresenter(): IGlobalPresenter? {
        return null
    }

    override fun onError() {

    }

    override fun onAuthError() {

    }
}
