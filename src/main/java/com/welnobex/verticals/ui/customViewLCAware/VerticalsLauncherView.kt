/*
 * A horizontal row of equal-width buttons, one per shop kind, built after a dark-store lookup for
 * the selected area and coordinates. Attaching to a window starts the lookup and detaching
 * disposes it. A repeated call to retrieveAvailableVerticals first disposes the request in flight.
 * The food button is always built, and the grocery button only when the reply has a result. The
 * listener hears each click by vertical type and gets the list after every rebuild.
 */
package com.welnobex.verticals.ui.customViewLCAware

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.welnobex.R
import com.welnobex.helpers.AppUrls
import com.welnobex.helpers.GlobalConstants
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.verticals.ui.customViewLCAware.model.Vertical
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import library.welnobex.com.talabatlib.CreateApiUrl
import service.ApiHandler

/**
 * The home screen's launcher of the kinds of shop that serve the selected area: restaurants always,
 * groceries where a dark store delivers. A button per kind.
 */
class VerticalsLauncherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onVerticalClicked(vertical: String)

        fun onVerticalsLoaded(verticals: ArrayList<Vertical>)
    }

    private var listener: Listener? = null
    /**
     * The lookup in flight. It is disposed before a new one starts and on detach, so a stale reply
     * does not rebuild the buttons.
     */
    private var request: Disposable? = null

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        retrieveAvailableVerticals()
    }

    override fun onDetachedFromWindow() {
        request?.dispose()
        super.onDetachedFromWindow()
    }

    fun retrieveAvailableVerticals() {
        request?.dispose()
        // The array lists each placeholder followed by its value.
        val url = CreateApiUrl.createWithParameters(AppUrls.DARKSTORES_URL, arrayOf(
            "{areaId}", GlobalDataModel.SelectedAreaId.toString(),
            "{latitude}", GlobalDataModel.LATLONGFORAPI.getLatitude(),
            "{longitude}", GlobalDataModel.LATLONGFORAPI.getLongitude()))
        // The call runs on an IO thread and its result is observed on the main thread, where the
        // views are changed. An error counts as no dark store, so only food is shown.
        request = ApiHandler.callApi().getDarkStoresInfo(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> show(response.getResult() != null) }, { show(false) })
    }

    private fun show(hasGroceries: Boolean) {
        val verticals = arrayListOf(Vertical(context.getString(R.string.vertical_food), GlobalConstants.VerticalTypes.RESTAURANT))
        if (hasGroceries) {
            verticals.add(Vertical(context.getString(R.string.vertical_grocery), GlobalConstants.VerticalTypes.GROCERY))
        }
        // Old buttons are removed first, so a repeated lookup replaces the row instead of adding
        // to it.
        removeAllViews()
        for (vertical in verticals) {
            val button = Button(context)
            button.text = vertical.getName()
            button.setOnClickListener { listener?.onVerticalClicked(vertical.type) }
            // Width 0 with weight 1 splits the row equally: with two buttons, each takes half.
            addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // A listener set after this call misses this list until the next lookup.
        listener?.onVerticalsLoaded(verticals)
    }
}
