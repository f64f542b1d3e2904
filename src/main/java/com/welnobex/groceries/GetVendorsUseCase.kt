/*
 * Turns the vendors and vendors-info responses into one grocery screen model. getGroceries keeps
 * vendors whose shop type is not 0 and stores them in GlobalDataModel.groceryRestaurants. It maps
 * each kept vendor to a type-3 row and groups the rows under an open header (type 1) and a
 * busy-or-closed header (type 2). getFilters maps the filter list to id/name models.
 * executeUseCase combines both with Flowable.zip, keeps only filters some row references, and
 * attaches a fixed sort list; both fetches first set the repository's force-update flag from the
 * same request values.
 */
package com.welnobex.groceries

import JsonModels.Request.RestaurantReq

import buisnessmodels.Customer

import com.welnobex.groceries.repositories.IRestaurantsRepository
import com.welnobex.groceries.structure.UseCase
import com.welnobex.helpers.GlobalDataModel

import datamodels.Cuisine
import datamodels.Restaurant

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The URL provider builds both endpoints and the repository performs both fetches; executeUseCase
 * is the entry point that wires them together.
 */
class GetVendorsUseCase (private val mUrlProvider: IUrlProvider, private val mVendorRepository: IRestaurantsRepository) : UseCase<GetVendorsUseCase.RequestValues, Flowable<GroceryDisplayModelWrapper>>() {
    //region request values
    class RequestValues(isForceUpdate: Boolean, latitude: String,  longitude: String, postBody: RestaurantReq): UseCase.RequestValues {
        val isForceUpdate = isForceUpdate
        val longitude = longitude
        val latitude = latitude
        val postBody:RestaurantReq = postBody
    }
    //endregion

//region request
    override fun executeUseCase(values: RequestValues?): Flowable<GroceryDisplayModelWrapper> {
        // zip pairs each grocery list with the filter list emitted at the same position, so
        // nothing is emitted until both have produced a value, and an error in either stream ends
        // the result.
        return Flowable.zip(getGroceries(values),getFilters(values), BiFunction<ArrayList<VendorListDisplayModel>, ArrayList<FilterDisplayModel>, GroceryDisplayModelWrapper> { t1, t2 ->
            // keep only the filters that at least one vendor row uses
            var filters : ArrayList<FilterDisplayModel> = ArrayList()
            for (filter in t2) {
                for (vendor in t1) {
                    // Header rows (types 1 and 2) are skipped, and the break adds a filter once,
                    // in the filter list's order; e.g. filters 5 and 7 with one row holding ids
                    // [7] yields only filter 7.
                    if (vendor.type == 3 && vendor.filtersId != null) {
                        if (vendor.filtersId!!.contains(filter.id)) {
                            filters.add(filter)
                            break
                        }
                    }
                }
            }
            val mGroceryDisplayModelWrapper = GroceryDisplayModelWrapper()
            mGroceryDisplayModelWrapper.groceriesList=t1
            mGroceryDisplayModelWrapper.filterList=filters
            // A new sort list is built on every emission.
            mGroceryDisplayModelWrapper.sortList=buildSortArray()
            mGroceryDisplayModelWrapper
        })
    }

    /**
     * Six entries with types 0 to 5 in fixed order; only "recommendation" starts switched on.
     */
    private fun buildSortArray():ArrayList<SortDisplayModel>{
        val sortList = ArrayList<SortDisplayModel>()
        var sortModel = SortDisplayModel()
        sortModel.type = 0
        sortModel.isOn = true
        sortModel.slug = "recommendation"
        sortList.add(sortModel)
        sortModel = SortDisplayModel()
        sortModel.type = 1
        sortModel.isOn = false
        sortModel.slug = "rating"
        sortList.add(sortModel)
        sortModel = SortDisplayModel()
        sortModel.type = 2
        sortModel.isOn = false
        sortModel.slug = "new"
        sortList.add(sortModel)
        sortModel = SortDisplayModel()
        sortModel.type = 3
        sortModel.isOn = false
        sortModel.slug = "alphabet"
        sortList.add(sortModel)
        sortModel = SortDisplayModel()
        sortModel.type = 4
        sortModel.isOn = false
        sortModel.slug = "min order"
        sortList.add(sortModel)
        sortModel = SortDisplayModel()
        sortModel.type = 5
        sortModel.isOn = false
        sortModel.slug = "delivery time"
        sortList.add(sortModel)
        return sortList
    }

    /**
     * A null requestValues throws here through the !! operator.
     */
    private fun getGroceries(requestValues: RequestValues?): Flowable<ArrayList<VendorListDisplayModel>> {
        mVendorRepository.setIsForceUpdate(requestValues!!.isForceUpdate)

        // The response is unwrapped to result.restaurants, and the array is then turned into the
        // sectioned row list.
        var result = mVendorRepository.getVendors(mUrlProvider.getVendorsUrl(requestValues.latitude,requestValues.longitude)).flatMap { Flowable.just(it.result.restaurants) }.flatMap(Function<Array<Restaurant>, Flowable<ArrayList<VendorListDisplayModel>>> {
            val allRestuarantDisplayModelList = ArrayList<VendorListDisplayModel>()
            var resturantList: ArrayList<Restaurant> = ArrayList()
            // shop type 0 is a restaurant, anything else is a grocery
            for(vendor in it)
                if(vendor.shopType != 0)
                    resturantList.add(vendor);
            // Replaces the shared grocery list on every emission as a side effect.
            GlobalDataModel.groceryRestaurants = resturantList
            for(vendor in resturantList){
                val listViewItem = VendorListDisplayModel()
                listViewItem.vendorName = vendor.name
                listViewItem.cuisines = getCuisineStringFromList(vendor.getCuisines())
                listViewItem.rating = vendor.getRating()
                listViewItem.newTag = vendor.isNewRestaurant
                listViewItem.tgoTagVisibility = vendor.isWelnobexGo
                listViewItem.trackOrderAvailable = vendor.providesTrackorder

                // The upsell tag needs a non-zero upsell id, a non-empty upsell image and the
                // highlight flag.
                listViewItem.showUpsellingTag = vendor.getUpsellId() != 0 && vendor.getUpsellImage().length > 0 && vendor.showUpsellHighLight

                // The elvis binds before the comparison, so a null icon counts as length 0 and
                // gets an empty tag.
                if (vendor.upsellingIcon?.length ?: 0 > 0)
                {
                    // Spaces become %20 before building the image URL, e.g. "my icon.png" becomes
                    // "my%20icon.png"; this also changes the vendor object held in
                    // GlobalDataModel.groceryRestaurants.
                    vendor.upsellingIcon = vendor.upsellingIcon.replace( " ".toRegex(), "%20")
                    listViewItem.upsellingTag = "${GlobalDataModel.imageBaseUrl}restaurants/${vendor.upsellingIcon}"
                }
                else
                {
                    listViewItem.upsellingTag = ""
                }

                // Cash-only means cash is accepted and neither credit nor debit is.
                listViewItem.cashOnlyTagVisibility = vendor.acceptsCash && !vendor.acceptsCredit && !vendor.acceptsDebit
                listViewItem.extraTagVisibility = isUserHaveSubscribe(vendor)
                listViewItem.retaurantLogoImageView = vendor.getLogo()
                // statusType 0 is open, 2 or 4 busy and 1 closed; any other value sets none of
                // these, so that row lands in neither section below and is dropped.
                listViewItem.isOpen = vendor.statusType == 0
                listViewItem.isBusy = vendor.statusType == 2 || vendor.statusType == 4
                listViewItem.isClosed = vendor.statusType == 1
                listViewItem.averageDeliveryInteger = vendor.getDeliveryTimeInteger()
                // A new formatter is made per vendor; an activatedon value that does not parse
                // with this pattern throws, which ends the stream with an error.
                val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
                val dateObject = dateFormat.parse(vendor.activatedon)
                listViewItem.createdDate = dateObject
                listViewItem.averageDeliveryString = vendor.deliveryTime
                listViewItem.deliveryCost = vendor.getDeliveryCharges()
                // The rating is hidden only for new vendors whose rating is exactly zero.
                listViewItem.hideRating = vendor.rating == 0.0f && vendor.isNewRestaurant
                // The spaces around the count are kept, e.g. a count of 12 gives "( 12 )".
                listViewItem.ratingCount = String.format("%s %s %s", "(" , vendor.totalRatingNonformatted , ")")
                val deliveryCharges = vendor.getDisplayDeliveryChargesForList()
                listViewItem.deliveryCostString = deliveryCharges
                val minimumCost = vendor.getDisplayMinimumAmountWithoutCurrency( Customer.getInstance())
                listViewItem.minimumCost = minimumCost
                // A non-numeric minimum-cost string throws NumberFormatException here.
                listViewItem.minimumCostFloat = if(listViewItem.minimumCost != null) listViewItem.minimumCost!!.toFloat() else 0.0f
                listViewItem.offersTagVisibility = vendor.isPromotionAvailable
                listViewItem.discountTagVisibility = vendor.isDiscountAvaialble
                listViewItem.branchId = vendor.branchId
                // Null filter ids become an empty list.
                listViewItem.filtersId = if(vendor.filtersId != null) vendor.filtersId!! else  ArrayList<Int>()
                // The tag container is shown when any single tag is visible.
                val tagVisiblity = vendor.isDiscountAvaialble || vendor.isPromotionAvailable || listViewItem.extraTagVisibility || listViewItem.cashOnlyTagVisibility || listViewItem.showUpsellingTag || listViewItem.trackOrderAvailable || listViewItem.tgoTagVisibility
                listViewItem.tagContainerVisibility = tagVisiblity
                listViewItem.sponsorVisibility = vendor.isSponsered
                // vendor row
                listViewItem.type = 3
                var rate : Float = 0.0f
                // A non-numeric rating count leaves rate at 0, which makes rateForSort 0.
                try {
                    rate = vendor.totalRatingNonformatted.toFloat()
                }catch (e: Exception){}
                // The weight rate/(100+rate) grows toward 1 with more ratings; 100 ratings at an
                // average of 4 give 0.5 × 4 = 2.0.
                listViewItem.rateForSort = ((rate)/(100+rate)) *vendor.getRating()
                allRestuarantDisplayModelList.add(listViewItem)
            }

            // A section is a header carrying the row count followed by its rows in vendor order;
            // an empty section gets no header at all.
            val openRestaurantList = ArrayList<VendorListDisplayModel>()
            val openViewItems = allRestuarantDisplayModelList.filter { value -> value.isOpen }
            if (!openViewItems.isEmpty()) {
                var model = VendorListDisplayModel()
                model.headerCount = openViewItems.size
                // open section header
                model.type = 1
                openRestaurantList.add(model)
                openRestaurantList.addAll(openViewItems)
            }

            val busyOrClosedRestaurantList = ArrayList<VendorListDisplayModel>()
            val busyOrClosedViewItem = allRestuarantDisplayModelList.filter { value -> value.isBusy || value.isClosed  }
                if (!busyOrClosedViewItem.isEmpty()) {
                    var model = VendorListDisplayModel()
                    model.headerCount = busyOrClosedViewItem.size;
                    // busy or closed section header
                    model.type = 2
                    busyOrClosedRestaurantList.add(model)
                    busyOrClosedRestaurantList.addAll(busyOrClosedViewItem)
                }

            // The open section always comes before the busy-or-closed section.
            val result = ArrayList<VendorListDisplayModel>()
            if(openRestaurantList.size > 0)result.addAll(openRestaurantList)
            if(busyOrClosedRestaurantList.size> 0)result.addAll(busyOrClosedRestaurantList)
            return@Function Flowable.just(result)
        })
        return result
    }


    private fun getFilters(requestValues: RequestValues?): Flowable<ArrayList<FilterDisplayModel>> {
        // The same flag is set again on the shared repository; zip's arguments are built in order,
        // so this call follows the one in getGroceries.
        mVendorRepository.setIsForceUpdate(requestValues!!.isForceUpdate)

        // Only each filter's id and name are copied into the display model.
        var result = mVendorRepository.getVendorsInfo(mUrlProvider.getVendorsInfoUrl(), requestValues.postBody).flatMap { Flowable.just(it.result.filters) }.flatMap { filters ->
            val filterArrayList = ArrayList<FilterDisplayModel>()
            for (filter in filters) {
                val model = FilterDisplayModel()
                model.id = filter.id
                model.name = filter.name
                filterArrayList.add(model)
            }
            Flowable.just(filterArrayList)
        }

        return result
    }

    /**
     * Joins the names with ", ", e.g. Pizza and Burgers give "Pizza, Burgers"; a null or empty
     * array gives "".
     */
    private fun getCuisineStringFromList(cuisineList: Array<Cuisine>? ): String {
        var builder =  StringBuilder()
        if (cuisineList != null){
            for (item in cuisineList){
                if (builder.isNotEmpty()){
                    builder.append(", ")
                }
                builder.append(item.getName())
            }
        }
        return builder.toString()
    }

    /**
     * True only when the vendor offers a subscription and the current customer has a delivery
     * subscription whose order limit is not yet reached; the null checks short-circuit left to
     * right.
     */
    private fun isUserHaveSubscribe( vendor: Restaurant):Boolean{
        if(vendor.isSubscriptionAvailable()
                && Customer.getInstance()!= null
                && Customer.getInstance().customerInfo!= null
                && Customer.getInstance().customerInfo.hasDeliverySubscription
                && Customer.getInstance().customerInfo.subscriptionInfo!= null
                && !Customer.getInstance().customerInfo.subscriptionInfo.isReachedSubscriptionOrderLimit
                )
            return true
        else return false
    }
//endregion
}
