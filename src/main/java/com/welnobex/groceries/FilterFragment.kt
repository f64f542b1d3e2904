/*
 * Shows a screen of filter and sort options as two lists, each backed by its own adapter and
 * filled from the fragment's arguments. getInstance packs both lists into the argument bundle, and
 * onViewCreated sets up the toolbar, attaches the adapters, loads the lists and hides any section
 * that has nothing to show. The toolbar's reset item rewrites the on-state of the items the
 * adapters hold. Callers then read the current selections back through getFilters and getSorts.
 */
package com.welnobex.groceries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.R
import com.welnobex.helpers.ApptimizeHelper
import com.welnobex.helpers.WelnobexToolBar

class FilterFragment : Fragment() {

    /**
     * Built on first access. If the fragment has no activity at that moment, the lazy value stays
     * null for the fragment's life, and every later adapter call is skipped.
     */
    private val mFilterAdapter: FilterAdapter? by lazy {
        activity?.let { FilterAdapter(it) }
    }

    private val mSortAdapter: SortAdapter? by lazy {
        activity?.let { SortAdapter(it) }
    }

    /**
     * Needs the inflated view, so it runs only from onViewCreated. The Apptimize flag picks the
     * icon and title color: when the flag is true, it uses the white-header back icon and the
     * toolbar text color; when it is false or null, it uses the white icon and white text.
     */
    private fun initToolbar() {
        if (ApptimizeHelper.CAN_SHOW_WHITE_HEADER?.value() == true) {
            requireView().findViewById<WelnobexToolBar>(R.id.toolbar)
                .setNavigationIcon(activity?.resources?.getDrawable(R.drawable.ic_back_white_tool_bar))
            activity?.resources?.run {
                val color = getColor(R.color.toolbar_text_color)
                requireView().findViewById<WelnobexToolBar>(R.id.toolbar).setTitleTextColor(color)
            }
        } else {
            requireView().findViewById<WelnobexToolBar>(R.id.toolbar)
                .setNavigationIcon(activity?.resources?.getDrawable(R.drawable.ic_back_white))
            activity?.resources?.run {
                val color = getColor(R.color.white)
                requireView().findViewById<WelnobexToolBar>(R.id.toolbar).setTitleTextColor(color)
            }
        }
        requireView().findViewById<WelnobexToolBar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        requireView().findViewById<WelnobexToolBar>(R.id.toolbar).apply {
            title = this@FilterFragment.resources.getString(R.string.filters)
        }
        requireView().findViewById<WelnobexToolBar>(R.id.toolbar).inflateMenu(R.menu.menu_filter)
        requireView().findViewById<WelnobexToolBar>(R.id.toolbar)
            .setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_reset -> {
                        // The reset turns every filter off and hands the same list back to the
                        // adapter so the rows redraw.
                        mFilterAdapter?.filters?.let {
                            for (item in it) {
                                item.setOn(false)
                            }
                            mFilterAdapter?.setFilters(it)
                        }
                        mSortAdapter?.sorts?.let {
                            for (item in it) {
                                // Only sorts with type 0 stay on. For types 0, 1 and 2, just the
                                // first is selected after a reset.
                                item.setOn(item.type == 0)
                            }
                            mSortAdapter?.setSorts(it)
                        }
                    }
                    else -> {
                        Toast.makeText(activity, "reset", Toast.LENGTH_LONG).show()
                    }
                }
                // Returning true marks the menu click as handled for every item.
                true
            }
    }

    /**
     * These return the adapters' live lists, so they reflect toggles and resets made on this
     * screen, or null if the adapter was never created.
     */
    fun getFilters() = mFilterAdapter?.filters
    fun getSorts() = mSortAdapter?.sorts

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).adapter = mFilterAdapter
        requireView().findViewById<RecyclerView>(R.id.sortRecyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.sortRecyclerView).adapter = mSortAdapter

        // The arguments are read each time the view is created. A missing or empty list hides its
        // card instead of showing an empty section.
        val filters = arguments?.getParcelableArrayList<FilterDisplayModel>("filters")
        if (filters != null && filters.size > 0) {
            mFilterAdapter?.setFilters(filters)
            requireView().findViewById<CardView>(R.id.filterByContainer).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.filterByContainer).visibility =
                View.GONE
        }

        val sorts = arguments?.getParcelableArrayList<SortDisplayModel>("sorts")
        if (sorts != null && sorts.size > 0) {
            mSortAdapter?.setSorts(sorts)
            requireView().findViewById<CardView>(R.id.sortByContainer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.sortByContainer).visibility = View.GONE
        }
    }

    /**
     * The keys "filters" and "sorts" must match the ones read in onViewCreated. Keeping the lists
     * in the arguments lets the framework restore them when the fragment is recreated.
     */
    companion object {
        fun getInstance(
            filterList: ArrayList<FilterDisplayModel>,
            sortList: ArrayList<SortDisplayModel>
        ) = FilterFragment().apply {
            val bundle = Bundle()
            bundle.putParcelableArrayList("filters", filterList)
            bundle.putParcelableArrayList("sorts", sortList)
            arguments = bundle
        }
    }
}
