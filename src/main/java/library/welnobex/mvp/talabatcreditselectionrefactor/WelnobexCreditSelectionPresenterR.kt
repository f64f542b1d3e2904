/*
 * Presenter that links the credit selection view to its interactor and turns balance results into
 * view calls. setupViews starts the flow: it sends logged-out users to login, or shows loading
 * states and asks the interactor to load expiry details. The interactor reports back through the
 * listener methods. A successful response is stored on the Customer, its expiring balances are
 * sorted and merged, and the side menu is refreshed. onDestroy drops the view and unregisters the
 * interactor, so later callbacks reach no view and do nothing.
 */
package library.welnobex.mvp.talabatcreditselectionrefactor

import JsonModels.Response.TalabatCreditBalanceResponse
import buisnessmodels.Customer
import com.android.volley.VolleyError
import com.welnobex.helpers.GlobalConstants
import com.welnobex.helpers.GlobalDataModel
import datamodels.TalabatCreditExpListBal
import java.util.Collections

class WelnobexCreditSelectionPresenterR : IWelnobexCreditSelectionPresenterR, WelnobexCreditSelectionListenerR {

    var welnobexCreditSelectionViewR: WelnobexCreditSelectionViewR? = null
    var welnobexCreditSelectionInteractorR: IWelnobexCreditSelectionInteractorR? = null

    constructor(welnobexCreditStatementViewR: WelnobexCreditSelectionViewR) {
        // Passing this makes the presenter the interactor's listener, so results come back through
        // the override methods below.
        welnobexCreditSelectionInteractorR = WelnobexCreditSelectionInteractorR(this)
        welnobexCreditSelectionViewR = welnobexCreditStatementViewR
    }

    override fun loadTermsAndCondition() {
        var paymentTermsLink = GlobalDataModel.USERINFO.getCHECKOUT_PAYMENTTERMS()
        // Fills both placeholders in the stored link; a link without them passes through
        // unchanged.
        paymentTermsLink = paymentTermsLink
            .replace("{type}", "3")
            .replace("{pm}", "0")

        welnobexCreditSelectionViewR?.loadTermsAndConditionPopup(paymentTermsLink)
    }

    override fun onCreditBalanceDetailsReceived(result: TalabatCreditBalanceResponse?) {
        welnobexCreditSelectionViewR?.showCreditBalance(
            result?.totBalance
        )

        Customer.getInstance()?.let {
            // The stored credit changes only when both a customer instance and a total balance
            // exist; otherwise the previous value stays.
            result?.totBalance?.let { bal -> it.customerInfo.welnobexCredit = bal }
        }
        // A null or empty list shows the no-statement state instead of an empty list.
        if (result?.lstBalance != null && (result.lstBalance?.size ?: 0) > 0) {
            // The copy is sorted in place by clubExpListItem, so the response's own list keeps its
            // order.
            val lstBal = ArrayList<TalabatCreditExpListBal>()
            result.lstBalance?.let {
                lstBal.addAll(it)
                welnobexCreditSelectionViewR?.let {
                    it.loadExpCreditExptList(clubExpListItem(lstBal))
                }
            }
        } else {
            welnobexCreditSelectionViewR?.noExpCreditStatmentAvail()
        }
        // Runs after both success branches so the side menu always shows the newly stored balance.
        welnobexCreditSelectionViewR?.refreshSidemenu()
    }

    override fun onDataError() {
        welnobexCreditSelectionViewR?.onDataError()
    }

    override fun onDestroy() {
        welnobexCreditSelectionViewR = null
        if (welnobexCreditSelectionInteractorR != null)
            welnobexCreditSelectionInteractorR?.unregister()
        welnobexCreditSelectionInteractorR = null
    }

    override fun onNetworkError() {
        welnobexCreditSelectionViewR?.onNetworkError()
    }

    override fun onServerError(volleyError: VolleyError?) {
        welnobexCreditSelectionViewR?.onServerError(volleyError)
    }

    override fun setTermsAndConditions() {
        isTermsAndConditionViewed()
    }

    override fun setupViews() {
        Customer.getInstance()?.let {
            if (!it.isLoggedIn) {
                welnobexCreditSelectionViewR?.redirectTologinScreen()
            } else {
                welnobexCreditSelectionViewR?.initialBalAmount()
                welnobexCreditSelectionViewR?.showAvailBalLoading()
                welnobexCreditSelectionViewR?.showExpStatmentLoading()
                welnobexCreditSelectionViewR?.purchaseContainerViews(
                    GlobalDataModel.SelectedCountryId == 1 || GlobalDataModel.SelectedCountryId == 3
                )
                welnobexCreditSelectionInteractorR?.loadExpDetails()
            }
        }
    }

    // Merges consecutive balances with the same expiry day count into one entry;
    // falls back to the unmerged list if any entry is incomplete.
    private fun clubExpListItem(lstBal: ArrayList<TalabatCreditExpListBal>): ArrayList<TalabatCreditExpListBal> {
        try {
            // Sorts ascending in place, and a null expiryDays sorts first. That null then fails
            // the !! check below, and the whole merge falls back to the catch.
            Collections.sort(lstBal) { first, second -> compareValues(first.expiryDays, second.expiryDays) }

            val expLst = ArrayList<TalabatCreditExpListBal>()
            var cummAmtPerDay = 0f
            // -1 marks that no group is open yet, so the first item starts a group without
            // emitting anything.
            var lastExpDaysCnt = -1
            var expDate = ""
            var expDateStrPersian = ""
            var expTxt = ""

            for (index in lstBal.indices){
                val obj = lstBal[index]
                // Example: expiryDays 5, 2, 5 with balances 10, 3, 4 sort to 2, 5, 5 and produce
                // two entries, 3 at 2 days and 14 at 5 days.
                if (lastExpDaysCnt != obj.expiryDays) {
                    if (lastExpDaysCnt != -1) {
                        expLst.add(
                            TalabatCreditExpListBal(
                                cummAmtPerDay,
                                expDate,
                                expDateStrPersian,
                                expTxt,
                                lastExpDaysCnt
                            )
                        )
                    }
                    cummAmtPerDay = obj.balance!!
                    lastExpDaysCnt = obj.expiryDays!!
                    expDate = obj.expiryDate!!
                    expDateStrPersian = obj.expiryDateStr!!
                    expTxt = obj.expiryText!!
                } else {
                    cummAmtPerDay += obj.balance!!
                    // Within a group, the date and text fields come from the group's last item.
                    expDate = obj.expiryDate!!
                    expDateStrPersian = obj.expiryDateStr!!
                    expTxt = obj.expiryText!!
                }
                // Emits the group that is still open, since no later change of day count will
                // trigger it. An empty list skips the loop and returns empty.
                if (index == lstBal.size - 1) {
                    expLst.add(
                        TalabatCreditExpListBal(
                            cummAmtPerDay,
                            expDate,
                            expDateStrPersian,
                            expTxt,
                            lastExpDaysCnt
                        )
                    )
                }
            }
            return expLst
        }catch (e: Exception) {
            // Any failure returns the input, which is already sorted if the sort itself succeeded.
            return lstBal
        }
    }

    private fun isTermsAvail(): Boolean {
        return welnobexCreditSelectionViewR?.context?.getSharedPreferences(
            GlobalConstants.PrefsConstants.NAME,
            0
        )!!
            .getBoolean("terms_and_condition_avail", true)
    }

    private fun isTermsAndConditionViewed() {
        welnobexCreditSelectionViewR?.context
            ?.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, 0)
            ?.edit()
            ?.also {
                // Stores false, so after this call isTermsAvail reads false. apply() saves in the
                // background, and the whole chain does nothing when the view or context is null.
                it.putBoolean("terms_and_condition_avail", false)
            }?.apply()
    }

}
