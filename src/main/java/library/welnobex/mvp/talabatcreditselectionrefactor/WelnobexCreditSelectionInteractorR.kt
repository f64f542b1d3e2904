/*
 * loadExpDetails queues one GsonRequest for the balance URL on the shared WelnobexVolley queue. It
 * reports either a parsed TalabatCreditBalanceResponse or one of three error kinds to the
 * listener. Every request carries the class's simple name as its tag, so unregister can cancel all
 * requests still queued under that tag and then drop the listener; any late response after that
 * reaches no one.
 */
package library.welnobex.mvp.talabatcreditselectionrefactor

import JsonModels.Response.TalabatCreditBalanceResponse
import com.android.volley.NetworkError
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.welnobex.helpers.AppUrls
import com.welnobex.helpers.GsonRequest
import com.welnobex.helpers.WelnobexVolley

/**
 * Loads the signed-in customer's credit balance (the request carries the customer's token).
 */
class WelnobexCreditSelectionInteractorR(private var listener: WelnobexCreditSelectionListenerR?) :
    IWelnobexCreditSelectionInteractorR {

    private val tag = WelnobexCreditSelectionInteractorR::class.java.simpleName

    override fun loadExpDetails() {
        val request = GsonRequest(AppUrls.WELNOBEX_CREDIT_BALANCE, TalabatCreditBalanceResponse::class.java, null,
            Response.Listener { response -> listener?.onCreditBalanceDetailsReceived(response) },
            Response.ErrorListener { error -> onError(error) })
        request.tag = tag
        WelnobexVolley.addToRequestQueue(request)
    }

    private fun onError(error: VolleyError) {
        // A timeout counts as a network failure rather than a server one, and every other error
        // that isn't a parse error passes its VolleyError on.
        when (error) {
            is ParseError -> listener?.onDataError()
            is NetworkError, is TimeoutError -> listener?.onNetworkError()
            else -> listener?.onServerError(error)
        }
    }

    override fun unregister() {
        WelnobexVolley.getRequestQueue()?.cancelAll(tag)
        listener = null
    }
}
