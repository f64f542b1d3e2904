package com.welnobex.groceries

import com.welnobex.groceries.structure.UseCase
import io.reactivex.Flowable

/**
 * Orders the shops of each section by the sort that is on: 0 recommendation (the order the list
 * came in), 1 rating (weighted by the number of ratings), 2 newest first, 3 name, 4 lowest minimum
 * order, 5 fastest delivery. Headers stay at the top of their sections.
 */
class ApplySortUseCase : UseCase<ApplySortUseCase.RequestValues, Flowable<ArrayList<VendorListDisplayModel>>>() {

    class RequestValues(
        val list: ArrayList<VendorListDisplayModel>,
        val sorts: ArrayList<SortDisplayModel>
    ) : UseCase.RequestValues

    override fun executeUseCase(requestValues: RequestValues?): Flowable<ArrayList<VendorListDisplayModel>> {
        val values = requestValues!!
        return Flowable.fromCallable {
            val comparator = comparatorFor(values.sorts.firstOrNull { it.isOn }?.type ?: 0)
            val result = ArrayList<VendorListDisplayModel>()
            val shops = ArrayList<VendorListDisplayModel>()
            for (row in values.list) {
                if (row.type == VendorListDisplayModel.VENDOR) {
                    shops.add(row)
                } else {
                    result.addAll(sorted(shops, comparator))
                    shops.clear()
                    result.add(row)
                }
            }
            result.addAll(sorted(shops, comparator))
            result
        }
    }

    private fun sorted(
        shops: List<VendorListDisplayModel>,
        comparator: Comparator<VendorListDisplayModel>?
    ): List<VendorListDisplayModel> = if (comparator == null) shops else shops.sortedWith(comparator)

    private fun comparatorFor(type: Int): Comparator<VendorListDisplayModel>? = when (type) {
        1 -> compareByDescending { it.rateForSort }
        2 -> compareByDescending { it.createdDate }
        3 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.vendorName.orEmpty() }
        4 -> compareBy { it.minimumCostFloat }
        5 -> compareBy { it.averageDeliveryInteger }
        else -> null
    }
}
