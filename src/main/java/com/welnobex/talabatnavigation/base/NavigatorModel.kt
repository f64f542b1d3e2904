package com.welnobex.talabatnavigation.base

import android.content.Intent

/**
 * A screen of another module, named by its intent action; init fills the intent's extras.
 */
class NavigatorModel {
    var action: String = ""
    var init: Intent.() -> Unit = {}
}
