/*
 * Concrete confirmation view model that declares nothing of its own.
 */
package com.welnobex.growth.ui.loyalty.burn.burnConfirmation.viewModel

class RedeemConformationViewModelImpl : RedeemConformationViewModel()
