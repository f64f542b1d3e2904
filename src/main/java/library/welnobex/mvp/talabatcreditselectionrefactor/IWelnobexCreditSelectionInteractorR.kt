package library.welnobex.mvp.talabatcreditselectionrefactor

import library.talabat.mvp.IGlobalInteractor

interface IWelnobexCreditSelectionInteractorR : IGlobalInteractor {
    // the signed-in customer's balance and the credit that expires
    fun loadExpDetails()
}
