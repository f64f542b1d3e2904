/*
 * Shows a list of grocery vendors with a toolbar, filter and search entry points, and alerts for
 * vendors that cannot take orders right away. The fragment keeps no list state of its own. It
 * binds its views to LiveData on a GroceryViewModel, draws whatever the view model posts, and
 * sends user actions back to it: vendor taps, filter results and choosing to continue past an
 * alert. onViewCreated sets up the toolbar and layout manager and registers the list observers
 * before it asks the view model to load vendors. One loading dialog is kept in a field and
 * released in onDestroyView.
 */
package com.welnobex.groceries

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.GroceryMenuScreen
import com.welnobex.HomeScreen
import com.welnobex.R
import com.welnobex.RestaurantsSearchActivity
import com.welnobex.fragments.SkeletonLinearLayout
import com.welnobex.groceries.structure.Response
import com.welnobex.groceries.structure.Status
import com.welnobex.groceries.structure.visibility
import com.welnobex.helpers.ApptimizeHelper
import com.welnobex.helpers.CustomDialog
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexToolBar
import tracking.AppTracker

class GroceryListFragment : Fragment(), OnGroceryClick {

    /**
     * Built lazily on first access through the factory and scoped to this fragment, so the same
     * instance and its LiveData outlive configuration changes.
     */
    private val mViewModel: GroceryViewModel by lazy {
        ViewModelProviders.of(this, GroceryViewModelFactory())
            .get(GroceryViewModel::class.java)
    }

    private fun initToolbar() {

        // When the ApptimizeHelper flag is non-null and returns true, the toolbar gets the
        // ic_back_white_tool_bar icon and a toolbar_text_color title. Otherwise it gets the
        // ic_back_white icon and a white title.
        if (ApptimizeHelper.CAN_SHOW_WHITE_HEADER != null && ApptimizeHelper.CAN_SHOW_WHITE_HEADER.value()) {

            // If the fragment has no activity, the icon becomes null, and the title colour call
            // below is skipped because of the safe-call chain.
            requireView().findViewById<WelnobexToolBar>(R.id.toolbar).navigationIcon =
                this.activity?.resources?.getDrawable(R.drawable.ic_back_white_tool_bar) ?: null
            this.activity?.resources?.getColor(R.color.toolbar_text_color)?.let {
                requireView().findViewById<WelnobexToolBar>(R.id.toolbar).setTitleTextColor(it)
            }

        } else {

            requireView().findViewById<WelnobexToolBar>(R.id.toolbar).navigationIcon =
                this.activity?.resources?.getDrawable(R.drawable.ic_back_white) ?: null
            this.activity?.resources?.getColor(R.color.white)?.let {
                requireView().findViewById<WelnobexToolBar>(R.id.toolbar).setTitleTextColor(it)
            }
        }

        // The back arrow runs effectiveNavigation, which navigates up to HomeScreen instead of
        // only popping this fragment.
        requireView().findViewById<WelnobexToolBar>(R.id.toolbar).setNavigationOnClickListener { effectiveNavigation() }

        // The area name is read once, when the view is built, so a later change to
        // SelectedAreaName only appears after the view is recreated.
        val myAreaName = GlobalDataModel.SelectedAreaName
        requireView().findViewById<WelnobexToolBar>(R.id.toolbar).title =
            "${getString(R.string.delievering_to)} $myAreaName"
    }

    /**
     * Builds a new adapter on every call. A null list sets a null adapter, which empties the
     * RecyclerView. The adapter reports taps to this fragment's onGroceryClick, and activity!!
     * throws if the fragment is detached.
     */
    private fun setAdapter(groceriesList: ArrayList<VendorListDisplayModel>?) {

        val adapter = groceriesList?.let { GroceryListAdapter(activity!!, it) }
        adapter?.setClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.groceryRecyclerView).adapter = adapter
    }

    /**
     * Up navigation to HomeScreen. If NavUtils reports that the up target belongs in a new task,
     * this builds a fresh back stack holding HomeScreen and finishes the current activity.
     * Otherwise it navigates up within the existing task.
     */
    fun effectiveNavigation() {
        val upIntent = Intent(activity, HomeScreen::class.java)
        if (activity?.let { NavUtils.shouldUpRecreateTask(it, upIntent) }!!) {
            TaskStackBuilder.from(activity)
                .addNextIntent(upIntent)
                .startActivities()
            activity?.finish()
        } else {
            activity?.let { NavUtils.navigateUpTo(it, upIntent) }
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments, so nothing needs to be restored from a Bundle.
         */
        fun getInstance(): GroceryListFragment {
            return GroceryListFragment()
        }
    }

    /**
     * Handles the result of the FilterActivity started with request code 100; cancelled results
     * are ignored. The returned lists are written into the Response objects already held by
     * filterResponse and sortResponse. Because this mutates the current value instead of setting a
     * new one, LiveData observers are not notified by these two assignments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val filtersList = data?.getParcelableArrayListExtra<FilterDisplayModel>("filters")
            val sortList = data?.getParcelableArrayListExtra<SortDisplayModel>("sorts")
            mViewModel.filterResponse.value?.data = filtersList
            mViewModel.sortResponse.value?.data = sortList

            // Filtering is only re-run when both extras came back, so a result with no sorts
            // leaves the shown list unchanged.
            if (filtersList != null && sortList != null){
                mViewModel.filterGroceries(filtersList, sortList)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_grocery_list, container, false)
    }

    /**
     * The fragment only forwards the tap. Anything that follows on screen comes through the
     * LiveData observed in onViewCreated.
     */
    override fun onGroceryClick(grocery: VendorListDisplayModel) {
        mViewModel.groceryClick(grocery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        requireView().findViewById<RecyclerView>(R.id.groceryRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
        }

        // The button does nothing until filter data has loaded. The current filter and sort lists
        // travel to FilterActivity as extras, and its result returns to onActivityResult under the
        // same code 100.
        requireView().findViewById<LinearLayout>(R.id.filterButton).setOnClickListener {
            if (mViewModel.filterResponse.value?.data != null) {
                val intent = Intent(activity, FilterActivity::class.java)
                intent.putExtra("filters", mViewModel.filterResponse.value?.data)
                intent.putExtra("sorts", mViewModel.sortResponse.value?.data)
                startActivityForResult(intent, 100)
            }
        }

        // The tracking event fires before the launch. The ARG_FROM_ACTIVITY extra tells the search
        // screen it was opened from "grocery".
        requireView().findViewById<LinearLayout>(R.id.searchButton).setOnClickListener {
            AppTracker.onSearchBarClicked(activity, "grocery_list", "Grocery List Screen")
            val intent = Intent(activity, RestaurantsSearchActivity::class.java)
            intent.putExtra("ARG_FROM_ACTIVITY", "grocery")
            startActivity(intent)
        }

        // Each Boolean flag drives exactly one view through the visibility extension from the
        // structure package.
        mViewModel.showFilterBubble.observe(viewLifecycleOwner, Observer<Boolean> { visibility ->
            requireView().findViewById<ImageView>(R.id.filterBubble).visibility(visibility)
        })

        mViewModel.showSkeletonLoading.observe(viewLifecycleOwner, Observer<Boolean> { visibility ->
            requireView().findViewById<SkeletonLinearLayout>(R.id.skeletonLinearLayout)
                .visibility(visibility)
        })

        mViewModel.showListing.observe(viewLifecycleOwner, Observer<Boolean> { visibility ->
            requireView().findViewById<RecyclerView>(R.id.groceryRecyclerView).visibility(visibility)
        })

        mViewModel.showFilterSection.observe(viewLifecycleOwner, Observer<Boolean> { visibility ->
            requireView().findViewById<LinearLayout>(R.id.customizeContainerLinearLayout)
                .visibility(visibility)
        })

        mViewModel.showNoResult.observe(viewLifecycleOwner, Observer<Boolean> { visibility ->
            requireView().findViewById<LinearLayout>(R.id.noResultContainer).visibility(visibility)
        })

        // SUCCESS and UPDATE both rebuild the adapter and differ only in which tracking event they
        // log; any other status is ignored here. The event carries the vendor count twice, as an
        // Int and as a String. For example, 12 vendors are logged as 12 and "12", together with
        // the selected filters, the selected sort and the top shop ids.
        mViewModel.listResponse.observe(
            viewLifecycleOwner,
            Observer<Response<ArrayList<VendorListDisplayModel>>> { response ->
                when {
                    response?.status == Status.SUCCESS -> {
                        setAdapter(response.data)
                        if (response.data != null) {
                            AppTracker.onGroceryListLoaded(
                                activity,
                                "",
                                mViewModel.getSelectedFilters(mViewModel.filterResponse.value?.data),
                                mViewModel.getSelectedSort(mViewModel.sortResponse.value?.data),
                                response.data?.size!!,
                                mViewModel.getTopShopsIds(response.data!!),
                                response.data?.size.toString()
                            )
                        }
                    }
                    response?.status == Status.UPDATE -> {
                        setAdapter(response.data)
                        if (response.data != null) {
                            AppTracker.onGroceryListUpdated(
                                activity,
                                "",
                                mViewModel.getSelectedFilters(mViewModel.filterResponse.value?.data),
                                mViewModel.getSelectedSort(mViewModel.sortResponse.value?.data),
                                response.data?.size!!,
                                mViewModel.getTopShopsIds(response.data!!),
                                response.data?.size.toString()
                            )
                        }
                    }
                }
            })

        // Runs after the list observers are registered and again each time the view is recreated,
        // so returning to this fragment reloads the vendors.
        mViewModel.loadVendorsList(true)

        // The message template has "##" replaced with the vendor name (empty when null) and "**"
        // replaced with the busy text. Continuing passes the vendor's branchId back to the view
        // model; Cancel only closes the dialog.
        mViewModel.showBusyAlert.observe(viewLifecycleOwner, Observer<VendorListDisplayModel> {
            activity?.let { it1 ->
                AlertDialog.Builder(it1)
                    .setTitle(getString(R.string.restaurant) + " " + getString(R.string.restaurant_busy))
                    .setMessage(
                        getString(R.string.we_are_sorry_message).replace(
                            "##",
                            it.vendorName ?: ""
                        ).replace("**", getString(R.string.restaurant_busy))
                    )
                    .setPositiveButton(getString(R.string.continue_to_restaurant)) { dialog, which ->
                        mViewModel.userContinuing(it.branchId)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                    }
                    .show()
            }
        })

        // Same dialog as the busy alert, but the title and the "**" substitution use the closed
        // text.
        mViewModel.showClosedAlert.observe(viewLifecycleOwner, Observer<VendorListDisplayModel> {
            activity?.let { it1 ->
                AlertDialog.Builder(it1)
                    .setTitle(getString(R.string.restaurant) + " " + getString(R.string.restaurant_closed))
                    .setMessage(
                        getString(R.string.we_are_sorry_message).replace(
                            "##",
                            it.vendorName ?: ""
                        ).replace("**", getString(R.string.restaurant_closed))
                    )
                    .setPositiveButton(getString(R.string.continue_to_restaurant)) { dialog, which ->
                        mViewModel.userContinuing(it.branchId)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                    }
                    .show()
            }
        })

        // Uses its own title and message, and only "##" is substituted, with the vendor name.
        mViewModel.showClosedTgoAlert.observe(viewLifecycleOwner, Observer<VendorListDisplayModel> {
            activity?.let { it1 ->
                AlertDialog.Builder(it1)
                    .setTitle(getString(R.string.bsy_close_tgo_alert_title))
                    .setMessage(
                        getString(R.string.tgo_bsy_close_msg).replace(
                            "##",
                            it.vendorName ?: ""
                        )
                    )
                    .setPositiveButton(getString(R.string.continue_to_restaurant)) { dialog, which ->
                        mViewModel.userContinuing(it.branchId)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                    }
                    .show()
            }
        })

        mViewModel.showLoading.observe(viewLifecycleOwner, Observer<Boolean> {
            activity?.let { activity ->
                if (it) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // One dialog is created per fragment view and reused, so repeated loading
                        // signals never stack dialogs. A false signal dismisses that same
                        // instance.
                        if (mLoadingDialog == null)
                            mLoadingDialog =
                                CustomDialog(activity)
                        mLoadingDialog!!.show()
                    } else {
                        if (mLoadingDialog == null)
                            mLoadingDialog =
                                CustomDialog(activity)
                        mLoadingDialog!!.show()
                    }
                } else {
                    // A safe call, so a false signal that arrives before any dialog exists does
                    // nothing.
                    mLoadingDialog?.dismiss()
                }
            }
        })

        // A false value is ignored. A true value records "Grocery List" as the global click origin
        // and logs the click before GroceryMenuScreen opens.
        mViewModel.showMenu.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                GlobalDataModel.ShopClickOrigin = "Grocery List"
                AppTracker.onGroceryClicked(activity)
                val intent = Intent(activity, GroceryMenuScreen::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * The dialog is dismissed before super so it does not outlive the view. It is then nulled so
     * the next view creates a new dialog bound to the current activity.
     */
    override fun onDestroyView() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
        super.onDestroyView()
    }

    /**
     * Holds the loading dialog for the current view only. It is created on the first true loading
     * signal and cleared in onDestroyView.
     */
    private var mLoadingDialog: CustomDialog? = null
}
