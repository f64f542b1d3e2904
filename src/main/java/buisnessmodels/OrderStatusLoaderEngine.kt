package buisnessmodels

import JsonModels.Response.GetStatusOnDashRM
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.Request
import com.android.volley.Response
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.welnobex.helpers.AppUrls
import com.welnobex.helpers.GsonRequest
import com.welnobex.helpers.WelnobexVolley
import datamodels.DashboardOrderList
import org.json.JSONObject

/**
 * The status of the order being tracked, loaded from the order status service and kept for the
 * tracking screens.
 */
object OrderStatusLoaderEngine {
    private val orderStatus = MutableLiveData<DashboardOrderList?>()

    fun setOrderStatusResponse(response: DashboardOrderList?) {
        orderStatus.value = response
    }

    fun getOrderStatusResponse(): DashboardOrderList? = orderStatus.value

    fun getOrderStatus(): LiveData<DashboardOrderList?> = orderStatus

    // the tracked order's delivery point
    fun getUserLocation(): LatLng? = orderStatus.value?.userLocation

    // where the tracked order is now
    fun getDriverLocation(): LatLng? = orderStatus.value?.driverLocation

    /**
     * Loads the status of one order by its encrypted id, or by its id (a placed order's transaction id)
     * where the encrypted one is empty. A signed-in customer's request carries its token; a guest's
     * order is found by its id alone.
     */
    fun getStatus(orderId: String, encryptedOrderId: String, isLoggedIn: Boolean) {
        val id = encryptedOrderId.ifEmpty { orderId }
        val body = JSONObject(Gson().toJson(mapOf("orderIds" to listOf(id))))
        val request = GsonRequest(Request.Method.POST, AppUrls.DASHBOARD_ORDER_STATUS_REFRESH, GetStatusOnDashRM::class.java, null, body,
            Response.Listener { response ->
                val orders = response?.result
                setOrderStatusResponse(orders?.firstOrNull { it.encryptedOrderId == id || it.orderId == id })
            },
            Response.ErrorListener { setOrderStatusResponse(null) })
        WelnobexVolley.addToRequestQueueForRefresh(request)
    }
}
