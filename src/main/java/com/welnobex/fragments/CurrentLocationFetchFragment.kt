/*
 * Shows a screen that asks the user to allow or skip location access, and hands the result to the
 * host activity. onCreateView must run in order: initUI finds the two buttons, then the presenter
 * is created with this fragment as its view, and then init attaches the click handlers that call
 * that presenter. Location results come back through the CurrentLocationFetchRefactor listener
 * callbacks. They are passed on to the host's OnFragmentInteractionListener, which is captured in
 * onAttach and cleared in onDetach. The allow button's text changes to a fetching message while a
 * request runs, and the callbacks set it back.
 */
package com.welnobex.fragments

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.karumi.dexter.listener.PermissionDeniedResponse
import com.welnobex.WelnobexButton
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor

import library.talabat.mvp.currentlocationfetch.CurrentLocationPresenter
import library.talabat.mvp.currentlocationfetch.ICurrentLocationPresenter
import library.talabat.mvp.currentlocationfetch.ICurrentLocationView

import otlob.UI.R

/**
 * Acts as the presenter's view and also as the listener that receives location and permission
 * results from the helper.
 */
class CurrentLocationFetchFragment : Fragment(), ICurrentLocationView, CurrentLocationFetchRefactor.onLocationListener {


    /**
     * Set from the arguments bundle in onCreate; stays null when the fragment was created without
     * arguments.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set only when the attached context implements the interface, so a host that doesn't
     * implement it receives none of the forwarded events.
     */
    private var onFragmentlistener: OnFragmentInteractionListener? = null
    /**
     * Created lazily in init, so a view that is created again reuses the same helper instance.
     */
    internal var currentLocationFetchRefactor: CurrentLocationFetchRefactor? = null
    private var mAllowLocationBtn: WelnobexButton? = null
    private var mAllowLocationSkipBtn: WelnobexButton? = null
    /**
     * Assigned in onCreateView before init runs, because the click handlers set up in init call
     * it.
     */
    private lateinit var mPresenter: ICurrentLocationPresenter

    /**
     * Builds the helper only while the fragment has both an activity and a context, then prepares
     * its location request on every call.
     */
    private fun init() {
        if (activity != null && context != null) {
            if (currentLocationFetchRefactor == null) {
                currentLocationFetchRefactor = CurrentLocationFetchRefactor(activity!!, this)
            }
            currentLocationFetchRefactor?.initLocationRequest(context!!)
        }

        // A click while the fragment is detached is treated as a skip instead of a fetch.
        mAllowLocationBtn?.setOnClickListener {
            if (activity != null && context != null)
                mPresenter.fetchCurrentLocatioRequest()
            else
                mPresenter?.skipLoctionRequest()
        }
        mAllowLocationSkipBtn?.setOnClickListener {
            mPresenter?.skipLoctionRequest()
        }
    }

    /**
     * Must run before init, otherwise the buttons are null and the safe calls in init set no click
     * listeners.
     */
    private fun initUI(rootView: View) {
        mAllowLocationBtn = rootView.findViewById(R.id.allow_location)
        mAllowLocationSkipBtn = rootView.findViewById(R.id.skip_now)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentlistener = context
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(com.welnobex.R.layout.fragment_current_location_fetch, container, false)
        initUI(rootView);
        mPresenter = CurrentLocationPresenter(this)
        init()
        return rootView
    }


    /**
     * The isAdded check matters because getString needs an attached fragment, and a callback can
     * arrive after the fragment is detached.
     */
    override fun OnCurrentLocationPermissionStatus(response: PermissionDeniedResponse) {
        if (isAdded) {
            mAllowLocationBtn?.text = getString(com.welnobex.R.string.welcome_allow_btn_text)
            if (onFragmentlistener != null) {
                onFragmentlistener!!.OnCurrentLocationPermissionStatus(response)
            }
        }
    }

    /**
     * A failed fetch shows a short toast but is still forwarded, with a location that may be null,
     * so the host always gets the outcome.
     */
    override fun onCurrentLocationReceived(isLocationFetchSuccess: Boolean, mCurrentLocation: Location?, accuracy: Float) {
        if (isAdded) {
            mAllowLocationBtn?.text = getString(com.welnobex.R.string.welcome_allow_btn_text)
            if (!isLocationFetchSuccess) {
                Toast.makeText(activity, getString(com.welnobex.R.string.unable_to_detect_location), Toast.LENGTH_SHORT).show()
            }
            if (onFragmentlistener != null) {
                onFragmentlistener!!.onCurrentLocationInteraction(isLocationFetchSuccess, mCurrentLocation, accuracy)
            }
        }
    }

    /**
     * The button shows the fetching text before the GPS request starts, and a later result
     * callback sets it back.
     */
    override fun fetchCurrentLocation() {
        mAllowLocationBtn?.text = getString(com.welnobex.R.string.fetching_current_loc)
        currentLocationFetchRefactor?.fetchCurrentGpsLocation()
    }

    /**
     * Reports the skip to the host with the value false.
     */
    override fun skipLocationRequest() {
        mAllowLocationBtn?.text = getString(com.welnobex.R.string.welcome_allow_btn_text)
        if (onFragmentlistener != null) {
            onFragmentlistener!!.onCurrentLocationSkiped(false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentlistener = null
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stops location updates whenever the fragment is no longer visible, so updates don't keep
     * running in the background.
     */
    override fun onStop() {
        super.onStop()
        if (currentLocationFetchRefactor != null && currentLocationFetchRefactor != null) {
            currentLocationFetchRefactor!!.stopLocationUpdates()
        }
    }

    /**
     * Does nothing beyond changing the text unless every location permission is granted; it
     * prepares the request once if needed, then starts updates.
     */
    fun reFetchCurrentLocation() {
        mAllowLocationBtn?.text = getString(com.welnobex.R.string.fetching_current_loc)
        if (currentLocationFetchRefactor!!.userAllowedAllLocationPermissions(context!!)) {
            if (!currentLocationFetchRefactor!!.isLoactionReequestInitied) {
                currentLocationFetchRefactor!!.initLocationRequest(context!!)
            }

            currentLocationFetchRefactor?.startLocationUpdates(activity!!)

        }
    }

    fun resetLocationFetchText() {
        mAllowLocationBtn?.text = getString(com.welnobex.R.string.welcome_allow_btn_text)
    }

    /**
     * Implemented by the host activity to receive the location results
     * and skip events of this fragment.
     */
    interface OnFragmentInteractionListener {
        fun OnCurrentLocationPermissionStatus(response: PermissionDeniedResponse)

        fun onCurrentLocationInteraction(locationFetchSuccess: Boolean, mCurrentLocation: Location?, accuracy: Float)

        fun onCurrentLocationSkiped(skipped: Boolean)
    }

    companion object {
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM1 = "param1"

        @JvmStatic
        fun newInstance(param1: String, param2: String): CurrentLocationFetchFragment {
            val fragment = CurrentLocationFetchFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }


}
