/*
 * One success callback receives the possibly null balance response, and three failure callbacks
 * cover unparseable data, network or timeout failures, and any other server error.
 */
package library.welnobex.mvp.talabatcreditselectionrefactor

import JsonModels.Response.TalabatCreditBalanceResponse
import com.android.volley.VolleyError

// What the credit interactor reports back.
interface WelnobexCreditSelectionListenerR {
    fun onCreditBalanceDetailsReceived(result: TalabatCreditBalanceResponse?)

    fun onDataError()

    fun onNetworkError()

    fun onServerError(volleyError: VolleyError?)
}
