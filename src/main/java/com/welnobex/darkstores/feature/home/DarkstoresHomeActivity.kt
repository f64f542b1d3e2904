/*
 * Expects EXTRA_VENDOR in its intent and GlobalDataModel.SELECTED.restaurant already set to the
 * store, as DarkstoresDelegate does before starting it. On create it loads the categories, selects
 * the first and loads its products. The names in the product list and shownProducts are replaced
 * together, so a tapped position indexes the matching product. Taps go into the shared Cart
 * singleton, and showCart redraws the bottom bar from it. Every network load is held in one
 * CompositeDisposable that is cleared on destroy.
 */
package com.welnobex.darkstores.feature.home

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import buisnessmodels.Cart
import com.welnobex.CartScreen
import com.welnobex.darkstores.R
import com.welnobex.darkstores.common.extensions.formatCurrency
import com.welnobex.darkstores.common.view.BottomCartView
import com.welnobex.darkstores.di.getAppComponent
import com.welnobex.darkstores.feature.cart.CartFragmentData
import com.welnobex.darkstores.feature.cart.CartSummary
import com.welnobex.darkstores.model.Category
import com.welnobex.darkstores.model.Product
import com.welnobex.darkstores.model.Vendor
import com.welnobex.helpers.GlobalDataModel
import datamodels.CartMenuItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The dark store's home ([EXTRA_VENDOR], the selected restaurant): its categories and the products of
 * the chosen one, from the dark store's back end. A tapped product goes into the cart; the cart bar at
 * the bottom shows the cart (or, while empty, the store's minimum order and delivery fee) and opens it.
 */
class DarkstoresHomeActivity : AppCompatActivity() {
    private lateinit var vendor: Vendor
    private val categories = CategoriesListAdapter()
    private lateinit var products: ArrayAdapter<String>
    /**
     * Kept in step with the names in the products adapter: the list's tap position indexes this
     * list.
     */
    private var shownProducts = emptyList<Product>()
    private val loads = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.darkstores_activity_home)
        // The cast fails if the extra is missing or is not a Vendor.
        vendor = intent.getSerializableExtra(EXTRA_VENDOR) as Vendor
        categories.isSelectable = true
        categories.onItemClickListener = { category, _ -> loadProducts(category) }
        findViewById<RecyclerView>(R.id.rvCategories).apply {
            layoutManager = LinearLayoutManager(this@DarkstoresHomeActivity)
            adapter = categories
        }
        products = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        findViewById<ListView>(R.id.lvProducts).apply {
            adapter = products
            setOnItemClickListener { _, _, position, _ -> addToCart(shownProducts[position]) }
        }
        findViewById<BottomCartView>(R.id.bottomCartView).onSeeCartClickListener = {
            startActivity(Intent(this, CartScreen::class.java))
        }
        // The store's branchId is sent as the vendor id in the path.
        loads.add(getAppComponent().darkstoresApi.getCategories(vendor.branchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                categories.submitList(it.result)
                // An empty category list leaves nothing selected and the products list empty.
                if (it.result.isNotEmpty()) {
                    categories.setSelectedItem(0)
                    loadProducts(it.result[0])
                }
            }, { it.printStackTrace() }))
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on each resume, so changes made on the cart screen show on return.
        showCart()
    }

    override fun onDestroy() {
        // Clearing disposes pending loads, so none of their callbacks touches the views after
        // destruction.
        loads.clear()
        super.onDestroy()
    }

    private fun loadProducts(category: Category) {
        // Each category tap starts its own load; whichever answer arrives last fills the list.
        loads.add(getAppComponent().darkstoresApi.getProducts(vendor.branchId, category.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                shownProducts = it.result
                products.clear()
                products.addAll(it.result.map { product -> "${product.name}   ${product.price.formatCurrency()}" })
            }, { it.printStackTrace() }))
    }

    // One more of the product in the cart; a cart of another restaurant gives way to this store's.
    private fun addToCart(product: Product) {
        val cart = Cart.getInstance()
        val store = GlobalDataModel.SELECTED.restaurant
        // The cart holds one restaurant's items, so another restaurant's items are cleared before
        // this store's product goes in.
        if (cart.hasItems() && !cart.isRestaurantCart(store)) {
            cart.clearCart(this)
        }
        // Matched by id: tapping the same product twice leaves one line with quantity 2, not two
        // lines.
        val inCart = cart.cartItems.firstOrNull { it.id == product.id }
        if (inCart != null) {
            inCart.quantity++
        } else {
            if (!cart.hasItems()) {
                // The area is recorded only when the cart starts empty, that is, with its first
                // item.
                cart.updateCartAreaInfo(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName)
            }
            cart.addItem(store, CartMenuItem().apply {
                id = product.id
                name = product.name
                itemPrice = product.price
                quantity = 1
            })
        }
        showCart()
    }

    private fun showCart() {
        val cart = Cart.getInstance()
        // The bar lists items only while the cart belongs to the selected store.
        val inCart = if (cart.isRestaurantCart(GlobalDataModel.SELECTED.restaurant)) cart.cartItems else emptyList<CartMenuItem>()
        // The total is the cart subtotal plus the store's delivery fee; a subtotal of 20 with a
        // fee of 2.5 gives 22.5. Each item's quantity becomes the product's cartCount.
        findViewById<BottomCartView>(R.id.bottomCartView).setData(CartFragmentData(
            Pair(inCart.map { Product(it.id, it.name, it.itemPrice, it.quantity) },
                CartSummary(cart.cartSubTotal + vendor.deliveryFee, vendor.deliveryFee)), vendor))
    }

    companion object {
        const val EXTRA_VENDOR = "vendor"
    }
}
