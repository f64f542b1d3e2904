/*
 * Base view model of the redeem confirmation screen, with no members of its own.
 */
package com.welnobex.growth.ui.loyalty.burn.burnConfirmation.viewModel

import com.welnobex.talabatcore.viewmodel.BaseViewModel

abstract class RedeemConformationViewModel : BaseViewModel()
