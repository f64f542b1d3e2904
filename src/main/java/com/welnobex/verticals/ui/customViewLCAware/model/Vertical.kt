package com.welnobex.verticals.ui.customViewLCAware.model

// A kind of shop the home screen offers (restaurants, groceries); type is a GlobalConstants.VerticalTypes value.
data class Vertical(private val name: String?, val type: String) {
    fun getName(): String? = name
}
