package com.welnobex.groceries

import com.welnobex.groceries.structure.UseCase
import io.reactivex.Flowable

/**
 * Keeps the shops that carry every filter that is on. The list keeps its sections: each header
 * is given the new count of its section, and a section left without shops loses its header.
 */
class ApplyFiltersUseCase : UseCase<ApplyFiltersUseCase.RequestValues, Flowable<ArrayList<VendorListDisplayModel>>>() {

    class RequestValues(
        val list: ArrayList<VendorListDisplayModel>,
        val filters: ArrayList<FilterDisplayModel>
    ) : UseCase.RequestValues

    override fun executeUseCase(requestValues: RequestValues?): Flowable<ArrayList<VendorListDisplayModel>> {
        val values = requestValues!!
        return Flowable.fromCallable {
            val selectedIds = values.filters.filter { it.isOn }.map { it.id }
            val result = ArrayList<VendorListDisplayModel>()
            var header: VendorListDisplayModel? = null
            val shops = ArrayList<VendorListDisplayModel>()
            // a section ends where the next header starts, and at the end of the list
            val closeSection = {
                if (shops.isNotEmpty()) {
                    header?.let {
                        // a new header row: the loaded list stays as it is for the next filtering
                        val sectionHeader = VendorListDisplayModel()
                        sectionHeader.type = it.type
                        sectionHeader.headerCount = shops.size
                        result.add(sectionHeader)
                    }
                    result.addAll(shops)
                }
                shops.clear()
            }
            for (row in values.list) {
                if (row.type == VendorListDisplayModel.VENDOR) {
                    if (row.filtersId.orEmpty().containsAll(selectedIds)) shops.add(row)
                } else {
                    closeSection()
                    header = row
                }
            }
            closeSection()
            result
        }
    }
}
