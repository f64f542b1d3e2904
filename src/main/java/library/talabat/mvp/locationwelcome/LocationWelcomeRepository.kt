/*
 * Stateless entry point for the location welcome's calls: the app info request runs on the shared
 * Volley queue and answers through a callback, while inline ads are left to the ads presenter.
 */
package library.talabat.mvp.locationwelcome

import JsonModels.Response.AppInitRM
import android.content.Context
import com.android.volley.Response
import com.welnobex.helpers.AppUrls
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.GsonRequestKt
import com.welnobex.helpers.WelnobexVolley
import library.talabat.inlineadsengine.InLineAdsPresenter

/**
 * The location welcome's calls: the app info of the selected country and the inline ads.
 */
object LocationWelcomeRepository {

    /**
     * The selected country's id is appended to the URL; a success hands over the parsed AppInitRM,
     * and any error just calls error().
     */
    fun getAppInfoDetails(listener: OnAppInfoResponseListener) {
        WelnobexVolley.addToRequestQueue(
            GsonRequestKt(AppUrls.GETAPPINFOV2 + GlobalDataModel.SelectedCountryId, AppInitRM::class.java, null,
                Response.Listener { listener.appInfoDetailsResponse(it) },
                Response.ErrorListener { listener.error() })
        )
    }

    fun getInlineAdsFromBE(context: Context) {
        InLineAdsPresenter.getInstance(context).callBeApi()
    }

    interface OnAppInfoResponseListener {
        fun appInfoDetailsResponse(appInfoDetailsResponse: AppInitRM?)

        fun error()
    }
}
