/*
 * Loads the grocery vendor list for the customer's location and keeps the last successful list so
 * filters and a sort can be reapplied to it, publishing the results and the screen's visibility
 * flags through LiveData. loadVendorsList and filterGroceries each run a use case on the io
 * scheduler and deliver the result on the ui scheduler, and every subscription goes into one
 * composite disposable that onCleared clears. A successful load fills mRestaurantList, which
 * filterGroceries filters and then sorts. A tap on an open vendor goes through userContinuing to
 * the interactor, whose grocery-menu callback turns off the loading flag and shows the menu.
 */
package com.welnobex.groceries

import JsonModels.MenuItemsResponseModel
import JsonModels.PolygonEvents
import JsonModels.Request.RestaurantReq
import JsonModels.Response.InforMapAddressResponse
import JsonModels.Response.McdStoresResponse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import buisnessmodels.Cart
import buisnessmodels.ChoiceLoader
import buisnessmodels.ICustomer

import com.android.volley.VolleyError
import com.welnobex.groceries.structure.BaseSchedulerProvider
import com.welnobex.groceries.structure.Response
import com.welnobex.groceries.structure.Status
import com.welnobex.groceries.structure.UseCaseHandler
import com.welnobex.helpers.GlobalDataModel

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import library.talabat.mvp.homemap.HomeMapTemp
import library.welnobex.mvp.restaurantlistrefactor.RestaurantListListenerRefactor
import library.welnobex.mvp.restaurantlistrefactor.RestaurantsListInteractorRefactor

class GroceryViewModel (
    private val mSchedulerProvider: BaseSchedulerProvider,
    private val mUseCaseHandler: UseCaseHandler,
    private val mVendorOffers: GetVendorsUseCase,
    private val mApplyFiltersUseCase: ApplyFiltersUseCase,
    private val mApplySortUseCase: ApplySortUseCase,
    private val mCustomer: ICustomer
): ViewModel(),RestaurantListListenerRefactor{


    /**
     * Holds the unfiltered vendors from the latest successful load. filterGroceries always starts
     * from this list, so successive filters do not stack, and before any load succeeds it is
     * empty.
     */
    private var mRestaurantList: ArrayList<VendorListDisplayModel> = ArrayList()
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Created on first use, with this ViewModel passed as the listener that receives the
     * interactor's callbacks.
     */
    private val mInteractor: RestaurantsListInteractorRefactor by lazy {
        RestaurantsListInteractorRefactor(this)
    }

    //Loading Events
    val listResponse: MutableLiveData<Response<ArrayList<VendorListDisplayModel>>> by lazy {
        MutableLiveData<Response<ArrayList<VendorListDisplayModel>>>()
    }

    //Loading Events
    val filterResponse: MutableLiveData<Response<ArrayList<FilterDisplayModel>>> by lazy {
        MutableLiveData<Response<ArrayList<FilterDisplayModel>>>()
    }

    val sortResponse: MutableLiveData<Response<ArrayList<SortDisplayModel>>> by lazy {
        MutableLiveData<Response<ArrayList<SortDisplayModel>>>()
    }

    //Alert Events
    val showBusyAlert: MutableLiveData<VendorListDisplayModel> by lazy {
        MutableLiveData<VendorListDisplayModel>()
    }
    val showClosedAlert: MutableLiveData<VendorListDisplayModel> by lazy {
        MutableLiveData<VendorListDisplayModel>()
    }
    val showClosedTgoAlert: MutableLiveData<VendorListDisplayModel> by lazy {
        MutableLiveData<VendorListDisplayModel>()
    }

    //Menu Events
    val showLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val showNoResult: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val showMenu: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val showFilterBubble: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val showListing: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val showFilterSection: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val showSkeletonLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Returns the sort use case's Flowable as it is; the caller adds the schedulers and the
     * subscription.
     */
    private fun sortGroceries(vendorList:ArrayList<VendorListDisplayModel>,sorts:ArrayList<SortDisplayModel>): Flowable<ArrayList<VendorListDisplayModel>>
    {
        val requestValues = ApplySortUseCase.RequestValues(vendorList,sorts)

        return mUseCaseHandler.execute(mApplySortUseCase,requestValues)
    }


    fun filterGroceries(filters:ArrayList<FilterDisplayModel>,sorts: ArrayList<SortDisplayModel>) {
        val requestValues = ApplyFiltersUseCase.RequestValues(mRestaurantList, filters)
        // Applies the filter use case and flatMaps each filtered list into the sort use case.
        // doOnSubscribe sits after observeOn, so it runs on the thread that calls this method, and
        // LiveData's value setter needs the main thread.
        val disposable =
            mUseCaseHandler.execute(mApplyFiltersUseCase, requestValues)
                .flatMap {
                    this.sortGroceries(it,sorts)
                }
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe {
                    //Start loading
                    showSkeletonLoading.value = (true)
                    showListing.value = (false)
                    showFilterSection.value = (false)
                    showNoResult.value = (false)
                }
                .doOnComplete {
                    //end loading
                    val selectedSort = sorts.filter { it.isOn }
                    val selectedFilter = filters.filter { it.isOn }
                    showFilterBubble.value = (selectedSort[0].type != 0 ||
                        selectedFilter.isNotEmpty())
                }
                .subscribe(
                    { viewList ->
                        showSkeletonLoading.value = (false)
                        showFilterSection.value = (true)
                        // An empty result shows the no-result view but leaves listResponse
                        // untouched, so observers keep the previous list. The filter section stays
                        // visible so the selection can be changed.
                        if (viewList.isNullOrEmpty()){
                            showListing.value = (false)
                            showNoResult.value = (true)
                        }else{
                            showListing.value = (true)
                            showNoResult.value = (false)
                            listResponse.value = Response(Status.UPDATE, viewList, null)
                        }
                    },
                    {
                        // Unlike a failed load, a failed filter keeps the filter section visible.
                        showSkeletonLoading.value = (false)
                        showListing.value = (false)
                        showFilterSection.value = (true)
                        showNoResult.value = (true)
                        listResponse.value = Response(Status.ERROR, null, it)
                    }
                )
        mCompositeDisposable.add(disposable)


    }

    /**
     * Joins the slugs of enabled filters with commas, and a null slugName adds nothing. A comma is
     * added only once the string is non-empty, so enabled slugs null and "b" give "b", not ",b". A
     * null list gives "".
     */
    fun getSelectedFilters(filters:ArrayList<FilterDisplayModel>?): String? {
        val selectedItems = filters?.filter {it.isOn}
        var selectedId=""
        selectedItems?.forEach{

            if (selectedId.length > 0) selectedId += ","
            selectedId += (it.slugName ?: "")
        }
        return selectedId
    }

    fun getSelectedSort(sorts:ArrayList<SortDisplayModel>?): String? {
        // Takes the first enabled sort; its slug, or "" when sorts is null or the slug is null, is
        // the result.
        var selectedItem =sorts?.filter {it.isOn}?.get(0)
        var selectedId=""

        selectedId = selectedItem?.slug ?: ""
        return selectedId
    }


    /**
     * Joins up to the first 30 branch ids in list order with commas. For 45 vendors that is
     * indices 0 to 29, and for 3 vendors with ids 7, 9, 4 it is "7,9,4". Index 0 is read directly
     * only when i is 0, because an Int id always makes the string non-empty after that.
     */
    fun getTopShopsIds(groceryList:ArrayList<VendorListDisplayModel>): String {
        var topShopsTop = ""
        if(groceryList.size>=30){
                for (i in 0..29) {
                    if(topShopsTop.length==0)
                        topShopsTop=groceryList[0].branchId.toString()
                    else
                        topShopsTop+=","+groceryList[i].branchId
                }
            }else{
            for(grocery in groceryList){
                if(topShopsTop.length==0)
                    topShopsTop+=grocery.branchId
                else
                    topShopsTop+=","+grocery.branchId
            }
            }
        return topShopsTop
    }

    /**
     * Open is checked before busy and busy before closed. A vendor with none of the three flags
     * set causes nothing, and a closed vendor with the tgo tag posts to its own alert.
     */
    fun groceryClick(grocery:VendorListDisplayModel) {
        if (grocery.isOpen) {
            userContinuing(grocery.branchId)
        } else if (grocery.isBusy) {
            showBusyAlert.value = grocery
        } else if (grocery.isClosed) {
            if (grocery.tgoTagVisibility) showClosedTgoAlert.value = grocery
            else showClosedAlert.value = grocery
        }
    }


    /**
     * @param forceUpdate   Passed on to the vendors request
     */
    fun loadVendorsList(forceUpdate: Boolean) {
        // Coordinates come from the logged-in customer's selected address, otherwise from the
        // saved home map point, otherwise they stay empty strings. Numbers are turned into strings
        // by concatenating them onto "".
        var customerLat= ""
        var customerLng= ""
        if(mCustomer.isLoggedIn && mCustomer.selectedCustomerAddress != null){
            customerLat = "" + mCustomer.selectedCustomerAddress!!.lattitude
            customerLng = "" + mCustomer.selectedCustomerAddress!!.longitude
        }else if(HomeMapTemp.getHomeMapSavedLatLng() != null){
            customerLat = "" + HomeMapTemp.getHomeMapSavedLatLng()!!.latitude
            customerLng = "" + HomeMapTemp.getHomeMapSavedLatLng()!!.longitude
        }
        // Area, city and country ids are read from global state at call time.
        val restaurantReq = RestaurantReq(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCityId,GlobalDataModel.SelectedCountryId)
        val requestValues = GetVendorsUseCase.RequestValues(
            forceUpdate,customerLat,customerLng,
            restaurantReq

            )
        val disposable =
            mUseCaseHandler.execute(mVendorOffers, requestValues)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe {
                    //Start loading
                    showSkeletonLoading.value = (true)
                    showListing.value = (false)
                    showFilterSection.value = (false)
                    showNoResult.value = (false)
                }
                .subscribe(
                    { result ->
                        showSkeletonLoading.value = (false)
                        // A null result or an empty groceries list hides the filter section as
                        // well as the listing. Filter, sort and list LiveData are not updated in
                        // that case, and neither is mRestaurantList.
                        if(result?.groceriesList.isNullOrEmpty()){
                            showListing.value = (false)
                            showFilterSection.value = (false)
                            showNoResult.value = (true)
                        }else{
                            showListing.value = (true)
                            showFilterSection.value = (true)
                            showNoResult.value = (false)

                            filterResponse.value = Response(Status.SUCCESS, result.filterList, null)
                            sortResponse.value = Response(Status.SUCCESS, result.sortList, null)
                            listResponse.value = Response(Status.SUCCESS, result.groceriesList, null)
                            // Replaces rather than appends, so each successful load resets the
                            // list that filterGroceries works on.
                            mRestaurantList.clear()
                            // The data read here is result.groceriesList, which was set on
                            // listResponse two lines above.
                            listResponse.value!!.data?.let { mRestaurantList.addAll(it) }
                        }
                    },
                    {
                        it.message
                        // A failed load hides the filter section, unlike a failed filter, and
                        // posts an error response with no data.
                        showSkeletonLoading.value = (false)
                        showListing.value = (false)
                        showFilterSection.value = (false)

                        showNoResult.value = (true)
                        listResponse.value = Response(Status.ERROR, null, it)
                    }
                )
        mCompositeDisposable.add(disposable)
    }



    override fun onCleared() {
        super.onCleared()
        // Disposes pending subscriptions, so their callbacks no longer set LiveData once the
        // ViewModel is cleared.
        mCompositeDisposable.clear()
    }

    override fun onNetworkError() {
    }

    override fun onServerError() {
    }


    override fun onServerError(volleyError: VolleyError?) {
    }

    override fun onDataError() {
    }

    override fun onRestaurantListLoaded(
        isAreaSplitted: Boolean,
        polygonEvents: PolygonEvents?
    ) {
    }

    override fun onRefreshRestaurantListLoaded() {
    }

    override fun onMenuLoadingCompleted(menuItemsResponseModel: MenuItemsResponseModel?) {
    }

    /**
     * Starts the choice loader first. When the cart has items and the loaded menu's restaurant has
     * the cart restaurant's name and the selected area's name, the cart's tgo free delivery tiers
     * are set. The menu is shown even when the response is null.
     */
    override fun onGroceryMenuLoadingCompleted(menuItemsResponseModel: MenuItemsResponseModel?) {
        ChoiceLoader.startChoiceLoader()
        val cart = Cart.getInstance()
        if (null != menuItemsResponseModel && cart.hasItems()) {
            if (null != menuItemsResponseModel.restaurant) {
                if (cart.getRestaurant().name == menuItemsResponseModel.restaurant.name && GlobalDataModel.SelectedAreaName == menuItemsResponseModel.restaurant.areaName) {
                    cart.setTgoFreeDeliveryTiers()
                }
            }
        }

        showLoading.value=false
        showMenu.value = true
    }

    override fun onRecommendationListLoaded() {
    }

    override fun grlBranchIdReceived(result: InforMapAddressResponse?) {
    }

    override fun grlBranchIdFailed() {
    }


    override fun mcdBranchReceived(result: McdStoresResponse?) {
    }

    override fun mcdBranchFailed() {

    }

    /**
     * Raises showLoading and resets the global groceryMenuLoaded flag before asking the interactor
     * for the menu. onGroceryMenuLoadingCompleted is the callback that lowers showLoading again.
     */
    fun userContinuing(branchId: Int) {
        showLoading.value = true
        GlobalDataModel.JSON.groceryMenuLoaded.value = false
        mInteractor.getGroceryMenu(branchId)

    }
}
