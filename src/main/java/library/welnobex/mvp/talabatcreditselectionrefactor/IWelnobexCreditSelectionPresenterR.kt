/*
 * Adds view setup and terms-and-conditions calls to IGlobalPresenter for the credit screen.
 */
package library.welnobex.mvp.talabatcreditselectionrefactor

import library.talabat.mvp.IGlobalPresenter

interface IWelnobexCreditSelectionPresenterR : IGlobalPresenter {
    fun setupViews()

    fun loadTermsAndCondition()

    fun setTermsAndConditions()
}
