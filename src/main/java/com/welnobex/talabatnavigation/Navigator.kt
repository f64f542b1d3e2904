package com.welnobex.talabatnavigation

import android.content.Context
import android.content.Intent
import com.welnobex.talabatnavigation.base.NavigatorModel

/**
 * Opens the app's screen that declares the model's action.
 */
object Navigator {
    fun navigate(context: Context, model: NavigatorModel) {
        val intent = Intent(model.action).setPackage(context.packageName)
        model.init(intent)
        context.startActivity(intent)
    }
}
