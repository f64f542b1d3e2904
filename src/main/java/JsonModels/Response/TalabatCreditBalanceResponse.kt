package JsonModels.Response

import datamodels.TalabatCreditExpListBal

// The customer's credit balance and the parts of it that expire.
class TalabatCreditBalanceResponse {
    var totBalance: Float? = null
    var lstBalance: ArrayList<TalabatCreditExpListBal>? = null
}
